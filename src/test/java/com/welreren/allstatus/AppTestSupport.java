package com.welreren.allstatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

/**
 * Runs each test against the video API stand-in, reached through the app's own URL.
 */
public abstract class AppTestSupport {
    protected VideoApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new VideoApiServer();
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where Volley and AsyncTask deliver, until done holds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
