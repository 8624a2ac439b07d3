package com.bratalix.server;

/** The stand-in's calls of this part of the app. */
final class OpinionService {

    private OpinionService() {
    }

    static void register(final BackendServer server) {
    }
}
