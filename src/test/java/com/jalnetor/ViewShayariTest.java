/*
 * Opens ViewShayari on seeded category 1 at shayari 2. Each button is checked through the intent
 * it starts, the clipboard, a toast or the stored favourites. openShayari runs before every test,
 * so each one starts from the same activity and database. page looks up a pager child by the text
 * it shows rather than by index. Fall-back paths are reached by making the shadow application
 * check activities, by registering activities with the shadow package manager, or through
 * UILApplication's static flags.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewShayariTest {

	private ViewShayari view;

	// Category 1 lists shayaris 3, 2, 1; the tap was on shayari 2, sent with a stale pos.
	@Before
	public void openShayari() {
		TestData.seedShayaris();
		// A pos of 0 would mean shayari 3, yet the pager is expected at item 1, shayari 2. So the
		// screen has to place itself by sms_id, not by pos.
		Intent intent = new Intent().putExtra("cat", 1).putExtra("sms", "doosri baat")
				.putExtra("sms_id", 2).putExtra("pos", 0);
		view = Robolectric.buildActivity(ViewShayari.class, intent).setup().get();
		// Idling runs the work posted during setup, so the pager is filled before any test reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(String text) {
		ViewPager pager = view.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Only pages the pager has already built are children, so a text far from the current
			// item throws below.
			if (((TextView) page.findViewById(R.id.textView2)).getText().toString().equals(text))
				return page;
		}
		throw new AssertionError("no page " + text);
	}

	@Test
	public void opensAtTheTappedShayariAndCountsSwipes() {
		ViewPager pager = view.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.GONE, page("doosri baat").findViewById(R.id.ad_con).getVisibility());
		// The click count is static on UILApplication, so it is read first and not assumed to be
		// zero.
		int clicks = UILApplication.getClickcount();
		pager.setCurrentItem(2);
		assertEquals(clicks + 1, UILApplication.getClickcount());
	}

	@Test
	public void opensTheGivenShayariAloneWithoutACategory() {
		// Without a "cat" extra, only the given shayari is paged, and share sends that text.
		ViewShayari alone = Robolectric.buildActivity(ViewShayari.class,
				new Intent().putExtra("sms", "maa ki dua").putExtra("sms_id", 4)).setup().get();
		assertEquals(1, ((ViewPager) alone.findViewById(R.id.pager)).getAdapter().getCount());
		alone.findViewById(R.id.share).performClick();
		assertEquals("maa ki dua", shadowOf(alone).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sendsThePageBySms() {
		view.findViewById(R.id.sendmessage).performClick();
		// With no activity checking, Robolectric records the started intent whether or not an app
		// could take it.
		Intent sms = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		assertEquals("doosri baat", sms.getStringExtra("sms_body"));
	}

	@Test
	public void smsFallsBackToTheMimeTypeThenToAToast() throws Exception {
		// checkActivities(true) makes startActivity fail when nothing resolves, as on a device
		// with no messaging app, so the first tap starts nothing and shows a toast.
		shadowOf(view.getApplication()).checkActivities(true);
		view.findViewById(R.id.sendmessage).performClick();
		assertNull(shadowOf(view).getNextStartedActivity());
		assertEquals("No app found to send SMS", ShadowToast.getTextOfLatestToast());

		ComponentName messages = new ComponentName("org.messages", "org.messages.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("vnd.android-dir/mms-sms");
		// With an activity registered for ACTION_VIEW and the mms-sms type, "sms:" still has no
		// handler, so the fall-back intent with that type is the one started.
		shadowOf(view.getPackageManager()).addActivityIfNotPresent(messages);
		shadowOf(view.getPackageManager()).addIntentFilterForActivity(messages, filter);
		view.findViewById(R.id.sendmessage).performClick();
		Intent sms = shadowOf(view).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("doosri baat", sms.getStringExtra("sms_body"));
	}

	@Test
	public void copiesThePage() {
		view.findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("doosri baat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesThePage() {
		// This is a plain ACTION_SEND with no chooser, unlike the WhatsApp button.
		view.findViewById(R.id.share).performClick();
		Intent share = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("doosri baat", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void refersAFriendBySms() {
		view.findViewById(R.id.ref).performClick();
		Intent refer = shadowOf(view).getNextStartedActivity();
		assertEquals("sms:", refer.getDataString());
		// Only the opening words of the referral text are pinned.
		assertTrue(refer.getStringExtra("sms_body").startsWith("Check out this Android application"));
		// with no messaging app the tap says so
		shadowOf(view.getApplication()).checkActivities(true);
		view.findViewById(R.id.ref).performClick();
		assertEquals("No app found to send SMS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookGetsThePageThroughFBActivity() {
		view.findViewById(R.id.facebook).performClick();
		// The Facebook button goes through FBActivity, with the text in "sms". That same intent is
		// then used to build FBActivity and follow the second step.
		Intent fb = TestData.nextStarted(view, FBActivity.class);
		assertEquals("doosri baat", fb.getStringExtra("sms"));

		// The flag is static, so it is set before FBActivity is built. FBActivity then targets the
		// Facebook package and finishes itself.
		UILApplication.setFbinstalled(true);
		FBActivity fbActivity = Robolectric.buildActivity(FBActivity.class, fb).setup().get();
		Intent send = shadowOf(fbActivity).getNextStartedActivity();
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals("doosri baat", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(fbActivity.isFinishing());
	}

	@Test
	public void facebookWithoutNetworkOrAppSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) view.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline, so the tap stops at a toast before FBActivity is
		// started.
		shadowOf(cm).setActiveNetworkInfo(null);
		view.findViewById(R.id.facebook).performClick();
		assertNull(shadowOf(view).getNextStartedActivity());
		assertEquals("The device is not connected to internet", ShadowToast.getTextOfLatestToast());

		// With the flag false, FBActivity itself starts nothing and only shows a toast.
		UILApplication.setFbinstalled(false);
		FBActivity fbActivity = Robolectric.buildActivity(FBActivity.class,
				new Intent().putExtra("sms", "doosri baat")).setup().get();
		assertNull(shadowOf(fbActivity).getNextStartedActivity());
		assertEquals("Facebook app is not installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesOnWhatsAppThroughAChooser() {
		view.findViewById(R.id.watsapp).performClick();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		// The WhatsApp send is wrapped in a chooser, with the targeted intent in EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent wa = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", wa.getPackage());
		assertEquals("doosri baat", wa.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void addsThePageToFavouritesOnce() {
		page("doosri baat").findViewById(R.id.favbt).performClick();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		ConnectionMonitor db = new ConnectionMonitor(view);
		db.openDatabse();
		Favourites fav = db.getFavourites().get(0);
		assertEquals(2, fav.getFav_id());
		assertEquals(1, fav.getCat_id());
		// The stored pos is the pager item 1, not the stale 0 that the opening intent carried.
		assertEquals(1, fav.getPos());
		db.closeDatabse();

		// A second tap on the same shayari gets the "Already added" toast.
		page("doosri baat").findViewById(R.id.favbt).performClick();
		assertEquals("Already added to favourites", ShadowToast.getTextOfLatestToast());
	}
}
