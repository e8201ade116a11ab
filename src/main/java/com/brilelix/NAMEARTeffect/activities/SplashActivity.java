/*
 * Splash screen that shows a spinner while it sets up the Facebook SDK and ad test device, starts
 * BASEKey setup on a background task, resets the four shared Common app lists and starts
 * SettingService. With a connection, the first launch also posts the package name once to a
 * server, tracked by the IsFirstTimeLoading preference. After a 500 ms delay it opens
 * SplashActivity1 when online or Agreement when offline, finishing itself so back does not return
 * to it.
 */
package com.brilelix.NAMEARTeffect.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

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
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.BASEKey;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.brilelix.NAMEARTeffect.exit.services.ConnectionDetector;
import com.brilelix.NAMEARTeffect.exit.services.SettingService;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Tag set on the POST request, so requests with this tag can be found in the queue.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    public static String name = "";
    ConnectionDetector cd;
    JsonObjectRequest jsonObjRequest;
    String requestBody;
    AppPrefs objPref;
    private RequestQueue mVolleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The SDK is initialized before the app-event activation and ad settings calls that
        // follow.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        ProgressBar Progress_status_text = (ProgressBar) findViewById(R.id.Progress_status_text);
        Progress_status_text.setVisibility(View.VISIBLE);
        objPref = new AppPrefs(this);
        cd = new ConnectionDetector(this);
        mVolleyQueue = Volley.newRequestQueue(this);

        // Runs in the background alongside the rest of onCreate. Navigation does not wait for it
        // to finish.
        new BASE_AGREEMENT_CIPHER().execute();


        try {
            // Each launch replaces these with empty lists. MainActivity's back press then treats
            // four empty lists as the signal to exit directly.
            Common.allAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception e) {
        }

        // The service is started on every launch, before the connectivity check, so it runs
        // whichever screen comes next.
        startService(new Intent(SplashActivity.this, SettingService.class));


        try {
            // With a connection, the flow goes to SplashActivity1. Without one, it goes to
            // Agreement.
            if (cd.isConnectingToInternet()) {
                getData2();
            } else {
                callHome1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getData2() {
        // A flag of "", " " or "true" counts as a first launch. For example, on a fresh install
        // the stored value is "", so the POST is sent and the flag becomes "false", and later
        // launches skip it.
        if (objPref.getIsFirstTimeLoading().equals("") || objPref.getIsFirstTimeLoading().equals(" ") || objPref.getIsFirstTimeLoading().equals("true")) {
            getDataSetDown();
            objPref.setIsFirstTimeLoading("false");
            // The request is asynchronous, so navigation is not delayed by it. The flag is set to
            // "false" whether or not the POST succeeds.
            callHome();
        } else {
            Log.e("Service", "Started from splashbg");
            callHome();
        }

    }

    public void callHome() {
        // The Handler is created on the main thread, so the navigation runs there 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent localIntent = new Intent(SplashActivity.this, SplashActivity1.class);
                SplashActivity.this.startActivity(localIntent);
                // Finishing removes the splash screen from the task, so back from the next screen
                // does not return to it.
                finish();
                SplashActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500L);
    }

    public void callHome1() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent localIntent = new Intent(SplashActivity.this, Agreement.class);
                SplashActivity.this.startActivity(localIntent);
                finish();
                SplashActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500L);
    }

    /**
     * The JSON body {"aId": package name} is kept in requestBody and sent by the getBody override,
     * because the constructor receives null as its JSON payload.
     */
    private void getDataSetDown() {
        String url = "http://app-server.example/appAdmin/index.php/api/setdownload";
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("aId", getApplicationContext().getPackageName());
            // If building the JSON throws, requestBody stays null and getBody sends no body.
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();

        // A successful response needs no handling, since the request only reports the package
        // name.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject _response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // Only a ServerError carrying a response has a body to decode, using the charset
                // from its headers.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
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

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {

                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    if (requestBody != null) {
                        body = requestBody.getBytes("utf-8");
                    }
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                }
                return body;
            }
        };

        // Sets a 30-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Wraps the BASEKey setup so it runs off the main thread. It returns null, and its completion
     * step does nothing beyond the default.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any exception is only printed, so a failure here does not stop the splash flow.
                BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
