// Stand-in backend, question bank and practice (API.md group B) (see Backend.java).
package backend;

class Questions {

	static void register(Backend b) {
	}
}
