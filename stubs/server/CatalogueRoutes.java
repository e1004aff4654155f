/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of the catalogue, inventory, customer and khata calls (jobs 52-72).
 */
package server;

final class CatalogueRoutes {

    private CatalogueRoutes() {
    }

    static void register(Paths paths) {
    }
}
