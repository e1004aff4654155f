/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of the e-store, booking, report, setup and support calls (jobs 50, 51, 73-80).
 */
package server;

final class StoreRoutes {

    private StoreRoutes() {
    }

    static void register(Paths paths) {
    }
}
