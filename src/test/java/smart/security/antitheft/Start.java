/*
 * Runs the app as a launcher would and prints each screen as text, then optionally drives it
 * through the steps in the steps system property. The screen field holds the activity being
 * driven. open builds that activity from an intent, and follow drains the intents it started,
 * opening in-package ones in turn, before printing through print and collect. find and clickable
 * turn a step's name into the view to click or type into, looking in a showing dialog first. After
 * every step the main looper is idled for zero seconds before follow, so posted work has run
 * before the screen is printed.
 */
package smart.security.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the phone: the launcher activity
 * comes from the manifest through the package manager; after the 2 s splash the screen that
 * follows is printed. -Dsteps="step;step;..." then works the app, printing the screen after each:
 * "tap X" taps the view whose id or text is X (in an open dialog first), "type ID TEXT" types
 * into a field, "back" presses Back, "wait N" lets N seconds pass.
 * Run: mvn -q test -Dtest=Start [-Dsteps="tap 1;tap 2;tap OK"]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private Activity screen;
    /**
     * The toast text printed last, so the same toast is not printed again on later screens.
     */
    private String lastToast;

    @Test
    public void start() throws Exception {
        // Every media source gets a 500 ms length and no preparation delay, so screens that play
        // sounds can run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        idle(2);
        follow();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.isBlank()) {
                continue;
            }
            System.out.println("> " + step.trim());
            // The limit of 3 keeps spaces in typed text: "type et_email a b" gives the id et_email
            // and the text "a b".
            String[] words = step.trim().split(" ", 3);
            switch (words[0]) {
                case "tap":
                    // Everything after "tap " is the name, so "tap Save all" looks for a view with
                    // that id or showing "Save all".
                    clickable(find(step.trim().substring(4))).performClick();
                    break;
                case "type":
                    ((EditText) find(words[1])).setText(words[2]);
                    break;
                case "back":
                    screen.onBackPressed();
                    break;
                case "wait":
                    idle(Integer.parseInt(words[1]));
                    break;
                default:
                    System.out.println("unknown step: " + step);
            }
            // Idling for zero seconds runs main-looper work that is already due, such as handlers
            // posted by the click, before the screen is followed and printed.
            idle(0);
            follow();
        }
    }

    private void open(Intent intent) throws Exception {
        // The class comes from the manifest entry the intent's component resolves to, and the
        // intent itself is passed on so the activity receives its extras.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0);
        screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the activity the current screen started, if any, and prints what is shown. */
    private void follow() throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Each open replaces screen, so the next poll reads the new activity's started intents; a
        // chain of screens is followed until one starts nothing more.
        while (next != null) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                open(next);
            } else {
                System.out.println("asks to open: " + next);
            }
            next = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle()
                + (screen.isFinishing() ? " (closed)" : ""));
        print(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  == dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
    }

    /** Prints each text shown, a horizontal row of them on one line. */
    private void print(View view, String indent) {
        StringBuilder line = new StringBuilder();
        collect(view, indent, line, false);
        if (line.length() > 0) {
            System.out.println(indent + line.toString().trim());
        }
    }

    private void collect(View view, String indent, StringBuilder line, boolean inRow) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text goes through the field's transformation, so a password field prints masked as
            // on the phone. An empty field prints its hint in parentheses instead.
            CharSequence shown = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            String words = shown.length() > 0 ? shown.toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (view instanceof CheckBox) {
                words = (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + words;
            }
            // These are the on and off colors of the settings labels, printed as [on] or [off].
            if (text.getCurrentTextColor() == view.getResources().getColor(R.color.indicator_tabs_color, null)) {
                words += " [on]";
            } else if (text.getCurrentTextColor() == view.getResources().getColor(R.color.cardview_dark_background, null)) {
                words += " [off]";
            }
            if (!words.isEmpty()) {
                // Views with a positive id get #name appended, so that name can be used in a tap
                // or type step.
                line.append(words).append(view.getId() > 0
                        ? " #" + view.getResources().getResourceEntryName(view.getId()) : "").append("   ");
            }
        } else if (view instanceof ViewGroup) {
            // Children of a horizontal LinearLayout, and everything below them, go onto the same
            // line; children of any other group go through print, so each starts a line of its
            // own.
            boolean row = inRow || view instanceof LinearLayout
                    && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (row) {
                    collect(group.getChildAt(i), indent, line, true);
                } else {
                    print(group.getChildAt(i), indent);
                }
            }
        }
    }

    private View find(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View found = find(dialog.getWindow().getDecorView(), name);
            if (found != null) {
                return found;
            }
        }
        View found = find(screen.getWindow().getDecorView(), name);
        if (found == null) {
            throw new IllegalArgumentException("nothing on the screen is called " + name);
        }
        return found;
    }

    private View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name,
        // so framework ids never match.
        boolean named = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                && view.getResources().getResourceEntryName(view.getId()).equals(name);
        // The first visible match in depth-first child order wins, whether by entry name or by
        // exact text.
        if (named || view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View clickable(View view) {
        // Walks up from a matched label to the nearest clickable ancestor, such as the row that
        // holds the text; if none is clickable, the topmost view reached is returned.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
