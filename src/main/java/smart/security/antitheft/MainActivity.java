/*
 * Runs the app's main screen, where six tiles (motion, charger, full charge, proximity, SIM, SD
 * card) each show three labels, coloured indicator_tabs_color when the feature is on and
 * cardview_dark_background when off. Four tiles take their state from whether the matching service
 * is running, and the SIM and SD card tiles from boolean flags in the "MyPreferences" file. A tap
 * usually shows a loaded interstitial ad and runs the tile's handler from onAdClosed, or runs the
 * handler at once when no ad is ready. Most handlers confirm with a dialog before starting or
 * stopping a service or flipping a flag, and stopping a feature also silences the static
 * MediaPlayer, the Vibrator and the camera held in FlashManager's static fields.
 */
package smart.security.antitheft;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Deprecated calls such as Resources.getColor(int) and ActivityManager.getRunningServices are used
 * throughout, so their warnings are suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Alarm sound shared across the app through a static field; this class never creates it, it
     * only stops, releases and nulls it, and only when it is currently playing, so a paused player
     * is left as it is.
     */
    public static MediaPlayer player = null;
    /**
     * Set from the system service in every onCreate; it is static so the same handle is reachable
     * wherever an alert is silenced, and it is cancelled before the motion screen opens and when
     * the charger or proximity features are stopped.
     */
    public static Vibrator vibrator = null;

    /**
     * Clickable tile containers; each one routes to onClick, which switches on the view id.
     */
    LinearLayout llcharger, move, full, proximity, sim, sdcard;
    /**
     * Each tile has three labels that are always recoloured together, so any change to a tile's
     * state must update all three.
     */
    TextView move1, move2, move3, changer1, changer2, changer3, proximity1, proximity2, proximity3;
    TextView full1, full2, full3, sim1, sim2, sim3, sdcard1, sdcard2, sdcard3;
    ImageView iv_, iv_move;
    /**
     * charger_service and proximity_service are built in onClick and read later by dialog
     * callbacks and the countdown, so the tile must be tapped before those callbacks can use them.
     */
    Intent intent, charger_service, proximity_service;
    private NotificationManager notificationManager;
    SharedPreferences sharedPreferences;
    /**
     * One editor, created in onCreate and reused by every handler; commit() writes synchronously,
     * so a flag is on disk before the labels are recoloured.
     */
    SharedPreferences.Editor editor;
    /**
     * Only the countdown dialog is kept here; the other dialogs are local variables that shadow
     * this field, so onDestroy dismisses only the countdown.
     */
    private AlertDialog alertDialog;
    ImageButton setting, share;
    private AdView mAdView;
    /**
     * Single interstitial shared by all tiles; each tap replaces its listener, so onAdClosed
     * always runs the handler of the tile tapped last.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below assigns the views, preferences and editor that onClick and the handlers
        // dereference, so none of them may run before this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        getSupportActionBar().hide();

        // Banner ad at the bottom of the layout; it is paused, resumed and destroyed in step with
        // this activity's lifecycle further down.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested at start-up so that an ad may already be loaded when the
        // first tile is tapped.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequestinterstitial = new AdRequest.Builder()
                .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                .build();
        mInterstitialAd.loadAd(adRequestinterstitial);

        // This listener only logs a successful load and is replaced by the first tile tap that
        // installs its own onAdClosed.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("ad loaded", "ads loading ........");
            }
        });

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        move1 = findViewById(R.id.move1);
        move2 = findViewById(R.id.move2);
        move3 = findViewById(R.id.move3);
        changer1 = findViewById(R.id.changer1);
        changer2 = findViewById(R.id.changer2);
        changer3 = findViewById(R.id.changer3);
        proximity1 = findViewById(R.id.proximity1);
        proximity2 = findViewById(R.id.proximity2);
        proximity3 = findViewById(R.id.proximity3);
        full1 = findViewById(R.id.full1);
        full2 = findViewById(R.id.full2);
        full3 = findViewById(R.id.full3);
        sim1 = findViewById(R.id.sim1);
        sim2 = findViewById(R.id.sim2);
        sim3 = findViewById(R.id.sim3);
        sdcard1 = findViewById(R.id.sdcard1);
        sdcard2 = findViewById(R.id.sdcard2);
        sdcard3 = findViewById(R.id.sdcard3);

        // Private preference file; SIM and SDCARD are read with a default of true, so on a fresh
        // install both tiles show as on before the user has set anything.
        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        move = findViewById(R.id.llmove);
        move.setOnClickListener(this);

        llcharger = findViewById(R.id.llcharger);
        llcharger.setOnClickListener(this);

        full = findViewById(R.id.full);
        full.setOnClickListener(this);

        setting = findViewById(R.id.setting);
        setting.setOnClickListener(this);

        share = findViewById(R.id.share);
        share.setOnClickListener(this);

        proximity = findViewById(R.id.proximity);
        proximity.setOnClickListener(this);

        sim = findViewById(R.id.sim);
        sim.setOnClickListener(this);

        sdcard = findViewById(R.id.sdcard);
        sdcard.setOnClickListener(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears any alert notifications left by the charger, full-charge, motion and proximity
        // features when the screen opens; each cancel has its own try block so one failure does
        // not stop the later ones.
        try {
            notificationManager.cancel(Model.NOTIFICATION_ID_CHANGER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            notificationManager.cancel(Model.NOTIFICATION_ID_FULL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            notificationManager.cancel(Model.NOTIFICATION_ID_MOVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            notificationManager.cancel(Model.NOTIFICATION_ID_PROXIMITY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("========", "2");

        // Service-backed tiles reflect a snapshot of the running services taken now; onResume
        // repeats the same colouring, so the two blocks must be changed together.
        if (isMyServiceRunning(AntiTheftImplement.class)) {
            move1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            move2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            move3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            move1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            move2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            move3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (isMyServiceRunning(ServiceCharger.class)) {
            changer1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            changer2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            changer3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            changer1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            changer2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            changer3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (isMyServiceRunning(BroadcastFullChanging.class)) {
            full1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            full2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            full3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            full1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            full2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            full3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        // SIM and SD card have no service to query, so their tiles follow the stored flag instead,
        // defaulting to on.
        if (sharedPreferences.getBoolean("SIM", true)) {
            sim1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sim2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sim3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            sim1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sim2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sim3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (isMyServiceRunning(SensorProximity.class)) {
            proximity1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            proximity2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            proximity3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            proximity1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            proximity2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            proximity3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (sharedPreferences.getBoolean("SDCARD", true)) {
            sdcard1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sdcard2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sdcard3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            sdcard1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sdcard2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sdcard3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }

    }

    // Volume keys are swallowed while this screen is shown
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both volume keys return true before reaching the superclass, which consumes key-down and
        // key-up alike; any other key takes the normal dispatch path.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.e("volume", "volume button pressed");
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.e("volume", "volume button pressed");
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View view) {
        // Starts a load only if no ad is pending or ready; every tile, including the settings and
        // share buttons, triggers it.
        requestNewInterstitial();
        switch (view.getId()) {
            case R.id.setting:
                Intent setting = new Intent(this, SettingActivity.class);
                startActivity(setting);
                break;
            // Sends the app's store listing as plain text, with the app name as the subject,
            // through the system chooser so the user picks the target app.
            case R.id.share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=smart.dev.antitheft";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

            // Full-charge tile: onFullCharge runs exactly once, either when the shown ad is closed
            // or directly when no ad is loaded yet.
            case R.id.full:
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }

                // The listener must be installed before show(), or closing the ad would run
                // whichever handler the previous tap installed.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        onFullCharge();
                    }
                });

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    onFullCharge();
                }
                break;

            // Motion tile: any running motion alert is silenced before the next screen opens, then
            // the ad gate leads to onllMove.
            case R.id.llmove:
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
                // The blinking task is cancelled with interrupt before the camera is released;
                // stopPreview, clearing the preview callback, release and then nulling the static
                // fields leave FlashManager with no camera for any later code to reuse.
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
                if (vibrator != null) {
                    vibrator.cancel();
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        onllMove();
                    }
                });
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    onllMove();
                }
                break;

            // The charger intent is built first because both the stop dialog and onChargeMode,
            // reached through the ad listener, use charger_service.
            case R.id.llcharger:
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
                charger_service = new Intent(getApplicationContext(), ServiceCharger.class);
                // Stopping the charger feature goes straight to the confirmation dialog with no
                // ad; only starting it passes through the interstitial.
                if (isMyServiceRunning(ServiceCharger.class)) {

                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.stop_changer)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stopping the service and writing ENABLE_CHARGER false happen
                                    // only on "yes"; dismissing the dialog leaves the feature
                                    // running.
                                    stopService(charger_service);
                                    editor.putBoolean("ENABLE_CHARGER", false);
                                    editor.commit();

                                    if (player != null && player.isPlaying()) {
                                        player.stop();
                                        player.release();
                                        player = null;
                                    }
                                    if (vibrator != null) {
                                        vibrator.cancel();
                                    }
                                    // Same camera teardown as the motion tile, but it cancels the
                                    // charger service's own blinking task.
                                    if (FlashManager.cam != null) {
                                        ServiceCharger.FlashCharger.cancel(true);

                                        FlashManager.cam.stopPreview();
                                        FlashManager.cam.setPreviewCallback(null);
                                        FlashManager.cam.release();

                                        FlashManager.pon = null;
                                        FlashManager.poff = null;
                                        FlashManager.cam = null;
                                        FlashManager.releaseCam();


                                    }
                                    // Labels are turned off right after the stop call and do not
                                    // wait for the service to end.
                                    changer1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                    changer2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                    changer3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                }
                            })
                            .setIcon(R.drawable.charger_ic)
                            .show();
                } else {
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            onChargeMode();
                        }
                    });
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        onChargeMode();
                    }
                }
                break;

            // SIM tile only flips the "SIM" preference flag through onSimChange; no service is
            // started or stopped here.
            case R.id.sim:
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        onSimChange();
                    }
                });
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    onSimChange();
                }
                break;
            // SD card tile works the same way as the SIM tile, using the "SDCARD" flag and
            // onSDCard.
            case R.id.sdcard:
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        onSDCard();
                    }
                });
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    onSDCard();
                }
                break;

            // Proximity tile skips the ad entirely; the intent is built before either branch
            // because the stop dialog and the countdown both use proximity_service.
            case R.id.proximity:
                proximity_service = new Intent(getApplicationContext(), SensorProximity.class);
                if (isMyServiceRunning(SensorProximity.class)) {
                    // The alarm sound, flash and vibration are silenced as soon as the tile is
                    // tapped, before the user answers; the service itself is stopped only if "yes"
                    // is chosen.
                    if (player != null && player.isPlaying()) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                    if (FlashManager.cam != null) {
                        SensorProximity.FlashProximity.cancel(true);
                        FlashManager.cam.stopPreview();
                        FlashManager.cam.setPreviewCallback(null);
                        FlashManager.cam.release();

                        FlashManager.pon = null;
                        FlashManager.poff = null;
                        FlashManager.cam = null;
                        FlashManager.releaseCam();

                    }
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.stop_proximity)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stopService(proximity_service);
                                    proximity1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                    proximity2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                    proximity3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                                }
                            })
                            .setIcon(R.drawable.proximity_icon)
                            .show();
                    try {
                        // The manager is fetched again and the notification with the MOVE id is
                        // cancelled, regardless of the dialog's answer.
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(Model.NOTIFICATION_ID_MOVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.start_proximity)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Starting is delayed by the ten-second countdown so the phone
                                    // can be put away before the proximity service begins.
                                    popupcountdown("Service will start in 10 sec. put your phone inside bag or pocket");
                                    Log.e("running", "proximity .........");
                                }
                            })
                            .setIcon(R.drawable.proximity_icon)
                            .show();

                }
                break;
        }
    }


    /**
     * Matches the fully qualified class name against every entry that ActivityManager reports;
     * Integer.MAX_VALUE places no cap on the list, and false is returned when nothing matches, so
     * the answer is only a snapshot of this moment.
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass pause and, in onResume, resumed after the
        // superclass resume, keeping the ad's lifecycle inside the activity's.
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
        // Recolours every tile on each return to this screen, so changes made on other screens or
        // by services stopping on their own appear here.
        if (isMyServiceRunning(AntiTheftImplement.class)) {
            move1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            move2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            move3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            move1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            move2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            move3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (isMyServiceRunning(ServiceCharger.class)) {
            changer1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            changer2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            changer3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            changer1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            changer2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            changer3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (isMyServiceRunning(BroadcastFullChanging.class)) {
            full1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            full2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            full3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            full1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            full2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            full3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (sharedPreferences.getBoolean("SIM", true)) {
            sim1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sim2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sim3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            sim1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sim2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sim3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (isMyServiceRunning(SensorProximity.class)) {
            proximity1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            proximity2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            proximity3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            proximity1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            proximity2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            proximity3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }
        if (sharedPreferences.getBoolean("SDCARD", true)) {
            sdcard1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sdcard2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
            sdcard3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
        } else {
            sdcard1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sdcard2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
            sdcard3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        }

    }

    @Override
    public void onDestroy() {
        // Releases the banner ad's resources before the window goes away.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The countdown goes on after the screen is left or turned; its dialog goes with the window.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // BackActivity is started first, then the superclass call finishes this activity, so the
        // back key leaves this screen for that one.
        startActivity(new Intent(this, BackActivity.class));
        super.onBackPressed();
    }

    /**
     * Stores the dialog in the field so onDestroy can dismiss it; calling this again replaces the
     * reference, and only the newest dialog is then dismissed there.
     */
    public void popupcountdown(String message) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(message);
        // Initial text shown until the first tick arrives.
        alertDialog.setMessage("00:10");
        alertDialog.show();


        // Ten seconds in total with a tick every second; the timer is not kept in any field, so
        // nothing in this class can cancel it.
        new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time with no zero padding: 9998 ms gives
                // "00:9" and 4500 ms gives "00:4", so after the initial "00:10" the display shows
                // single digits.
                alertDialog.setMessage("00:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

                // The dialog is dismissed before the service is started, so it does not stay on
                // screen when the countdown ends.
                alertDialog.dismiss();
                // Starts even if the user has left the screen, since the timer is not cancelled
                // anywhere; the tile is only recoloured while this screen is alive.
                startService(proximity_service);
                // isDestroyed() is true once onDestroy has run; returning here keeps the timer
                // from recolouring labels of an activity that no longer exists.
                if (isDestroyed()) {
                    return;
                }
                proximity1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                proximity2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                proximity3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));

            }
        }.start();
    }

    /**
     * Checking both isLoading and isLoaded means an ad that is pending or already ready is not
     * requested a second time.
     */
    public void requestNewInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Opens the motion screen whether or not its service is running, then requests a fresh
     * interstitial, since one that was just shown can't be shown again.
     */
    public void onllMove() {
        Intent intent = new Intent(getApplicationContext(), MainAntiTheft.class);
        if (isMyServiceRunning(AntiTheftImplement.class)) {
            startActivity(intent);
            // The request names one test device by its id; the load itself is the same in both
            // branches.
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);

        } else {
            startActivity(intent);
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);
        }

    }

    /**
     * Local dialog that shadows the field; only "yes" starts the service, sets ENABLE_CHARGER to
     * true and lights the labels.
     */
    public void onChargeMode() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.start_changer)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startService(charger_service);
                        editor.putBoolean("ENABLE_CHARGER", true);
                        editor.commit();
                        changer1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                        changer2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                        changer3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                    }
                })
                .setIcon(R.drawable.charger_ic)
                .show();
        // A new interstitial is requested as soon as the dialog is up, so the next tap may show an
        // ad.
        AdRequest adRequestinterstitial = new AdRequest.Builder()
                .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                .build();
        mInterstitialAd.loadAd(adRequestinterstitial);
    }

    /**
     * Toggles the "SIM" flag: when it is on (or unset, since the default is true), any playing
     * alarm is stopped first and the dialog offers to turn it off; otherwise the dialog offers to
     * turn it on.
     */
    public void onSimChange() {
        if (sharedPreferences.getBoolean("SIM", true)) {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.stop_chongtrom)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the stored flag and the labels change; cancelling the dialog
                            // writes nothing.
                            editor.putBoolean("SIM", false);
                            editor.commit();

                            sim1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                            sim2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                            sim3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                        }
                    })
                    .setIcon(R.drawable.sim_ic)
                    .show();
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.start_chongtrom)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editor.putBoolean("SIM", true);
                            editor.commit();
                            sim1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                            sim2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                            sim3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));

                        }
                    })
                    .setIcon(R.drawable.sim_ic)
                    .show();
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);
        }

    }

    /**
     * Same toggle as onSimChange, applied to the "SDCARD" flag and the SD card labels.
     */
    public void onSDCard() {
        if (sharedPreferences.getBoolean("SDCARD", true)) {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.stop_sdcard)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editor.putBoolean("SDCARD", false);
                            editor.commit();

                            sdcard1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                            sdcard2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                            sdcard3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                        }
                    })
                    .setIcon(R.drawable.icon_sd)
                    .show();
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.start_sdcard)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editor.putBoolean("SDCARD", true);
                            editor.commit();
                            sdcard1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                            sdcard2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                            sdcard3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                        }
                    })
                    .setIcon(R.drawable.icon_sd)
                    .show();
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);
        }

    }

    /**
     * Starts or stops the BroadcastFullChanging service depending on whether it is running now;
     * any playing alarm is stopped in both branches before the dialog opens.
     */
    public void onFullCharge() {
        if (isMyServiceRunning(BroadcastFullChanging.class)) {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.stop_full)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The intent is built from MainActivity.this because inside the
                            // listener "this" is the dialog's click handler, not a Context.
                            stopService(new Intent(MainActivity.this, BroadcastFullChanging.class));
                            full1.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                            full2.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                            full3.setTextColor(getResources().getColor(R.color.cardview_dark_background));
                        }
                    })
                    .setIcon(R.drawable.full_ic)
                    .show();
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);
        } else {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.start_full)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Labels are lit right after startService returns, before the service
                            // has actually begun running.
                            startService(new Intent(MainActivity.this, BroadcastFullChanging.class));
                            full1.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                            full2.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                            full3.setTextColor(getResources().getColor(R.color.indicator_tabs_color));
                        }
                    })
                    .setIcon(R.drawable.full_ic)
                    .show();
            AdRequest adRequestinterstitial = new AdRequest.Builder()
                    .addTestDevice("10320A15A6A126B7BEF2315871DC3224")
                    .build();
            mInterstitialAd.loadAd(adRequestinterstitial);
        }
    }
}
