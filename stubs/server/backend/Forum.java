// Stand-in backend, news, forum, sharing, memos (API.md groups F and H) (see Backend.java).
package backend;

class Forum {

	static void register(Backend b) {
	}
}
