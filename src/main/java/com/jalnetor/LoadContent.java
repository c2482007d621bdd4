/*
 * Pulls new categories, images, e-cards and top-list flags from a remote endpoint and stores them
 * in the local image database. loadImages reads the highest stored category, image and e-card ids,
 * posts them with fixed app, type and sub-category values, and returns at once because the request
 * is asynchronous. The JSON callback handles up to four optional arrays in a fixed order
 * (cat_list, img_list, card_list, toplist), opening and closing the database around each row it
 * writes. The callback reuses the instance fields as scratch values, so after a response they hold
 * whatever the last parsed entry set.
 */
package com.jalnetor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadContent
{
	Context context;
	String responseString;
	JSONArray cat_array;
	JSONArray image_array;
	JSONArray top_list;
	int cat_id,cat_p;
	int cat_type;
	int img_id;
	int e_id;
	String cat_name;
	String uni,gif_path,vid_path;
	String domain;
	String errorString;
	JSONObject jsonObject;
	String preview;
	String image_url;
	int lang_id,server_id;
	ProgressDialog pDialog;
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	int type;
	ConnectionMonitorImages dbsourceImages ;
	int on_top;
	SharedPreferences preferences;
	JSONArray cardlist;
	/**
	 * Builds the database helper and reads the "type" preference, which falls back to 12 when
	 * nothing is stored.
	 */
	public LoadContent(Context ctx)
	{
		this.context=ctx;
		dbsourceImages = new ConnectionMonitorImages(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		type = preferences.getInt("type", 12);
	}



	public void loadImages(String DOMAIN)
	{
		// The three "last" ids are read inside one open/close pair and are then sent as cat_id,
		// img_id and e_id, so an empty database sends whatever those getters return for no rows.
		dbsourceImages.openDatabse();
		cat_id = dbsourceImages.getLastCat();img_id = dbsourceImages.getLastImage();
		e_id = dbsourceImages.getLastECard();
		System.out.println("E_ID "+e_id+"\n IMG_ID "+img_id+"\n CAT_ID "+cat_id);
		dbsourceImages.closeDatabse();
		params.add("app_id", "19");
		params.add("cat_id",Integer.toString(cat_id));
		params.add("img_id",Integer.toString(img_id));
		params.add("type",Integer.toString(12));
		params.add("sub_cat",Integer.toString(0));
		params.add("e_id",Integer.toString(e_id));


		client.setUserAgent(context.getString(R.string.useragent));

		// post only queues the request, so nothing from the response is stored yet when loadImages
		// returns. The handlers below run later and write into this object's fields.
		client.post(context,context.getString(R.string.ecard_url), params, new JsonHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					// One try covers all four sections. A missing key or a wrongly typed value in
					// any entry throws, and every remaining entry and section of that response is
					// skipped, while rows already written stay in the database.
					try
					{
						if(response.has("cat_list"))
						{
							cat_array = new JSONArray();

							cat_array = response.getJSONArray("cat_list");
							for (int c=0;c<cat_array.length();c++)
							{
								jsonObject = cat_array.getJSONObject(c);


								cat_id =jsonObject.getInt("cat_id");
								cat_name = jsonObject.getString("cat_name");
								lang_id = jsonObject.getInt("lang_id");
								dbsourceImages.openDatabse();
								// on_top and cat_p are locals here, so the fields of the same
								// names are left unchanged. The toplist loop below writes those
								// fields instead.
								int on_top = jsonObject.getInt("on_top");
								int cat_p = jsonObject.getInt("cat_p");
								cat_type = jsonObject.getInt("cat_type");
								dbsourceImages.addCategory(cat_id, cat_name, lang_id,on_top,cat_p,cat_type);
								dbsourceImages.closeDatabse();
							}
						}
						if(response.has("img_list"))
						{
							image_array = new JSONArray();
							image_array = response.getJSONArray("img_list");
							// Paths are joined to this base by plain concatenation with no
							// separator added. For example, a url of "/a.jpg" is stored as the
							// base followed by "/a.jpg", and the preview and uni values are joined
							// the same way.
							String domain = "http://media.example";

							for (int i=0;i<image_array.length();i++)
							{
								jsonObject = image_array.getJSONObject(i);

								img_id = jsonObject.getInt("image_id");

								image_url = jsonObject.getString("url");
								image_url=domain+image_url;
								cat_id = jsonObject.getInt("cat_id");
								preview = jsonObject.getString("preview");
								preview = domain+preview;
								uni = jsonObject.getString("uni");
								uni=domain+uni;
								server_id = jsonObject.getInt("server_id");
								lang_id =jsonObject.getInt("lang_id");
								dbsourceImages.openDatabse();
								dbsourceImages.addImage(img_id, cat_id, preview, image_url, uni, server_id, lang_id);
								dbsourceImages.closeDatabse();
							}
						}
						if(response.has("card_list"))
						{
							cardlist = new JSONArray();
							cardlist = response.getJSONArray("card_list");

							int len = cardlist.length();
							if(len>0)
							{
								// Unlike the image base above, this base ends in "/", so gif_path
								// and vid_path are appended directly after that slash.
								String domain = "http://media.example/";


								for(int c =0;c<len;c++)
								{
									jsonObject = cardlist.getJSONObject(c);
									e_id = jsonObject.getInt("e_id");
									cat_id = jsonObject.getInt("cat_id");
									gif_path = jsonObject.getString("gif_path");
									gif_path=domain+gif_path;
									vid_path = jsonObject.getString("vid_path");
									vid_path=domain+vid_path;
									dbsourceImages.openDatabse();
									dbsourceImages.addECard(e_id,cat_id, gif_path, vid_path);
									dbsourceImages.closeDatabse();

								}

							}

						}

						//Top List
						if(response.has("toplist"))
						{
							top_list = new JSONArray();
							top_list = response.getJSONArray("toplist");
							for (int t=0;t<top_list.length();t++)
							{
								jsonObject = top_list.getJSONObject(t);
								cat_id = jsonObject.getInt("cat_id");
								on_top = jsonObject.getInt("on_top");
								cat_p = jsonObject.getInt("cat_p");
								dbsourceImages.openDatabse();
								dbsourceImages.updateOnTop(cat_id, on_top,cat_p);
								dbsourceImages.closeDatabse();
							
							}	
						}
						else  System.out.println("NO TOP LIST SUPPLIED !!!!");
						
							
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				};
				// A failed request only prints the status code. There is no retry, and the
				// database keeps what it had.
				@Override
				public void onFailure(int statusCode,Header[] headers,String responseString, Throwable throwable)
				{
					System.out.println("Failed "+statusCode);
				};



			});





	}

}
