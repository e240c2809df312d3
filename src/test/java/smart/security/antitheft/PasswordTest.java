/*
 * Walks the keypad screens end to end: setting and confirming a code, saving a recovery email,
 * logging in from the splash, counting wrong codes and resetting the code on ChangePassword. Each
 * test builds activities with Robolectric, presses keys through TestSupport.type and follows each
 * started intent with TestSupport.next. It then checks what lands in MyPreferences under
 * PasswordLogin, RESTOREPASSWORD and WRONG. Model.password is static and is cleared before and
 * after each test, and MainActivity.vibrator is cleared afterwards, so no test sees another's
 * state.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smart.security.antitheft.TestSupport.answer;
import static smart.security.antitheft.TestSupport.next;
import static smart.security.antitheft.TestSupport.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = TestSupport.prefs();
        Model.password = "";
    }

    @After
    public void tearDown() {
        Model.password = "";
        MainActivity.vibrator = null;
    }

    @Test
    public void setConfirmAndRecoverPassword() {
        KeyActivity key = Robolectric.buildActivity(KeyActivity.class).setup().get();
        type(key, "1234k");
        KeyConfirmActivity confirm = next(key, KeyConfirmActivity.class);
        type(confirm, "1234k");
        // The positive answer to the confirmation dialog is what stores the code: 1234 typed twice
        // ends with "1234" saved, without the OK key.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1234", prefs.getString("PasswordLogin", ""));
        KeyRecoveyActivity recovery = next(confirm, KeyRecoveyActivity.class);
        ((EditText) recovery.findViewById(R.id.et_remail)).setText("me@example.com");
        recovery.findViewById(R.id.btn_submit).performClick();
        assertEquals("me@example.com", prefs.getString("RESTOREPASSWORD", ""));
        next(recovery, MainActivity.class);
    }

    @Test
    public void keypadClearShowAndEmptyOk() {
        KeyActivity key = Robolectric.buildActivity(KeyActivity.class).setup().get();
        EditText field = key.findViewById(R.id.editText);
        // Digits are appended to the field, and the checkbox turns the password mask off and back
        // on.
        type(key, "98");
        assertEquals("98", field.getText().toString());
        key.findViewById(R.id.checkBox).performClick();
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        key.findViewById(R.id.checkBox).performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Clear empties the field, and OK on an empty field only shows a toast and starts nothing.
        type(key, "xk");
        assertEquals("", field.getText().toString());
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(key).getNextStartedActivity());
    }

    @Test
    public void confirmNoOrDifferentCodeGoesBack() {
        // KeyConfirmActivity compares against the static Model.password, so the test sets it here
        // instead of going through KeyActivity.
        Model.password = "1234";
        KeyConfirmActivity confirm = Robolectric.buildActivity(KeyConfirmActivity.class).setup().get();
        type(confirm, "1234k");
        // Answering no to the confirmation returns to KeyActivity.
        answer(AlertDialog.BUTTON_NEGATIVE);
        next(confirm, KeyActivity.class);

        confirm = Robolectric.buildActivity(KeyConfirmActivity.class).setup().get();
        type(confirm, "4321k");
        assertEquals(confirm.getString(R.string.incorrect_password),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        next(confirm, KeyActivity.class);
        // Neither the refused code nor the mismatched one is ever written to PasswordLogin.
        assertFalse(prefs.contains("PasswordLogin"));
    }

    @Test
    public void emptyRecoveryEmailStays() {
        KeyRecoveyActivity recovery = Robolectric.buildActivity(KeyRecoveyActivity.class).setup().get();
        recovery.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please set Recovery email for password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("RESTOREPASSWORD"));
        assertFalse(recovery.isFinishing());
    }

    /**
     * Shared by the login tests: starts the splash without an intent, lets its 2 s delay pass and
     * expects the stored password to send it to ActivityStopAlarm.
     */
    static ActivityStopAlarm loginFromSplash() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash, ActivityStopAlarm.class);
    }

    @Test
    public void loginWithRightCodeOpensDashboard() {
        prefs.edit().putString("PasswordLogin", "1234").commit();
        ActivityStopAlarm login = loginFromSplash();
        type(login, "1234k");
        next(login, MainActivity.class);
    }

    @Test
    public void wrongCodesCountUpToChangePassword() {
        prefs.edit().putString("PasswordLogin", "1234").commit();
        ActivityStopAlarm login = loginFromSplash();
        // With no WRONG count stored, an empty OK and four wrong codes only show the
        // wrong_password toast; the fifth wrong code opens ChangePassword.
        type(login, "k");
        for (int n = 1; n < 5; n++) {
            type(login, "x9k");
        }
        assertEquals(login.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, "x9k");
        next(login, ChangePassword.class);
    }

    /**
     * Fills ChangePassword's email, new code and repeat fields in one go and taps its change
     * button.
     */
    private static void fill(Activity a, String email, String code, String again) {
        ((EditText) a.findViewById(R.id.et_recoveryemail)).setText(email);
        ((EditText) a.findViewById(R.id.et_newpassword)).setText(code);
        ((EditText) a.findViewById(R.id.et_xacnhanmk)).setText(again);
        a.findViewById(R.id.btn_change_password).performClick();
    }

    @Test
    public void resetPasswordAfterTheWrongTriesSet() {
        prefs.edit().putString("PasswordLogin", "1234").putString("RESTOREPASSWORD", "me@example.com")
                .putInt("WRONG", 2).commit();
        ActivityStopAlarm login = loginFromSplash();
        // With WRONG set to 2, the keys 9, OK, clear, 8, OK make two wrong codes, which is enough
        // to open ChangePassword.
        type(login, "9kx8k");
        ChangePassword change = next(login, ChangePassword.class);
        // Each rejected form shows its own toast: an empty new code, an email other than the
        // stored one, then two codes that differ. The stored code stays 1234 through all three.
        fill(change, "me@example.com", "", "55");
        assertEquals(change.getString(R.string.full_information), ShadowToast.getTextOfLatestToast());
        fill(change, "you@example.com", "55", "55");
        assertEquals(change.getString(R.string.Incorrect_email), ShadowToast.getTextOfLatestToast());
        fill(change, "me@example.com", "55", "56");
        assertEquals(change.getString(R.string.Passwords_do), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs.getString("PasswordLogin", ""));
        fill(change, "me@example.com", "55", "55");
        // A matching email and two equal codes replace the stored code and lead on to
        // MainActivity.
        assertEquals("55", prefs.getString("PasswordLogin", ""));
        next(change, MainActivity.class);
    }
}
