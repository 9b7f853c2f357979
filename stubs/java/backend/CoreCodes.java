// Part of the backend stand-in (see BackendServer): the calls of the Core part of the app.
package backend;

class CoreCodes {
    static void register(BackendServer server) {
    }
}
