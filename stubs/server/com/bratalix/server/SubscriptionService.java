package com.bratalix.server;

/** The stand-in's calls of this part of the app. */
final class SubscriptionService {

    private SubscriptionService() {
    }

    static void register(final BackendServer server) {
    }
}
