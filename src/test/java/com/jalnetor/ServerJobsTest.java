/*
 * Runs UpdateApp and LoadContent.loadImages against a real HTTP server on loopback port 8765. That
 * server is either ContentServer or the one-route server that serve builds with a fixed status and
 * body. Each job is checked twice: by the AlertDialog or stored ids it leaves behind, and by
 * reading the database back through ConnectionMonitor or ConnectionMonitorImages. Replies reach
 * the app on the main looper, so the tests poll through TestData.await, which idles that looper.
 * The field holds whichever server a test started, and stopServer releases the port after each
 * test so the next one can bind it.
 */
package com.jalnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.ContentServer;

/**
 * Update and the e-card sync against the content server stand-in, on the port that strings.xml
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * The new activity goes out through the one-slot array because the method returns the dialog.
	 * This waits up to await's 15 s until an AlertDialog is the latest dialog, so an older
	 * AlertDialog still on record would be returned at once.
	 */
	private static AlertDialog update(UpdateApp[] screen) throws InterruptedException {
		screen[0] = Robolectric.buildActivity(UpdateApp.class).setup().get();
		TestData.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * AlertDialog puts its message in the framework's android.R.id.message view, so the summary
	 * text is read from there.
	 */
	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void updateStoresWhatIsNewAndSummarisesIt() throws Exception {
		server = ContentServer.start(8765);
		UpdateApp[] screen = new UpdateApp[1];
		AlertDialog dialog = update(screen);
		String summary = message(dialog);
		// Only the start and the end of the summary are pinned, so lines in between may change
		// without breaking the test.
		assertTrue(summary, summary.startsWith("2 shayaris added to Romantic\n2 shayaris added to Funny\n"));
		assertTrue(summary, summary.endsWith("3 shayaris added to Zindagi\n"));

		ConnectionMonitor db = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
		// These numbers follow the rows of stubs/server/content.txt, which ContentServer reads;
		// changing that file means changing them.
		assertEquals(27, db.getLastSMS());
		assertEquals(2, db.getAllShayaris(11).size());
		assertEquals(List.of(13), db.getTopCat());
		assertEquals(2, db.getCategories().size());
		db.closeDatabse();

		// The looper is idled so the work posted by the click runs before MainActivity and
		// finishing are checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestData.nextStarted(screen[0], MainActivity.class);
		assertTrue(screen[0].isFinishing());

		// Without this reset the first dialog would still be the latest, and update would return
		// it before the second request finished.
		ShadowDialog.reset();
		// The second request posts the ids already stored, and ContentServer only sends rows with
		// higher ids, so nothing new comes back.
		assertEquals("No update available", message(update(screen)));
		// Exactly one AlertDialog since the reset, so "No update available" is not shown on top of
		// a summary.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
		// the ids stored before this second request mark what the first one brought
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
		// A default of -1 makes a missing key fail here instead of passing as 0.
		assertEquals(27, pref.getInt("previndex", -1));
		assertEquals(14, pref.getInt("lastcat", -1));
	}

	private void serve(int status, String body) throws Exception {
		// Binds the same loopback port that ContentServer.start uses, so UpdateApp reaches this
		// server. Only /update is answered, always with the given status and body.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
		server.createContext("/update", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@Test
	public void updateThatFailsStillEndsInTheDialog() throws Exception {
		// Nothing listens on the port yet, so this first run checks a refused connection. The
		// second run checks a 500 reply, and both end in the same message.
		assertEquals("No update available", message(update(new UpdateApp[1])));
		ShadowDialog.reset();
		serve(500, "[]");
		assertEquals("No update available", message(update(new UpdateApp[1])));
	}

	@Test
	public void summaryNumbersACountAboveZeroOnlyAndSkipsCategoriesOnTop() throws Exception {
		TestData.seedShayaris();
		// shayari 4 is stored already; the one after it is still stored
		serve(200, "{\"list\":[{\"sms_id\":4,\"cat_id\":12,\"sms\":\"maa ki dua\",\"lang_id\":1},"
				+ "{\"sms_id\":5,\"cat_id\":12,\"sms\":\"maa ka pyar\",\"lang_id\":1}],"
				+ "\"update\":[{\"cat_id\":12,\"count\":0,\"cat_name\":\"Maa\"},"
				+ "{\"cat_id\":13,\"count\":2,\"cat_name\":\"Zindagi\"},{\"cat_id\":1,\"count\":4,\"cat_name\":\"Romantic\"}]}");
		// Traced: Maa comes with count 0, so its line carries no number. Zindagi (13) is already
		// pinned by seedShayaris and is left out, and Romantic gets its count of 4.
		assertEquals("New shayaris added to Maa\n4 shayaris added to Romantic\n", message(update(new UpdateApp[1])));
		ConnectionMonitor db = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
		// Shayari 5 is stored even though 4 was already there, so the duplicate did not stop the
		// rest of the list.
		assertEquals(5, db.getLastSMS());
		db.closeDatabse();
	}

	@Test
	public void onTopListAloneNamesEachNewlyPinnedCategoryInOneDialog() throws Exception {
		TestData.seedShayaris();
		// category 99 is not stored here; the one after it is still pinned
		serve(200, "{\"on_topcat\":[{\"cat_id\":99,\"on_top\":1,\"cat_v\":1,\"cat_p\":1},"
				+ "{\"cat_id\":12,\"on_top\":1,\"cat_v\":1,\"cat_p\":2}]}");
		// Category 99 is skipped, and 12 newly pinned is named with the singular "New shayari
		// added", the same wording as a count of 0 above.
		assertEquals("New shayari added to Maa\n", message(update(new UpdateApp[1])));
		// Only one dialog appears, however many categories the top list names.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
		ConnectionMonitor db = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
		// This uses contains rather than equals because seedShayaris pinned 13 already.
		assertTrue(db.getTopCat().contains(12));
		db.closeDatabse();
	}

	@Test
	public void imageSyncStoresCategoriesImagesCardsAndTopList() throws Exception {
		server = ContentServer.start(8765);
		ConnectionMonitorImages db = new ConnectionMonitorImages(RuntimeEnvironment.getApplication());
		// The URL comes from strings.xml, so it points at the ContentServer started above. The
		// loop below polls, reopening the database each round, until the last e-card id reaches
		// 10.
		new LoadContent(RuntimeEnvironment.getApplication()).loadImages(RuntimeEnvironment.getApplication().getString(R.string.ecard_url));
		TestData.await(() -> {
			db.openDatabse();
			return db.getLastECard() == 10;
		});
		assertEquals(4, db.getLastCat());
		assertEquals(3, db.getLastImage());
		List<CategoryImages> cats = db.getCategory(2, 3);
		// category 2 is pinned by the top list
		assertEquals(2, cats.get(0).getCat_id());
		assertEquals(3, cats.size());
		// The preview of e-card category 1 keeps the GIF path exactly as sent.
		assertEquals("http://media.example/ecards/1_4.gif", db.getECatPreview(1).get(0).getEcard_gif());
		db.closeDatabse();
	}
}
