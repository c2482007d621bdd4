/*
 * Fetches new categories and shayaris from the server, stores them in the local database and shows
 * the user a summary of what changed. onCreate shows a non-cancelable progress dialog, reads the
 * last shayari id, the last category id and the on-top category ids through ConnectionMonitor,
 * saves the two ids to preferences and posts them to the update URL. The JSON handler then
 * processes up to four arrays in a fixed order (catlist, list, update, on_topcat), writing rows to
 * the database and adding summary lines to stringBuffer. Every outcome ends in showAlert, which
 * shows the summary and goes back to MainActivity.
 */
package com.jalnetor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApp extends MainActivity{

	/**
	 * The database is opened and closed around each group of calls rather than kept open.
	 */
	ConnectionMonitor dbsource;
	JSONArray catlist,smslist,updatelist,toplist;
	JSONObject jsonObject;
	AsyncHttpClient client;
	RequestParams params;
	/**
	 * Scratch fields shared between onCreate and the callback: after onCreate cat_id and sms_id
	 * hold the ids sent to the server, and each parsed row then overwrites them.
	 */
	int cat_id,sms_id,count,on_top,cat_v,cat_p;
	int lang_id;
	String sms,cat_name;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ProgressDialog pDialog;
	/**
	 * The ids of the categories that were on top before this update, used to keep them out of the
	 * summary.
	 */
	List<Integer> topList;
	/**
	 * Collects one line per reported category; if it is still empty at the end, the user sees "No
	 * update available".
	 */
	StringBuffer stringBuffer;
	int visible;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		stringBuffer=new StringBuffer();
		topList=new ArrayList<Integer>();
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Getting new shayari");
		// Not cancelable, so the user cannot leave while the database writes run; showAlert
		// dismisses it.
		pDialog.setCancelable(false);
		pDialog.setIndeterminate(false);
		pDialog.show();
		dbsource=new ConnectionMonitor(getApplicationContext());
		preferences = getSharedPreferences("pref", MODE_PRIVATE);
		editor=preferences.edit();
		client = new AsyncHttpClient();
		client.setUserAgent(getString(R.string.user_agent));
		params = new RequestParams();
		dbsource.openDatabse();
		sms_id=dbsource.getLastSMS();
		cat_id=dbsource.getLastCategory();
		topList=dbsource.getTopCat();
		dbsource.closeDatabse();
		// The lists mark the shayaris and categories above these ids as new.
		editor.putInt("previndex", sms_id).putInt("lastcat", cat_id).commit();
		// These parameters send the server the ids the device already holds, so the reply can
		// contain only newer rows.
		params.put("app_id",110);
		params.put("sms_id",sms_id);
		params.put("cat_id",cat_id);

		client.post(getString(R.string.update_url), params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Each array has its own try block, so a parse error stops that array's loop but
				// keeps the rows already stored, and the next array is still processed.
				if(response.has("catlist")){
				try {
					catlist=new JSONArray();
					catlist=response.getJSONArray("catlist");
					for(int i=0;i<catlist.length();i++){
						jsonObject=catlist.getJSONObject(i);
						cat_id=jsonObject.getInt("cat_id");
						lang_id=jsonObject.getInt("lang_id");
						cat_name=jsonObject.getString("cat_name");
						on_top=jsonObject.getInt("on_top");
						cat_p=jsonObject.getInt("cat_p");
						cat_v=jsonObject.getInt("cat_v");
						
						dbsource.openDatabse();
						// The database is opened and closed once for each row.
						dbsource.addtoCategory(cat_name, cat_id,on_top,cat_v,cat_p);
						dbsource.closeDatabse();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				if(response.has("list")){
				try {
					smslist=new JSONArray();
					smslist=response.getJSONArray("list");
					for(int i=0;i<smslist.length();i++){
						jsonObject=smslist.getJSONObject(i);
						sms_id=jsonObject.getInt("sms_id");
						cat_id=jsonObject.getInt("cat_id");
						sms=jsonObject.getString("sms");
						lang_id=jsonObject.getInt("lang_id");
						dbsource.openDatabse();
						dbsource.addtoShayari(sms, cat_id,sms_id);
						dbsource.closeDatabse();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				if(response.has("update")){
					try {
						updatelist=new JSONArray();
						updatelist=response.getJSONArray("update");
						for(int i=0;i<updatelist.length();i++){
							jsonObject=updatelist.getJSONObject(i);
							count=jsonObject.getInt("count");
							cat_id=jsonObject.getInt("cat_id");
							cat_name=jsonObject.getString("cat_name");
							
							// The braceless if covers the whole if/else. Categories that were on
							// top before the update are skipped; for the rest, count 5 for a
							// category named Love gives "5 shayaris added to Love", and a count of
							// 0 or less gives the generic line.
							if(!topList.contains(cat_id))
								if(count>0){
								stringBuffer.append(count+" shayaris added to "+cat_name+"\n");
								}
								else{
									stringBuffer.append("New shayaris added to "+cat_name+"\n");
								}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(response.has("on_topcat")){
					try {
						toplist=new JSONArray();
						toplist=response.getJSONArray("on_topcat");
						for(int i=0;i<toplist.length();i++){
							jsonObject=toplist.getJSONObject(i);
							cat_id=jsonObject.getInt("cat_id");
							on_top=jsonObject.getInt("on_top");
							cat_v=jsonObject.getInt("cat_v");
							cat_p=jsonObject.getInt("cat_p");
							dbsource.openDatabse();
							dbsource.updateOnTop(cat_id, on_top, cat_p,cat_v);
							cat_name=dbsource.getCategory(cat_id);
							// A line is added only for a category that is now on top, has cat_p
							// above 0, has a stored name, was not on top before and is not yet
							// named in the summary. indexOf is a substring match, so a name that
							// appears inside an earlier line also counts as mentioned.
							if(on_top==1&&cat_p>0&&cat_name!=null&&stringBuffer.indexOf(cat_name)<0&&!topList.contains(cat_id)){
								stringBuffer.append("New shayari added to "+cat_name+"\n");
							}
							dbsource.closeDatabse();
						}
					} catch (Exception e) {
						// Unlike the other arrays, an error here ends the callback early. The
						// database, which may still be open from the failed row, is closed and the
						// summary is shown at once.
						e.printStackTrace();
						dbsource.closeDatabse();
						pDialog.dismiss();
						if(stringBuffer.length()==0){
							stringBuffer.append("No update available");
						}
						showAlert();
						return;
					}
				}
				// Every outcome reaches showAlert, so the user always sees a message before
				// leaving this screen.
				if(stringBuffer.length()==0){
					stringBuffer.append("No update available");
				}
				showAlert();
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// On failure the summary may still be empty, so the fallback text is used.
				if(stringBuffer.length()==0){
					stringBuffer.append("No update available");
				}
				Log.e(getString(R.string.app_name), responseString);
				showAlert();
			}
			// With no response body, as when the server can't be reached, this form is called.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Forwards to the string form, with the throwable's text as the response string,
				// so each failure path shares one handler.
				onFailure(statusCode, headers, String.valueOf(throwable), throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				onFailure(statusCode, headers, String.valueOf(throwable), throwable);
			}

		});
	}
	private void showAlert(){
		// Dismissing here covers every path into showAlert, including the early return.
		pDialog.dismiss();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UpdateApp.this);
		alertDialogBuilder.setTitle(getString(R.string.app_name));
		alertDialogBuilder
		.setMessage(stringBuffer.toString())
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				Intent update=new Intent(getApplicationContext(),MainActivity.class);
				// CLEAR_TOP removes any activities above an existing MainActivity, and finish
				// closes this screen, so Back does not return to the update screen.
				update.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(update);
				finish();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
