/*
 * Runs app-level checks under Robolectric. Splash opens MainActivity, finishes itself and fills
 * the e-card tables from a local ContentServer. The application's uncaught-exception handler logs
 * the crash, reports it and passes it to the previous handler. Banners load and no interstitial is
 * ready, so a category tap goes straight to QuoteList with its Flurry event logged. The helpers in
 * TestData seed the data, wait, and return the next started intent.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void splashStartsTheImageSyncAndMainActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// UILApplication holds 16 built-in cards, and the video of the last one, index 15, is the
		// string resource v16.
		assertEquals(16, UILApplication.ecards.size());
		assertEquals(app.getString(R.string.v16), UILApplication.ecards.get(15).getEcard_vid());
		// The Robolectric package manager has no Facebook app installed.
		assertFalse(UILApplication.isFbinstalled());

		// The server is stopped in finally so the port is free for later runs, even when an
		// assertion fails.
		HttpServer server = ContentServer.start(8765);
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			TestData.nextStarted(splash, MainActivity.class);
			assertTrue(splash.isFinishing());
			ConnectionMonitorImages db = new ConnectionMonitorImages(app);
			// The check is repeated until the ecards table reaches id 10, because loading may
			// finish after Splash.onCreate returns.
			TestData.await(() -> {
				db.openDatabse();
				return db.getLastECard() == 10;
			});
			db.closeDatabse();
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void crashHandlerLogsReportsAndHandsOn() {
		// The platform handler is saved and restored in finally, so the handler installed by the
		// app does not leak into other tests.
		Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		// A handler that records what it receives is installed before Application.onCreate, so the
		// app's handler has a previous handler to pass exceptions on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		try {
			RuntimeEnvironment.getApplication().onCreate();
			RuntimeException crash = new RuntimeException("crash in test");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			// The same throwable object must reach the previous handler exactly once.
			assertEquals(List.of(crash), handedOn);
			assertTrue(ShadowLog.getLogsForTag("Hindi SMS Shayari").stream().anyMatch(log -> log.throwable == crash));
			assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("crash in test")));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(platform);
		}
	}

	@Test
	public void bannersServeNoAdAndEventsGoToTheLog() {
		TestData.seedShayaris();
		Robolectric.buildActivity(Splash.class).setup();
		// No interstitial loads in the test environment, so isShowad is false and a tap skips the
		// ad.
		assertFalse(Splash.isShowad());
		CatList cats = Robolectric.buildActivity(CatList.class).setup().get();
		assertTrue(cats.findViewById(R.id.adView) instanceof AdView);
		((ListView) cats.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// with no interstitial loaded the tap goes straight to the category
		assertEquals(13, TestData.nextStarted(cats, QuoteList.class).getIntExtra("cat", 0));
		// The Flurry event carries the category name of the first row as the "Other Category"
		// parameter.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(log -> log.msg.equals("event Category clicked {Other Category=Zindagi}")));
	}
}
