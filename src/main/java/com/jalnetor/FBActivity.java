package com.jalnetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands the "sms" extra to the Facebook app, or says that it is not installed.
 */
public class FBActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sms = getIntent().getStringExtra("sms");
		if (UILApplication.isFbinstalled()) {
			Intent fb = new Intent(Intent.ACTION_SEND);
			fb.setType("text/plain");
			fb.setPackage("com.facebook.katana");
			fb.putExtra(Intent.EXTRA_TEXT, sms);
			startActivity(fb);
		} else {
			Toast.makeText(this, "Facebook app is not installed", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
