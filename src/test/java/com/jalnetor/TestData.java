package com.jalnetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helper: content stored through the app's own ConnectionMonitor, the next screen an activity
 * starts, and a wait for the replies that the HTTP client hands to the main looper.
 */
final class TestData {

	// Categories 1 and 12 to 14 (14 hidden, 13 pinned); shayaris 1 to 3 in category 1, 4 in 12.
	static void seedShayaris() {
		ConnectionMonitor db = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		db.openDatabse();
		db.addtoCategory("Romantic", 1, 0, 1, 1);
		db.addtoCategory("Maa", 12, 0, 1, 2);
		db.addtoCategory("Zindagi", 13, 1, 1, 1);
		db.addtoCategory("Purani", 14, 0, 0, 3);
		db.addtoShayari("pehli baat", 1, 1);
		db.addtoShayari("doosri baat", 1, 2);
		db.addtoShayari("teesri baat", 1, 3);
		db.addtoShayari("maa ki dua", 12, 4);
		db.closeDatabse();
	}

	static Intent nextStarted(Activity activity, Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		assertTrue(next.toString(), next.getComponent().getClassName().equals(screen.getName()));
		return next;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
