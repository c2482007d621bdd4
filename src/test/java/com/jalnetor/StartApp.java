package com.jalnetor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/**
 * The start: runs the app the way Android would, under Robolectric. Launches Splash, follows the
 * intent it starts to MainActivity and prints that screen's buttons. Run by the README's start
 * command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = ContentServer.start(8765);
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("Splash started " + next.getComponent().getClassName());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			printButtons(main.getWindow().getDecorView());
		} finally {
			server.stop(0);
		}
	}

	private static void printButtons(View view) {
		if (view instanceof Button)
			System.out.println("[" + ((Button) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printButtons(((ViewGroup) view).getChildAt(i));
	}
}
