package smart.security.antitheft;

import android.hardware.Camera;

/**
 * Blinks the camera torch for the alarms' flash tasks. loadParameters opens the camera before a
 * task starts; whoever stops the alarm releases it, and a task then finds no camera and stops
 * blinking. The running count lets the last of several tasks release the camera.
 */
public class FlashManager {
    /**
     * The camera and both parameter sets are shared by every alarm's task; loadParameters sets
     * them and releaseCam clears them.
     */
    public static Camera cam;
    public static Camera.Parameters pon;
    public static Camera.Parameters poff;
    private static int running = 0;

    public static void loadParameters() {
        cam = Camera.open();
        pon = cam.getParameters();
        pon.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        // Both sets are read from the same camera and differ only in flash mode, so switching
        // between them changes nothing else.
        poff = cam.getParameters();
        poff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Does nothing to the camera when none is open, so a second call is harmless. It always clears
     * the parameters, which makes enableFlash return at once.
     */
    public static void releaseCam() {
        if (cam != null) {
            cam.stopPreview();
            cam.release();
            cam = null;
        }
        pon = null;
        poff = null;
    }

    public static synchronized void incRunning() {
        running++;
    }

    public static synchronized void decRunning() {
        running--;
    }

    public static synchronized int getRunning() {
        return running;
    }

    /** One blink: the torch on for onMs, then off for offMs. */
    public void enableFlash(int onMs, int offMs) {
        // Reads the statics once into locals, because releaseCam may null them from another thread
        // between the check and the calls below.
        Camera camera = cam;
        Camera.Parameters on = pon, off = poff;
        if (camera == null || on == null || off == null) {
            return;
        }
        try {
            camera.setParameters(on);
            camera.startPreview();
            Thread.sleep(onMs);
            camera.setParameters(off);
            Thread.sleep(offMs);
        } catch (InterruptedException e) {
            // the task was cancelled: its loop ends on isCancelled()
            Thread.currentThread().interrupt();
        }
    }
}
