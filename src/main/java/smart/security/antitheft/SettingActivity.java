/*
 * Settings screen for the anti-theft alarms. It shows a banner and an interstitial ad, colours the
 * flash and vibrate labels from SharedPreferences, and sends every tap on its seven rows through
 * one onClick switch on the view id. Each row opens its own dialog or screen: a panel of toggles
 * that start or stop the alarm services, a picker that records which alarm's ringtone to edit
 * before opening SettingSound, yes-only confirmations that flip the FLASH and VIBRATE flags, text
 * inputs for the WRONG and RESTOREPASSWORD values, and a store page. The preferences and their
 * editor are fetched once in onCreate and shared by all handlers, so onCreate must run before any
 * click, while service state is never cached but queried again through isMyServiceRunning at each
 * check.
 */
package smart.security.antitheft;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Row containers from activity_setting; each one is registered in onCreate with this activity
     * as its click listener.
     */
    LinearLayout change_password, sound_move, flash, vibrate, wrong_password, service_is_running, more;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Looked up again from the service dialog each time it opens, so these fields point at the
     * views of the most recently opened dialog.
     */
    CheckBox checkBox_changer, checkBox_full, checkBox_proximity, checkBox_sim, checkBox_sdcard, checkBox_move;
    /**
     * Shared by all six ringtone buttons; each one overwrites it just before starting
     * SettingSound.
     */
    Intent intent;
    TextView tv_flash1, tv_flash2, tv_vibrate1, tv_vibrate2;
    private AdView mAdView;
    /**
     * Interstitial that is shown automatically once loaded, through the listener set in onCreate.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mAdView = findViewById(R.id.adView);
        // One request object is built and used for both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(SettingActivity.this);
        mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.full_ads));
        mInterstitialAd.loadAd(adRequest);
        // Shows the interstitial as soon as it finishes loading, so it appears over this screen
        // without any user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        tv_flash1 = findViewById(R.id.tv_flash1);
        tv_flash2 = findViewById(R.id.tv_flash2);
        tv_vibrate1 = findViewById(R.id.tv_vibrate1);
        tv_vibrate2 = findViewById(R.id.tv_vibrate2);
        // All reads and writes use the private file "MyPreferences"; the editor is kept in a field
        // and reused by every handler, and each write is followed by a synchronous commit.
        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sound_move = findViewById(R.id.sound_move);
        sound_move.setOnClickListener(this);
        flash = findViewById(R.id.flash);
        flash.setOnClickListener(this);
        wrong_password = findViewById(R.id.wrong_password);
        wrong_password.setOnClickListener(this);
        change_password = findViewById(R.id.change_password);
        change_password.setOnClickListener(this);
        service_is_running = findViewById(R.id.service_is_running);
        service_is_running.setOnClickListener(this);
        more = findViewById(R.id.more);
        more.setOnClickListener(this);
        vibrate = findViewById(R.id.vibrate);
        vibrate.setOnClickListener(this);
        // A missing FLASH key counts as enabled because the default is true. Enabled labels use
        // indicator_tabs_color and disabled ones cardview_dark_background; the flash confirmation
        // handler applies the same pair when it flips the flag.
        if (sharedPreferences.getBoolean("FLASH", true)) {
            tv_flash1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            tv_flash2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            tv_flash1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            tv_flash2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        // Same colour rule for VIBRATE, which also defaults to enabled.
        if (sharedPreferences.getBoolean("VIBRATE", true)) {
            tv_vibrate1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            tv_vibrate2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            tv_vibrate1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            tv_vibrate2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row; any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.service_is_running:    // Running services
                // Built once per dialog opening and reused by both branches of the charger toggle,
                // so stopService names the same component that startService started.
                final Intent charger_service = new Intent(getApplicationContext(), ServiceCharger.class);
                Dialog dialog_settings = new Dialog(this);
                dialog_settings.setContentView(R.layout.service_is_running);
                dialog_settings.setTitle(getResources().getString(R.string.service_is_running));
                checkBox_changer = dialog_settings.findViewById(R.id.checkBox_changer);
                // Each box starts from live service state, not from preferences. The state is set
                // before the listener is attached, so this setChecked starts or stops nothing.
                if (isMyServiceRunning(ServiceCharger.class)) {
                    checkBox_changer.setChecked(true);
                } else {
                    checkBox_changer.setChecked(false);
                }
                // The handler ignores isChecked and decides from whether ServiceCharger is running
                // right now, then sets the box to the resulting state. Example: service running,
                // user taps, the service is stopped and setChecked(false) leaves the box off.
                checkBox_changer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Any alarm sound MainActivity is playing is stopped and released, and the
                        // static reference is cleared so later null checks skip it; a player that
                        // exists but is not playing is left as it is.
                        if (MainActivity.player != null) {
                            if (MainActivity.player.isPlaying()) {
                                MainActivity.player.stop();
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }
                        }
                        if (isMyServiceRunning(ServiceCharger.class)) {
                            Toast.makeText(SettingActivity.this, "Stop Alarm Charger", Toast.LENGTH_SHORT).show();
                            stopService(charger_service);
                            checkBox_changer.setChecked(false);
                        } else {
                            Toast.makeText(SettingActivity.this, "Start Alarm Charger", Toast.LENGTH_SHORT).show();
                            startService(charger_service);
                            checkBox_changer.setChecked(true);
                        }
                    }
                });
                checkBox_move = dialog_settings.findViewById(R.id.checkBox_move);
                // Motion alarm box, initialised from whether AntiTheftImplement is running before
                // its listener is attached.
                if (isMyServiceRunning(AntiTheftImplement.class)) {
                    checkBox_move.setChecked(true);
                } else {
                    checkBox_move.setChecked(false);
                }
                checkBox_move.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (MainActivity.player != null) {
                            if (MainActivity.player.isPlaying()) {
                                MainActivity.player.stop();
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }
                        }
                        // When the motion service is running, its flash and vibration are torn
                        // down here before stopService is called.
                        if (isMyServiceRunning(AntiTheftImplement.class)) {
                            // Camera teardown runs only while a camera is held, in this order:
                            // cancel the FlashMove task with interruption, stop the preview,
                            // detach the preview callback, release the camera, clear the static
                            // pon, poff and cam fields, then call releaseCam.
                            if (FlashManager.cam != null) {
                                AntiTheftImplement.FlashMove.cancel(true);
                                FlashManager.cam.stopPreview();
                                FlashManager.cam.setPreviewCallback(null);
                                FlashManager.cam.release();
                                FlashManager.pon = null;
                                FlashManager.poff = null;
                                FlashManager.cam = null;
                                FlashManager.releaseCam();
                            }
                            // Vibration is cancelled only if a vibrator reference exists.
                            if (MainActivity.vibrator != null) {
                                MainActivity.vibrator.cancel();
                            }
                            stopService(new Intent(SettingActivity.this, AntiTheftImplement.class));
                            Toast.makeText(SettingActivity.this, "Stop Alarm Motion ", Toast.LENGTH_SHORT).show();
                            checkBox_move.setChecked(false);
                        } else {
                            // Turning motion on does not start AntiTheftImplement here; the box is
                            // ticked and MainAntiTheft is opened, and both branches of the inner
                            // check start that same activity.
                            checkBox_move.setChecked(true);
                            Intent intent = new Intent(getApplicationContext(), MainAntiTheft.class);
                            if (isMyServiceRunning(AntiTheftImplement.class)) {
                                startActivity(intent);
                            } else {
                                startActivity(intent);
                            }
                        }
                    }
                });
                checkBox_full = dialog_settings.findViewById(R.id.checkBox_full);
                // Full-charge alarm box, initialised from whether BroadcastFullChanging is
                // running.
                if (isMyServiceRunning(BroadcastFullChanging.class)) {
                    checkBox_full.setChecked(true);
                } else {
                    checkBox_full.setChecked(false);
                }
                // Same pattern as the charger toggle: stop any playing sound, then stop or start
                // the service based on live state, with the toast texts taken from string
                // resources.
                checkBox_full.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (MainActivity.player != null) {
                            if (MainActivity.player.isPlaying()) {
                                MainActivity.player.stop();
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }
                        }
                        if (isMyServiceRunning(BroadcastFullChanging.class)) {
                            stopService(new Intent(SettingActivity.this, BroadcastFullChanging.class));
                            Toast.makeText(SettingActivity.this, getResources().getString(R.string.stop_full), Toast.LENGTH_SHORT).show();
                            checkBox_full.setChecked(false);
                        } else {
                            startService(new Intent(SettingActivity.this, BroadcastFullChanging.class));
                            Toast.makeText(SettingActivity.this, getResources().getString(R.string.start_full), Toast.LENGTH_SHORT).show();
                            checkBox_full.setChecked(true);
                        }
                    }
                });
                // The SIM and SDCARD boxes reflect stored flags and default to checked when the
                // key is absent; no change listener is set on them here, so this dialog never
                // writes those keys.
                checkBox_sim = dialog_settings.findViewById(R.id.checkBox_sim);
                if (sharedPreferences.getBoolean("SIM", true)) {
                    checkBox_sim.setChecked(true);
                } else {
                    checkBox_sim.setChecked(false);
                }
                checkBox_sdcard = dialog_settings.findViewById(R.id.checkBox_sdcard);
                if (sharedPreferences.getBoolean("SDCARD", true)) {
                    checkBox_sdcard.setChecked(true);
                } else {
                    checkBox_sdcard.setChecked(false);
                }

                checkBox_proximity = dialog_settings.findViewById(R.id.checkBox_proximity);
                // Proximity box, initialised from whether SensorProximity is running.
                if (isMyServiceRunning(SensorProximity.class)) {
                    checkBox_proximity.setChecked(true);
                } else {
                    checkBox_proximity.setChecked(false);
                }
                // Decides from live service state like the others, but unlike the other three
                // service toggles it leaves MainActivity.player alone.
                checkBox_proximity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isMyServiceRunning(SensorProximity.class)) {
                            stopService(new Intent(SettingActivity.this, SensorProximity.class));
                            Toast.makeText(SettingActivity.this, getResources().getString(R.string.stop_proximity), Toast.LENGTH_SHORT).show();
                            checkBox_proximity.setChecked(false);
                        } else {
                            startService(new Intent(SettingActivity.this, SensorProximity.class));
                            Toast.makeText(SettingActivity.this, getResources().getString(R.string.start_proximity), Toast.LENGTH_SHORT).show();
                            checkBox_proximity.setChecked(true);
                        }
                    }
                });
                // The toggles act as soon as they are tapped, so OK only closes the dialog.
                Button ok = dialog_settings.findViewById(R.id.button_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_settings.dismiss();
                    }
                });
                // Shown only after every box has its initial state and listener in place.
                dialog_settings.show();
                break;
            case R.id.sound_move:  // Ringtone per alarm
                // Six buttons, one per alarm type. Each stores a tag in the static
                // Model.RINGTONE_SETTING, starts SettingSound and closes the picker, so the choice
                // travels through that static field rather than as an Intent extra.
                Dialog dialog_sound = new Dialog(this);
                dialog_sound.setContentView(R.layout.dialog_sound);
                dialog_sound.setTitle(getResources().getString(R.string.ringtone_setting_des));
                Button btn_motion = dialog_sound.findViewById(R.id.btn_motion);
                btn_motion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(SettingActivity.this, SettingSound.class);
                        // The tag is assigned before startActivity, so it is already set when the
                        // new screen is launched; the tags used are MOVE, CHANGER, FULL,
                        // PROXIMITY, SIM and SDCARD.
                        Model.RINGTONE_SETTING = "MOVE";
                        Log.i("===============", "MOTION");
                        startActivity(intent);
                        dialog_sound.dismiss();
                    }
                });
                Button btn_charger = dialog_sound.findViewById(R.id.btn_charger);
                btn_charger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(SettingActivity.this, SettingSound.class);
                        Model.RINGTONE_SETTING = "CHANGER";
                        Log.i("===============", "CHANGER");
                        startActivity(intent);
                        dialog_sound.dismiss();
                    }
                });
                Button btn_fullcharger = dialog_sound.findViewById(R.id.btn_fullcharger);
                btn_fullcharger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(SettingActivity.this, SettingSound.class);
                        Model.RINGTONE_SETTING = "FULL";
                        Log.i("===============", "FULL");
                        startActivity(intent);
                        dialog_sound.dismiss();
                    }
                });
                Button btn_proximity = dialog_sound.findViewById(R.id.btn_proximity);
                btn_proximity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(SettingActivity.this, SettingSound.class);
                        Model.RINGTONE_SETTING = "PROXIMITY";
                        Log.i("===============", "PROXIMITY");
                        startActivity(intent);
                        dialog_sound.dismiss();
                    }
                });
                Button btn_sim = dialog_sound.findViewById(R.id.btn_sim);
                btn_sim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(SettingActivity.this, SettingSound.class);
                        Model.RINGTONE_SETTING = "SIM";
                        Log.i("===============", "SIM");
                        startActivity(intent);
                        dialog_sound.dismiss();
                    }
                });
                Button btn_sdcard = dialog_sound.findViewById(R.id.btn_sdcard);
                btn_sdcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(SettingActivity.this, SettingSound.class);
                        Model.RINGTONE_SETTING = "SDCARD";
                        Log.i("===============", "SDCARD");
                        startActivity(intent);
                        dialog_sound.dismiss();
                    }
                });
                dialog_sound.show();
                break;
            case R.id.flash:   // ON_OFF Flash
                // The prompt is chosen from the current FLASH flag: stop_flash when it is enabled
                // or unset, start_flash otherwise.
                String message = "";
                if (sharedPreferences.getBoolean("FLASH", true)) {
                    message = getResources().getString(R.string.stop_flash);
                } else {
                    message = getResources().getString(R.string.start_flash);
                }
                // Only a positive button is given, so dismissing the dialog leaves the flag
                // unchanged.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(message)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The flag is read again at confirmation time and flipped, then
                                // commit writes it before the labels are recoloured. Example:
                                // FLASH is true and yes is tapped, so FLASH becomes false and both
                                // labels turn cardview_dark_background.
                                if (sharedPreferences.getBoolean("FLASH", true)) {
                                    editor.putBoolean("FLASH", false);
                                    editor.commit();
                                    tv_flash1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                    tv_flash2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                } else {
                                    editor.putBoolean("FLASH", true);
                                    editor.commit();
                                    tv_flash1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                                    tv_flash2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                                }
                            }
                        })
                        .setIcon(R.drawable.flash)
                        .show();
                break;
            case R.id.vibrate:   // ON_OFF Vibrate
                String vib = "";
                // Prompt chosen from the current VIBRATE flag: disable_vibrate when it is enabled
                // or unset, enables_vibrate otherwise.
                if (sharedPreferences.getBoolean("VIBRATE", true)) {
                    vib = getResources().getString(R.string.disable_vibrate);
                } else {
                    vib = getResources().getString(R.string.enables_vibrate);
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(vib)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Same confirm-time flip as the flash handler, applied to VIBRATE
                                // and the two vibrate labels.
                                if (sharedPreferences.getBoolean("VIBRATE", true)) {
                                    editor.putBoolean("VIBRATE", false);
                                    editor.commit();
                                    tv_vibrate1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                    tv_vibrate2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                } else {
                                    editor.putBoolean("VIBRATE", true);
                                    editor.commit();
                                    tv_vibrate1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                                    tv_vibrate2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                                }
                            }
                        })
                        .setIcon(R.drawable.vibrate)
                        .show();
                break;
            case R.id.wrong_password:
                Dialog dialog_wrong = new Dialog(this);
                dialog_wrong.setContentView(R.layout.dialog_wrongpass);
                dialog_wrong.setTitle(getResources().getString(R.string.wrong_password_number));
                final EditText editText_wrong = dialog_wrong.findViewById(R.id.editText_wrong);
                Button btn_ok = dialog_wrong.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input shows full_information and saves nothing.
                        // The dialog closes in both cases, so the user must reopen it to try
                        // again.
                        if (editText_wrong.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.full_information), Toast.LENGTH_SHORT).show();
                        } else {
                            // The trimmed text is parsed as a decimal int and stored under WRONG,
                            // replacing any earlier value; for example " 3 " is stored as 3.
                            editor.putInt("WRONG", Integer.parseInt(editText_wrong.getText().toString().trim()));
                            editor.commit();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Success), Toast.LENGTH_SHORT).show();
                        }
                        dialog_wrong.dismiss();
                    }
                });
                dialog_wrong.show();
                break;
            case R.id.change_password: // RestorePassword
                Dialog dialog_recovery = new Dialog(this);
                dialog_recovery.setContentView(R.layout.activity_dialg);
                dialog_recovery.setTitle(getResources().getString(R.string.Recovery_email));
                final EditText editText = dialog_recovery.findViewById(R.id.et_email);
                // The field is prefilled with the stored value, or left empty when none has been
                // saved.
                String restore = sharedPreferences.getString("RESTOREPASSWORD", "");
                editText.setText(restore);
                Button recovery = dialog_recovery.findViewById(R.id.btn_ok);
                recovery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same blank check as the WRONG dialog; otherwise the trimmed text
                        // replaces RESTOREPASSWORD.
                        if (editText.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.full_information), Toast.LENGTH_SHORT).show();
                        } else {
                            editor.putString("RESTOREPASSWORD", editText.getText().toString().trim());
                            editor.commit();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Success), Toast.LENGTH_SHORT).show();
                        }
                        dialog_recovery.dismiss();
                    }
                });
                dialog_recovery.show();
                break;
            case R.id.more:
                // The store URL is built from this app's own package name and opened with
                // ACTION_VIEW by whichever app handles it.
                Intent view = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(view);
                break;
        }
    }

    /**
     * Called from onAdLoaded; the isLoaded check keeps show() from being called on an ad that is
     * not ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Scans the running-service list with no count limit and matches on the fully qualified class
     * name. It returns true on the first match and false when nothing matches or the list is
     * empty.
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
        // The banner is paused before super.onPause and resumed after super.onResume, so it only
        // runs while the activity is in the foreground.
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

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; the interstitial is not touched here.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Empty AdListener subclass with no overrides, so any instance behaves exactly like the base
     * AdListener.
     */
    class SettingAdListener extends AdListener {
    }
}
