// Part of the backend stand-in (see BackendServer): the calls of the SchoolShow part of the app.
package backend;

class SchoolShowCodes {
    static void register(BackendServer server) {
    }
}
