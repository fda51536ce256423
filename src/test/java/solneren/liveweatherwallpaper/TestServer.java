package solneren.liveweatherwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * The server stand-in for the tests, started once on the port that -Dlww.host names, and a wait
 * that runs the main looper until the app's answers have arrived.
 */
final class TestServer {

    /**
     * Static so that one started server is reused by every test in the run; get creates it on
     * first use under the class lock.
     */
    private static StubServer server;

    /**
     * The stand-in, started on first use. Each test starts here, so it also drops the app's static
     * request queue and wallpaper manager, which would otherwise keep an earlier test's context,
     * and the wakelock users an earlier test left.
     */
    static synchronized StubServer get() throws Exception {
        StaticStuff.requestQueue = null;
        StaticStuff.wallpaperManager = null;
        // The count is a static field of Singleton_Wakelock, so without resetting it a test that
        // left users behind would break the next test's count.
        wakelockUsersField().setInt(null, 0);
        if (server == null) {
            // Everything up to and including the last colon is dropped, so lww.host must end in
            // :port for the parse to succeed.
            int port = Integer.parseInt(System.getProperty("lww.host").replaceAll(".*:", ""));
            server = new StubServer(Paths.get("stubs/server/data"), Files.createTempDirectory("stub-server")).start(port);
        }
        return server;
    }

    private static Field wakelockUsersField() throws Exception {
        // The field is private, so it is reached by reflection and made accessible on every call.
        Field users = Singleton_Wakelock.class.getDeclaredField("numUsersOfWakelock");
        users.setAccessible(true);
        return users;
    }

    /** The count of the app's wakelock users; the lock is held while it is above 0. */
    static int wakelockUsers() throws Exception {
        return wakelockUsersField().getInt(null);
    }

    /** How often the app has reported the error code; the analytics stand-in logs each report. */
    static long reported(int errorCode) {
        // The trailing underscore after the code keeps, for example, code 1 from also counting
        // reports of code 12.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.startsWith("ERROR_" + errorCode + "_")).count();
    }

    /** A server on this machine that answers every request with body, for answers the stand-in never gives. */
    static String answering(String body) throws Exception {
        // Port 0 lets the system pick a free port, which the returned URL then reads back.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Runs the main looper until done is true, for at most ten seconds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            // Idling runs callbacks already posted to the main looper; the short sleep gives the
            // network threads time to post the next answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever was posted just as the condition turned true, so assertions
        // see that work done.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
