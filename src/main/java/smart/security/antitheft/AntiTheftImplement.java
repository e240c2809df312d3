/*
 * Runs the motion alarm as a started service. Each start registers the inherited movement listener
 * on the default accelerometer. It clamps the "timeout" and "sensitivity" preferences into Model's
 * bounds and stores them in Model's static fields. A preference listener stops the service once
 * "activate" is switched off. startAlarm posts a foreground notification that opens
 * ActivityStopAlarm tagged "MOTION", plays a looping ringtone and, if enabled, starts the flash
 * task and vibration. The player, vibrator and flash task are held in static fields so the stop
 * screen can end them.
 */
package smart.security.antitheft;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AntiTheftImplement extends AntiTheftService {
    private NotificationManager notificationManager;
    private SensorManager sm;
    private PreferenceChangeListener prefListener;
    private FlashManager flash;
    /**
     * Remaining flash cycles, shared with ManageFlash, which resets it to 1000 whenever a new task
     * is built.
     */
    private int flashes=1000;
    SharedPreferences sharedPreferences;
    /**
     * Static so ActivityStopAlarm can cancel it in its "MOTION" teardown.
     */
    public static ManageFlash FlashMove;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        // `listener` comes from AntiTheftService.onCreate, which runs before onStartCommand.
        sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());

        // Preferences hold numbers as strings, so a non-numeric value makes parseInt throw. A
        // missing key gives 0, which is then raised to the lower bound if it falls below it.
        int timeout = Integer.parseInt(prefs.getString("timeout", "0"));

        if (timeout > Model.TIMEOUT_UPPER_BOUND)
            timeout = Model.TIMEOUT_UPPER_BOUND;
        else if (timeout < Model.TIMEOUT_LOWER_BOUND)
            timeout = Model.TIMEOUT_LOWER_BOUND;

        Model.TIMEOUT = timeout;

        // Missing key gives 1; the value is clamped into Model's bounds the same way as timeout.
        int sensitivity = Integer.parseInt(prefs.getString("sensitivity", "1"));
        Log.i("===========", "" + sensitivity);

        if (sensitivity > Model.SENSITIVITY_UPPER_BOUND)
            sensitivity = Model.SENSITIVITY_UPPER_BOUND;
        else if (sensitivity < Model.SENSITIVITY_LOWER_BOUND)
            sensitivity = Model.SENSITIVITY_LOWER_BOUND;

        Model.SENSITIVITY = sensitivity;
        prefListener = new PreferenceChangeListener();
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding to it throws.
        throw new UnsupportedOperationException("Unsupported operation");
    }

    @Override
    public void startAlarm() {
        // Opens only when no alarm is flagged and no player exists. Since the player is set to
        // null only by the stop screen, a sounding alarm blocks a second one.
        if (!Model.inAlarmMode && MainActivity.player == null) {
            Model.inAlarmMode = true;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.warning))
                    .setContentText(getResources().getString(R.string.click_disable));

            // CREATE NOTIFICATION TO STOP ALARM

            sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            // The "MOTION" tag routes ActivityStopAlarm to its motion teardown. NEW_TASK is needed
            // to start an activity from a service context, and CLEAR_TASK replaces any existing
            // task.
            Intent resultIntent = new Intent(getApplicationContext(), ActivityStopAlarm.class);
            resultIntent.putExtra("resultIntent","MOTION");
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
            // refreshes its extras.
            final PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setOngoing(true);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // The notification is posted under NOTIFICATION_ID_MOVE, the same id the preference
            // listener cancels.
            startForeground(Model.NOTIFICATION_ID_MOVE, mBuilder.build());

            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            if (Model.inAlarmMode) {
                if (MainActivity.player == null) {
                    // Maps RINGTONE_MOVE "1" to "10" onto song1 to song10, so "3" gives song3. Any
                    // other value keeps song1.
                    int sound= R.raw.song1;
                    if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("1"))
                        sound= R.raw.song1;
                    else if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("2"))
                        sound= R.raw.song2;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("3"))
                        sound =R.raw.song3;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("4"))
                        sound =R.raw.song4;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("5"))
                        sound =R.raw.song5;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("6"))
                        sound =R.raw.song6;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("7"))
                        sound =R.raw.song7;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("8"))
                        sound =R.raw.song8;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("9"))
                        sound =R.raw.song9;
                    else  if(sharedPreferences.getString(Model.RINGTONE_MOVE,"1").equalsIgnoreCase("10"))
                        sound =R.raw.song10;

                    // MediaPlayer.create returns an already prepared player, so start can follow
                    // directly. It loops until the stop screen stops and releases it.
                    MainActivity.player = MediaPlayer.create(getApplicationContext(), sound);
                    MainActivity.player.setVolume(maxVolume, maxVolume);
                    MainActivity.player.setLooping(true);
                    MainActivity.player.start();

                    // Flash defaults to on. The task starts only when no camera is held, so a
                    // flash already running for another alarm is not doubled.
                    if(sharedPreferences.getBoolean("FLASH",true)) {
                        if (FlashManager.cam == null) {
                            FlashMove = new ManageFlash();
                            FlashManager.loadParameters();
                            FlashMove.execute();
                        }
                    }
                    if(sharedPreferences.getBoolean("VIBRATE",true)) {  // Vibrator
                        MainActivity.vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
                        MainActivity.vibrator.vibrate(new long[]{0, 1200, 500}, 0); // Start without a delay, vibrate for 1200 ms, pause for 500 ms, repeat
                    }
                }
                // Clears the flag right after starting; from here the non-null player is what
                // blocks a second alarm.
                Model.inAlarmMode = false;
            }
        }
    }

    // STOP THE SERVICE WHEN "activate" IS SWITCHED OFF

    private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences prefs,
                String key) {
            // Only a change to "activate" can stop the service. If that key turns false or is
            // removed (getBoolean defaults to false), the service shuts down.
            boolean b = true;
            switch (key) {
                case "activate":
                    b = false;
                    break;
            }
            if (!b && !prefs.getBoolean(key, false)) {
                // stop service
                prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
                // Removing the accelerometer listener stops further movement from raising alarms.
                AntiTheftImplement.this.sm.unregisterListener(listener);
                // notificationManager is assigned only in startAlarm, so before any alarm it is
                // null. The exception that follows is caught, and shutdown continues.
                try {
                    notificationManager.cancel(Model.NOTIFICATION_ID_MOVE);
                }catch (Exception e){
                    e.printStackTrace();
                }

                AntiTheftImplement.this.stopSelf();
            }

        }
    }

    // FLASH THREADING

    public class ManageFlash extends AsyncTask<Integer, Integer, String> {

        /**
         * Builds a new FlashManager and resets the outer `flashes` count to 1000, so every new
         * alarm starts a full run.
         */
        public ManageFlash() {
            flash = new FlashManager();
            flashes = 1000;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Calls FlashManager.enableFlash with 200 and 200 once per pass. It ends after 1000
            // passes or once cancel(true) from the stop screen marks the task cancelled.
            while (flashes > 0 && !this.isCancelled()) {
                flash.enableFlash(200, 200);
                flashes -= 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


}
