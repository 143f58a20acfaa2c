// Stand-in backend, live classes, courses and video (API.md group E) (see Backend.java).
package backend;

class Live {

	static void register(Backend b) {
	}
}
