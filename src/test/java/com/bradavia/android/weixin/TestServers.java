/*
 * Shared helpers for Robolectric tests. The first is a lazily started content server kept in a
 * static field for the whole JVM. The second is a polling wait that pumps the main looper while
 * other threads reply. The third swaps the online-config file through a system property. content()
 * is synchronized, so concurrent callers never start two servers. onlineConfig returns the
 * previous file so that a caller can put it back, as StartUpTest's @After does.
 */
package com.bradavia.android.weixin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.content.ContentServer;

/** Test helper: one content stand-in per test JVM, left running, a bounded wait for replies, online config. */
public final class TestServers {

    /**
     * Stays null until the first successful start; a failed start leaves it null, so the next call
     * tries again.
     */
    private static ContentServer content;

    private TestServers() {
    }

    /** The content stand-in on 127.0.0.1:80 (started on first use), its records and failures cleared. */
    public static synchronized ContentServer content() {
        if (content == null) {
            try {
                ContentServer server = new ContentServer();
                server.start();
                // Assigned only after start() succeeds.
                content = server;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Cleared on every call, including the first, so each test sees only its own requests and
        // failures.
        content.clearRecords();
        return content;
    }

    /** Runs the main looper (20 ms steps) until done holds; replies arrive from background threads. Fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before the first check, so even a condition that is already true
            // costs one 20 ms looper step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true on the
            // last step still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the online-config stand-in at a file of these lines; returns the file it read before. */
    public static String onlineConfig(String text) throws IOException {
        Path file = Files.createTempFile("online-config", ".properties");
        // The temporary file is removed when the JVM exits, not when the test ends.
        file.toFile().deleteOnExit();
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        // The current file is read before the property is overwritten; DEFAULT_CONFIG_FILE is
        // returned when the property is unset.
        String before = System.getProperty(MobclickAgent.CONFIG_FILE_PROPERTY, MobclickAgent.DEFAULT_CONFIG_FILE);
        System.setProperty(MobclickAgent.CONFIG_FILE_PROPERTY, file.toString());
        return before;
    }
}
