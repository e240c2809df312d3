package smart.security.antitheft;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Base for sensor listeners that decide whether to alarm; subclasses supply doAlarmLogic and
 * setCallbackService must run before the first event, or startAlarm hits a null service.
 */
public abstract class Movement implements SensorEventListener {

    protected AntiTheftService antiTheftService;

    public void setCallbackService(AntiTheftService service){
        this.antiTheftService=service;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // While an alarm is active every event is dropped, so subclasses never see readings until
        // Model.inAlarmMode is cleared.
        if(Model.inAlarmMode)
            return;//we're a alarm no need to monitor anything

        if(doAlarmLogic(event.values))
            antiTheftService.startAlarm();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //not implemented
    }

    //return true if should A L A R M
    protected abstract boolean doAlarmLogic(float[] floats);
}
