/*
 * Runs as a sticky foreground service that, once started, listens to the proximity sensor and
 * raises an alarm when it reads zero. onStartCommand registers the listener. onSensorChanged picks
 * a looping sound from a stored preference, optionally starts vibration and a ManageFlash task,
 * and calls noti to post an ongoing notification that opens ActivityStopAlarm. The MediaPlayer and
 * Vibrator live in static fields of MainActivity, and a non-null MainActivity.player keeps a
 * second alarm from starting. Flash tasks share a running count in FlashManager, so the camera is
 * released only when the last task ends.
 */
package smart.security.antitheft;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;

public class SensorProximity extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    String TAG = "SensorProximity";

    private SharedPreferences sharedPreferences;

    /**
     * Used only for the blank notification posted in onCreate. The Random is seeded with the
     * current time, so the id varies between process starts.
     */
    private static final int NOTIFICATION_ID = new Random(System.currentTimeMillis()).nextInt() + 1000;

    /**
     * Static, so the running flash task can be reached without a reference to this service
     * instance.
     */
    public static ManageFlash FlashProximity;
    private FlashManager flash;
    /**
     * Remaining flash cycles, shared with the inner ManageFlash task; each new task resets it to
     * 1000.
     */
    private int flashes = 1000;

    public SensorProximity() {

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A blank notification lets the service run in the foreground from creation, before any
        // alarm builds the real one.
        Notification notification = new Notification();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long timeStart = System.currentTimeMillis();
        int sound;
        final long[] pattern = {0, 1000, 500};
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // Only a reading of exactly 0 raises the alarm; any other distance value is just logged.
        if (event.values[0] == 0) {
            Log.i(TAG, "change !");
            // A player already in MainActivity.player means an alarm is playing, whether from this
            // service or another. Repeated near readings therefore do not stack sounds, vibration
            // or flash.
            if (MainActivity.player == null) {
                sound = R.raw.song1;



                // The preference holds a string from "1" to "10". When it is unset it defaults to
                // "7" and picks song7, while a value outside that set, such as "12", leaves the
                // song1 chosen above.
                if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("1")) {
                    sound = R.raw.song1;
                } else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("2")) {
                    sound = R.raw.song2;
                } else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("3")) {
                    sound = R.raw.song3;
                }  else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("4")) {
                    sound = R.raw.song4;
                }  else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("5")) {
                    sound = R.raw.song5;
                }    else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("6")) {
                    sound = R.raw.song6;
                }   else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("7")) {
                    sound = R.raw.song7;
                }     else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("8")) {
                    sound = R.raw.song8;
                }   else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("9")) {
                    sound = R.raw.song9;
                }  else if (sharedPreferences.getString(Model.RINGTONE_PROXIMITY, "7").equalsIgnoreCase("10")) {
                    sound = R.raw.song10;
                }
                if (sharedPreferences.getBoolean("VIBRATE", true)) {
                    MainActivity.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Repeat index 0 loops the pattern: no delay, 1000 ms on, 500 ms off, then
                    // again until the vibrator is cancelled.
                    MainActivity.vibrator.vibrate(pattern, 0);
                }
                //======flash=======
                if (sharedPreferences.getBoolean("FLASH", true)) {

                    // A flash task is started only while FlashManager holds no camera.
                    if (FlashManager.cam == null) {
                        FlashProximity = new ManageFlash();
                        FlashManager.loadParameters();
                        FlashProximity.execute();

                    } else {
                        Log.i("=======", "khac null");
                    }
                }
                // Storing the player in MainActivity's static field marks the alarm as active for
                // the check above and lets other code stop it.
                MainActivity.player = MediaPlayer.create(getApplicationContext(), sound);
                MainActivity.player.setVolume(100, 100);
                MainActivity.player.setLooping(true);
                MainActivity.player.start();
                noti(getApplicationContext());
            }
        } else {
            Log.i(TAG, "no change");
        }
    }

    public void noti(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.charger_ic)
                .setContentTitle(context.getResources()
                        .getString(R.string.warning))
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentText(context.getResources().getString(R.string.click_disable));

        Intent resultIntent = new Intent(context, ActivityStopAlarm.class);
        resultIntent.putExtra("resultIntent", "PROXIMITY");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_UPDATE_CURRENT with request code 0 makes an existing pending intent for
        // ActivityStopAlarm take the new extra, so the stop screen sees the latest source.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setOngoing(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Calling startForeground with this id makes the alarm notification the one that keeps the
        // service in the foreground, in place of the blank one from onCreate.
        startForeground(Model.NOTIFICATION_ID_PROXIMITY, mBuilder.build());
    }

    @Override
    public void onDestroy() {
        // sensorManager is assigned only in onStartCommand, so this relies on the service having
        // been started and not merely created.
        sensorManager.unregisterListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again, which registers the listener anew.
        return START_STICKY;
    }

    /**
     * As an inner class it writes the outer service's flash and flashes fields. The constructor
     * raises FlashManager's running count, and whichever of onPostExecute or onCancelled runs
     * lowers it again.
     */
    public class ManageFlash extends AsyncTask<Integer,Integer,String> {
        public ManageFlash() {
            flash = new FlashManager();
            flashes = 1000;
            FlashManager.incRunning();
        }

        @Override
        protected String doInBackground(Integer... params) {

            // Each task starts again from 1000 flashes at 200 ms on and 200 ms off.
            while(flashes > 0 && !isCancelled()) {
                // isCancelled is checked between cycles, so a cancel takes effect after the
                // current cycle finishes.
                flash.enableFlash(200,200);
                flashes--;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            FlashManager.decRunning();
            // The camera is released only when no other flash task is still counted as running.
            if (FlashManager.getRunning() == 0)
                FlashManager.releaseCam();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            FlashManager.decRunning();
            if (FlashManager.getRunning()==0)
                FlashManager.releaseCam();
        }
    }

}
