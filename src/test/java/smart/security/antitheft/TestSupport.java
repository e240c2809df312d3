package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the app's preferences, the keypad, the next screen, dialogs, services. */
final class TestSupport {

    static SharedPreferences prefs() {
        // The preferences file that the tests seed and read the app's keys from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /** Types on the keypad; 'x' is the clear key, 'k' is OK. */
    static void type(Activity a, String keys) {
        for (char c : keys.toCharArray()) {
            // Keys map to ids buttonx, ok and buttonC. Any other character must name an existing
            // buttonC id, or no view is found.
            String name = c == 'x' ? "buttonx" : c == 'k' ? "ok" : "button" + c;
            a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName())).performClick();
        }
    }

    /** Checks the screen that was opened next and opens it with the app's own intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Fails if the screen started nothing. The activity is built with the app's intent, so its
        // extras arrive.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Taps a button of the alert dialog shown last. */
    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes ActivityManager report these services as running. */
    static void running(Class<?>... services) {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> c : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, c);
            list.add(info);
        }
        // Replaces the whole list: services from an earlier call are no longer reported.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    private TestSupport() {
    }
}
