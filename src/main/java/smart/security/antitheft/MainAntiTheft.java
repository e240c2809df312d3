package smart.security.antitheft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen of the Anti Theft Alarm app.
 */
public class MainAntiTheft extends AppCompatActivity {

	// For getting shared preference. So we can look up when it changes
	private SharedPreferences prefs;
	// Listeners for preferences. See explanation below
	private PreferenceChangeListener prefListener;



	/**
	 * SettingsFragment. Is the main content shown in the screen. Has to be called explicitly in onCreate.
	 */
	public static class SettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antitheft_main);

		// Get an instance of shared preference so we can register preference change listener.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Created once and reused, so the same instance that onResume registers is the one onPause
		// unregisters.
		prefListener = new PreferenceChangeListener();



		// Put SettingsFragment into this activity's layout by code.
		// Here we wrap SettingsFragment in a fragment manager like this since we want that fragment's onCreate() to be called.
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.rlmain, new SettingsFragment())
				.commit();
	}

	/**
	 * Register preference changer listener when the app is open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	/**
	 * Unregister preference changer listener when the app is closed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Changes made while paused are never copied into Model.
		prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
	}

	/**
	 * Listenes for preference changes.
	 * As is all preferences come from SettingsFragment, this inner class is to make everything
	 * in this file to be in the same file. That way the code is easier to follow.
	 */
	private class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Each case copies a preference into a static Model field, or starts or stops the
			// alarm.
			switch (key) {
				case Model.TIMEOUT_STR:
					// Copies timeout from shared preference to Model.TIMEOUT to be used in the service.
					// The value is clamped between lower and upper bound in the Model.java
					int timeout = Integer.parseInt(prefs.getString(key, "0"));
					if (timeout > Model.TIMEOUT_UPPER_BOUND) {
						timeout = Model.TIMEOUT_UPPER_BOUND;
					} else if (timeout < Model.TIMEOUT_LOWER_BOUND) {
						timeout = Model.TIMEOUT_LOWER_BOUND;
					}
					Model.TIMEOUT = timeout;
					break;
				case Model.SENSITIVITY_STR:
					// Copies sensitivity from shared preference to Model.SENSITIVITY to be used in the service.
					// The value is clamped between lower and upper bound in the Model.java
					int sensitivity = Integer.parseInt(prefs.getString(key, "1"));
					if (sensitivity > Model.SENSITIVITY_UPPER_BOUND) {
						sensitivity = Model.SENSITIVITY_UPPER_BOUND;
					} else if (sensitivity < Model.SENSITIVITY_LOWER_BOUND) {
						sensitivity = Model.SENSITIVITY_LOWER_BOUND;
					}
					Model.SENSITIVITY = sensitivity;
					break;
				case Model.ACTIVATE_STR:
                    // If activate is true, then start AntiTheftImplement to run in the background.
                    // Otherwise, stop the alarm sound, flash and vibration.
                    if (prefs.getBoolean(key, Model.ACTIVATE_DEFAULT)) {
                        startService(new Intent(getApplicationContext(), AntiTheftImplement.class));
                    } else {

                        // Released and nulled so the next alarm has to create a fresh player; one
                        // that exists but isn't playing is left as is.
                        if (MainActivity.player != null && MainActivity.player.isPlaying()) {
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = null;
                        }
                        // The flash task is cancelled before the camera is released. All camera
                        // fields are cleared, so this check fails on a repeated deactivation.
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
                        if (MainActivity.vibrator != null) {
                            MainActivity.vibrator.cancel();
                        }

                    }
                    break;
			}
		}
	}

}
