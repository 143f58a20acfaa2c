// Stand-in backend, wallet, payment, orders and sign-in (API.md group G) (see Backend.java).
package backend;

class Wallet {

	static void register(Backend b) {
	}
}
