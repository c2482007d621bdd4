/*
 * Shows the saved favourites from ConnectionMonitor in a ListView through OptimizeFavList, with
 * home and exit buttons and a banner ad. The favourites are read once in onCreate, and the adapter
 * keeps that list. The database is opened in onCreate, onRestart and onResume and closed in
 * onPause, onStop and onDestroy.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FavList extends Activity {
	ListView list;
	TextView txtview;
	private AdView adView;
	int cat;
	String catn;
	int type;
	private List<Favourites> val;
	public static int loc=0;
	private ConnectionMonitor dbsource;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		Intent intent=new Intent(getApplicationContext(),QuoteList.class);
		setContentView(R.layout.favlist);	//code for ad
		
		ImageView img1=(ImageView)findViewById(R.id.imageView1);
		
		adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder().build();
		
		dbsource=new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		val=dbsource.getFavourites();
		// The banner is loaded only when at least one favourite exists; with an empty list the ad
		// view gets no request.
		if(val.size()>0)
		{
	
		adView.loadAd(adRequest);
		}
		list=(ListView)findViewById(R.id.listview);
		  ArrayAdapter<Favourites> adapter =new OptimizeFavList(FavList.this, val);   	   
	       list.setAdapter(adapter);
		Button cont_bt=(Button)findViewById(R.id.home);		
		cont_bt.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {		
				UILApplication.increamentClicks();				 
				Intent int1=new Intent(getApplicationContext(),MainActivity.class);
				// NEW_TASK with CLEAR_TASK replaces the whole task with a fresh MainActivity, and
				// finish ends this screen as well.
				int1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(int1);	
				finish();
			}
		});
		Button btn_exit=(Button)findViewById(R.id.exitbt);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The analytics session ends before killProcess, which stops the whole app process
				// after the home screen is brought forward.
				FlurryAgent.onEndSession(getApplicationContext());
				Intent intent = new Intent(Intent.ACTION_MAIN);
			    intent.addCategory(Intent.CATEGORY_HOME);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent); 
				finish();
			    android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	@Override
	protected void onResume() {
		// call super and perform custom actions
		super.onResume();
		dbsource.openDatabse();		
		if(adView!=null)
		{
		adView.resume();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		dbsource.openDatabse();	
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the open in onResume; onStop and onDestroy close it again as the screen goes
		// further down its lifecycle.
		dbsource.closeDatabse();
		if(adView!=null)
		{
		 adView.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbsource.closeDatabse();
		if(adView!=null)
		{
		adView.destroy();
		}
		 }
	@Override
	protected void onStop() {
		super.onStop();
		dbsource.closeDatabse();
	}
	@Override
	public void onBackPressed() {
		// Back starts MainActivity with CLEAR_TOP instead of finishing this activity.
		Intent intent=new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		}
}
