/*
 * Resources subclass for tests that answers one string id, R.string.gAccountManager, with the
 * fully qualified name of MockGoogleAccountManager. Every other getString lookup goes to the
 * wrapped Resources. MockContext hands out an instance from getResources.
 */
package com.h.calvator.test.mock;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

public class MockResources extends Resources {

	private static final String tag = MockResources.class.getSimpleName();

	private Resources wrapped;

	public MockResources(Resources wrapped) {
		// The private constructor lets super receive wrapped's assets, metrics and configuration
		// before wrapped itself is stored.
		this(wrapped.getAssets(), wrapped.getDisplayMetrics(), wrapped.getConfiguration());
		this.wrapped = wrapped;
	}

	private MockResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
		super(assets, metrics, config);
	}

	@Override
	public String getString(int id) {

		if (id == R.string.gAccountManager) {

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "getString() OVERRIDE");
			}

			return "com.h.calvator.test.mock.MockGoogleAccountManager";
		} else {

			CharSequence str = wrapped.getText(id);
			if (str == null) {
				// For example, id 2131034130 gives "String resource ID #0x7f050012".
				throw new NotFoundException("String resource ID #0x" + Integer.toHexString(id));
			}

			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "getString()");
			}

			return str.toString();
		}
	}
}
