package com.jalnetor;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric gives no nativeLibraryDir, on which SoLoader.init stops inside Fresco.initialize;
 * test mode lets Fresco start as it is.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
	@Implementation
	protected static void init(Context context, int flags) {
		SoLoader.setInTestMode();
	}
}
