/*
 * Drives MovementDetector.doAlarmLogic with hand-made three-axis readings and checks when it
 * reports an alarm. Model.TIMEOUT and Model.SENSITIVITY are static, so settled sets them for each
 * test and resetModel puts both back to 1 afterwards; otherwise one test's values would leak into
 * the next. settled first feeds COOLDOWN_SKIP_SENSOR_READINGS settling readings, alternating a
 * large tilt with rest, and asserts that none of them alarms.
 */
package smart.security.antitheft;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MovementDetectorTest {
    private static final float[] STILL = {0f, 0f, 9.8f};

    @After
    public void resetModel() {
        Model.TIMEOUT = 1;
        Model.SENSITIVITY = 1;
    }

    /** A detector past its settling readings, with the phone lying still. */
    private MovementDetector settled(int timeout, int sensitivity) {
        Model.TIMEOUT = timeout;
        Model.SENSITIVITY = sensitivity;
        MovementDetector detector = new MovementDetector();
        for (int i = 0; i < Model.COOLDOWN_SKIP_SENSOR_READINGS; i++) {
            assertFalse(detector.doAlarmLogic(i % 2 == 0 ? new float[]{8f, 8f, 0f} : STILL));
        }
        return detector;
    }

    @Test
    public void stillNeverAlarmsAndNothingAlarmsInsideTheTimeout() {
        MovementDetector detector = settled(5, 20);
        assertFalse(detector.doAlarmLogic(new float[]{10f, 0f, 9.8f}));
        assertFalse(detector.doAlarmLogic(STILL));
        // Moves the main looper past the 5 s TIMEOUT; the still readings after it must not alarm,
        // and the same sideways reading that was ignored inside the timeout is then expected to
        // alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 20; i++) {
            assertFalse(detector.doAlarmLogic(STILL));
        }
        assertTrue(detector.doAlarmLogic(new float[]{10f, 0f, 9.8f}));
    }

    @Test
    public void higherSensitivityAlarmsOnSmallerMovement() {
        float[] small = {2f, 0f, 9.8f};
        // The same 2-unit sideways change stays quiet at sensitivity 20 but alarms at 200, so a
        // larger SENSITIVITY reacts to less movement.
        assertFalse(settled(0, 20).doAlarmLogic(small));
        assertTrue(settled(0, 200).doAlarmLogic(small));
    }

    @Test
    public void readingsAfterAnAlarmOnlySettleTheSensor() {
        MovementDetector detector = settled(0, 20);
        float[] big = {10f, 0f, 9.8f};
        assertTrue(detector.doAlarmLogic(big));
        // For COOLDOWN_SKIP_SENSOR_READINGS readings after an alarm nothing alarms, even when rest
        // and the big reading alternate; the first reading after that count, here a STILL one,
        // alarms again.
        for (int i = 0; i < Model.COOLDOWN_SKIP_SENSOR_READINGS; i++) {
            assertFalse(detector.doAlarmLogic(i % 2 == 0 ? STILL : big));
        }
        assertTrue(detector.doAlarmLogic(STILL));
    }
}
