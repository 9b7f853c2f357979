// Part of the backend stand-in (see BackendServer): the calls of the SchoolMall part of the app.
package backend;

class SchoolMallCodes {
    static void register(BackendServer server) {
    }
}
