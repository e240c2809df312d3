/*
 * Handles an incoming broadcast by sounding an alarm when the "SIM" setting in "MyPreferences" is
 * on (default true). It first posts an ongoing notification, then plays a raw sound chosen by the
 * stored ringtone setting, looping at full volume. The player lives in the static
 * MainActivity.player, so the receiver and other code share one alarm, and the null check stops a
 * second broadcast from starting another.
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
import android.support.v4.app.NotificationCompat;

public class SimChangedReceiver extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    String TAG="SimChangedReceiver";
    /**
     * Reassigned on every call to noti; onReceive does not use it.
     */
    private NotificationManager notificationManager;
    @Override
    public void onReceive(Context context, Intent intent) {


        // This is the same preferences file WelcomeActivity reads, so settings saved elsewhere in
        // the app control this receiver.
        sharedPreferences=context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
           //START THE ALARM AFTER SIM CHANGED

        if (sharedPreferences.getBoolean("SIM",true) && MainActivity.player==null) {
            // Reached only when MainActivity.player is null, so a repeated broadcast while the
            // alarm plays neither reposts the notification nor restarts the sound.
            noti(context);
            // song1 stays if the stored value matches none of "1" to "10", for example "11". With
            // nothing stored, the default "8" selects song8.
            int sound=R.raw.song1;
            if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("1")){
                sound=R.raw.song1;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("2")){
                sound=R.raw.song2;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("3")){
                sound=R.raw.song3;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("4")){
                sound=R.raw.song4;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("5")){
                sound=R.raw.song5;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("6")){
                sound=R.raw.song6;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("7")){
                sound=R.raw.song7;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("8")){
                sound=R.raw.song8;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("9")){
                sound=R.raw.song9;
            }
            else if (sharedPreferences.getString(Model.RINGTONE_SIM,"8").equalsIgnoreCase("10")){
                sound=R.raw.song10;
            }
            if (sharedPreferences.getBoolean("FLASH",false)) {
                // Storing the player in the shared static field lets other code stop it, and it
                // makes the null check above block a second alarm. Looping keeps it playing until
                // stopped.
                MainActivity.player = MediaPlayer.create (context, sound);
                MainActivity.player.setVolume(1.0f, 1.0f);
                MainActivity.player.setLooping(true);
                MainActivity.player.start();

            }
            else
            {
                MainActivity.player = MediaPlayer.create (context, sound);
                MainActivity.player.setVolume(1.0f, 1.0f);
                MainActivity.player.setLooping(true);
                MainActivity.player.start();
            }
        }
    }
    /**
     * Tapping the notification opens MainActivity in a new task and clears that task. The vibrate
     * pattern waits 1 s, then alternates 1 s of vibration with 1 s of pause.
     */
    public void noti(Context context)
    {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.sdcard)
                        .setContentTitle(context.getResources().getString(R.string.warning))
                        .setVibrate(new long[] {1000,1000, 1000, 1000, 1000})
                        .setContentText(context.getResources().getString(R.string.click_disable));
        notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates it in place.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // An ongoing notification cannot be swiped away by the user.
        mBuilder.setOngoing(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // With the fixed id, a repost replaces the existing notification instead of adding
        // another, and the notification can be cancelled by that id.
        notificationManager.notify(Model.NOTIFICATION_ID_SIM, mBuilder.build());
    }
}
