/*
 * Stand-in for the Salesforce Mobile SDK's RestClient (the SDK is not served by any registry),
 * talking to a small stand-in org instead of a Salesforce server: each query runs for real, in an
 * in-memory SQLite database, on the records of a data file. The file is a JSON object of
 * sObject name to its records; the system property "salesforce.data" names it, and without it
 * the default stand-in-org.json (stubs/resources) is used. Datetimes are written
 * YYYY-MM-DDThh:mm:ssZ, as the queries write their literals.
 */
package com.salesforce.androidsdk.rest;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.androidsdk.app.SalesforceSDKManager.UserAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class RestClient {

	public interface AsyncRequestCallback {
		void onSuccess(RestRequest request, RestResponse response);

		void onError(Exception exception);
	}

	/** SOQL's unquoted datetime literals, which SQL needs quoted. */
	private static final String DATETIME = "(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z)";

	private final UserAccount user;

	public RestClient(UserAccount user) {
		// The user is kept but never used: no session, token or instance URL takes part.
		this.user = user;
	}

	/** Answers on the main thread: onSuccess with the records, or onError when the query fails. */
	public void sendAsync(final RestRequest request, final AsyncRequestCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				RestResponse response;
				try {
					String path = request.getPath();
					// The query runs on the main thread, where the SDK makes its network call off
					// it and only calls back on the main thread.
					response = new RestResponse(query(URLDecoder.decode(path.substring(path.indexOf("?q=") + 3), "UTF-8")));
				} catch (Exception e) {
					callback.onError(e);
					return;
				}
				callback.onSuccess(request, response);
			}
		});
	}

	/** Runs the SOQL on the data file's records and answers as the REST API's query resource does. */
	String query(String soql) throws IOException, JSONException {
		JSONObject org = new JSONObject(readData());
		SQLiteDatabase db = SQLiteDatabase.create(null);
		try {
			for (Iterator<String> sObjects = org.keys(); sObjects.hasNext();) {
				String sObject = sObjects.next();
				JSONArray records = org.getJSONArray(sObject);
				Set<String> fields = new LinkedHashSet<String>();
				for (int i = 0; i < records.length(); i++) {
					for (Iterator<String> keys = records.getJSONObject(i).keys(); keys.hasNext();) {
						fields.add(keys.next());
					}
				}
				db.execSQL("CREATE TABLE " + sObject + " (" + String.join(", ", fields) + ")");
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					ContentValues values = new ContentValues();
					for (String field : fields) {
						values.put(field, record.isNull(field) ? null : record.getString(field));
					}
					db.insertOrThrow(sObject, null, values);
				}
			}
			JSONArray records = new JSONArray();
			// The SOQL is run as SQL, so only queries that are also valid SQLite over these tables
			// work, and every value comes back as text.
			Cursor cursor = db.rawQuery(soql.replaceAll(DATETIME, "'$1'"), null);
			try {
				while (cursor.moveToNext()) {
					JSONObject record = new JSONObject();
					for (int c = 0; c < cursor.getColumnCount(); c++) {
						record.put(cursor.getColumnName(c), cursor.isNull(c) ? JSONObject.NULL : cursor.getString(c));
					}
					records.put(record);
				}
			} finally {
				cursor.close();
			}
			// Every match comes in one answer with done true and no nextRecordsUrl, and records
			// carry no attributes object, unlike the REST API.
			return new JSONObject().put("totalSize", records.length()).put("done", true).put("records", records).toString();
		} finally {
			db.close();
		}
	}

	private static String readData() throws IOException {
		String file = System.getProperty("salesforce.data", "");
		InputStream in = file.isEmpty() ? RestClient.class.getResourceAsStream("/stand-in-org.json") : new FileInputStream(file);
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
