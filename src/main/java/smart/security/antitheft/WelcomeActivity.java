/*
 * Shows a splash layout, then after two seconds opens KeyActivity if no "PasswordLogin" value is
 * stored, or ActivityStopAlarm otherwise.
 */
package smart.security.antitheft;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        // The Handler posts to this thread's looper, so the navigation runs on the UI thread 2000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing key returns the default "", so "never saved" and "saved empty" both
                // lead to KeyActivity.
                if (sharedPreferences.getString("PasswordLogin","").equalsIgnoreCase("")){
                    Intent i = new Intent(WelcomeActivity.this, KeyActivity.class);
                    startActivity(i);

                    // Finishing the splash keeps Back from returning to it.
                    finish();
                }
                else{
                    Intent i = new Intent(WelcomeActivity.this, ActivityStopAlarm.class);
                    startActivity(i);

                    finish();
                }

            }
        },2000);

    }
}
