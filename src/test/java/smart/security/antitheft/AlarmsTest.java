/*
 * Drives the app's alarms end to end under Robolectric. setUp saves the password "12" and opens
 * the dashboard. Each test arms an alarm from its tile or preference, runs the service the app
 * asked to start, fires the broadcast or sensor reading, checks the sound, vibration and blinking
 * torch, then stops the alarm through the notification's password screen or the tile. The torch
 * tasks, the shared player, FlashManager's camera and count, and the Model fields are static and
 * outlive a test, so tearDown resets them. The torch blinks on real background threads, so the
 * checks poll with short sleeps.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The six alarms and the charger notice, each armed from its dashboard tile and set off by the
 * broadcast or sensor reading it listens for.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * Action of the SIM broadcast the SIM alarm listens for; the tests send it with no extras.
     */
    private static final String SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file the app reads; setUp writes the password here, and tests read the tile
     * flags back from it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    private MainActivity main;
    private MediaPlayer sound;
    private Camera torch;

    @Before
    public void setUp() {
        // Every media source reports a 500 ms duration and no preparation delay, so each alarm's
        // player prepares and plays at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Saved before the dashboard is built, so it matches what typePassword enters: button1,
        // then button2.
        prefs.edit().putString("PasswordLogin", "12").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only a safety net for a failed test: each test stops its alarm the way the app does.
        for (AsyncTask<?, ?, ?> task : new AsyncTask<?, ?, ?>[]{AntiTheftImplement.FlashMove, ServiceCharger.FlashCharger,
                BroadcastFullChanging.manageFlash, SensorProximity.FlashProximity, BroadcastSDcard.FlashSD}) {
            // cancel(true) interrupts a blinking task in its sleep; FlashManager.enableFlash
            // catches that, sets the interrupt flag again and returns, and the loop ends.
            if (task != null) task.cancel(true);
        }
        AntiTheftImplement.FlashMove = null;
        ServiceCharger.FlashCharger = null;
        BroadcastFullChanging.manageFlash = null;
        SensorProximity.FlashProximity = null;
        BroadcastSDcard.FlashSD = null;
        // Run after the tasks are cancelled, so a task still finishing a blink finds no camera and
        // returns without touching a released one.
        FlashManager.releaseCam();
        while (FlashManager.getRunning() > 0) FlashManager.decRunning();
        // The player is static and outlives the activity, so an old one would otherwise be what
        // the next test's assertAlarm reads.
        if (MainActivity.player != null) MainActivity.player.release();
        MainActivity.player = null;
        MainActivity.vibrator = null;
        Model.inAlarmMode = false;
        // Model holds these as statics that a test's service may have changed, so they are put
        // back to 1 before the next test.
        Model.TIMEOUT = 1;
        Model.SENSITIVITY = 1;
    }

    /** Runs the service whose start the app asked for last, as the system would. */
    private <T extends Service> T run(Class<T> service) {
        // Takes the next recorded start request off the list, so a second call sees the one after
        // it; with no request, getComponent fails on null.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Creates the service and delivers the recorded intent with flags 0 and start id 1.
        return Robolectric.buildService(service, started).create().startCommand(0, 1).get();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void battery(int level) {
        // Scale 100, so level 100 is a full battery and 99 is one short of it.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // Registers the sensor with the shadow manager; tests add it before starting the service
        // that listens to it.
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    private void sense(Sensor sensor, float... values) {
        // The timestamp is fixed at 1; the event goes to every listener registered for this
        // sensor.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    /** The phone lies still long enough for the detector to settle, then is picked up. */
    private void pickUp(Sensor accelerometer) {
        // COOLDOWN_SKIP_SENSOR_READINGS + 1 still readings: MovementDetector uses the first ones
        // only to set its baseline, and the last becomes the reading the jolt is compared with.
        for (int i = 0; i <= Model.COOLDOWN_SKIP_SENSOR_READINGS; i++) sense(accelerometer, 0, 0, 9.8f);
        // Moves x by 10, a change of 10 m/s²; MovementDetector alarms once its timeout has passed,
        // if 100 / SENSITIVITY is below 10.
        sense(accelerometer, 10, 0, 9.8f);
    }

    private Notification notification(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    /** Opens the preferences from the Motion tile and taps "activate". */
    private ListView openMotionAndSwitchOn() {
        main.findViewById(R.id.llmove).performClick();
        // The tile starts MainAntiTheft; the activity is built from the intent the tile started.
        MainAntiTheft screen = Robolectric.buildActivity(MainAntiTheft.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The preference screen lives in the PreferenceFragment held in rlmain; its items sit in
        // the standard list view.
        ListView list = ((PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.rlmain)).getView()
                .findViewById(android.R.id.list);
        // Item 0 is the activate switch; a second click on it switches motion off again.
        list.performItemClick(null, 0, 0);
        // Lets the preference change reach the app before run looks for the service start it
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private void assertAlarm(int song) throws InterruptedException {
        sound = MainActivity.player;
        assertEquals(song, shadowOf(sound).getSourceResId());
        assertTrue(sound.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        // The camera that FlashManager.loadParameters opened; null here means the alarm never
        // loaded the torch.
        torch = FlashManager.cam;
        assertNotNull("torch", torch);
        // The torch blinks on a background task, so the check polls up to 100 times at 10 ms,
        // about one second, for the preview that enableFlash starts.
        for (int i = 0; i < 100 && !shadowOf(torch).isPreviewing(); i++) Thread.sleep(10);
        assertTrue("torch blinks", shadowOf(torch).isPreviewing());
    }

    private void assertStopped(AsyncTask<?, ?, ?> torchTask) {
        // Checks the whole stop, not only silence: player released and cleared, vibration off, the
        // alarm's torch task cancelled, and the shared camera released and cleared.
        assertNull(MainActivity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(torchTask.isCancelled());
        assertTrue(shadowOf(torch).isReleased());
        assertNull(FlashManager.cam);
    }

    /** Taps the alarm's notification and types the password on the screen it opens. */
    private ActivityStopAlarm typePassword(Notification alarm, String which) {
        // The intent saved in the notification's PendingIntent is built straight into the
        // activity; its resultIntent extra names which alarm the screen stops.
        Intent tap = shadowOf(alarm.contentIntent).getSavedIntent();
        assertEquals(ActivityStopAlarm.class.getName(), tap.getComponent().getClassName());
        assertEquals(which, tap.getStringExtra("resultIntent"));
        ActivityStopAlarm screen = Robolectric.buildActivity(ActivityStopAlarm.class, tap).setup().get();
        // Keys 1, 2 and OK enter "12", the password setUp saved.
        for (int key : new int[]{R.id.button1, R.id.button2, R.id.ok}) screen.findViewById(key).performClick();
        return screen;
    }

    @Test
    public void motionAlarmSoundsWhenPickedUpAndItsPasswordStopsIt() throws Exception {
        openMotionAndSwitchOn();
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        run(AntiTheftImplement.class);
        pickUp(accelerometer);
        assertAlarm(R.raw.song1);
        ActivityStopAlarm screen = typePassword(notification(1), "MOTION");
        assertStopped(AntiTheftImplement.FlashMove);
        // After the motion alarm, the password screen opens the motion preferences.
        assertEquals(MainAntiTheft.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingMotionOffSilencesItsAlarmAndStopsItsService() throws Exception {
        ListView preferences = openMotionAndSwitchOn();
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        // Kept so the test can check that the service stopped itself.
        AntiTheftImplement service = run(AntiTheftImplement.class);
        pickUp(accelerometer);
        assertAlarm(R.raw.song1);
        // A second tap on the activate item switches motion off while the alarm sounds.
        preferences.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertStopped(AntiTheftImplement.FlashMove);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Notification 1 belongs to the motion alarm and goes with it.
        assertNull(notification(1));
    }

    @Test
    public void motionTimeoutAndSensitivityAreKeptInBounds() {
        SharedPreferences motion = PreferenceManager.getDefaultSharedPreferences(app);
        // Out-of-range settings: timeout 90 is expected to end as 60, and sensitivity 5 as 20.
        motion.edit().putString("timeout", "90").putString("sensitivity", "5").commit();
        openMotionAndSwitchOn();
        run(AntiTheftImplement.class);
        assertEquals(60, Model.TIMEOUT);
        assertEquals(20, Model.SENSITIVITY);
        motion.edit().putString("timeout", "-4").putString("sensitivity", "900").commit();
        // The service is not restarted; idling lets the app apply the new values, with -4 held at
        // 0 and 900 held at 200.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Model.TIMEOUT);
        assertEquals(200, Model.SENSITIVITY);
    }

    @Test
    public void chargerAlarmSoundsOnUnplugOnlyAndItsPasswordStopsIt() throws Exception {
        main.findViewById(R.id.llcharger).performClick();
        // Confirms the tile's dialog with its positive button.
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        // An armed tile shows its label in the indicator colour.
        assertEquals(app.getColor(R.color.indicator_tabs_color), ((TextView) main.findViewById(R.id.changer1)).getCurrentTextColor());
        run(ServiceCharger.class);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Plugging in must not sound the alarm; only the unplug below does.
        assertNull(MainActivity.player);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertAlarm(R.raw.song3);
        TestSupport.running(ServiceCharger.class);
        ActivityStopAlarm screen = typePassword(notification(2), "CHARGER");
        assertStopped(ServiceCharger.FlashCharger);
        // The password screen stops ServiceCharger itself.
        assertEquals(ServiceCharger.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void chargerAlarmBlinksAgainAfterAnEarlierTorchTaskRanOut() throws Exception {
        main.findViewById(R.id.llcharger).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        run(ServiceCharger.class);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertAlarm(R.raw.song3);
        // With the camera gone the task finds nothing to blink and runs out, as after its last blink.
        AsyncTask<?, ?, ?> first = ServiceCharger.FlashCharger;
        FlashManager.releaseCam();
        // Polls up to 100 times at 10 ms, idling the main looper each time so the task's
        // completion is delivered.
        for (int i = 0; i < 100 && first.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The task finished rather than being cancelled, so the second unplug has to start a fresh
        // torch task instead of relying on this one.
        assertFalse(first.isCancelled());
        TestSupport.running(ServiceCharger.class);
        typePassword(notification(2), "CHARGER");
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertAlarm(R.raw.song3);
    }

    @Test
    public void chargerTileAgainStopsTheSoundingAlarm() throws Exception {
        main.findViewById(R.id.llcharger).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        run(ServiceCharger.class);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertAlarm(R.raw.song3);
        TestSupport.running(ServiceCharger.class);
        main.findViewById(R.id.llcharger).performClick();
        // A second confirmed tap on the armed tile both switches it off and silences the alarm
        // that is sounding.
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertStopped(ServiceCharger.FlashCharger);
        // The default is true, so a missing key fails the check as well.
        assertFalse(prefs.getBoolean("ENABLE_CHARGER", true));
        assertEquals(ServiceCharger.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void fullAlarmSoundsAtAFullBatteryAndItsPasswordStopsIt() throws Exception {
        main.findViewById(R.id.full).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        BroadcastFullChanging service = run(BroadcastFullChanging.class);
        // 99 of 100 stays quiet; 100 of 100 sets off the alarm.
        battery(99);
        assertNull(MainActivity.player);
        battery(100);
        assertAlarm(R.raw.song4);
        TestSupport.running(BroadcastFullChanging.class);
        // This alarm's notification is the service's foreground one, not one posted under an id.
        typePassword(shadowOf(service).getLastForegroundNotification(), "FULLCHANGER");
        assertStopped(BroadcastFullChanging.manageFlash);
    }

    @Test
    public void pocketAlarmArmsAfterTheCountdownSoundsWhenCoveredAndItsPasswordStopsIt() throws Exception {
        main.findViewById(R.id.proximity).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        // The pocket alarm counts down 10 seconds after the dialog: after 9 there is no service
        // start yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(app).getNextStartedService());
        // One more second ends the countdown and the service start is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Sensor proximity = sensor(Sensor.TYPE_PROXIMITY);
        run(SensorProximity.class);
        // A distance of 5 means uncovered and stays quiet; 0 means covered and sounds the alarm.
        sense(proximity, 5);
        assertNull(MainActivity.player);
        sense(proximity, 0);
        assertAlarm(R.raw.song7);
        TestSupport.running(SensorProximity.class);
        typePassword(notification(2), "PROXIMITY");
        assertStopped(SensorProximity.FlashProximity);
    }

    @Test
    public void pocketAlarmStillArmsWhenTheScreenTurnsDuringTheCountdown() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.proximity).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        Dialog countdown = ShadowAlertDialog.getLatestDialog();
        // Recreating the screen closes the countdown dialog, yet the countdown still ends in the
        // service start, so it does not depend on the dialog or the activity surviving.
        screen.recreate();
        assertFalse(countdown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(SensorProximity.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void simAlarmSoundsOnlyWhileItsTileIsOnAndTheTileStopsIt() {
        main.findViewById(R.id.sim).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        // The SIM tile starts switched on, so the first confirmed tap switched it off and this
        // broadcast is ignored.
        send(new Intent(SIM_STATE_CHANGED));
        assertNull(MainActivity.player);
        main.findViewById(R.id.sim).performClick();
        // The second confirmed tap switches it back on.
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        send(new Intent(SIM_STATE_CHANGED));
        sound = MainActivity.player;
        assertEquals(R.raw.song8, shadowOf(sound).getSourceResId());
        assertTrue(sound.isPlaying());
        assertNotNull(notification(8));
        // A tap while the alarm sounds silences it at once, without a dialog.
        main.findViewById(R.id.sim).performClick();
        assertNull(MainActivity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    // Robolectric registers manifest receivers by their actions only, so the card's file: uri is left off.
    @Test
    public void sdAlarmSoundsOnlyWhileItsTileIsOnAndItsPasswordStopsIt() throws Exception {
        main.findViewById(R.id.sdcard).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        // The SD tile starts on, so the first tap switched it off and this mount is ignored; the
        // next tap turns it on again.
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        assertNull(MainActivity.player);
        main.findViewById(R.id.sdcard).performClick();
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        send(new Intent(Intent.ACTION_MEDIA_REMOVED));
        assertAlarm(R.raw.song5);
        typePassword(notification(7), "BroadcastSDcard");
        assertStopped(BroadcastSDcard.FlashSD);
        // The password also removes the SD alarm's notification, id 7.
        assertNull(notification(7));
    }

    @Test
    public void chargerNoticeSaysWhetherTheChargerAlarmIsOnAndGoesAfter15Seconds() {
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Notification 3 says only "connected" while the charger alarm is not running.
        assertEquals(app.getString(R.string.charger_is_connected), notification(3).extras.getCharSequence(Notification.EXTRA_TEXT));
        TestSupport.running(ServiceCharger.class);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // With ServiceCharger reported running, the same notice uses the text saying the alarm is
        // on.
        assertEquals(app.getString(R.string.charger_is_connected_dis), notification(3).extras.getCharSequence(Notification.EXTRA_TEXT));
        // The notice is still there after 14 seconds and gone after 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNotNull(notification(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(notification(3));
    }

    @Test
    public void anAlarmAlreadySoundingKeepsEveryOtherFromStarting() throws Exception {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER), proximity = sensor(Sensor.TYPE_PROXIMITY);
        // Services are started directly, with no tile; the SD receiver is live because the SDCARD
        // key is absent, which counts as on.
        Robolectric.buildService(AntiTheftImplement.class).create().startCommand(0, 1);
        Robolectric.buildService(ServiceCharger.class).create().startCommand(0, 1);
        BroadcastFullChanging full = Robolectric.buildService(BroadcastFullChanging.class).create().startCommand(0, 1).get();
        Robolectric.buildService(SensorProximity.class).create().startCommand(0, 1);
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // The SD alarm sounds first; each trigger below then comes while it is still sounding.
        assertAlarm(R.raw.song5);
        pickUp(accelerometer);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        battery(100);
        sense(proximity, 0);
        send(new Intent(SIM_STATE_CHANGED));
        // The same player object, so no later trigger replaced or restarted the sound.
        assertSame(sound, MainActivity.player);
        // None of the others posted its notification (1 motion, 2 charger and pocket, 8 SIM) or
        // put its service in the foreground.
        assertNull(notification(1));
        assertNull(notification(2));
        assertNull(notification(8));
        assertNull(shadowOf(full).getLastForegroundNotification());
        typePassword(notification(7), "BroadcastSDcard");
        assertStopped(BroadcastSDcard.FlashSD);
    }

    @Test
    public void eachAlarmPlaysTheRingtoneChosenForItAndKeepsTorchAndVibrationOffWhenSoSet() {
        // Torch and vibration off, and each alarm's ringtone key holds an index n that is expected
        // to pick song n: motion 2, charger 6, full 9, pocket 10, SIM 3, SD 4.
        prefs.edit().putBoolean("FLASH", false).putBoolean("VIBRATE", false).putString(Model.RINGTONE_MOVE, "2")
                .putString(Model.RINGTONE_CHANGER, "6").putString(Model.RINGTONE_FULL, "9")
                .putString(Model.RINGTONE_PROXIMITY, "10").putString(Model.RINGTONE_SIM, "3")
                .putString(Model.RINGTONE_SDCARD, "4").commit();
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER), proximity = sensor(Sensor.TYPE_PROXIMITY);
        Robolectric.buildService(AntiTheftImplement.class).create().startCommand(0, 1);
        Robolectric.buildService(ServiceCharger.class).create().startCommand(0, 1);
        Robolectric.buildService(BroadcastFullChanging.class).create().startCommand(0, 1);
        Robolectric.buildService(SensorProximity.class).create().startCommand(0, 1);
        Runnable[] triggers = {() -> pickUp(accelerometer), () -> send(new Intent(Intent.ACTION_POWER_DISCONNECTED)),
                () -> battery(100), () -> sense(proximity, 0), () -> send(new Intent(SIM_STATE_CHANGED)),
                () -> send(new Intent(Intent.ACTION_MEDIA_MOUNTED))};
        int[] songs = {R.raw.song2, R.raw.song6, R.raw.song9, R.raw.song10, R.raw.song3, R.raw.song4};
        // Triggers run in the order of songs; the player is released and cleared after each,
        // because a sounding alarm keeps the next one from starting.
        for (int i = 0; i < triggers.length; i++) {
            triggers[i].run();
            assertEquals(songs[i], shadowOf(MainActivity.player).getSourceResId());
            // With FLASH off, no camera is opened at all.
            assertNull(FlashManager.cam);
            assertFalse(shadowOf(vibrator).isVibrating());
            MainActivity.player.release();
            MainActivity.player = null;
        }
    }
}
