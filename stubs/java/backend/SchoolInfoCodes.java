// Part of the backend stand-in (see BackendServer): the calls of the SchoolInfo part of the app.
package backend;

class SchoolInfoCodes {
    static void register(BackendServer server) {
    }
}
