/*
 * Checks which screen the splash hands over to, depending on whether a login password is stored.
 * splashThenNext starts the manifest's launch activity with the launch intent, lets 2 s of
 * main-looper time pass and returns the intent the splash started. Each test then compares that
 * intent's class name.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent splashThenNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The splash starts its next screen only after this much simulated time, so idling less
        // would leave no started intent to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensSetPassword() {
        assertEquals(KeyActivity.class.getName(), splashThenNext().getComponent().getClassName());
    }

    @Test
    public void savedPasswordOpensPasswordScreen() {
        // commit writes at once, so the value is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .edit().putString("PasswordLogin", "1234").commit();
        assertEquals(ActivityStopAlarm.class.getName(), splashThenNext().getComponent().getClassName());
    }
}
