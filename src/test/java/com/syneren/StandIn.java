package com.syneren;

import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the backend stand-in, which the build starts, and for the app's answers from it.
 */
public class StandIn {
    private static boolean ready;

    public static synchronized void awaitReady() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!ready) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 80), 500);
                ready = true;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the backend stand-in is not listening on port 80", e);
                }
                Thread.sleep(200);
            }
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds: Volley delivers its answers there */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
