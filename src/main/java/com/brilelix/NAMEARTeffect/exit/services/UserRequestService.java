/*
 * Fetches pending messages from a remote endpoint, posts each one as a system notification and
 * then stops itself. Each start builds a fresh Volley queue and POSTs a JSON body naming the
 * package and the device identifier. A status of "200" hands the payload's Response array to
 * DecodeLatestData, which raises one notification per entry off the main thread and stops the
 * service in onPostExecute. Any other status, a parse failure or a network error stops the service
 * directly from the Volley callback. The body travels through the requestBody field, which getData
 * writes and getBody reads.
 */
package com.brilelix.NAMEARTeffect.exit.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.activities.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequestService extends Service {

    private static final String TAG = UserRequestService.class.getSimpleName();
    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    JSONArray jsonArrayData;
    String requestBody;
    /**
     * Static, so it keeps counting across service instances for as long as the process lives; it
     * only grows for entries that open SplashActivity.
     */
    public static int notification_count = 0;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Service", "Created");
        // A new queue is made on every start command and replaces the field, so onDestroy stops
        // only the most recent one.
        mVolleyQueue = Volley.newRequestQueue(this);

        // Request data in background
        getData();
        // The service is not recreated if the system kills it; the next start has to come from an
        // explicit startService call.
        return Service.START_NOT_STICKY;
    }



    // Override methods
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service","Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service","Destroyed");
        mVolleyQueue.stop();
        super.onDestroy();
        stopSelf();
    }

    /**
     * Splits Message on "$" into four tokens (type, title, text, target) and posts a notification
     * under the given id, so a later call with the same id replaces the earlier one. Example:
     * "false$Hello$Body$x" shows "Hello"/"Body" and opens SplashActivity. StringTokenizer skips
     * empty fields, so "true$$Body$x" yields only three tokens. The fourth nextToken then throws,
     * the catch below swallows it, and no notification appears.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void GenerateNotification(Context context, String Message,int id) {

        try {
            StringTokenizer tokens = new StringTokenizer(Message, "$");
            String type = tokens.nextToken();
            String title = tokens.nextToken();
            String msg = tokens.nextToken();
            String pkgname = tokens.nextToken();

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent;
            // Only the exact string "true" makes the notification open the fourth token as a URI.
            // Any other value, including "TRUE", opens SplashActivity.
            if (type.equals("true")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pkgname));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                notification_count = notification_count + 1;
                Log.e("CNT : ",""+notification_count);
                intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code and flags are both 0 for every notification built here.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

            Notification mNotification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(pendingIntent)
                    .build();

            // The ongoing flag keeps the notification from being swiped away by the user.
            mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

            //Sound
            mNotification.defaults |= Notification.DEFAULT_SOUND;
            //Vibration
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;


            notificationManager.notify(id, mNotification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fetch notifications from the server
    @SuppressLint("MissingPermission")
    private void getData() {

        String URL = "https://notify.example/appAdmin/index.php/api/getnotification";

        try {

            // Builds the POST body: the app's package name and the device id from
            // TelephonyManager. If anything throws, requestBody keeps its previous value, which is
            // null on the first run, and getBody then sends no body.
            JSONObject jsonBody = new JSONObject();
            // TelephonyManager Class is java class used to obtain information about telephony services.
            TelephonyManager tManager = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);

            jsonBody.put("aId", getApplicationContext().getPackageName());
            assert tManager != null;
            // The "" + prefix turns a null device id into the text "null" rather than omitting the
            // key.
            jsonBody.put("deviceId", "" + tManager.getDeviceId());

            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parsing and rebuilding the URI returns the same URL string; no query parameters are
        // added.
        Uri.Builder builder = Uri.parse(URL).buildUpon();

        // The request object is passed null as its JSON body; the real body comes from the getBody
        // override below.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The status is compared as a string, so the server must send "200" in the
                    // status field. A missing status, payload or Response key throws and falls
                    // through to stopSelf.
                    if (response.getString("status").equals("200")) {
                        JSONObject payload = response.getJSONObject("payload");
                        jsonArrayData = payload.getJSONArray("Response");

                        // Show a notification for each received entry; the task stops the service
                        new DecodeLatestData(jsonArrayData, "Response").execute();
                        // Returning here leaves the service running until DecodeLatestData
                        // finishes and calls stopSelf in onPostExecute.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;

                // The server error body is decoded with the charset from the response headers and
                // parsed as JSON; decoding or parse failures are only printed.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        JSONObject obj = new JSONObject(res);
                        Log.e("", "");

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }

                if (error instanceof NetworkError || error instanceof ServerError || error instanceof AuthFailureError
                        || error instanceof ParseError || error instanceof NoConnectionError || !(error instanceof TimeoutError)) {
                }
                // Every error type ends the same way: the service stops, and a later start command
                // retries.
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
                    // Encodes the body stored by getData as UTF-8, matching the content type
                    // declared above.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // Each attempt may wait 30000 ms (30 s) before timing out, with Volley's default retry
        // count and backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Turns the received array into notifications on a background thread. The type string decides
     * both whether entries are processed and whether the service is stopped afterwards.
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArray;
        JSONArray jsonArr;
        String type;


        public DecodeLatestData(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                if (type.equalsIgnoreCase("Response")) {

                    try {
                        // Each entry's "Notification" string is posted with its array index as the
                        // id. Entry 0 of every fetch therefore replaces entry 0 of the previous
                        // fetch.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObjNotification = jsonArr.getJSONObject(i);
                            Log.e("Message : ",""+i);
                            GenerateNotification(getApplicationContext(), jObjNotification.getString("Notification"),i);
                        }
                        // Reads the last entry only to log it. With an empty array the index is
                        // -1, getJSONObject throws, and the inner catch prints it.
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Response ", " :: " + jObj.getString("Notification"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
                return null;
            } finally {
                Log.e("Insert ", "Data Success");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground. Only the "Response" type stops the
            // service, which ends the run that onResponse deliberately left open.
            if (type.equalsIgnoreCase("Response")) {
                stopSelf();
            }
        }
    }

}
