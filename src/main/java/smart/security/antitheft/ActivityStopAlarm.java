/*
 * Shows a keypad screen that asks for the stored password before it silences a running alarm. Each
 * digit key adds to `entered`, which is shown in the EditText, and OK compares it with
 * "PasswordLogin" from the "MyPreferences" file. On a match, the "resultIntent" extra from the
 * launching intent picks which alarm to take down. The teardown stops that alarm's service where
 * there is one, then releases the static MainActivity.player and MainActivity.vibrator and the
 * FlashManager camera and flash task. It then opens a main screen and finishes. After "WRONG"
 * mismatches in a row it sends the user to ChangePassword instead. The banner ad is paused,
 * resumed and destroyed along with the activity.
 */
package smart.security.antitheft;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityStopAlarm extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ten digit keys plus buttonx, which clears the input; all of them, and `ok`, use this
     * activity as their click listener.
     */
    LinearLayout button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonx;
    LinearLayout ok;
    EditText editText;
    CheckBox checkBox;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Counts mismatched OK presses for this activity instance only. It is not saved, so a new
     * instance starts again at 0, and it is reset to 0 on success.
     */
    int wrongTries = 0;
    private NotificationManager notificationManager;
    private AdView mAdView;
    private Intent service;
    /**
     * Tag naming the alarm source, such as "MOTION" or "CHARGER". It stays "" when the intent has
     * no extras, which sends a correct password to the final fallback branch.
     */
    String resultIntent ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop_alarm);
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The extra is read only when the launching intent carries a Bundle at all.
        if(getIntent().getExtras()!=null) {
            resultIntent= getIntent().getStringExtra("resultIntent");
            Log.i("=========","" + resultIntent);
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Same preferences file that AntiTheftImplement reads for ringtone, flash and vibrate
        // settings; here it supplies "PasswordLogin" and the "WRONG" limit.
        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        button0 = findViewById(R.id.button0);
        button0.setOnClickListener(this);
        button1 = findViewById(R.id.button1);
        button1.setOnClickListener(this);
        button2 = findViewById(R.id.button2);
        button2.setOnClickListener(this);
        button3 = findViewById(R.id.button3);
        button3.setOnClickListener(this);
        button4 = findViewById(R.id.button4);
        button4.setOnClickListener(this);
        button5 = findViewById(R.id.button5);
        button5.setOnClickListener(this);
        button6 = findViewById(R.id.button6);
        button6.setOnClickListener(this);
        button7 = findViewById(R.id.button7);
        button7.setOnClickListener(this);
        button8 = findViewById(R.id.button8);
        button8.setOnClickListener(this);
        button9 = findViewById(R.id.button9);
        button9.setOnClickListener(this);
        buttonx = findViewById(R.id.buttonx);
        buttonx.setOnClickListener(this);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        editText = findViewById(R.id.editText);
        checkBox = findViewById(R.id.checkBox);

        // Checked shows the typed digits as plain text, and unchecked masks them as a password.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    /**
     * Digits typed so far. OK compares this string, not the EditText contents, so only the keypad
     * can change what is checked.
     */
    String entered = "";


    @Override
    public void onClick(View v) {
        // Each digit case appends one character and redraws the field. For example, pressing 4
        // then 2 leaves `entered` as "42".
        switch (v.getId()) {
            case R.id.button0:
                entered += "0";
                editText.setText(entered);
                break;
            case R.id.button1:
                entered += "1";
                editText.setText(entered);
                break;
            case R.id.button2:
                entered += "2";
                editText.setText(entered);
                break;
            case R.id.button3:
                entered += "3";
                editText.setText(entered);
                break;
            case R.id.button4:
                entered += "4";
                editText.setText(entered);
                break;
            case R.id.button5:
                entered += "5";
                editText.setText(entered);
                break;
            case R.id.button6:
                entered += "6";
                editText.setText(entered);
                break;
            case R.id.button7:
                entered += "7";
                editText.setText(entered);
                break;
            case R.id.button8:
                entered += "8";
                editText.setText(entered);
                break;
            case R.id.button9:
                entered += "9";
                editText.setText(entered);
                break;
            // Clears the whole entry; there is no single-digit backspace.
            case R.id.buttonx:
                entered = "";
                editText.setText(entered);
                break;
            case R.id.ok:
                // Number of mismatches allowed before the user is redirected; it is 5 when the key
                // has never been stored.
                int wrong_number = sharedPreferences.getInt("WRONG", 5);
                // An empty entry shows the wrong-password toast but is not counted toward the
                // limit.
                if (entered.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                }
                else if (!sharedPreferences.getString("PasswordLogin", "").equalsIgnoreCase(entered)) {
                    wrongTries++;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                    // Exact equality with the limit. With WRONG = 5, the fifth mismatch opens
                    // ChangePassword and closes this screen without stopping any alarm.
                    if (wrongTries == wrong_number) {
                        startActivity(new Intent(ActivityStopAlarm.this, ChangePassword.class));
                        finish();
                    }
                } else {
                    // Password matched, so the tag from the launching intent chooses the teardown
                    // path.
                    if(resultIntent.equalsIgnoreCase("MOTION")==true) {
                        // Cancels the flash loop first so it stops driving the flash, then stops
                        // and releases the camera. Clearing the static FlashManager fields matters
                        // because startAlarm only starts a new flash task when FlashManager.cam is
                        // null.
                        if(FlashManager.cam !=null){
                            AntiTheftImplement.FlashMove.cancel(true);
                            FlashManager.cam.stopPreview();
                            FlashManager.cam.setPreviewCallback(null);
                            FlashManager.cam.release();
                            FlashManager.pon = null;
                            FlashManager.poff = null;
                            FlashManager.cam = null;
                            FlashManager.releaseCam();
                        }
                        // The vibrator was started with a repeating pattern, so it keeps going
                        // until cancel is called.
                        if(MainActivity.vibrator!=null)
                            MainActivity.vibrator.cancel();
                        // The player is released and set to null because startAlarm will not start
                        // a new alarm while MainActivity.player is non-null.
                        if(MainActivity.player!=null){
                            if(MainActivity.player.isPlaying()) {
                                MainActivity.player.stop();
                            }
                            MainActivity.player.release();
                            MainActivity.player = null;
                        }
                        // The motion alarm returns to MainAntiTheft; every other path goes to
                        // MainActivity.
                        startActivity(new Intent(getApplicationContext(),MainAntiTheft.class));
                        wrongTries=0;
                        finish();


                    }
                    else if(resultIntent.equalsIgnoreCase("CHARGER")==true) {
                        // The teardown runs only if ServiceCharger is still running. Otherwise
                        // this branch does nothing and the keypad stays open.
                        service = new Intent(ActivityStopAlarm.this, ServiceCharger.class);
                        if (isMyServiceRunning(ServiceCharger.class)) {
                            stopService(service);
                            if(MainActivity.player!=null){
                                if(MainActivity.player.isPlaying()){
                                    MainActivity.player.stop();
                                }
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }
                            if(MainActivity.vibrator!=null)
                                MainActivity.vibrator.cancel();

                            if(FlashManager.cam !=null){
                                // Cancels the flash task owned by ServiceCharger rather than the
                                // motion one.
                                ServiceCharger.FlashCharger.cancel(true);
                                FlashManager.cam.stopPreview();
                                FlashManager.cam.setPreviewCallback(null);
                                FlashManager.cam.release();
                                FlashManager.pon = null;
                                FlashManager.poff = null;
                                FlashManager.cam = null;
                                FlashManager.releaseCam();
                            }
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            wrongTries=0;
                            finish();
                        }
                    }
                    else if(resultIntent.equalsIgnoreCase("PROXIMITY")==true) {
                        // Same stop-then-release pattern, keyed to SensorProximity and its own
                        // flash task.
                        service = new Intent(ActivityStopAlarm.this, SensorProximity.class);
                        if (isMyServiceRunning(SensorProximity.class)) {
                            stopService(service);
                            if(MainActivity.player!=null){
                                if(MainActivity.player.isPlaying()){
                                    MainActivity.player.stop();
                                }
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }
                            if(FlashManager.cam !=null){
                                SensorProximity.FlashProximity.cancel(true);
                                FlashManager.cam.stopPreview();
                                FlashManager.cam.setPreviewCallback(null);
                                FlashManager.cam.release();
                                FlashManager.pon = null;
                                FlashManager.poff = null;
                                FlashManager.cam = null;
                                FlashManager.releaseCam();
                            }
                            if(MainActivity.vibrator!=null)
                                MainActivity.vibrator.cancel();
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            wrongTries=0;
                            finish();
                        }
                    }
                    else if(resultIntent.equalsIgnoreCase("FULLCHANGER")==true) {
                        // Same pattern for BroadcastFullChanging, whose flash task is manageFlash.
                        service = new Intent(ActivityStopAlarm.this, BroadcastFullChanging.class);
                        if (isMyServiceRunning(BroadcastFullChanging.class)) {
                            stopService(service);

                            if(MainActivity.player!=null){
                                if(MainActivity.player.isPlaying()){
                                    MainActivity.player.stop();
                                }
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }

                            if(MainActivity.vibrator!=null)
                                MainActivity.vibrator.cancel();

                            if(FlashManager.cam !=null){
                                BroadcastFullChanging.manageFlash.cancel(true);
                                FlashManager.cam.stopPreview();
                                FlashManager.cam.setPreviewCallback(null);
                                FlashManager.cam.release();
                                FlashManager.pon = null;
                                FlashManager.poff = null;
                                FlashManager.cam = null;
                                FlashManager.releaseCam();
                            }

                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            wrongTries=0;
                            finish();
                        }
                    }
                    else if(resultIntent.equalsIgnoreCase("BroadcastSDcard")==true) {

                        {
                            if(MainActivity.player!=null){
                                if(MainActivity.player.isPlaying()){
                                    MainActivity.player.stop();
                                }
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }
                            if(MainActivity.vibrator!=null)
                            MainActivity.vibrator.cancel();
                            if(FlashManager.cam !=null){
                                BroadcastSDcard.FlashSD.cancel(true);
                                FlashManager.cam.stopPreview();
                                FlashManager.cam.setPreviewCallback(null);
                                FlashManager.cam.release();
                                FlashManager.pon = null;
                                FlashManager.poff = null;
                                FlashManager.cam = null;
                                FlashManager.releaseCam();
                            }
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            wrongTries=0;
                            // Removes both the SD and the SIM notifications. Any exception is only
                            // logged, so finish still runs.
                            try {
                                notificationManager.cancel(Model.NOTIFICATION_ID_SD);
                                notificationManager.cancel(Model.NOTIFICATION_ID_SIM);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            finish();
                        }
                    }
                    else{
                        if(MainActivity.player!=null){
                            if(MainActivity.player.isPlaying()){
                                MainActivity.player.stop();
                            }
                            MainActivity.player.release();
                            MainActivity.player = null;
                        }
                        if(MainActivity.vibrator!=null)
                            MainActivity.vibrator.cancel();
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        wrongTries=0;
                        try {
                            notificationManager.cancel(Model.NOTIFICATION_ID_SD);
                            notificationManager.cancel(Model.NOTIFICATION_ID_SIM);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finish();
                    }
                }

                break;
        }
    }


    /**
     * Scans the running-service list with no count cap (Integer.MAX_VALUE) and compares fully
     * qualified class names. It returns true on the first match and false on an empty list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and resumed below only after super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the activity itself is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
