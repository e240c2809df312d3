/*
 * Keeps a sticky service alive whose only job is to hold a broadcast receiver for power connect
 * and disconnect events. onCreate registers ChargerReceiver and onDestroy unregisters it, so
 * alerts happen only while the service exists. On a disconnect with no alarm already playing, the
 * receiver posts an ongoing notification that opens ActivityStopAlarm and plays a looping sound
 * chosen from a preference. It can also start a ManageFlash task and vibration. It shares the
 * static MainActivity player and vibrator, and FlashManager's running count, with SensorProximity,
 * so only one alarm sound runs at a time across both.
 */
package smart.security.antitheft;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class ServiceCharger extends Service {

    private NotificationManager notificationManager;

    private FlashManager flash;
    String TAG = "ServiceCharger";

    /**
     * Created once with the service, so the same instance is both registered and later
     * unregistered.
     */
    private final BroadcastReceiver broadcastCharger = new ChargerReceiver();
    /**
     * Static, so the flash task can be reached without a reference to this service.
     */
    public static ManageFlash FlashCharger;
    /**
     * Remaining flash cycles, shared with the inner ManageFlash task, which resets it to 1000.
     */
    private int flashes = 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        // Registering at runtime ties the receiver's lifetime to this service.
        registerReceiver(broadcastCharger, filter);
    }

    @Override
    public void onDestroy()
    {
       super.onDestroy();
       unregisterReceiver(broadcastCharger);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // No work happens here. START_STICKY asks the system to recreate the service after a kill,
        // which reruns onCreate and its receiver registration.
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

            // Up to 1000 cycles; isCancelled is checked between them, so a cancel takes effect
            // after the current cycle.
            while(flashes > 0 && !isCancelled()) {
                flash.enableFlash(200,200);
                flashes--;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            FlashManager.decRunning();
            // The camera is released only when no other flash task, from either service, is still
            // counted as running.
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


    //-------------------------------------------------------
    class ChargerReceiver extends BroadcastReceiver {
        /**
         * Reloaded on every broadcast, so the latest stored ringtone, flash and vibrate choices
         * are used.
         */
        SharedPreferences sharedPreferences;
        @Override
        public void onReceive(Context context, Intent intent) {
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            sharedPreferences = context.getSharedPreferences("MyPreferences", MODE_PRIVATE);
            String action = intent.getAction();
            Log.i(TAG, "=========" + action);
            int sound = R.raw.song1;
            final long[] pattern = {0, 1000, 500};
            // Connecting power does nothing. The only other action in the filter is a disconnect,
            // which raises the alarm.
            if("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
            } else {
                // An existing MainActivity.player means an alarm is already playing, so a second
                // disconnect starts nothing new.
                if(MainActivity.player == null) {
                    noti(context);
                    // The default here is "3", so an unset preference plays song3; a value outside
                    // "1" to "10" keeps the song1 set above.
                    if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("1")){
                        sound = R.raw.song1;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("2")){
                        sound = R.raw.song2;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("3")){
                        sound = R.raw.song3;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("4")){
                        sound = R.raw.song4;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("5")){
                        sound = R.raw.song5;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("6")){
                        sound = R.raw.song6;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("7")){
                        sound = R.raw.song7;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("8")){
                        sound = R.raw.song8;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("9")){
                        sound = R.raw.song9;
                    }else if(sharedPreferences.getString(Model.RINGTONE_CHANGER,"3").equalsIgnoreCase("10")){
                        sound = R.raw.song10;
                    }
                     MainActivity.player = MediaPlayer.create(context, sound);
                    // 1 is the top of MediaPlayer's 0.0 to 1.0 volume scale, so both channels play
                    // at full volume.
                    MainActivity.player.setVolume(1, 1);
                    MainActivity.player.setLooping(true);
                    MainActivity.player.start();
                    //======flash=======
                    if (sharedPreferences.getBoolean("FLASH", true)) {
                        // A flash task is started only while FlashManager holds no camera.
                        if (FlashManager.cam == null) {
                            FlashCharger = new ManageFlash();
                            FlashManager.loadParameters();
                            FlashCharger.execute(0);

                        } else {
                            Log.i("=======", "null");
                        }
                    }
                    //=====rung=====
                    if (sharedPreferences.getBoolean("VIBRATE", true)){
                        MainActivity.vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
                        // Repeat index 0 loops the pattern: no delay, 1000 ms on, 500 ms off, then
                        // again until the vibrator is cancelled.
                        MainActivity.vibrator.vibrate(pattern, 0);
                    }
                }
            }
        }
        //==== noti=================
        public void noti(Context context) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.charger_ic)
                            .setContentTitle(context.getResources()
                                    .getString(R.string.warning))
                            .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                            .setAutoCancel(true)
                            .setContentText(context.getResources().getString(R.string.click_disable));
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent resultIntent = new Intent(context, ActivityStopAlarm.class);
            // The extra tells ActivityStopAlarm that the charger raised the alarm. With
            // FLAG_UPDATE_CURRENT and request code 0, it replaces the extra of an existing
            // matching pending intent.
            resultIntent.putExtra("resultIntent", "CHARGER");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setOngoing(true);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // This uses the same id as SensorProximity's alarm notification, so both alarms post
            // into one notification slot for the app.
            startForeground(Model.NOTIFICATION_ID_PROXIMITY, mBuilder.build());
        }
    }
}
