/*
 * Asks for a recovery email once the password has been saved. Non-empty text is stored under
 * "RESTOREPASSWORD" in the "MyPreferences" store, and the screen then hands over to MainActivity.
 */
package smart.security.antitheft;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class KeyRecoveyActivity extends AppCompatActivity {


    EditText et_remail;
    Button btn_submit;
    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        et_remail = findViewById(R.id.et_remail);
        btn_submit = findViewById(R.id.btn_submit);
        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked. Any other text, such as "abc", is accepted as is.
                if (!et_remail.getText().toString().equalsIgnoreCase("")) {
                    editor.putString("RESTOREPASSWORD", et_remail.getText().toString());
                    // apply() writes in the background, unlike the commit() used by the confirm
                    // screen. The next activity may start before the write reaches disk.
                    editor.apply();
                    startActivity(new Intent(KeyRecoveyActivity.this, MainActivity.class));
                    // Finishing means going back from MainActivity does not return to this form.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please set Recovery email for password", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
