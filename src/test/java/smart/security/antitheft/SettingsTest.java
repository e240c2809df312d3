/*
 * Checks the settings screen: the flash and vibrate toggles behind a confirmation dialog, the
 * wrong-password count and recovery-email dialogs, the store link, and the dialog that lists each
 * alarm's state and starts or stops its service. dialog taps a row, types into the field of the
 * dialog it opens and presses that dialog's OK button. color reads a label's text color, which is
 * how the screen shows a setting as on or off. Preferences are read back through TestSupport.prefs
 * after each action, and services through Robolectric's record of started and stopped services.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smart.security.antitheft.TestSupport.answer;
import static smart.security.antitheft.TestSupport.next;
import static smart.security.antitheft.TestSupport.prefs;
import static smart.security.antitheft.TestSupport.running;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        // MainActivity keeps its vibrator in a static field, so clearing it keeps one test's
        // activity from reaching the next.
        MainActivity.vibrator = null;
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int color(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getCurrentTextColor();
    }

    /** Taps a settings row, then types into the dialog it opens and taps the dialog's button. */
    private static void dialog(SettingActivity s, int row, int field, String text) {
        s.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(text);
        d.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void flashAndVibrateFlipAfterYes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        SettingActivity s = next(main, SettingActivity.class);
        // These two colors mark a setting as on or off; with nothing stored, flash starts out on.
        int on = s.getResources().getColor(R.color.indicator_tabs_color);
        int off = s.getResources().getColor(R.color.cardview_dark_background);
        assertEquals(on, color(s, R.id.tv_flash1));

        s.findViewById(R.id.flash).performClick();
        assertEquals(s.getString(R.string.stop_flash),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only the positive answer flips the setting: FLASH is then stored false, and both flash
        // labels take the off color.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("FLASH", true));
        assertEquals(off, color(s, R.id.tv_flash1));
        assertEquals(off, color(s, R.id.tv_flash2));
        s.findViewById(R.id.vibrate).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("VIBRATE", true));
        assertEquals(off, color(s, R.id.tv_vibrate1));
        assertEquals(off, color(s, R.id.tv_vibrate2));
        // A freshly opened SettingActivity reads the stored VIBRATE value, so it opens with the
        // label already off.
        assertEquals(off, color(open(), R.id.tv_vibrate2));

        // Tapping each row again and answering yes turns both settings back on, both in storage
        // and on screen.
        s.findViewById(R.id.flash).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        s.findViewById(R.id.vibrate).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("FLASH", false));
        assertTrue(prefs().getBoolean("VIBRATE", false));
        assertEquals(on, color(s, R.id.tv_flash2));
        assertEquals(on, color(s, R.id.tv_vibrate1));
    }

    @Test
    public void wrongPasswordCountSavesOnlyANumber() {
        SettingActivity s = open();
        // An empty count is refused with the full_information toast and nothing is written; "3" is
        // stored as the int 3.
        dialog(s, R.id.wrong_password, R.id.editText_wrong, "");
        assertEquals(s.getString(R.string.full_information), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("WRONG"));
        dialog(s, R.id.wrong_password, R.id.editText_wrong, "3");
        assertEquals(3, prefs().getInt("WRONG", 0));
    }

    @Test
    public void recoveryEmailShownEditedAndSavedTrimmed() {
        prefs().edit().putString("RESTOREPASSWORD", "old@example.com").commit();
        SettingActivity s = open();
        s.findViewById(R.id.change_password).performClick();
        // The dialog opens filled with the stored email.
        assertEquals("old@example.com",
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email)).getText().toString());
        // Spaces alone count as empty, so the old email is kept; surrounding spaces are trimmed
        // before a real address is saved.
        dialog(s, R.id.change_password, R.id.et_email, "  ");
        assertEquals(s.getString(R.string.full_information), ShadowToast.getTextOfLatestToast());
        assertEquals("old@example.com", prefs().getString("RESTOREPASSWORD", ""));
        dialog(s, R.id.change_password, R.id.et_email, " new@example.com ");
        assertEquals("new@example.com", prefs().getString("RESTOREPASSWORD", ""));
    }

    @Test
    public void moreOpensTheStorePage() {
        SettingActivity s = open();
        s.findViewById(R.id.more).performClick();
        // The More row starts a view intent for this app's details page on the Play Store.
        Intent view = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=smart.security.antitheft",
                view.getDataString());
    }

    @Test
    public void runningServicesShowAndToggleEachAlarm() {
        // ActivityManager now reports only the charger and proximity services as running, and
        // SDCARD is stored false.
        running(ServiceCharger.class, SensorProximity.class);
        prefs().edit().putBoolean("SDCARD", false).commit();
        SettingActivity s = open();
        s.findViewById(R.id.service_is_running).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.checkBox_changer, R.id.checkBox_move, R.id.checkBox_full,
                R.id.checkBox_proximity, R.id.checkBox_sim, R.id.checkBox_sdcard};
        // The expected states follow the order of ids: the two running services are checked, sim
        // shows checked with no stored value, and sdcard is unchecked because of its stored false.
        boolean[] checked = {true, false, false, true, true, false};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(s.getResources().getResourceEntryName(ids[i]), checked[i],
                    ((CheckBox) d.findViewById(ids[i])).isChecked());
        }

        Application app = RuntimeEnvironment.getApplication();
        // Unchecking a running service's box stops it, and the next stopped-service record names
        // that class.
        d.findViewById(R.id.checkBox_changer).performClick();
        assertEquals(ServiceCharger.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        d.findViewById(R.id.checkBox_proximity).performClick();
        assertEquals(SensorProximity.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Checking full starts BroadcastFullChanging, and the box stays checked.
        d.findViewById(R.id.checkBox_full).performClick();
        assertEquals(BroadcastFullChanging.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(((CheckBox) d.findViewById(R.id.checkBox_full)).isChecked());
        // With AntiTheftImplement not reported as running, checking move starts no service and
        // opens MainAntiTheft instead.
        d.findViewById(R.id.checkBox_move).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        next(s, MainAntiTheft.class);

        // Once AntiTheftImplement is reported running, tapping move stops it; the dialog's OK
        // button then closes the dialog.
        running(AntiTheftImplement.class);
        d.findViewById(R.id.checkBox_move).performClick();
        assertEquals(AntiTheftImplement.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        d.findViewById(R.id.button_ok).performClick();
        assertFalse(d.isShowing());
    }
}
