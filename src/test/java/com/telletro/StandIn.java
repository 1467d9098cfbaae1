package com.telletro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.stubs.server.StandInServer;

import java.util.concurrent.Callable;

/** The stand-in server in this JVM, with the app pointed at it; and the bounded wait for replies. */
public final class StandIn {

    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        UeHttpUrl.SERVER_IP = "127.0.0.1";
        UeHttpUrl.SERVER_PORT = String.valueOf(server.port());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
