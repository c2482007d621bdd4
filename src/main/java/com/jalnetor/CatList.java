/*
 * Shows the visible categories from the local database in a list under a banner ad, and opens
 * QuoteList for the tapped category unless Splash.isShowad() says an ad is due, in which case it
 * hands off to Splash.showAds(). The chosen id is written to UILApplication.cat_id before either
 * path runs. The ConnectionMonitor is opened in onCreate and reopened in onResume and onRestart.
 * It is closed in onPause, onStop and onDestroy, so queries belong between those calls. Flurry
 * sessions run from onStart to onStop.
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

public class CatList extends Activity {

	 
	List<Category> categories;
	int cat,type;
	String catn;
	private ConnectionMonitor dbsource;
	ListView list;
	TextView txtview;
	ArrayAdapter<Category> adapter;
	private AdView adView;
	HashMap<String, String> flurryparams;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.catlist);
		
		flurryparams = new HashMap<String, String>();

		adView = (AdView) findViewById(R.id.adView);
		
    	AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		
		dbsource = new ConnectionMonitor(getApplicationContext());
        dbsource.openDatabse();
        
        categories = dbsource.getCategories();
        
        list = (ListView)findViewById(R.id.listview);
       
        // The adapter is built once from the list read here, so rows added to the database later
        // do not show until the activity is created again.
        adapter = new OptimizeCategoryList(this, categories); 
        list.setAdapter(adapter);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				UILApplication.increamentClicks();

				// The cast holds because the adapter is built only from Category items.
				Object o = list.getItemAtPosition(position);
				
				Category c = (Category) o;
				cat = c.getCat_id();
				
				UILApplication.cat_id = cat;
				
				
				// When an ad is due, only Splash.loc and the category id are set before the
				// hand-off; no Flurry event is logged and no activity is started from here.
				if(Splash.isShowad()){
					
					Splash.loc = 15;
					UILApplication.cat_id = cat;
					Splash.showAds();
				}
				else{
					
					// The same map is reused on every click, so it is cleared first to log only
					// this click's category name.
					flurryparams.clear();
					flurryparams.put("Other Category", c.getCategory()); 
					FlurryAgent.logEvent("Category clicked",flurryparams);
					
					Intent in = new Intent(getApplicationContext(), QuoteList.class);
					in.putExtra("cat", UILApplication.cat_id);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(in, 0);
				}
			}
        });
        
        Button home = (Button) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				UILApplication.increamentClicks();

				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// CLEAR_TOP with NEW_TASK brings MainActivity forward, and finish() drops this
				// screen so Home does not leave it on the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
        
        Button exit = (Button) findViewById(R.id.exitbt);
        exit.setOnClickListener(new View.OnClickListener() {

        	public void onClick(View v) {
				
				// The Flurry session is ended by hand because killProcess stops the process right
				// after finish(), before onStop may get to run.
				FlurryAgent.onEndSession(getApplicationContext());
				Intent intent1 = new Intent(Intent.ACTION_MAIN);
				intent1.addCategory(Intent.CATEGORY_HOME);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
	}
	
	 protected void onResume() {
        super.onResume();
        // onPause closed the helper, so the database has to be reopened each time the activity
        // returns to the foreground.
        dbsource.openDatabse();
        if (adView != null) {
            adView.resume();
        }
    }
    
	protected void onRestart() {
		super.onRestart();
		dbsource.openDatabse();
	}

    protected void onPause() {
    	super.onPause();
    	dbsource.closeDatabse();
    	if (adView != null) {
            adView.pause();
        }
	}
    
    protected void onDestroy() {
    	super.onDestroy();
    	dbsource.closeDatabse();
    	if (adView != null) {
            adView.destroy();
        }
    }
    
    protected void onStop() {
		super.onStop();
		dbsource.closeDatabse();
		FlurryAgent.onEndSession(this);
	}

	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}
	
	/**
	 * super is not called, so the back key does not finish this activity by itself; it is removed
	 * only if CLEAR_TOP clears it from above an existing MainActivity.
	 */
	public void onBackPressed() {

		Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
	}
	
	
}
