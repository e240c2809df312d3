/*
 * Raises an alarm when it receives a broadcast, logged as an SD card state change. The alarm runs
 * only when the "SDCARD" preference is on (default true) and no MainActivity.player exists. It
 * starts a flash-blinking task if "FLASH" is on and the camera is free, repeats vibration if
 * "VIBRATE" is on, posts a notification that opens ActivityStopAlarm, and loops the song picked by
 * Model.RINGTONE_SDCARD. Flash tasks share the camera through FlashManager's running counter: each
 * task increments it when constructed, decrements it when it ends or is cancelled, and the last
 * one out releases the camera.
 */
package smart.security.antitheft;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class BroadcastSDcard extends BroadcastReceiver {
	String TAG="BroadcastSDcard";
	/**
	 * Static, so the running flash task stays reachable outside this receiver instance.
	 */
	public static ManageFlash FlashSD;
	private NotificationManager notificationManager;
	private FlashManager flash;
	private int flashes = 1000;


	SharedPreferences sharedPreferences;
	@Override
	public void onReceive(Context context, Intent intent) {
			// The intent's action is not checked, so any intent delivered to this receiver
			// triggers the same handling.
			Log.d(TAG, "--> SDcard state changed <--");
                        sharedPreferences = context.getSharedPreferences("MyPreferences",
					Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("SDCARD", true)) {
				// A non-null shared player means an alarm is already sounding, and then nothing is
				// started again.
				if (MainActivity.player == null ) {
					// flash enable -- setting
					if (sharedPreferences.getBoolean("FLASH", true)) {
						// A non-null cam means another task holds the camera, so only a log line
						// is written.
						if(FlashManager.cam == null){
							FlashSD = new ManageFlash();
							FlashManager.loadParameters();
							FlashSD.execute();
						}
						else
							Log.i("=======", "khac null");
					}
					if (sharedPreferences.getBoolean("VIBRATE", true)) {
						MainActivity.vibrator = (Vibrator) context
								.getSystemService(Context.VIBRATOR_SERVICE);
						MainActivity.vibrator.vibrate(
								new long[] { 0, 1000, 500 }, 0);
					}

					noti(context);
					int sound = R.raw.song1;
					// Values "1" to "10" select song1 to song10, and a missing preference defaults
					// to "5", which selects song5. An unmatched value keeps song1.
					if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("1"))
						sound = R.raw.song1;

					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("2"))
						sound = R.raw.song2;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("3"))
						sound = R.raw.song3;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("4"))
						sound = R.raw.song4;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("5"))
						sound = R.raw.song5;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("6"))
						sound = R.raw.song6;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("7"))
						sound = R.raw.song7;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("8"))
						sound = R.raw.song8;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("9"))
						sound = R.raw.song9;
					
					else if (sharedPreferences.getString(Model.RINGTONE_SDCARD, "5")
							.equalsIgnoreCase("10"))
						sound = R.raw.song10;
					
					if (sharedPreferences.getBoolean("FLASH", false)) {
						MainActivity.player = MediaPlayer.create(context,sound);
						// MediaPlayer volume runs from 0.0 to 1.0, so 1 plays at full stream
						// volume on both channels.
						MainActivity.player.setVolume(1, 1);
						MainActivity.player.setLooping(true);
						MainActivity.player.start();
					} else {
						MainActivity.player = MediaPlayer.create(context,sound);
						MainActivity.player.setVolume(1, 1);
						MainActivity.player.setLooping(true);
						MainActivity.player.start();
					}
				
				}
			}


	}
	
	public class ManageFlash extends AsyncTask<Integer, Integer, String> {

		/**
		 * The counter increment here is balanced by exactly one decrement, because AsyncTask calls
		 * either onPostExecute or onCancelled when a task ends, never both.
		 */
		public ManageFlash() {
			flash = new FlashManager();
			FlashManager.incRunning();
		}

		@Override
		protected String doInBackground(Integer... params) {
			while (flashes > 0 && isCancelled() == false) {
				flash.enableFlash(200, 200);
				flashes--;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String s) {
	        super.onPostExecute(s);
	        FlashManager.decRunning();
	        // The camera is released only when no other flash task is still counted as running.
	        if (FlashManager.getRunning() == 0) {
	        	FlashManager.releaseCam();
	        }
	    }
		
		@Override
		protected void onCancelled() {
		    super.onCancelled();
	        FlashManager.decRunning();
		    if (FlashManager.getRunning() == 0) {
		    	FlashManager.releaseCam();
	        }
		}
	}
	
	
    public void noti(Context context) {
        Intent resultIntent = null;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_sd)
                .setContentTitle(context.getResources().getString(R.string.warning))
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentText(context.getResources().getString(R.string.click_disable));
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "resultIntent" extra carries the tag "BroadcastSDcard" to ActivityStopAlarm.
        // NEW_TASK is needed because the activity is started from outside any activity.
        resultIntent = new Intent(context, ActivityStopAlarm.class).putExtra("resultIntent", "BroadcastSDcard");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setOngoing(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The fixed id Model.NOTIFICATION_ID_SD makes a repeated alarm replace the earlier
        // notification rather than add another.
        notificationManager.notify(Model.NOTIFICATION_ID_SD, mBuilder.build());

    }

}
