/*
 * Runs as a sticky service that listens for battery broadcasts while it exists, and sounds a
 * full-charge alarm. On each BATTERY_CHANGED it computes the charge percentage. At exactly 100,
 * and only while MainActivity.player is null, it posts a foreground notification that opens
 * ActivityStopAlarm. It then optionally starts a flash-blinking task and a repeating vibration,
 * and loops a song chosen in preferences. The static MainActivity.player acts as the shared guard,
 * so further full-battery broadcasts do nothing while an alarm player exists.
 */
package smart.security.antitheft;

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
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;

public class BroadcastFullChanging extends Service {
	private FlashManager flash;
	/**
	 * Counts the blink cycles left for the flash task and is reset to 1000 whenever a ManageFlash
	 * is constructed.
	 */
	private int flashes = 1000;
	public static ManageFlash manageFlash;
	String TAG = "BroadcastFullChanging";


	/**
	 * Chosen once per class load from a time-seeded Random, and used only as the foreground
	 * notification id.
	 */
	private static final int NOTIFICATION_ID = (new Random(System
			.currentTimeMillis())).nextInt() + 1000;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
		intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the service.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent i) {
			if ("android.intent.action.BATTERY_CHANGED".equals(i.getAction())) {
				SharedPreferences sharedPreferences = c
						.getSharedPreferences("MyPreferences", MODE_PRIVATE);
				int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); // Lay phan tram pin
				int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 100); // Lay pin toan bo

				// Scales to a percentage with integer division. For example, level 45 with scale
				// 50 gives 90, and level 199 with scale 200 gives 99. Only a truly full reading
				// reaches 100. A missing level extra reads as 0.
				int mCurrentPower = (level * 100) / scale;

				Log.i(TAG, "" + mCurrentPower);
				if (mCurrentPower == 100) {

					Log.i(TAG, "" + mCurrentPower);
					
					int sound = R.raw.song1;
					// Skips everything when a player already exists, so repeated 100% broadcasts
					// do not stack alarms.
					if (MainActivity.player == null ) {
						
						// Preference values "1" to "10" select song1 to song10, and a missing
						// preference defaults to "4", which selects song4. Any other stored value
						// leaves the initial song1.
						if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("1"))
							sound = R.raw.song1;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("2"))
							sound = R.raw.song2;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("3"))
							sound = R.raw.song3;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("4"))
							sound = R.raw.song4;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("5"))
							sound = R.raw.song5;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("6"))
							sound = R.raw.song6;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("7"))
							sound = R.raw.song7;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("8"))
							sound = R.raw.song8;

						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("9"))
							sound = R.raw.song9;
						
						else if (sharedPreferences.getString(Model.RINGTONE_FULL, "4")
								.equalsIgnoreCase("10"))
							sound = R.raw.song10;
						
						noti(c);
						
						// Starts blinking only when no camera is held by FlashManager, so two
						// flash tasks do not compete for it.
						if (sharedPreferences.getBoolean("FLASH", true) && FlashManager.cam == null) {
							manageFlash = new ManageFlash();
							FlashManager.loadParameters();
							manageFlash.execute(0);
						}
						if (sharedPreferences.getBoolean("VIBRATE", true)) {
							MainActivity.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							// Pattern {0, 1000, 500} with repeat index 0 vibrates 1 s, pauses 0.5
							// s, and loops until the vibrator is cancelled.
							MainActivity.vibrator.vibrate(new long[] { 0, 1000,
									500 }, 0);
						}
						MainActivity.player = MediaPlayer.create(c, sound);
						MainActivity.player.setVolume(100, 100);
						MainActivity.player.setLooping(true);
						MainActivity.player.start();
					}
				}

			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void noti(Context context) {
		Intent resultIntent = null;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.charger_ic)
				.setContentTitle(
						context.getResources().getString(R.string.pinday))
				.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
				.setContentText(
						getResources().getString(R.string.pinday_des));

		resultIntent = new Intent(context, ActivityStopAlarm.class);
		resultIntent.putExtra("resultIntent", "FULLCHANGER");
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setOngoing(true);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		// startForeground ties this notification to the service and raises the service to
		// foreground priority.
		startForeground(NOTIFICATION_ID, mBuilder.build());

	}

	/**
	 * Blinks the flash through enableFlash(200, 200) until the shared flashes counter reaches 0 or
	 * the task is cancelled. The field belongs to the outer service.
	 */
	public class ManageFlash extends AsyncTask<Integer, Integer, String> {

		public ManageFlash() {
			flash = new FlashManager();
			flashes = 1000;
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
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which
		// re-registers the battery receiver in onCreate.
		return START_STICKY;
	}

}
