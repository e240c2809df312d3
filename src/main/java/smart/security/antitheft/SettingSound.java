/*
 * Lets the user pick one of ten bundled sounds for the alarm category named in
 * Model.RINGTONE_SETTING, and plays a preview of each sound as it is tapped. onCreate sets the
 * title for that category, opens the private "MyPreferences" store and registers this activity as
 * the click listener for the ten rows. A tap on a row goes to onClick, which first toggles or
 * switches the shared MediaPlayer preview. It then stores the row's number, "1" to "10", under the
 * preference key for the current category and commits it. The player and the previewed flag are
 * shared across taps, and onBackPressed and onDestroy stop the player so playback ends with the
 * screen.
 */
package smart.security.antitheft;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Serves as its own click listener, so all ten rows share one onClick and one player. The view id
 * of the tapped row decides which raw sound is played and which number is stored.
 */
public class SettingSound extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Ten selectable rows, textView1 to textView10, paired in order with the raw sounds song1 to
	 * song10 and the stored strings "1" to "10". The title view shows which category is being set.
	 */
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10,title;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Starts at 0 and is set to 1 only when a preview starts from the null-player branch. Nothing
	 * resets it, so after the first preview it stays 1 for the life of the activity.
	 */
	int previewed = 0;
	/**
	 * Only one player is tracked at a time, and null means no player is held. A tap either starts
	 * this player, replaces it, or stops, releases and clears it.
	 */
	MediaPlayer mPlayer;
	private  AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound);

		// The screen opens silent. The first tap must go through the null branch of onClick, which
		// is the only place that sets previewed.
		mPlayer = null;
        // The banner ad is requested once per creation with a default AdRequest. Nothing else in
        // this screen reads the ad view.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		title = findViewById(R.id.title);

		// Model.RINGTONE_SETTING is read here once for the title and again on every tap to choose
		// the key to write. Matching ignores case, so "move" and "MOVE" both select the move
		// title. If no name matches, the title keeps its layout text.
		if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
			title.setText(getResources().getString(R.string.ringtone_move));
		} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
			title.setText(getResources().getString(R.string.ringtone_charger));
		} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
			title.setText(getResources().getString(R.string.ringtone_full_charger));
		} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
			title.setText(getResources().getString(R.string.ringtone_proximity));
		} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
			title.setText(getResources().getString(R.string.ringtone_sim));
		} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
			title.setText(getResources().getString(R.string.ringtone_sdcard));
		}

		// Opens the app-private "MyPreferences" store. The one editor taken from it is kept and
		// reused for every tap, and each tap ends with its own commit.
		sharedPreferences = getSharedPreferences("MyPreferences",
				Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		// Each row registers this activity as its listener. A row left out here would still show
		// but would never preview or save.
		tv1 = findViewById(R.id.textView1);
		tv1.setOnClickListener(this);

		tv2 = findViewById(R.id.textView2);
		tv2.setOnClickListener(this);

		tv3 = findViewById(R.id.textView3);
		tv3.setOnClickListener(this);

		tv4 = findViewById(R.id.textView4);
		tv4.setOnClickListener(this);

		tv5 = findViewById(R.id.textView5);
		tv5.setOnClickListener(this);

		tv6 = findViewById(R.id.textView6);
		tv6.setOnClickListener(this);

		tv7 = findViewById(R.id.textView7);
		tv7.setOnClickListener(this);

		tv8 = findViewById(R.id.textView8);
		tv8.setOnClickListener(this);

		tv9 = findViewById(R.id.textView9);
		tv9.setOnClickListener(this);

		tv10 = findViewById(R.id.textView10);
		tv10.setOnClickListener(this);

	}

	/**
	 * Handles a row tap in two fixed steps: first the preview toggle on mPlayer, then the save of
	 * the row's number for the current category. The save runs on every row tap, even one that
	 * only stops a preview, so tapping a row always selects it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:

			// Worked trace: the first tap on row 3 finds mPlayer null, so it creates and starts
			// song3 and sets previewed to 1. A tap on row 5 while song3 still plays reaches the
			// previewed check below, which stops and releases song3 and leaves silence. A second
			// tap on row 5 finds mPlayer null again and starts song5.
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song1);
				// A player fresh from MediaPlayer.create has not been started yet, so isPlaying is
				// false here and the start branch runs.
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer.setVolume(80,80);
					mPlayer.start();
					// Only this start path sets previewed. The stop-on-tap check further down
					// depends on it.
					previewed = 1;
				}
			} else {
				// A held player that has finished playing on its own is released before a new one
				// is created. A tap after a preview ends therefore plays the tapped sound at once,
				// with no need for a second tap.
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song1);
					mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song1);
					mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default

			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				// RINGTONE_MOVE and the other keys come from Model. Each category has its own key,
				// so choosing a sound for one category leaves the stored choices of the others
				// unchanged.
				editor.putString(Model.RINGTONE_MOVE, "1");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "1");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "1");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "1");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "1");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "1");
			}
			// commit writes synchronously and returns only after the store is updated. The toast
			// after it is shown even when no category name matched and no key was set.
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();

			break;
		// Same toggle-then-save sequence as the first row, using song2 and the stored value "2".
		case R.id.textView2:

			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song2);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {

					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song2);
					mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song2);

					mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "2");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "2");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "2");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "2");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "2");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "2");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		// Row 3 repeats the pattern with song3 and "3". Any change to the toggle or save logic has
		// to be made in all ten cases to keep the rows consistent.
		case R.id.textView3:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song3);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {

					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song3);
					mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song3);
					mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "3");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "3");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "3");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "3");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "3");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "3");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		// Rows 4 through 9 follow the same pattern, each pairing textViewN with songN and the
		// string N.
		case R.id.textView4:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song4);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song4);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song4);
                    mPlayer.setVolume(80,80);
                    mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "4");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "4");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "4");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "4");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "4");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "4");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView5:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song5);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song5);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song5);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "5");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "5");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "5");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "5");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "5");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "5");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView6:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song6);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song6);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song6);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "6");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "6");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "6");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "6");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "6");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "6");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView7:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song7);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song7);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song7);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "7");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "7");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "7");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "7");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "7");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "7");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView8:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song8);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song8);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song8);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "8");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "8");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "8");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "8");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "8");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "8");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView9:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song9);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song9);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song9);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				editor.putString(Model.RINGTONE_MOVE, "9");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "9");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "9");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "9");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "9");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "9");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		// The last row uses song10.
		case R.id.textView10:
			if (mPlayer == null) {
				mPlayer = MediaPlayer.create(this, R.raw.song10);
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
                    mPlayer.setVolume(80,80);
					mPlayer.start();
					previewed = 1;
				}
			} else {
				if (!mPlayer.isPlaying()) {
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, R.raw.song10);
                    mPlayer.setVolume(80,80);
					mPlayer.start();
				} else if (previewed == 1) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				} else {
					mPlayer = MediaPlayer.create(this, R.raw.song10);
                    mPlayer.setVolume(80,80);
                    mPlayer.start();
				}
			}

			// set ringtone default
			if (Model.RINGTONE_SETTING.equalsIgnoreCase("MOVE")) {
				// The stored value here is "10", the only value in this file that is longer than
				// one character, so readers of these keys must treat it as text and not as a
				// single digit.
				editor.putString(Model.RINGTONE_MOVE, "10");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("CHANGER")) {
				editor.putString(Model.RINGTONE_CHANGER, "10");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("FULL")) {
				editor.putString(Model.RINGTONE_FULL, "10");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("PROXIMITY")) {
				editor.putString(Model.RINGTONE_PROXIMITY, "10");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SIM")) {
				editor.putString(Model.RINGTONE_SIM, "10");
			} else if (Model.RINGTONE_SETTING.equalsIgnoreCase("SDCARD")) {
				editor.putString(Model.RINGTONE_SDCARD, "10");
			}
			editor.commit();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Success),
					Toast.LENGTH_SHORT).show();
			break;
		// Ids other than the ten rows fall through here and change neither playback nor
		// preferences.
		default:
			break;
		}
	}


	@Override
	public void onDestroy() {
		// Stops and releases any preview so the sound does not continue after the screen is gone. mPlayer is
		// null when nothing was started or after a tap stopped it.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Back stops the preview at once but does not release it. mPlayer stays non-null, so onDestroy
	 * later finds it, stops it again and releases it.
	 */
	@Override
	public void onBackPressed() {
		// Null here means no preview is held, either because none was started or because the last
		// tap stopped it.
		if (mPlayer != null) {
			mPlayer.stop();
		}
		// The superclass call then finishes the activity as usual, which leads to onDestroy.
		super.onBackPressed();
	}
}
