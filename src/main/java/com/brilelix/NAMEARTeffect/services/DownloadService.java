/*
 * Fetches a JSON file from a URL stored in the app preferences and copies its "Alphabets" array
 * into the ThemeMaster table, then stops the service. onCreate sets up the preferences, database
 * adapter and Volley queue, and then calls getData, which queues one GET request. A successful
 * response hands the array to DecodeLatestData, which inserts rows on a background thread and
 * stops the service when done. Any request error or missing array stops the service at once.
 */
package com.brilelix.NAMEARTeffect.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.exit.services.ConnectionDetector;
import com.brilelix.NAMEARTeffect.adapter.DatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {
	
	public static String name = "";
	public static String email = "";
	
	private static final String TAG_REQUEST = "MY_TAG";
	private RequestQueue mVolleyQueue;

	//Database
	DatabaseAdapter objDb;
	
	//app preferences
	AppPrefs objPref;
	
	//Async Task
	AsyncTask<Void, Void, Void> mRegisterTask;

	//Connection detector class
	ConnectionDetector cd;

	//Web response global variables
	JSONObject responseAppData;

	JSONArray jsonThemeData;
	JSONArray jsonAppData;
	String AppDataSuccess;
	JSONArray jsonTrandingData;
	String TodayTrandingSuccess;
	public String  CurveMastersuccess ="1";

	JsonObjectRequest jsonObjRequest;

	//sqlite
	SQLiteDatabase myDatabase;
	
	public DownloadService() {
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("Service", "Created");
		
		//app preferences
		objPref = new AppPrefs(DownloadService.this);
		
		//Database
		objDb = new DatabaseAdapter(DownloadService.this);
		
		//volley
		mVolleyQueue = Volley.newRequestQueue(DownloadService.this);
	
		// Must run last, because getData reads objPref and adds to mVolleyQueue, both set just
		// above.
		getData();
	}


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("Service", "Bind");
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		Log.e("Service", "Destroyed");
		// Stopping the queue halts its dispatchers, so queued requests are not processed after the
		// service is gone.
		mVolleyQueue.stop();
		super.onDestroy();
		stopSelf();
	}

	private void getData() {

		//Requesting the data file from the server
		String url = objPref.getDownloadURL();
		// Plain string concatenation, so any path separator must already be part of one of the two
		// preference values.
		Uri.Builder builder = Uri.parse( url+objPref.getFileName()).buildUpon();
		// Request a JSON object response from the provided URL.
		jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {

							//Request complete and response is got, Let's decode everything

							//Alphabets array
							jsonThemeData = response.getJSONArray("Alphabets");

							// Volley delivers onResponse on the main thread, so the database
							// writes are moved to an AsyncTask.
							DecodeLatestData CompletedTask = new DecodeLatestData(jsonThemeData,"Alphabets");
							CompletedTask.execute();

						} catch (Exception e) {
							// No data to store, so the service ends here
							e.printStackTrace();
							stopSelf();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every error type ends the same way, by stopping the service.
				if (error instanceof NetworkError) {
				} else if (error instanceof ServerError) {
				} else if (error instanceof AuthFailureError) {
				} else if (error instanceof ParseError) {

				} else if (error instanceof NoConnectionError) {
				} else if (error instanceof TimeoutError) {
				}
				stopSelf();
			}
		});

		// Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
		// multiplier.
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		//Adding request into the queue
		jsonObjRequest.setTag(TAG_REQUEST);
		mVolleyQueue.add(jsonObjRequest);

	}

	public class DecodeLatestData extends AsyncTask<Object, Integer, String> {

		JSONArray jsonArr;
		String type ="";

		public DecodeLatestData(JSONArray response,String typeName) {
			jsonArr = response;
			type = typeName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Object... params) {
			try {

				// Opens the file named by DatabaseAdapter.DATABASE_NAME directly, so rows land in
				// the tables that adapter uses.
				myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);


				if (type.equalsIgnoreCase("Alphabets")) {

					String InsertImageMasterQuery = "INSERT INTO ThemeMaster(Images) VALUES (?);";
					SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

					// One transaction covers the whole loop, so all inserts commit together
					// instead of one commit per row.
					myDatabase.beginTransaction();

					try {
						for (int i = 0; i < jsonArr.length(); i++) {

							// The compiled statement is reused for every element, so the previous
							// binding is cleared first.
							InsertImageMasterStatement.clearBindings();

							// Each array element is read as a string, giving one row per element;
							// a three-element array gives three rows.
							InsertImageMasterStatement.bindString(1, jsonArr.getString(i));

							InsertImageMasterStatement.execute();
						}

						jsonArr.getJSONObject(jsonArr.length() -1);

						Log.e("Alphabets ", " :: "+ jsonArr.getString(jsonArr.length()-1));

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// This runs after the inner catch, so rows inserted before an error in the loop
				// are still committed.
				myDatabase.setTransactionSuccessful();
				myDatabase.endTransaction();

			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} finally {


				Log.e("Insert ", "Data Success");

				// The finally block closes the database whether or not the inserts succeeded.
				myDatabase.close();
			}

			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Both branches stop the service, so the end of this task always ends the service.
			if (type.equalsIgnoreCase("Alphabets")) {
					stopSelf();
			} else {
					stopSelf();
			}
		}
	}

}
