/*
 * Reacts to the charger being plugged in by posting a warning notification, then removes it after
 * 15 seconds. The notification text depends on whether ServiceCharger is currently running.
 * onReceive stores its Context in a field before calling noti, because isMyServiceRunning reads
 * that field, so noti only works after onReceive has run on the same instance.
 */
package smart.security.antitheft;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

public class BroadcastChanger extends BroadcastReceiver {
	private NotificationManager notificationManager;
	SharedPreferences sharedPreferences;
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		// The ringtone is looked up here, while the sound that plays comes from setSound in noti.
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(context, alarmSound);

		sharedPreferences = context.getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);
		if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
			noti(context);
			// After 15000 ms this cancels by Model.NOTIFICATION_ID_CHANGER, the same id noti posts
			// under, so it removes exactly that notification.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						notificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(Model.NOTIFICATION_ID_CHANGER);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 15000);
		}

	}

	public void noti(Context context) {
		String contentText;
		// The _dis text is used when the charger service is already running, and the plain text
		// otherwise.
		if (isMyServiceRunning(ServiceCharger.class)) {
			contentText=context.getResources().getString(
					R.string.charger_is_connected_dis);
		} else {
			contentText=context.getResources().getString(
					R.string.charger_is_connected);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.charger_ic)
				.setContentTitle(
						context.getResources().getString(R.string.warning))
				.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
				.setContentText(contentText);
		notificationManager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent resultIntent = new Intent(context, MainActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across repeated posts
		// and refreshes its extras. CLEAR_TOP brings an existing MainActivity forward.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Ongoing keeps the notification from being swiped away, while auto-cancel still removes
		// it when the user taps it.
		mBuilder.setOngoing(true);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		notificationManager.notify(Model.NOTIFICATION_ID_CHANGER, mBuilder.build());
	}



	/**
	 * Compares class names against every running service the system reports, asking for up to
	 * Integer.MAX_VALUE entries, and returns true on the first match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
