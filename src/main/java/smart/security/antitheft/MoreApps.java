/*
 * Downloads a list of apps over HTTP with Volley and fills the static list
 * Global.AdData.arrAdDataExit1. The expected reply is a JSON object whose "d" member has "User"
 * equal to "found" and a "result" array of objects with App_Name, Link and Icon. Results arrive
 * asynchronously on the response listener, so the list stays as it was until a reply comes.
 */
package smart.security.antitheft;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps {

    public static void getAppInfo() {
        String tag_json_obj = "json_obj_req";
        String url = "http://apps.example/api/all/applist/15";
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("More apps response", " " + response.toString());
                // The list is replaced at the start of every successful response. A reply with a
                // User other than "found", or one that fails to parse, leaves it empty or partly
                // filled.
                Global.AdData.arrAdDataExit1 = new ArrayList<Global.AdData>();
                JSONObject jobj;
                String DUser = "";
                try {
                    jobj = new JSONObject(response);
                    JSONObject djobj = jobj.getJSONObject("d");
                    // The "found" check is case-insensitive, so "Found" also passes.
                    DUser = djobj.getString("User");
                    if (DUser.equalsIgnoreCase("found")) {
                        JSONArray jsonArray = djobj.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Global.AdData adData = new Global.AdData();
                            adData.setApp_name(object.getString("App_Name"));
                            // The "Link" value is stored in the package name field.
                            adData.setPackage_name(object.getString("Link"));
                            adData.setApp_icon(object.getString("Icon"));
                            Global.AdData.arrAdDataExit1.add(adData);
                        }
                    }
                    Log.e("More Apps Array::", "" +Global.AdData.arrAdDataExit1.size());
                }
                catch(Exception e)
                {
                    // Any JSON error ends parsing at that point. Entries added before it stay in
                    // the list.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list is left untouched.
                VolleyLog.e("Get More Apps  ", "Error: " + error.getMessage());
                error.getCause();
                error.printStackTrace();
            }
        });

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        // The request, with the retry policy set just above (20000 ms timeout, one retry, backoff
        // multiplier 1), is queued on Global's shared request queue under the tag "json_obj_req".
        Global.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
