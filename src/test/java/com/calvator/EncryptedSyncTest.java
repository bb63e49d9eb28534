/*
 * Runs an encrypted-bookmark sync against a local sync server and checks the passphrase round trip
 * on Robolectric's main looper. The server holds one bookmark under the bookmark bar, encrypted
 * with a passphrase. The sync runs on its own thread, and the test checks that the tidy-up asks
 * for a passphrase with request code 21. It then feeds the prompt a wrong passphrase and the right
 * one, and hands the result back to the main screen. The helpers share the main looper and the
 * latest shown dialog, so every check follows a settle that has run what worker threads posted.
 */
package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.stub.LocalSyncServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Encrypted bookmarks on the main screen: its sync, behind the licence step,
 * stores the passphrase-encrypted bookmarks and its tidy-up opens the passphrase prompt; a wrong
 * passphrase is refused there, the right one goes back to the main screen, whose decrypt-only
 * sync (56) decrypts them for the list.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedSyncTest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Created and started inside the test itself, then stopped in tearDown after each test.
	 */
	private LocalSyncServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the condition holds. */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 rounds with a 20 ms sleep, about ten seconds, and returns without error
		// if the condition never holds; the caller's assertions then report the failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A final idle runs whatever was posted after the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() {
		// Returns null when no alert dialog has been shown yet, so callers can compare it with a
		// string resource through equals without a null check.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static List<String> rows(CalvaTor main) {
		ListView list = (ListView) main.findViewById(R.id.calvaTorList);
		List<String> names = new ArrayList<String>();
		// The adapter null check turns a list with no adapter into an empty result; each row is
		// built with no recycled view and its text is read from R.id.ag.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ag)).getText().toString());
		}
		return names;
	}

	private PasswordRequestActivity enter(ShadowActivity.IntentForResult asked, String passphrase) throws InterruptedException {
		// A new prompt activity is built from the started intent on each call, so each passphrase
		// attempt gets its own instance.
		final PasswordRequestActivity prompt = Robolectric.buildActivity(PasswordRequestActivity.class, asked.intent).setup().get();
		((EditText) prompt.findViewById(R.id.A)).setText(passphrase);
		prompt.findViewById(R.id.s).performClick();
		// Waits for either outcome: the prompt finishing when the passphrase is accepted, or the
		// R.string.dl dialog when it is refused.
		settle(() -> prompt.isFinishing() || context.getString(R.string.dl).equals(dialogMessage()));
		return prompt;
	}

	@Test
	public void passphraseFromThePromptDecryptsTheBookmarksForTheList() throws Exception {
		server = new LocalSyncServer().start();
		server.addRoots();
		server.addBookmark(LocalSyncServer.BOOKMARK_BAR, "Bank", "http://bank.example/");
		server.encryptWith("correct horse");
		SyncTest.signIn(context);
		final CalvaTor main = Robolectric.buildActivity(CalvaTor.class).setup().get();

		// the main screen's sync (as its menu starts it), behind the licence step
		final Bundle state = new Bundle();
		state.putString("source", "user");
		// Built the way the main screen's menu builds it, with the tidy-up sharing the same state
		// bundle, but run is overridden so the helper passes through SyncTest.behindLicence before
		// startSync.
		final Thread sync = new CalvaTorSyncThread(new ChromeSyncHandler(null, main, state, R.string.acsh_exception_running_syncthread),
				new ChromeSyncHelperEndSyncTidyUp(state, main, new CalvaTorBundleHandler(main, state)), state, main) {
			@Override
			public void run() {
				// The worker thread needs a looper of its own because handlers created on a thread
				// without one throw.
				Looper.prepare();
				SyncTest.behindLicence(new ChromeSyncHelper(handler, runnable, bundle, context)).startSync();
			}
		};
		sync.start();
		settle(() -> !sync.isAlive());
		// Once the thread has ended, the passphrase request is the next activity main started for
		// a result.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PasswordRequestActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(21, asked.requestCode);

		PasswordRequestActivity prompt = enter(asked, "wrong horse");
		assertEquals(context.getString(R.string.dl), dialogMessage());
		// A refused passphrase leaves the prompt open.
		assertFalse(prompt.isFinishing());

		prompt = enter(asked, "correct horse");
		assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
		// Request count taken before the result is delivered, so the later equality proves the
		// decrypt step needs no network request.
		int requests = server.requests().size();
		// Delivering RESULT_OK with the same intent starts main's worker thread, which the next
		// line waits for.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
		settle(() -> !main.workerThread.isAlive());
		assertEquals(requests, server.requests().size());
		ListView list = (ListView) main.findViewById(R.id.calvaTorList);
		// The Bookmarks bar row is found by its name and clicked; the decrypted bookmark must then
		// be that folder's only row.
		int bar = rows(main).indexOf("Bookmarks bar");
		list.performItemClick(list.getAdapter().getView(bar, null, list), bar, list.getAdapter().getItemId(bar));
		settle(() -> rows(main).contains("Bank"));
		assertEquals("[Bank]", rows(main).toString());
	}
}
