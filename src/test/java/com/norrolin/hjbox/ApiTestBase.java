package com.norrolin.hjbox;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hjbox.stub.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in once per JVM and points the JVM's proxy setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        server.useAsHttpProxy();
    }

    /** Runs the steps with the API stand-in stopped, then starts it again. */
    protected static void withServerDown(Runnable steps) throws Exception {
        server.stop();
        try {
            steps.run();
        } finally {
            server = ApiServer.start(0).useAsHttpProxy();
        }
    }

    public interface Condition {
        boolean met();
    }

    /** Idles the main looper until the condition holds (background calls post their results there). */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
