/*
 * Lets the user set a new login password after proving a stored recovery email, and shows a banner
 * ad plus an interstitial that appears as soon as it loads. The button checks three things in
 * order: all fields are filled, the entered email matches the stored "RESTOREPASSWORD" value
 * ignoring case, and the new and confirmation entries match exactly. Only after all three pass
 * does it save "PasswordLogin" and move to MainActivity.
 */
package smart.security.antitheft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ChangePassword extends AppCompatActivity {
	EditText et_recoveryemail, et_newpassword, et_xacnhanmk;
	/**
	 * Created once in onCreate and reused for the single commit when the change succeeds.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences;

	private AdView mAdView;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		setContentView(R.layout.change_password);

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);


		// Reuses the banner's AdRequest. The listener shows the interstitial immediately on load,
		// so it can appear at any point while the user fills the form.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_ads));
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();  // callback sau khi duoc load
			}
		});


		et_recoveryemail = findViewById(R.id.et_recoveryemail);
		et_newpassword = findViewById(R.id.et_newpassword);
		et_xacnhanmk = findViewById(R.id.et_xacnhanmk);
		Button btn_change_password = findViewById(R.id.btn_change_password);
		btn_change_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The emptiness test uses untrimmed text, while the later comparisons trim it. For
				// example, a field of spaces passes here but is compared as an empty string.
				if(et_xacnhanmk.getText().toString().equalsIgnoreCase("")||et_newpassword.getText().toString().equalsIgnoreCase("")||et_recoveryemail.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(ChangePassword.this, getResources().getString(R.string.full_information), Toast.LENGTH_SHORT).show();
				}
				
				else if (!sharedPreferences.getString("RESTOREPASSWORD", "")
						.equalsIgnoreCase(et_recoveryemail.getText().toString().trim())) {
					Toast.makeText(ChangePassword.this,
							getResources().getString(R.string.Incorrect_email), Toast.LENGTH_SHORT)
							.show();
				}

				else if (!et_newpassword.getText().toString().trim()
						.equals(et_xacnhanmk.getText().toString().trim())) {
					Toast.makeText(ChangePassword.this,
							getResources().getString(R.string.Passwords_do), Toast.LENGTH_SHORT)
							.show();

				} else {

					// Stores the confirmation entry, which the previous check proved equal to the
					// new password after trimming. commit writes synchronously before the screen
					// navigates away.
					editor.putString("PasswordLogin", et_xacnhanmk.getText()
							.toString().trim());
					editor.commit();
					Toast.makeText(ChangePassword.this, getResources().getString(R.string.Success), Toast.LENGTH_SHORT)
							.show();
					startActivity(new Intent(ChangePassword.this,
							MainActivity.class));
					finish();

				}
			}
		});

	}

	private void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	@Override
	public void onPause() {
		// pause, resume and destroy follow the activity lifecycle so the banner stops its work
		// while the screen is not visible and frees it at the end.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}


	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}



}
