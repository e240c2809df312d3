/*
 * Base for alarm services: onCreate creates a MovementDetector, hands it this service, and
 * subclasses supply startAlarm.
 */
package smart.security.antitheft;

import android.app.Service;

public abstract class AntiTheftService extends Service {
    protected Movement listener;

    @Override
    public void onCreate() {
        this.listener = new MovementDetector();
        this.listener.setCallbackService(this);
    }

    public abstract void startAlarm();
}
