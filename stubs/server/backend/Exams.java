// Stand-in backend, exams, records, reports and assessments (API.md group C) (see Backend.java).
package backend;

class Exams {

	static void register(Backend b) {
	}
}
