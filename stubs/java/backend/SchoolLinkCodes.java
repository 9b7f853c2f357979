// Part of the backend stand-in (see BackendServer): the calls of the SchoolLink part of the app.
package backend;

class SchoolLinkCodes {
    static void register(BackendServer server) {
    }
}
