// Part of the backend stand-in (see BackendServer): the calls of the HomeworkHelper part of the app.
package backend;

class HomeworkHelperCodes {
    static void register(BackendServer server) {
    }
}
