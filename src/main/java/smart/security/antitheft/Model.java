/*
 * Holds app-wide values as statics. These include preference key names, the bounds used to clamp
 * timeout and sensitivity, and notification ids. It also holds mutable runtime state that screens
 * share without passing data, such as the first password entry carried between the two keypad
 * screens.
 */
package smart.security.antitheft;

/**
 * Store global variables used in all over the app.
 */
public class Model {

	public static final String ACTIVATE_STR = "activate";
	public static final String TIMEOUT_STR = "timeout";
	/**
	 * MainAntiTheft's preference listener clamps the timeout into this range, so a stored 90
	 * becomes 60 and a stored -5 becomes 0.
	 */
	public static final int TIMEOUT_LOWER_BOUND = 0;
	public static final int TIMEOUT_UPPER_BOUND = 60;
	public static final int TIMEOUT_DEFAULT = 0;
	public static final String SENSITIVITY_STR = "sensitivity";
	/**
	 * Sensitivity is clamped the same way, so a stored 5 becomes 20 and a stored 500 becomes 200.
	 */
	public static final int SENSITIVITY_LOWER_BOUND = 20;
	public static final int SENSITIVITY_UPPER_BOUND = 200;
	public static final int SENSITIVITY_DEFAULT = 1;

	/**
	 * Both values hold 1 until the preference listener overwrites them with a clamped value. They
	 * are not read back from stored preferences here.
	 */
	public static int TIMEOUT = 1;
	public static int SENSITIVITY = 1;

	public static final int COOLDOWN_SKIP_SENSOR_READINGS = 6;
	public static final boolean ACTIVATE_DEFAULT = false;
	public static final int NOTIFICATION_ID_MOVE = 1;
	public static final int NOTIFICATION_ID_PROXIMITY = 2;
	public static final int NOTIFICATION_ID_CHANGER = 3;
	public static final int NOTIFICATION_ID_FULL = 4;
	public static final int NOTIFICATION_ID_SD = 7;
	public static final int NOTIFICATION_ID_SIM = 8;

	public static int PERIOD = 3;

	/**
	 * Unlike the other key constants, the ringtone names are not final, so any code can reassign
	 * them at runtime.
	 */
	public static  String RINGTONE_SETTING = "";//settings
	public static final String SDCARD = "SDCARD";
	public static  String RINGTONE_SDCARD = "RINGTONE_SDCARD";
	public static final String SIM = "SIM";
	/**
	 * The same keys that KeyConfirmActivity and KeyRecoveyActivity write under in the
	 * "MyPreferences" store.
	 */
	public static final String PasswordLogin = "PasswordLogin";
	public static final String RESTOREPASSWORD = "RESTOREPASSWORD";
	public static String RINGTONE_SIM = "RINGTONE_SIM";
	public static  String RINGTONE_FULL = "RINGTONE_FULL";

	public static  String RINGTONE_MOVE = "RINGTONE_MOVE";

	public static  String RINGTONE_PROXIMITY = "RINGTONE_PROXIMITY";

	public static  String RINGTONE_CHANGER = "RINGTONE_CHANGER";
    public static final String MyPREFERENCES = "MyPreferences";
    public static final String VIBRATE = "VIBRATE";
    public static final String FLASH = "FLASH";
    public static final String WRONG = "WRONG";
    public static final String ENABLE_CHARGER = "ENABLE_CHARGER";
	public static boolean inAlarmMode = false;
	/**
	 * KeyActivity sets this and KeyConfirmActivity compares against it. It is cleared after a
	 * mismatch.
	 */
	public static String password="";
}
