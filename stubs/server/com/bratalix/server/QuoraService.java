package com.bratalix.server;

/** The stand-in's calls of this part of the app. */
final class QuoraService {

    private QuoraService() {
    }

    static void register(final BackendServer server) {
    }
}
