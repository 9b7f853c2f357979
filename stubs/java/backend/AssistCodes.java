// Part of the backend stand-in (see BackendServer): the calls of the Assist part of the app.
package backend;

class AssistCodes {
    static void register(BackendServer server) {
    }
}
