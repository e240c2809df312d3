/*
 * Keeps the running Application as a static singleton and builds one Volley RequestQueue on it
 * lazily; onCreate stores the instance before it calls MoreApps.getAppInfo, so getInstance already
 * returns it during that call. AdData is a plain holder whose static list arrAdDataExit1 is shared
 * by the whole process.
 */
package smart.security.antitheft;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * The app's Application: holds the Volley request queue and the more-apps list that the exit
 * screen shows.
 */
public class Global extends Application {
    private static Global instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MoreApps.getAppInfo();
    }

    public static synchronized Global getInstance() {
        return instance;
    }

    /**
     * The queue is created on first use from the application context rather than an Activity. The
     * tag is set before the request is queued, so the request carries it from the start.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** One app of the more-apps list. */
    public static class AdData {
        /**
         * Static and reassignable: code that reads it should fetch the field each time rather than
         * keep an old list object.
         */
        public static ArrayList<AdData> arrAdDataExit1 = new ArrayList<AdData>();

        private String app_name;
        private String package_name;
        private String app_icon;

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
