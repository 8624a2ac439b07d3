package com.bratalix.server;

/** The stand-in's calls of this part of the app. */
final class AttendanceService {

    private AttendanceService() {
    }

    static void register(final BackendServer server) {
    }
}
