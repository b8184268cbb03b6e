package com.calnotro.news;

import stubserver.ApiServer;

/**
 * Holds the one stand-in server of the test JVM, on the port that Constans.BASE_URL names. The
 * runner keeps this class and the server out of Robolectric's sandboxes, so every sandbox sees the
 * same server.
 */
public final class TestServer {
    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized ApiServer get() {
        if (server == null) {
            try {
                // the port of the base address the app is given (-Dcalnotro.api=http://127.0.0.1:PORT/)
                server = ApiServer.start(java.net.URI.create(
                        System.getProperty("calnotro.api", "http://127.0.0.1:8866/")).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
