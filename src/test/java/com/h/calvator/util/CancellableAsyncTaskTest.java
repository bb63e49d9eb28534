/*
 * Checks CancellableAsyncTask with WaitingTask, whose doInBackground blocks on a latch until the
 * test releases it, so the test decides when the background step ends. idleUntil polls for a
 * callback, idling the main looper between sleeps so that the posted result or cancel can run. One
 * test checks that a second execute throws IllegalStateException both while the task runs and
 * after it has finished, and that onPostExecute runs on the main looper's thread. The other
 * cancels the task while it is still blocked and checks that only onCancelled ran.
 */
package com.h.calvator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

/**
 * The app's background task (settings, amend and favicon tasks run on it): the result reaches
 * onPostExecute on the main thread, a task runs once, a cancelled task gets onCancelled only.
 */
@RunWith(RobolectricTestRunner.class)
public class CancellableAsyncTaskTest {

	/** Waits for a result or a cancel, blocking in doInBackground until released. */
	static final class WaitingTask extends CancellableAsyncTask {
		/**
		 * Counted down once by the test to let doInBackground return done.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		volatile Object result;
		/**
		 * Volatile because the test thread polls these flags while the callbacks set them on the
		 * main thread.
		 */
		volatile boolean posted, cancelled;
		Thread postedOn;

		@Override
		protected Object doInBackground() {
			try {
				release.await();
			} catch (InterruptedException e) {
				return "interrupted";
			}
			return "done";
		}

		@Override
		protected void onPostExecute(Object obj) {
			result = obj;
			posted = true;
			postedOn = Thread.currentThread();
		}

		@Override
		protected void onCancelled() {
			cancelled = true;
		}
	}

	private static void idleUntil(WaitingTask task) throws InterruptedException {
		// Waits at most 500 rounds of 10 ms, about five seconds, and stops early once either
		// callback has run, so a callback that never comes shows up as a failed assertion rather
		// than a hang.
		for (int i = 0; i < 500 && !task.posted && !task.cancelled; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void resultReachesTheMainThreadAndATaskRunsOnce() throws Exception {
		WaitingTask task = new WaitingTask();
		task.execute();
		try {
			task.execute();
			fail("a running task executed again");
		} catch (IllegalStateException expected) {
		}
		task.release.countDown();
		idleUntil(task);
		assertEquals("done", task.result);
		assertEquals(Looper.getMainLooper().getThread(), task.postedOn);
		assertFalse(task.cancelled);
		try {
			task.execute();
			fail("a finished task executed again");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void cancelledTaskGetsOnCancelledNotItsResult() throws Exception {
		WaitingTask task = new WaitingTask();
		task.execute();
		// The task is still blocked on the latch, so cancelling it succeeds.
		assertTrue(task.cancelTask());
		idleUntil(task);
		assertTrue(task.isCancelled());
		assertTrue(task.cancelled);
		assertFalse(task.posted);
	}
}
