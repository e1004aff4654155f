/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of sign-up, login, token, store and device registration, the setup download, sync and the licence (jobs 1-6).
 */
package server;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Paths paths) {
    }
}
