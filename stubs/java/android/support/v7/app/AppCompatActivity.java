/*
 * Stand-in for the support library's AppCompatActivity (Google's repository can't be reached
 * here): an Activity whose support action bar is the framework's own action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Returns the framework bar, unlike AppCompat's support bar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
