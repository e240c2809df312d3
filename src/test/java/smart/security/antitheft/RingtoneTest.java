/*
 * Checks the ringtone picker reached from Settings. Each alarm category opens SettingSound with
 * its own title, and tapping a numbered sound saves that number under the category's preference
 * key and plays it; a second tap on the same sound stops it. pick walks through Settings, the
 * Ringtone row and the category's dialog button. tap finds the sound rows by the resource name
 * textView plus the number. The tests read the activity's mPlayer field directly, and tearDown
 * releases it.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smart.security.antitheft.TestSupport.next;
import static smart.security.antitheft.TestSupport.prefs;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    private SettingSound sound;

    @Before
    public void setUp() {
        // Every media source gets a 500 ms length and no preparation delay, so sounds start at
        // once and a one-second idle lets them finish.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        if (sound != null && sound.mPlayer != null) {
            sound.mPlayer.release();
        }
        // Model.RINGTONE_SETTING is static and would otherwise carry over into the next test.
        Model.RINGTONE_SETTING = "";
    }

    /** Settings, Ringtone, then the category's button: the sound screen that opens. */
    private static SettingSound pick(int category) {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.sound_move).performClick();
        ShadowDialog.getLatestDialog().findViewById(category).performClick();
        return next(s, SettingSound.class);
    }

    private static void tap(SettingSound s, int n) {
        s.findViewById(s.getResources().getIdentifier("textView" + n, "id", s.getPackageName())).performClick();
    }

    @Test
    public void pickPlayStopAndLeave() {
        sound = pick(R.id.btn_sim);
        assertEquals(sound.getString(R.string.ringtone_sim), ((TextView) sound.findViewById(R.id.title)).getText());
        tap(sound, 4);
        assertTrue(sound.mPlayer.isPlaying());
        assertEquals("4", prefs().getString("RINGTONE_SIM", ""));
        // Tapping the playing sound again stops it and sets mPlayer to null. A third tap starts a
        // new player, and Back stops that one.
        tap(sound, 4);
        assertNull(sound.mPlayer);
        tap(sound, 4);
        MediaPlayer playing = sound.mPlayer;
        assertTrue(playing.isPlaying());
        sound.onBackPressed();
        assertFalse(playing.isPlaying());
    }

    @Test
    public void aFinishedSoundPlaysAgainOnTap() {
        sound = pick(R.id.btn_motion);
        tap(sound, 1);
        // One second is past the 500 ms length, so the player stays in place but no longer plays.
        // The next tap builds a new player, and the finished one ends up released, in the END
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaPlayer finished = sound.mPlayer;
        assertFalse(finished.isPlaying());
        tap(sound, 1);
        assertTrue(sound.mPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
    }

    @Test
    public void eachCategoryHasItsTitleAndKey() {
        int[] buttons = {R.id.btn_motion, R.id.btn_charger, R.id.btn_fullcharger,
                R.id.btn_proximity, R.id.btn_sim, R.id.btn_sdcard};
        int[] titles = {R.string.ringtone_move, R.string.ringtone_charger, R.string.ringtone_full_charger,
                R.string.ringtone_proximity, R.string.ringtone_sim, R.string.ringtone_sdcard};
        String[] keys = {"RINGTONE_MOVE", "RINGTONE_CHANGER", "RINGTONE_FULL",
                "RINGTONE_PROXIMITY", "RINGTONE_SIM", "RINGTONE_SDCARD"};
        // The arrays are matched by index, and category k uses sound number k + 5: the motion
        // button saves "5" under RINGTONE_MOVE, and the SD card button saves "10" under
        // RINGTONE_SDCARD.
        for (int k = 0; k < buttons.length; k++) {
            sound = pick(buttons[k]);
            assertEquals(sound.getString(titles[k]), ((TextView) sound.findViewById(R.id.title)).getText());
            tap(sound, k + 5);
            assertEquals(keys[k], String.valueOf(k + 5), prefs().getString(keys[k], ""));
            MediaPlayer playing = sound.mPlayer;
            tap(sound, k + 5);
            assertFalse(playing.isPlaying());
        }
    }
}
