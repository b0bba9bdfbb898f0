package com.dalderen.record2.words;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server shared by the tests and the start: one per test JVM, on the port that the build
 * reserved (stub.port), which is where the app's server setting (biz/Url) points.
 */
public final class Backend {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start(Integer.getInteger("stub.port"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as the device would while network answers arrive. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 15 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
