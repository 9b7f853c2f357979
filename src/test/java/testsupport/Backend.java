package testsupport;

import android.os.Looper;

import backend.BackendServer;

import com.common.entity.CUser;
import com.common.util.CommonUtils;

import host.HiddenNameDigestProvider;

import java.io.File;
import java.io.IOException;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for a test and points the app at it; signs in as a seeded user. */
public final class Backend {
    public final BackendServer server;

    public Backend() throws IOException {
        HiddenNameDigestProvider.install();
        // The app's guard against double clicks keeps the last click time in a static field; a
        // click from an earlier test in this JVM must not make this test's first click ignored.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        // Relative to the JVM's working directory, so tests must run from the project root.
        server = new BackendServer(new File("stubs/backend/seed.json"));
        // The app appends its paths and codes to this base; where a path is hidden ("") in the
        // source, the base's own path keeps the code apart from the port. The path is new for each
        // server, so that no answer cached by the HTTP client for an earlier test is reused.
        String address = server.start(0);
        System.setProperty("norvero.server", address + "/app" + System.nanoTime() + "/");
        System.setProperty("oss.endpoint", address + "/oss/");
    }

    public void stop() {
        server.stop();
        System.clearProperty("norvero.server");
        System.clearProperty("oss.endpoint");
    }

    /** Stores the seeded user as the app does after signing in. */
    public void signIn(String userId) {
        CUser.saveUser(server.data().find("users", "userId", userId).toString());
    }

    /** The object stored at an OSS resource URL, or none (empty) when nothing is stored there. */
    public static byte[] stored(String url) throws IOException {
        // Any status but 200 gives an empty array, so an empty stored object and a failed request
        // look alike.
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        return conn.getResponseCode() == 200 ? conn.getInputStream().readAllBytes() : new byte[0];
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void await(java.util.function.BooleanSupplier condition) {
        // A wall-clock deadline of 20 seconds, whatever the looper's own clock shows.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs what is due on the main thread; the sleep gives the server's and the client's
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As await, but each round that the condition does not hold also moves the main looper's
     * clock on by step, for a condition that a timer of the screen must fire again to bring about.
     */
    public static void await(java.util.function.BooleanSupplier condition, java.time.Duration step) {
        await(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            // Runs only while the condition fails, so the clock stops once it holds; with 10 ms
            // sleeps and a 20 s deadline it can move on by up to about 2000 steps.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return false;
        });
    }
}
