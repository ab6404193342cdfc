/*
 * Base for the Robolectric tests: before each test it clears FileProvider's cached roots and
 * starts a VideoApiServer that the app's requests are directed to, and after each test it stops
 * that server. idleUntil is the shared way to wait for asynchronous work.
 */
package com.welreren.allstatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

/**
 * Runs each test against the video API stand-in, reached through the app's own URL.
 */
public abstract class AppTestSupport {
    protected VideoApiServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the folders it resolved in a static map, which outlives the test's own
        // external folder; a device has one such folder per process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs every task queued on the main looper that is due now.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            // A short sleep lets background threads post their results before the next idle.
            Thread.sleep(20);
        }
    }
}
