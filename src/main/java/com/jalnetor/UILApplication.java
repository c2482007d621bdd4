/*
 * Sets up process-wide state when the application starts and keeps it in static fields that other
 * classes read and write through the static accessors. onCreate builds the static ecards list from
 * paired string resources, initializes Fresco and Flurry, installs a default uncaught-exception
 * handler, stores the cache directory and records whether one package is installed. The handler
 * logs each crash, reports it to Flurry and then passes it to whichever default handler was
 * installed before it.
 */
package com.jalnetor;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Static fields outlive every activity; only clickcount, ecards, cacheDir and fbinstalled are
 * assigned in onCreate, and the other flags keep their initial values until some caller sets them.
 */
public class UILApplication extends Application {

	static boolean startSession=false;
	static boolean stopAds=false;
	public static boolean exitads=false;
	static boolean fbinstalled;
	public static int cat_id;
	static File cacheDir;
	/**
	 * Null until onCreate runs, then holds sixteen entries with ids 1 to 16.
	 */
	public static ArrayList<Ecard> ecards;
	/**
	 * Captured in onCreate just before handler replaces it, and read only by handler to pass each
	 * exception on.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;
	public static boolean admob;
	public static boolean showads;
	public static boolean fbload;
	public static boolean p_granted = false;
	/**
	 * Reset to 0 in onCreate and raised by increamentClicks with no bound.
	 */
	public static int clickcount=0;
	public static int getClickcount() {
		return clickcount;
	}

	public static void setClickcount(int clickcount) {
		UILApplication.clickcount = clickcount;
	}


	static boolean showexit=false;
	static boolean lastad=false; 

	public static boolean isShowexit() {
		return showexit;
	}

	public static void setShowexit(boolean showexit) {
		UILApplication.showexit = showexit;
	}

	public static boolean isLastad() {
		return lastad;
	}

	public static void setLastad(boolean lastad) {
		UILApplication.lastad = lastad;
	}

	public static boolean isExitads() {
		return exitads;
	}

	public static void setExitads(boolean exitads) {
		UILApplication.exitads = exitads;
	}

	public static boolean isFbinstalled() {
		return fbinstalled;
	}

	public static void setFbinstalled(boolean fbinstalled) {
		UILApplication.fbinstalled = fbinstalled;
	}

	public static boolean isStopAds() {
		return stopAds;
	}

	public static void setStopAds(boolean stopAds) {
		UILApplication.stopAds = stopAds;
	}

	public static boolean isStartSession() {
		return startSession;
	}

	public static void setStartSession(boolean startSession) {
		UILApplication.startSession = startSession;
	}

	public static boolean isAdmob() {
		return admob;
	}

	public static void setAdmob(boolean admob) {
		UILApplication.admob = admob;
	}

	public static boolean isShowads() {
		return showads;
	}

	public static void setShowads(boolean showads) {
		UILApplication.showads = showads;
	}

	public static boolean isFbload() {
		return fbload;
	}

	public static void setFbload(boolean fbload) {
		UILApplication.fbload = fbload;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(){
		setClickcount(0);
		// Entry n pairs id n with string resources e n and v n, so adding a card needs both
		// resources and a new line here.
		ecards=new ArrayList<Ecard>();
		ecards.add(new Ecard(1, getString(R.string.e1), getString(R.string.v1)));
		ecards.add(new Ecard(2, getString(R.string.e2), getString(R.string.v2)));
		ecards.add(new Ecard(3, getString(R.string.e3), getString(R.string.v3)));
		ecards.add(new Ecard(4, getString(R.string.e4), getString(R.string.v4)));
		ecards.add(new Ecard(5, getString(R.string.e5), getString(R.string.v5)));
		ecards.add(new Ecard(6, getString(R.string.e6), getString(R.string.v6)));
		ecards.add(new Ecard(7, getString(R.string.e7), getString(R.string.v7)));
		ecards.add(new Ecard(8, getString(R.string.e8), getString(R.string.v8)));
		ecards.add(new Ecard(9, getString(R.string.e9), getString(R.string.v9)));
		ecards.add(new Ecard(10, getString(R.string.e10), getString(R.string.v10)));
		ecards.add(new Ecard(11, getString(R.string.e11), getString(R.string.v11)));
		ecards.add(new Ecard(12, getString(R.string.e12), getString(R.string.v12)));
		ecards.add(new Ecard(13, getString(R.string.e13), getString(R.string.v13)));
		ecards.add(new Ecard(14, getString(R.string.e14), getString(R.string.v14)));
		ecards.add(new Ecard(15, getString(R.string.e15), getString(R.string.v15)));
		ecards.add(new Ecard(16, getString(R.string.e16), getString(R.string.v16)));
			
			
		// Fresco has to be initialized before any of its views are inflated, and
		// Application.onCreate runs before any activity is created.
		Fresco.initialize(getApplicationContext());
		
		FlurryAgent.init(this, getString(R.string.flurry_key));
		FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);
		// The previous default handler has to be captured before the new one is installed.
		// Otherwise previousHandler would point back at handler and the delegation in
		// uncaughtException would call itself.
		previousHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(handler);

		// Stored statically, so code can reach it without a Context.
		cacheDir=getApplicationContext().getCacheDir();
		super.onCreate();
		initImageLoader(getApplicationContext());
		// The result is computed once per process, so installing or removing that package later
		// changes nothing until the process restarts.
		if(isAppInstalled("com.facebook.katana")){
			setFbinstalled(true);

		}else{
			setFbinstalled(false);

		}
	}
	/**
	 * Being a field initializer, this runs while the object is constructed, so handler is already
	 * non-null when onCreate installs it.
	 */
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.e("Hindi SMS Shayari", "Exception ", ex);
            // The error id is the exception object's hash code, so it identifies this one
            // instance, not the kind of exception.
            FlurryAgent.onError(String.valueOf(ex.hashCode()), ex.getMessage(), ex);
            // Passing the exception on keeps the earlier handler's behaviour, such as the
            // platform's normal crash handling.
            previousHandler.uncaughtException(thread, ex);
        }
    };


	public static void initImageLoader(Context context) {
	}
	/**
	 * Returns true when getPackageInfo finds the package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	/**
	 * No bound and no synchronization; other classes read the count through getClickcount.
	 */
	public static void increamentClicks(){
		clickcount++;
	}
}
