/*
 * Screen that lists the shayaris of one category, passed as the "cat" extra, with a category
 * header image and a banner ad. onCreate loads the rows from the database into an
 * OptimizeQuoteList. A tap counts a click, logs an analytics event with the text, and opens
 * ViewShayari with the category, text, id and row position. The lifecycle methods reopen the
 * database in onRestart and onResume and close it in onPause, onStop and onDestroy. Home, exit and
 * back all leave through MainActivity or the launcher.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteList extends Activity
{

	ListView list;
	ArrayAdapter<Shayari>adapter;
	TextView txtview;
	private String cat_name;
	private Map<String,String> flurryparams;
	private ConnectionMonitor dbsource;
	private List<Shayari> val;
	private AdView adView;
	int type,cat;
	String catn;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// getExtras() is dereferenced directly, so launching this screen without extras throws. A
		// missing "cat" key gives 0.
		cat =getIntent().getExtras().getInt("cat");    

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shayarilist);
		
		// Analytics parameters and banner ad
		flurryparams = new HashMap<String, String>();
		adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
     
        ImageView imgv =(ImageView) findViewById(R.id.imageView1);
        
        // Categories 1 to 11 have their own header images and anything above 11 gets a generic
        // one. The else pairs only with the cat==11 test, so for a value of 0 or less the layout's
        // default image stays.
        if(cat==1) imgv.setImageResource(R.drawable.romantic_n);
    	if(cat==2) imgv.setImageResource(R.drawable.funny_n);
    	if(cat==3) imgv.setImageResource(R.drawable.friendship_n);
    	if(cat==4) imgv.setImageResource(R.drawable.sad_n);
    	if(cat==5) imgv.setImageResource(R.drawable.birthday_n);
    	if(cat==6) imgv.setImageResource(R.drawable.greeting_n);
    		if(cat==7) imgv.setImageResource(R.drawable.prernarthak_icon);
    		if(cat==8) imgv.setImageResource(R.drawable.judai_icon);
    		if(cat==9) imgv.setImageResource(R.drawable.bevfai_icon);
    		if(cat==10) imgv.setImageResource(R.drawable.nasha_n);
    		if(cat==11) imgv.setImageResource(R.drawable.valentine);
    	else if(cat>11)imgv.setImageResource(R.drawable.other_categories_74x74);
    
       
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		cat_name=dbsource.getCategory(cat);
		
		
		// The returned list is handed straight to the adapter, so it backs the ListView rows.
		val = dbsource.getAllShayaris(cat);

		list=(ListView) findViewById(R.id.listview);

		adapter=new OptimizeQuoteList(this,val);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?>arg0,View view,int position,long id)
			{

				// The counter is bumped before anything else, so every tap is counted even if a
				// later step fails.
				UILApplication.increamentClicks();
				Object o=list.getItemAtPosition(position);
				Shayari c=(Shayari)o;
				final String sms=c.getSms();
				final int sms_id=c.getId();

				flurryparams.clear();
				flurryparams.put("SMS List", sms);
				FlurryAgent.logEvent("SMS Clicked", flurryparams);

				Intent quote =new Intent(getApplicationContext(),ViewShayari.class);
				quote.putExtra("cat",cat);
				quote.putExtra("sms", sms);
				quote.putExtra("sms_id", sms_id);
				// "pos" is the row index in this list. CLEAR_TOP finishes any ViewShayari already
				// above in the task before the new one starts.
				quote.putExtra("pos",position);
				quote.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(quote,0);


			}
		});


		Button home = (Button) findViewById(R.id.home);
		
					
				
				
				home.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						// CLEAR_TASK together with NEW_TASK empties the current task, so
						// MainActivity starts as its only activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						
					}
				});
			
				Button exit = (Button) findViewById(R.id.exitbt);
			
				
				exit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					// The analytics session is ended first, then the launcher is shown, this
					// activity is finished and the process is killed.
					FlurryAgent.onEndSession(getApplicationContext());
				
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						
						
					}
				});
			
		
		


	};
	
	@Override
	protected void onResume()
	{
		super.onResume();
		dbsource.openDatabse();
		if(adView!=null)
		adView.resume();
		
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		dbsource.openDatabse();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		dbsource.closeDatabse();
		if(adView!=null)
		adView.pause();
		
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dbsource.closeDatabse();
		if(adView!=null)
		adView.destroy();


	}

	@Override
	protected void onStop()
	{
		super.onStop();
		dbsource.closeDatabse();
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		

	}
	
	@Override
	public void onBackPressed() {

	// super is not called, so back does not simply finish this screen. If MainActivity is already
	// in the task, CLEAR_TOP closes this screen along with everything else above it.
	Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(mainIntent);

	
			
		}
	


}
