/*
 * Home screen that pulls Contact records, Lead records and Contacts of accounts with open
 * opportunities from Salesforce, shows fetch progress, and then either opens the Contacts screen
 * or writes the records into the Android contacts provider. fetchContacts resets the shared
 * progress counter and the name-keyed contacts map, then fires three asynchronous queries. Each
 * reply adds to the counter, and the reply that brings it to 80 chooses by CHECK_SYNC between
 * opening Contacts and calling insertContacts. insertContacts turns each record into one batch of
 * provider operations through createContact and its helpers, then records the outcome with
 * createlog. The tvProgress text doubles as a busy flag: clicks are refused while it holds an
 * unfinished message, replies are dropped once it is empty, and autoResetRunnable clears it three
 * seconds after an operation ends.
 */
package com.seldanix.contacts.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldanix.contacts.R;
import com.seldanix.contacts.application.SalesForceApplication;
import com.seldanix.contacts.utils.ContactOperation;
import com.seldanix.contacts.utils.Logger;
import com.seldanix.contacts.utils.Queryactivity;
import com.seldanix.contacts.utils.TagMangerUtils;
import com.seldanix.contacts.utils.Utils;
import com.seldanix.contacts.views.PinDialog;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;
import com.salesforce.androidsdk.ui.sfnative.SalesforceActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SalesforceActivity {

	ImageView ivMenu;
	/**
	 * Display rows filled by the three query callbacks, one name/phone map per record;
	 * fetchContacts replaces them, and each callback clears its own list before refilling it.
	 * Being static, they are shared by every instance of this activity.
	 */
	public static ArrayList<HashMap<String, String>> arlListContacts;
	public static ArrayList<HashMap<String, String>> arlListLeads;
	public static ArrayList<HashMap<String, String>> arlListOpportunity;

	PopupWindow popupMenu;
	/**
	 * Fetch progress in percent: fetchContacts sets 0, the first reply adds 40 in total and each
	 * later one 20, so the three replies give 40, 60 and 80.
	 */
	int progress=0;

	/**
	 * Records to write to the phone, keyed by record name with values [name, phone, email,
	 * birthdate]; Lead entries hold only the first three.
	 */
	HashMap<String, List<String>> contacts=new HashMap<String, List<String>>();
	HashMap<String, String> hmMergedContacts=new HashMap<String, String>();
	private RestClient client;
	TextView tvProgress;
	/**
	 * True makes a finished fetch open the Contacts screen; false makes it go on into
	 * insertContacts. resetView and insertContacts set it back to true.
	 */
	boolean CHECK_SYNC=true;

	/**
	 * Shared handler that runs autoResetRunnable INTERVAL (3000 ms) after a sync or unsync
	 * completes.
	 */
	private static Handler handler=new Handler();
	private static final int INTERVAL=3*1000;
	
	/**
	 * LastModifiedDate condition appended to each query; built by selectedDate.
	 */
	String strModifiedDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ivMenu=(ImageView) findViewById(R.id.menu);
		
		tvProgress=(TextView) findViewById(R.id.progress);
		
		
		checkPin();//Checks whether user authentication is made with pincode
		// Recomputed in onResume as well, so a changed "days" setting applies on return from
		// Settings.
		strModifiedDate=selectedDate();
		
	}

	@SuppressLint("NewApi")
	public void onclick(View v) throws UnsupportedEncodingException {//Starts the processes to sync with SalesForce

		// Idle means the progress text is empty, or it holds a finished message that contains the
		// completed string and waits for autoResetRunnable. Any other text means an operation is
		// running, and every button, the menu included, only shows a toast.
		if(((!(tvProgress.getText().toString().contains(getString(R.string.completed))))&&(!(tvProgress.getText().toString().length()==0)))){

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Logger.toastMessage(MainActivity.this, getString(R.string.message));
				}
			});

		}else{
			switch (v.getId()) {
			case R.id.menu:

				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;	

				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.menu, null);

				// The popup is half the screen width and is anchored just below the header view.
				popupMenu = new PopupWindow(popupView, width / 2,LayoutParams.WRAP_CONTENT);
				// A background drawable together with outside-touchable and focusable lets a touch
				// outside the popup dismiss it.
				popupMenu.setBackgroundDrawable(new BitmapDrawable());
				popupMenu.setOutsideTouchable(true);
				popupMenu.setFocusable(true);

				popupMenu.setContentView(popupView);
				popupMenu.showAtLocation(findViewById(R.id.header), Gravity.TOP,
						(width), findViewById(R.id.header).getHeight());
				break;

			case R.id.sync://Sync with SalesForce,Option to see the syncing status

				// A reset still pending from the last operation would clear the text during this
				// new fetch, and the reply callbacks would then drop their results.
				if(tvProgress.getText().toString().length()>0){
					handler.removeCallbacks(autoResetRunnable);

				}
				if(SalesForceApplication.isNetConnected(MainActivity.this)){
					// Records are reused only if fetched since the last onResume, which empties
					// the map.
					if (contacts!=null&&contacts.size()>0) {
						insertContacts();

					}else{

						// With CHECK_SYNC false, the reply that reaches 80 calls insertContacts
						// instead of opening the Contacts screen.
						CHECK_SYNC=false;
						fetchContacts();

					}

				}else{
					alertUser();
				}
				break;

			case R.id.contacts_holder://Fetches the SalesForce records and shows them in the Contacts screen

				if(tvProgress.getText().toString().length()>0){
					handler.removeCallbacks(autoResetRunnable);

				}
				if(SalesForceApplication.isNetConnected(MainActivity.this)){
					// CHECK_SYNC keeps its default true here, so the completed fetch opens the
					// Contacts screen.
					fetchContacts();

				}else{
					alertUser();
				}
				break;

			case R.id.unsync_holder://UnSync with SalesForce

				if(tvProgress.getText().toString().length()>0){
					handler.removeCallbacks(autoResetRunnable);

				}
				tvProgress.setText(getString(R.string.unsyncprog));
				Handler posthandler=new Handler();
				// The one-second delay lets the "unsync in progress" text draw; the runnable then
				// deletes on the main thread.
				posthandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						try{

							ContactOperation contactOperation=new ContactOperation(MainActivity.this);
							// The returned count is what the log records as the number of contacts
							// removed.
							int  noofcontacts = contactOperation.DeleteSalesforceContact();
							tvProgress.setText(getString(R.string.unsynccomp));
							handler.postDelayed(autoResetRunnable, INTERVAL);
							createlog(getString(R.string.unsync), getString(R.string.success), noofcontacts);
						}catch(Exception e){
							createlog(getString(R.string.unsync), getString(R.string.unsuccess),0);
							Logger.toastMessage(MainActivity.this, getString(R.string.nocontacts));
							resetView();

						}

					}
				}, 1000);

				break;

			case R.id.log_holder:

				this.startActivity(new Intent(MainActivity.this,LogSummary.class));

				break;

			case R.id.about_holder:
				popupMenu.dismiss();
				this.startActivity(new Intent(MainActivity.this,AboutUs.class));
				break;

			case R.id.settings_holder:
				popupMenu.dismiss();
				this.startActivity(new Intent(MainActivity.this,Settings.class));
				break;
			case R.id.logout_holder:
				popupMenu.dismiss();
				logoutUser();
				break;
			}
		}
	}

	@Override
	public void onResume(RestClient client) {
		// The REST client given by the Salesforce activity is kept here for the three request
		// methods, which need it before any fetch.
		this.client = client;

	}


	// Queries SF Contact records and collects their name, phone, email and birthdate

	private void sendContactsRequest(String soql) throws UnsupportedEncodingException {

		RestRequest restRequest = RestRequest.getRequestForQuery(getString(R.string.api_version), soql);


		client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {

			@Override
			public void onSuccess(RestRequest request, RestResponse result) {

				try {
					
					// An error clears the progress text; replies still pending then belong to
					// no round and are dropped.
					if(tvProgress.getText().length()==0){
						return;
					}
					// Only the first reply to arrive, whichever query it answers, also counts the
					// connection step: 0 becomes 20 here and 40 below.
					if(progress==0){
						progress+=20;
						tvProgress.setText(getString(R.string.connected)+"\n"+progress+"%");
						
					}

					//JSONObject to get JSONArray
					arlListContacts.clear();

					JSONArray records = result.asJSONObject().getJSONArray("records");

					for (int index = 0; index < records.length(); index++) {


						HashMap<String, String> hmContacts=new HashMap<String, String>();
						hmContacts.put(getString(R.string.name), records.getJSONObject(index).getString(getString(R.string.name)));
						hmContacts.put(getString(R.string.phone), records.getJSONObject(index).getString(getString(R.string.phone)));
						arlListContacts.add(hmContacts);

						// The Contacts object type is included unless its preference has been set
						// to something other than "true"; the default is "true".
						if(Utils.readPreferences(MainActivity.this, getString(R.string.contacts_title), "true").equalsIgnoreCase("true")){
							List<String> contactsdata=new ArrayList<String>();
							contactsdata.add(records.getJSONObject(index).getString(getString(R.string.name)));
							contactsdata.add(fieldOrNull(records.getJSONObject(index), getString(R.string.phone)));
							contactsdata.add(fieldOrNull(records.getJSONObject(index), "Email"));
							contactsdata.add(fieldOrNull(records.getJSONObject(index), "Birthdate"));
							// put replaces any entry of the same name, so a Contact wins over a
							// same-named Lead or opportunity Contact whatever order the replies
							// arrive in, and among duplicate Contact names the last record wins.
							contacts.put(records.getJSONObject(index).getString(getString(R.string.name)), contactsdata);

						}

					}

					progress+=20;
					tvProgress.setText(getString(R.string.fetchcontacts)+"\n"+progress+"%");

					// Only the last of the three replies reaches 80. After an error the replies
					// still pending are dropped, so 80 is not reached in that round.
					if(progress==80){
						if(CHECK_SYNC){
							startActivity(new Intent(MainActivity.this,Contacts.class));

						}
						else{
							insertContacts();

						}

					}
				} catch (Exception e) {
					// Parse failures take the same path as a failed request: a toast, then
					// resetView, which clears the text so the other pending replies are dropped.
					onError(e);
				}

			}

			@Override

			public void onError(Exception exception) {
				Logger.toastMessage(MainActivity.this, getString(R.string.sf__access_token_revoked));
				resetView();
			}
		});
	}


	// Queries SF Lead records and collects their name, phone and email

	private void sendLeadsRequest(String soql) throws UnsupportedEncodingException {
		RestRequest restRequest = RestRequest.getRequestForQuery(getString(R.string.api_version), soql);


		client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {

			@Override
			public void onSuccess(RestRequest request, RestResponse result) {

				try {
					
					// An error clears the progress text; replies still pending then belong to
					// no round and are dropped.
					if(tvProgress.getText().length()==0){
						return;
					}
					if(progress==0){
						progress+=20;
						tvProgress.setText(getString(R.string.connected)+"\n"+progress+"%");
						
					}

					//JSONObject to get JSONArray
					arlListLeads.clear();

					JSONArray records = result.asJSONObject().getJSONArray("records");



					for (int index = 0; index < records.length(); index++) {


						HashMap<String, String> hmLeads=new HashMap<String, String>();
						hmLeads.put(getString(R.string.name), records.getJSONObject(index).getString(getString(R.string.name)));
						hmLeads.put(getString(R.string.phone), records.getJSONObject(index).getString(getString(R.string.phone)));
						arlListLeads.add(hmLeads);

						if(Utils.readPreferences(MainActivity.this, getString(R.string.leads_title), "true").equalsIgnoreCase("true")){


							// Only names not yet in the map are added, so between Leads and
							// opportunity Contacts the first reply to arrive keeps a shared name.
							if(!contacts.containsKey(records.getJSONObject(index).getString(getString(R.string.name)))){
								// Three entries only: Lead records carry no birthdate, so
								// insertContacts writes no birthday row for them.
								List<String> contactsdata=new ArrayList<String>();
								contactsdata.add(records.getJSONObject(index).getString(getString(R.string.name)));
								contactsdata.add(fieldOrNull(records.getJSONObject(index), getString(R.string.phone)));
								contactsdata.add(fieldOrNull(records.getJSONObject(index), "Email"));
								contacts.put(records.getJSONObject(index).getString(getString(R.string.name)), contactsdata);
							}
						}


					}

					progress+=20;
					tvProgress.setText(getString(R.string.fetchleads)+"\n"+progress+"%");
					if(progress==80){
						if(CHECK_SYNC){
							startActivity(new Intent(MainActivity.this,Contacts.class));

						}
						else{
							insertContacts();

						}

					}
				} catch (Exception e) {
					onError(e);
				}

			}

			@Override

			public void onError(Exception exception) {
				Logger.toastMessage(MainActivity.this, getString(R.string.sf__access_token_revoked));
				resetView();
			}
		});
	}


	// Queries SF Contact records of accounts with opportunities in the selected stages

	private void sendOpportunityRequest(String soql) throws UnsupportedEncodingException {

		RestRequest restRequest = RestRequest.getRequestForQuery(getString(R.string.api_version), soql);


		client.sendAsync(restRequest, new RestClient.AsyncRequestCallback() {

			@Override
			public void onSuccess(RestRequest request, RestResponse result) {

				try {
					
					// An error clears the progress text; replies still pending then belong to
					// no round and are dropped.
					if(tvProgress.getText().length()==0){
						return;
					}
					if(progress==0){
						progress+=20;
						tvProgress.setText(getString(R.string.connected)+"\n"+progress+"%");
						
					}

					//JSONObject to get JSONArray
					arlListOpportunity.clear();

					JSONArray records = result.asJSONObject().getJSONArray("records");

					for (int index = 0; index < records.length(); index++) {


						HashMap<String, String> hmOpportunity=new HashMap<String, String>();
						hmOpportunity.put(getString(R.string.name), records.getJSONObject(index).getString(getString(R.string.name)));
						hmOpportunity.put(getString(R.string.phone), records.getJSONObject(index).getString(getString(R.string.phone)));

						arlListOpportunity.add(hmOpportunity);

						if(Utils.readPreferences(MainActivity.this, getString(R.string.opp_title), "true").equalsIgnoreCase("true")){

							// Same first-arrival rule as in the Lead callback; this query selects
							// Birthdate, so four entries are stored.
							if(!contacts.containsKey(records.getJSONObject(index).getString(getString(R.string.name)))){
								List<String> contactsdata=new ArrayList<String>();
								contactsdata.add(records.getJSONObject(index).getString(getString(R.string.name)));
								contactsdata.add(fieldOrNull(records.getJSONObject(index), getString(R.string.phone)));
								contactsdata.add(fieldOrNull(records.getJSONObject(index), "Email"));
								contactsdata.add(fieldOrNull(records.getJSONObject(index), "Birthdate"));
								contacts.put(records.getJSONObject(index).getString(getString(R.string.name)), contactsdata);
							}

						}

					}
					progress+=20;
					tvProgress.setText(getString(R.string.fetchopport)+"\n"+progress+"%");
					if(progress==80){
						if(CHECK_SYNC){
							startActivity(new Intent(MainActivity.this,Contacts.class));

						}
						else{
							insertContacts();

						}

					}

				} catch (Exception e) {
					onError(e);
				}

			}

			@Override

			public void onError(Exception exception) {
				Logger.toastMessage(MainActivity.this, getString(R.string.sf__access_token_revoked));
				resetView();
			}
		});
	}//end of sendOpportunityRequest







	// A field of a fetched record, or null where it holds JSON null, which getString would turn
	// into the text "null"
	String fieldOrNull(JSONObject record, String field) throws JSONException {
		return record.isNull(field)?null:record.getString(field);
	}

	/**************************************************Create  Contacts in  Android Contacts ******************************************************/
	String createContact(String name,String phone,String email,String dob) {

		// The first operation inserts the raw contact; every data row after it uses a back
		// reference to index 0, which the provider replaces with the new raw contact's id when the
		// batch is applied.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		ContactOperation co=new ContactOperation(MainActivity.this);

		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

		organization(ops);

		// The not-available marker set by insertContacts means no birthday row is added.
		if(!getString(R.string.notavailable).equals(dob)){
			birthDate(dob, ops);

		}

		// Work email row, linked to the raw contact through the same back reference to index 0.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS,email)
				.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());

		co.addPhoto(ops);

		// Add the contact to its group
		co.addContactToGroup(ops);

		// Add the Name
		contactName(name, ops);
		// Add the mobile number
		contactNumber(phone, ops);

		// Ask the Contact provider to create a new contact
		return contactProvider(ops);
	}// end of createContact

	// Applies the batched operations and returns a status message

	String contactProvider(ArrayList<ContentProviderOperation> ops) {

		// Any exception from applyBatch is printed and turned into the failure message instead of
		// propagating to the caller.
		String message = null;

		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			message = "Contact Created ";

		} catch (Exception e) {
			e.printStackTrace();
			message = "Unable to Create Contact ";
		}
		return message;
	}//end of contactProvider

	// Adds a contact Name

	void contactName(String name, ArrayList<ContentProviderOperation> ops) {
		// Stores the name as the structured-name display name of the raw contact created at index
		// 0.
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						0)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
										name).build());
	}

	// Adds a contact number to android contact Provider

	void contactNumber(String no, ArrayList<ContentProviderOperation> ops) {

		// Adds the phone as a mobile number of the raw contact at index 0.
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
						0)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Phone.NUMBER,
										no)
										.withValue(
												ContactsContract.CommonDataKinds.Phone.TYPE,
												ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());

	}

	// Sets the contact's work organization to the group title
	void organization(ArrayList<ContentProviderOperation> ops) {
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
						0)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Organization.DATA,
										ContactOperation.GroupTitle)
										.withValue(
												ContactsContract.CommonDataKinds.Organization.TYPE,
												ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
												.build());
	}


	/**
	 * Adds a birthday event holding the date text exactly as Salesforce sent it.
	 */
	void birthDate(String dob,ArrayList<ContentProviderOperation> ops)
	{
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID,
						0)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
								.withValue(
										ContactsContract.CommonDataKinds.Event.DATA,
										dob)
										.withValue(
												ContactsContract.CommonDataKinds.Event.TYPE,
												ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
												.build());

	}



	@Override
	public void onResume() {
		super.onResume();
		

		// Clearing here means records fetched before a visit to another screen are fetched again
		// on the next sync.
		contacts.clear();
		strModifiedDate=selectedDate();
		// Also clears any progress text left over when another screen was opened.
		resetView();
	}

	//Syncs fetched SF contacts to android contacts
	public void insertContacts() {

		try{
			// Restored at the start so the next fetch from the contacts button opens the Contacts
			// screen again.
			CHECK_SYNC=true;
			if(contacts.size()>0){

				tvProgress.setText(getString(R.string.syncinprog));
				Handler posthandler=new Handler();
				// The one-second delay lets the "in progress" text draw before the inserts start.
				posthandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						// The inserts run in the background, on a copy of the fetched records, so a few
						// hundred of them do not freeze the screen; onResume may clear the map meanwhile.
						final HashMap<String, List<String>> synced=new HashMap<String, List<String>>(contacts);
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								Set<String> keys = synced.keySet();
								for (String key : keys) {
									List<String> contactDetails=synced.get(key);

									String dob = null;
									// Lead entries have only three elements, and opportunity or
									// Contact entries may hold null there; both cases get the
									// not-available marker.
									if((contactDetails.size()>3)&&(!(contactDetails.get(3)==null))){

										dob=contactDetails.get(3);
									}else{
										dob=getString(R.string.notavailable);
									}
									// Phone and email may be null here, because fieldOrNull keeps
									// JSON null as Java null.
									createContact(contactDetails.get(0), contactDetails.get(1), contactDetails.get(2), dob);

								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								tvProgress.setText(getString(R.string.synccomp));

								handler.postDelayed(autoResetRunnable, INTERVAL);

								// The logged count is the number of distinct names attempted, not
								// the number of batches that succeeded; contactProvider catches
								// its own failures.
								createlog(getString(R.string.syncc), getString(R.string.success), synced.size());
							}
						}.execute();
					}
				}, 1000);

			}else{
				// Reached when no record matched, or when all three object types are turned off in
				// preferences so nothing entered the map.
				resetView();
				createlog(getString(R.string.syncc), getString(R.string.unsuccess), contacts.size());
				Logger.toastMessage(MainActivity.this, getString(R.string.nocontactssync));

			}

		}catch(Exception e){

			createlog(getString(R.string.syncc), getString(R.string.unsuccess), contacts.size());

			e.printStackTrace();
		}
	}

	// Method to fetch Contacts, Leads,Opportunity from SalesForce
	public void fetchContacts() {

		try{


			arlListContacts=new ArrayList<HashMap<String,String>>();
			arlListLeads=new ArrayList<HashMap<String,String>>();
			arlListOpportunity=new ArrayList<HashMap<String,String>>();
			
			progress=0;
			// Non-empty text is what lets the reply callbacks run; an empty text makes them return
			// early.
			tvProgress.setText(getString(R.string.connecting)+"\n"+progress+"%");
			contacts.clear();

			// The condition follows the field directly, for example "LastModifiedDate >=" then a
			// year-month-day date with two-digit month and day and the TIME_FORMAT suffix.
			sendContactsRequest("SELECT Name,Phone,Birthdate,Email FROM Contact where LastModifiedDate "+strModifiedDate);
			
			sendLeadsRequest("SELECT Name,Phone,Email FROM Lead where LastModifiedDate "+strModifiedDate);
			
			// getSelectedStage supplies the inner part of the quoted list, so with stages A and B
			// the clause reads StageName IN('A', 'B').
			sendOpportunityRequest("select AccountId,Name,Phone,Birthdate,Email from Contact where LastModifiedDate "+strModifiedDate+" AND AccountId in (select accountid from opportunity where StageName IN('"+getSelectedStage()+"'))");


		}catch(Exception e){

			e.printStackTrace();
		}
	}



	public  void resetView() {

		progress=0;
		// An empty text is the idle state for onclick and the signal that makes pending query
		// replies return early.
		tvProgress.setText("");
		// A sync whose fetch failed never reaches insertContacts, so the default is restored here.
		CHECK_SYNC=true;

	}
	public String  getSelectedStage(){
		// Each entry of the stage array is included unless its preference is stored as something
		// other than "true".
		String[]	stage=getResources().getStringArray(R.array.contacts_entries);
		List<String> selected=new ArrayList<String>();
		for(int i=0;i< stage.length;i++){
			if(Utils.readPreferences(this,stage[i], "true").equalsIgnoreCase("true")){

				selected.add(stage[i]);
			}

		}
		// The list's text form is "[A, B]"; cutting the brackets gives "A, B", and the replacement
		// gives "A', 'B", which the surrounding quotes in the query complete. With nothing
		// selected this returns an empty string, giving IN('').
		String selectedStage=""+selected;
		return selectedStage.substring(1, selectedStage.length()-1).replaceAll(", ", "', '");
	}

	/*
	 *Reset the view without any update 
	 */
	Runnable autoResetRunnable = new Runnable() {

		@Override
		public void run() {

			resetView();
		}
	};


	/**
	 * The dialog is shown only when PIN login is turned on and a PIN has been saved; it cannot be
	 * cancelled or dismissed by an outside touch.
	 */
	public void checkPin(){

		if(Utils.readPreferences(this, getString(R.string.pinauth), "false").equalsIgnoreCase("true")&&!(Utils.readPreferences(this, "pin", null)==null)){

			PinDialog dialog=new PinDialog(this, true);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

	}

	public void logoutUser(){

		// The admin preferences of the current user are reset before the SDK logs that user out.
		SalesforceSDKManager.getInstance().getAdminPrefsManager().reset(SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser());
		SalesforceSDKManager.getInstance().logout(this);



	}

	public void createlog(String operation,String status,int number) {
		Calendar c1=Calendar.getInstance();
		// Each call opens the log database, writes one row and closes it again.
		Queryactivity query=new Queryactivity(getApplicationContext());
		query.openToWrite();	

		String min=""+c1.get(Calendar.MINUTE);
		if(min.length()<2){
			min="0"+min;
		}
		String d=""+c1.get(Calendar.DATE);

		if(d.length()<2){
			d="0"+d;
		}

		// Calendar.MONTH is zero-based, hence +1, as in selectedDate: LogSummary reads the month
		// as an index into Queryactivity.months, which counts from 1.
		// Minute and day are padded to two digits; the hour is not.
		query.insert(operation, d, c1.get(Calendar.MONTH) + 1, c1.get(Calendar.YEAR), c1.get(Calendar.HOUR_OF_DAY), min,number+"", status);
		query.close();
	}

	public String selectedDate(){

		String  strSelected=null;
		Calendar daysCal=Calendar.getInstance();
		// The "days" preference picks the range, defaulting to 5: 5 is everything up to today, 4
		// is one year back, 3 six months, 2 three months, 1 thirty days, and 0 seven days.
		int selectedDate=Integer.parseInt(Utils.readPreferences(this, "days", "5"));

		// Only this setting uses "<=" with today's date; the others use ">=" with a past date.
		if(selectedDate==5){
			String month=""+(daysCal.get(Calendar.MONTH) + 1);
			if(month.length()<2){
				month="0"+month;
			}
			String date=""+daysCal.get(Calendar.DATE);
			if(date.length()<2){
				date="0"+date;
			}


			strSelected="<="+daysCal.get(Calendar.YEAR)+"-"+month+"-"+date;
		}
		if(selectedDate==4){
			daysCal.add(Calendar.YEAR, -1);
			String month=""+(daysCal.get(Calendar.MONTH) + 1);
			if(month.length()<2){
				month="0"+month;
			}
			String date=""+daysCal.get(Calendar.DATE);
			if(date.length()<2){
				date="0"+date;
			}


			strSelected=">="+daysCal.get(Calendar.YEAR)+"-"+month+"-"+date;
		}if(selectedDate==3){
			// Calendar.add keeps the month valid, so from the 31st the day falls to the last day
			// of the target month.
			daysCal.add(Calendar.MONTH, -6);
			String month=""+(daysCal.get(Calendar.MONTH) + 1);
			if(month.length()<2){
				month="0"+month;
			}
			String date=""+daysCal.get(Calendar.DATE);
			if(date.length()<2){
				date="0"+date;
			}


			strSelected=">="+daysCal.get(Calendar.YEAR)+"-"+month+"-"+date;
		}if(selectedDate==2){
			daysCal.add(Calendar.MONTH, -3);
			String month=""+(daysCal.get(Calendar.MONTH) + 1);
			if(month.length()<2){
				month="0"+month;
			}
			String date=""+daysCal.get(Calendar.DATE);
			if(date.length()<2){
				date="0"+date;
			}


			strSelected=">="+daysCal.get(Calendar.YEAR)+"-"+month+"-"+date;
		}if(selectedDate==1){
			// Going back 30 days from the 5th of a month lands in the previous month, and from
			// early January Calendar also moves back the year.
			daysCal.add(Calendar.DATE, -30);
			String month=""+(daysCal.get(Calendar.MONTH) + 1);
			if(month.length()<2){
				month="0"+month;
			}
			String date=""+daysCal.get(Calendar.DATE);
			if(date.length()<2){
				date="0"+date;
			}


			strSelected=">="+daysCal.get(Calendar.YEAR)+"-"+month+"-"+date;
		}if(selectedDate==0){
			daysCal.add(Calendar.DATE, -7);
			String month=""+(daysCal.get(Calendar.MONTH) + 1);
			if(month.length()<2){
				month="0"+month;
			}
			String date=""+daysCal.get(Calendar.DATE);
			if(date.length()<2){
				date="0"+date;
			}


			strSelected=">="+daysCal.get(Calendar.YEAR)+"-"+month+"-"+date;
		}
		// A setting outside 0 to 5 leaves strSelected null, and the concatenation then yields the
		// text "null" followed by the suffix.
		return strSelected+SalesForceApplication.TIME_FORMAT;
	}
	public void alertUser() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				new AlertDialog.Builder(MainActivity.this)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)

				.setMessage("Please check your network connection")
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog cannot be cancelled, and pressing OK closes this activity as
						// well as the dialog.
						finish();
					}

				}).show();
			}
		});

	}//end of alertUser

	@Override
	protected void onStart() {
		// Each start and stop of this screen is reported as an open and a close screen event under
		// the home label.
		TagMangerUtils.pushOpenScreenEvent(this, getString(R.string.home));
		super.onStart();

	}

	@Override
	protected void onStop() {
		TagMangerUtils.pushCloseScreenEvent(this, getString(R.string.home));

		super.onStop();

	}
}
