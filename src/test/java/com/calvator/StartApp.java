package com.calvator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.stub.LocalSyncServer;
import com.calvator.stub.StockBrowserProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would (README: "Start the app"): the manifest's Application, the local sync
 * server stand-in selected by the app's own server setting, then the launcher activity CalvaTor. Prints what
 * the screen shows and saves a screenshot (native graphics, robolectric.properties) to target/screenshot.png. Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		LocalSyncServer server = new LocalSyncServer().start();
		try {
			server.addRoots();
			android.content.Context context = RuntimeEnvironment.getApplication();
			System.out.println("Application: " + context.getClass().getName());
			// The local entry of R.array.sync_server_urls, as the Advanced settings screen would choose it.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("syncServer", "2").commit();
			shadowOf(AccountManager.get(context)).addAccount(new Account("user@127.0.0.1", "com.google"));
			// The stock browser's bookmarks, a host here: its stand-in provider.
			Robolectric.buildContentProvider(StockBrowserProvider.class).create(StockBrowserProvider.AUTHORITIES);

			ActivityController<CalvaTor> controller = Robolectric.buildActivity(CalvaTor.class).setup();
			ShadowLooper.idleMainLooper();
			CalvaTor activity = controller.get();
			View root = activity.getWindow().getDecorView();
			System.out.println("Screen of " + activity.getClass().getName() + " (title: " + activity.getTitle() + "):");
			print(root, "  ");
			android.content.Intent opened = shadowOf(activity).peekNextStartedActivity();
			if (opened != null) {
				System.out.println("It opened: " + opened.getComponent().getClassName());
			}

			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File out = new File("target/screenshot.png");
			try (FileOutputStream stream = new FileOutputStream(out)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
			System.out.println("Screenshot: " + out.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** Prints the visible views that show text, indented by depth. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
