/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of the selling, order and payment calls (jobs 11, 12, 14-42).
 */
package server;

final class SellingRoutes {

    private SellingRoutes() {
    }

    static void register(Paths paths) {
    }
}
