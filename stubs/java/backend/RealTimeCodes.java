// Part of the backend stand-in (see BackendServer): the calls of the RealTime part of the app.
package backend;

class RealTimeCodes {
    static void register(BackendServer server) {
    }
}
