/*
 * Runs the second password screen, with the same keypad, masking checkbox and ad handling as
 * KeyActivity. On OK it compares the digits entered here with Model.password, which KeyActivity
 * filled in. If they match, a dialog asks whether to save. Yes writes the entry to the
 * "MyPreferences" store under "PasswordLogin" and moves on to KeyRecoveyActivity. No goes back to
 * KeyActivity. If they differ, a warning dialog's single button clears Model.password and also
 * goes back to KeyActivity. In every path that leaves this screen, the next activity is started
 * first and then this one is finished.
 */
package smart.security.antitheft;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class KeyConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonx, ok;
    EditText editText;
    CheckBox checkBox;
    /**
     * Digits typed on this screen. They start empty and are independent of the value held in
     * Model.password.
     */
    String entered = "";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm);


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The editor is kept in a field because the save dialog's listener writes through it
        // later, after onCreate has returned.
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

        // Same masking toggle as the first screen: checked shows the digits, unchecked hides them.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The digit keys and x key behave exactly as in KeyActivity: append one digit, or clear
        // everything.
        switch (v.getId()) {

            case R.id.button1:
                entered = entered + "1";
                editText.setText(entered);
                break;
            case R.id.button2:
                entered = entered + "2";
                editText.setText(entered);
                break;
            case R.id.button3:
                entered = entered + "3";
                editText.setText(entered);
                break;
            case R.id.button4:
                entered = entered + "4";
                editText.setText(entered);
                break;
            case R.id.button5:
                entered = entered + "5";
                editText.setText(entered);
                break;
            case R.id.button6:
                entered = entered + "6";
                editText.setText(entered);
                break;
            case R.id.button7:
                entered = entered + "7";
                editText.setText(entered);
                break;
            case R.id.button8:
                entered = entered + "8";
                editText.setText(entered);
                break;
            case R.id.button9:
                entered = entered + "9";
                editText.setText(entered);
                break;
            case R.id.buttonx:
                // Clearing affects only this screen's entry. Model.password keeps the first entry.
                entered = "";
                editText.setText(entered);
                break;
            case R.id.button0:
                entered = entered + "0";
                editText.setText(entered);
                break;
            case R.id.ok:
                Log.i("","-------------------");
                // The comparison is case-insensitive, which makes no difference for digits. If
                // both strings are empty, for example when OK is pressed with no digits while
                // Model.password is still "", this branch is taken.
                if (entered.equalsIgnoreCase(Model.password)== true) {
                    new AlertDialog.Builder(KeyConfirmActivity.this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.save)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog1, int whichButton) {

                                     // "PasswordLogin" is the same string as Model.PasswordLogin.
                                     // commit() writes synchronously, so the value is stored
                                     // before the next activity starts.
                                     editor.putString("PasswordLogin", entered);
                                     editor.commit();

                                    // The recovery screen comes next. It is started before
                                    // finish(), so the user lands there and not on an earlier
                                    // screen.
                                    Intent i = new Intent(KeyConfirmActivity.this, KeyRecoveyActivity.class);
                                    startActivity(i);
                                    Toast.makeText(KeyConfirmActivity.this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog2, int whichButton) {
                                    // Declining to save starts KeyActivity again with an empty
                                    // entry. Model.password keeps the old first entry until
                                    // KeyActivity's OK overwrites it.
                                    Intent i = new Intent(KeyConfirmActivity.this, KeyActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            })
                            .setIcon(R.mipmap.ic_launcher)
                            .show();
                } else {

                    // A mismatch leaves entered as typed. If the dialog is dismissed with back
                    // instead of its button, the user stays here with the same digits still shown.
                    new AlertDialog.Builder(KeyConfirmActivity.this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.incorrect_password)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog3, int whichButton) {
                                    // The first entry is discarded, so the user has to pick the
                                    // password again from the start.
                                    Model.password = "";
                                    Intent i = new Intent(KeyConfirmActivity.this, KeyActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            })
                            .setIcon(R.mipmap.ic_launcher)
                            .show();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // The ad pauses before super.onPause(), and in onResume it resumes after super.onResume().
        // This mirrors KeyActivity.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity goes away.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
