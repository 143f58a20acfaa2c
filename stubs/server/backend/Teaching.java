// Stand-in backend, classes, homework and a teacher's resources (API.md group D) (see Backend.java).
package backend;

class Teaching {

	static void register(Backend b) {
	}
}
