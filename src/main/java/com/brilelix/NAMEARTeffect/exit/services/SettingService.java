/*
 * Posts this app's package name as JSON to the settings endpoint. When the reply's status is
 * "200", it replaces Common's promo lists with lists parsed from the payload, commits the download
 * URL and file name to AppPrefs, then starts the two follow-up services. onStartCommand must run
 * before getData, since it creates objPref and the Volley queue that the request and its listener
 * use. Success, a non-200 status, a parse failure and a network error all end in stopSelf.
 * START_NOT_STICKY keeps the system from restarting the service if it is killed.
 */
package com.brilelix.NAMEARTeffect.exit.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.services.DownloadService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the promo settings into Common's four lists, stores the data file's URL and name, then
 * starts DownloadService and UserRequestService1 and stops.
 */
public class SettingService extends Service {

    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    String requestBody;
    AppPrefs objPref;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Service", "Created");
        objPref = new AppPrefs(this);
        // A new queue and request are made on every start command, so two starts send two
        // requests.
        mVolleyQueue = Volley.newRequestQueue(this);

        // Request data in background
        getData();
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
    }

    private void getData() {

        String URL = "http://app-server.example/appAdmin/index.php/api/getsetting";

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("aId", getApplicationContext().getPackageName());
            // getBody below sends this field; if building the JSON fails it stays null and the
            // POST goes out with no body.
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri.Builder builder = Uri.parse(URL).buildUpon();

        // The JSON argument is null because the getBody override supplies the body instead.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString turns a numeric 200 into "200" too, so either form passes; any
                    // other status skips straight to stopSelf.
                    if (response.getString("status").equals("200")) {
                        JSONObject payload = response.getJSONObject("payload");

                        // getApps or getJSONArray throws on a missing key, and the catch then
                        // skips every later step: lists already reassigned keep their new values
                        // and neither service starts.
                        Common.allAppsArrayList = getApps(payload.getJSONArray("AllApps"));
                        Common.withBannersArrayList = getApps(payload.getJSONArray("WithBanners"));
                        Common.withoutBannersArrayList = getApps(payload.getJSONArray("WithoutBanners"));
                        Common.commonAllAppsArrayList = getApps(payload.getJSONArray("CommonAllApps"));

                        // DownloadService reads these two when it starts
                        objPref.setDownloadURL(payload.getString("DownloadURL"));
                        objPref.setFileName(payload.getString("FileName"));

                        // commit has already written both values, so DownloadService finds them
                        // when it starts.
                        startService(new Intent(getApplicationContext(), DownloadService.class));
                        startService(new Intent(getApplicationContext(), UserRequestService1.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("SettingService", "" + error);
                stopSelf();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // 30-second timeout per attempt, with Volley's default retry count and backoff.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    // One list entry per {"AppName","PackageName","Icon"} object
    private ArrayList<CommonAllApp> getApps(JSONArray jsonArr) throws Exception {
        // An empty array gives an empty list; an element missing any of the three keys throws.
        ArrayList<CommonAllApp> list = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject jObj = jsonArr.getJSONObject(i);
            list.add(new CommonAllApp(jObj.getString("AppName"), jObj.getString("PackageName"), jObj.getString("Icon")));
        }
        return list;
    }
}
