/*
 * Checks the dashboard under Robolectric: the settings and share buttons start the expected
 * activities, the volume keys are consumed while other keys pass through, and each alarm tile
 * colours its three labels from the services reported running and the SIM and SDCARD flags, both
 * when the activity is created and when it resumes.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smart.security.antitheft.TestSupport.running;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @After
    public void tearDown() {
        // MainActivity.vibrator is static, so it is cleared to keep it out of the next test.
        MainActivity.vibrator = null;
    }

    @Test
    public void dashboardOpensSettingsSharesAndSwallowsVolume() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT; its text is the app's
        // store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
        // Volume up and down, pressed or released, return true and are consumed; an ordinary key
        // returns false.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    /** Each tile's three labels, in the order motion, charger, full, pocket, SIM, SD card. */
    private static final int[][] TILES = {
            {R.id.move1, R.id.move2, R.id.move3}, {R.id.changer1, R.id.changer2, R.id.changer3},
            {R.id.full1, R.id.full2, R.id.full3}, {R.id.proximity1, R.id.proximity2, R.id.proximity3},
            {R.id.sim1, R.id.sim2, R.id.sim3}, {R.id.sdcard1, R.id.sdcard2, R.id.sdcard3}};

    private static void assertTiles(MainActivity main, boolean... on) {
        for (int t = 0; t < TILES.length; t++) {
            // On tiles use indicator_tabs_color and off tiles cardview_dark_background; the
            // label's resource entry name identifies a failing assertion.
            int want = main.getResources().getColor(on[t] ? R.color.indicator_tabs_color : R.color.cardview_dark_background);
            for (int id : TILES[t]) {
                assertEquals(main.getResources().getResourceEntryName(id), want, ((TextView) main.findViewById(id)).getCurrentTextColor());
            }
        }
    }

    @Test
    public void tilesShowTheStateTheyReadOnCreateAndOnReturn() {
        SharedPreferences prefs = TestSupport.prefs();
        // Motion and full running, SIM false and SDCARD absent, which gives on, off, on, off, off,
        // on.
        running(AntiTheftImplement.class, BroadcastFullChanging.class);
        prefs.edit().putBoolean("SIM", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertTiles(controller.get(), true, false, true, false, false, true);

        // The expected states show that the new call replaces the running set: motion and full now
        // read as stopped.
        running(ServiceCharger.class, SensorProximity.class);
        prefs.edit().remove("SIM").putBoolean("SDCARD", false).commit();
        // No recreate, only start and resume, so the tiles have to read their state again on
        // resume.
        controller.start().resume();
        assertTiles(controller.get(), false, true, false, true, true, false);
    }
}
