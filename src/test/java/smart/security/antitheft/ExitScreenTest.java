/*
 * Tests the exit screen and the more-apps list behind it. load serves a chosen body over a local
 * HTTP server, runs the Application's onCreate again so the list is fetched anew, and waits until
 * arrAdDataExit1 is replaced. The tests then open BackActivity from the dashboard's back press,
 * check the rows and icons, tap a row for its store page, and check the double back and the yes
 * and no buttons. stop shuts the server and empties the shared list between tests.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

/** The exit screen, with the more-apps list served on 127.0.0.1:80, where stubs/hosts points apps.example. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    private HttpServer server;

    @After
    public void stop() {
        // server is null when a test never called load.
        if (server != null) {
            server.stop(0);
        }
        // The list is static, so a new one keeps one test's apps out of the next.
        Global.AdData.arrAdDataExit1 = new ArrayList<Global.AdData>();
    }

    /** Serves body as the app list, and the stand-in's icons, then starts the app, which loads the list. */
    private void load(byte[] body) throws Exception {
        // Binds port 80 on the loopback address; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths under /icons/ are answered from the files under stubs/applist, and every other
            // path gets body, so the list request and the icon requests share one server.
            byte[] answer = path.startsWith("/icons/") ? Files.readAllBytes(Path.of("stubs/applist" + path)) : body;
            // The length is given up front, so the answer is sent with a fixed length.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        ArrayList<Global.AdData> before = Global.AdData.arrAdDataExit1;
        // Starts the app again, which is expected to fetch the list and put a new list object in
        // the field.
        RuntimeEnvironment.getApplication().onCreate();
        // Compares by identity, not contents, so a replacement is seen even when the new list is
        // empty; polls up to 200 times at 50 ms, 10 seconds.
        for (int i = 0; i < 200 && Global.AdData.arrAdDataExit1 == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void backFromTheDashboardShowsTheAppsAndEachOpensItsStorePage() throws Exception {
        load(Files.readAllBytes(Path.of("stubs/applist/api/all/applist/15")));
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard.onBackPressed();
        // Back finishes the dashboard and starts the exit screen, which is built from that intent.
        assertTrue(dashboard.isFinishing());
        Intent exit = shadowOf(dashboard).getNextStartedActivity();
        BackActivity back = Robolectric.buildActivity(BackActivity.class, exit).setup().get();

        // The recycler's first child is a row of four app views; the second of them is Compass.
        ViewGroup row = (ViewGroup) ((ViewGroup) back.findViewById(R.id.ad_inter_recycle_view1)).getChildAt(0);
        assertEquals(4, row.getChildCount());
        assertEquals("Compass", ((TextView) row.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
        ImageView icon = row.getChildAt(1).findViewById(R.id.imglogo);
        // Icons arrive from the server on other threads; polls for up to 10 seconds while
        // advancing the looper's clock.
        for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(icon.getDrawable());

        // Tapping an app opens the store page for its package.
        row.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.compass",
                shadowOf(back).getNextStartedActivity().getData().toString());

        back.onBackPressed();
        // The first back only shows a toast and keeps the screen open; the second finishes it.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void withoutTheListYesLeavesAndNoStartsAgainFromTheSplash() {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        // No list was loaded, so the recycler has no rows.
        assertEquals(0, ((ViewGroup) back.findViewById(R.id.ad_inter_recycle_view1)).getChildCount());
        back.findViewById(R.id.btnYes).performClick();
        assertTrue(back.isFinishing());

        back = Robolectric.buildActivity(BackActivity.class).setup().get();
        back.findViewById(R.id.btnNo).performClick();
        // No starts over at WelcomeActivity and finishes this screen.
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void anAnswerThatIsNotAFoundListLeavesTheListEmpty() throws Exception {
        // A dummy entry first, so an empty list afterwards shows the answer replaced the list
        // rather than leaving it as it was.
        Global.AdData.arrAdDataExit1.add(new Global.AdData());
        // A well-formed answer that reports the user as not found.
        load("{\"d\":{\"User\":\"not found\"}}".getBytes());
        assertTrue(Global.AdData.arrAdDataExit1.isEmpty());
        // Stopped so the next load can bind port 80 again.
        server.stop(0);

        Global.AdData.arrAdDataExit1.add(new Global.AdData());
        // A body that is not JSON at all.
        load("<html>busy</html>".getBytes());
        assertTrue(Global.AdData.arrAdDataExit1.isEmpty());
    }
}
