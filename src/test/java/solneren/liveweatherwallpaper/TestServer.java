package solneren.liveweatherwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * The server stand-in for the tests, started once on the port that -Dlww.host names, and a wait
 * that runs the main looper until the app's answers have arrived.
 */
final class TestServer {

    private static StubServer server;

    /**
     * The stand-in, started on first use. Each test starts here, so it also drops the app's static
     * request queue and wallpaper manager, which would otherwise keep an earlier test's context.
     */
    static synchronized StubServer get() throws Exception {
        StaticStuff.requestQueue = null;
        StaticStuff.wallpaperManager = null;
        if (server == null) {
            int port = Integer.parseInt(System.getProperty("lww.host").replaceAll(".*:", ""));
            server = new StubServer(Paths.get("stubs/server/data"), Files.createTempDirectory("stub-server")).start(port);
        }
        return server;
    }

    /** Runs the main looper until done is true, for at most ten seconds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
