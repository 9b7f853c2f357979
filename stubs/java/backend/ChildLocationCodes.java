// Part of the backend stand-in (see BackendServer): the calls of the ChildLocation part of the app.
package backend;

class ChildLocationCodes {
    static void register(BackendServer server) {
    }
}
