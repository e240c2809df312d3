package smart.security.antitheft;

import android.os.SystemClock;

/**
 * The motion rule: each accelerometer reading is compared with the one before it, and a change
 * bigger than the threshold that Model.SENSITIVITY sets (the higher the sensitivity, the smaller
 * the threshold) is a movement. Nothing alarms in the first Model.TIMEOUT seconds after the
 * detector starts, and the first Model.COOLDOWN_SKIP_SENSOR_READINGS readings, and as many after
 * each alarm, only settle the baseline while the sensor settles.
 */
public class MovementDetector extends Movement {
    /** The change, in m/s², that sets off a sensitivity of 1; the sensitivity divides it. */
    private static final float THRESHOLD_AT_SENSITIVITY_1 = 100f;

    private final long startTime = SystemClock.elapsedRealtime();
    private int skipReadings = Model.COOLDOWN_SKIP_SENSOR_READINGS;
    private float[] last;

    @Override
    protected boolean doAlarmLogic(float[] values) {
        float[] previous = last;
        // The baseline moves on every reading, skipped ones included, so after a cooldown the
        // first comparison is with the latest reading, not one from before the alarm.
        last = values.clone();
        if (skipReadings > 0) {
            skipReadings--;
            return false;
        }
        // TIMEOUT is in seconds. At 5, nothing alarms in the first 5000 ms after construction.
        if (SystemClock.elapsedRealtime() - startTime < Model.TIMEOUT * 1000L) {
            return false;
        }
        // previous is null until one reading has been seen, so this relies on the first reading
        // being skipped.
        float dx = values[0] - previous[0], dy = values[1] - previous[1], dz = values[2] - previous[2];
        double change = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // At sensitivity 20 the threshold is 100 / 20 = 5 m/s²; at 200 it is 0.5.
        if (change > THRESHOLD_AT_SENSITIVITY_1 / Model.SENSITIVITY) {
            // Restarts the skip count so the readings right after an alarm, while the phone still
            // moves, only reset the baseline.
            skipReadings = Model.COOLDOWN_SKIP_SENSOR_READINGS;
            return true;
        }
        return false;
    }
}
