package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.h.calvator.util.AESObfuscator;
import com.h.calvator.util.ValidationException;

import org.acra.ErrorReporter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;

/**
 * The start: the manifest's Application is created, its onCreate runs to its
 * end with the native library h loaded, crash reporting and analytics started; the natives answer
 * from their arguments; file logging writes its file.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@After
	public void tearDown() throws Exception {
		if (DefaultCalvaTorApplication.isFileLogging()) {
			DefaultCalvaTorApplication.setFileLogging(false);
		}
		System.clearProperty("calvator.test.flag");
	}

	@Test
	public void applicationFromManifestCompletesOnCreate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CalvaTorApplication);
		// the last steps of onCreate: size units read, ACRA's handler in place, analytics tracker made
		assertEquals(String.format("%.1f", 1.5) + " KB", DefaultCalvaTorApplication.formatSize(1536));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
		assertNotNull(DefaultCalvaTorApplication.getAnalyticsTracker());
	}

	@Test
	public void nativesAnswerFromTheirArguments() throws Exception {
		DefaultCalvaTorApplication app = (DefaultCalvaTorApplication) RuntimeEnvironment.getApplication();
		System.setProperty("calvator.test.flag", "true");
		assertEquals("true", app.ii("calvator.test.flag"));
		assertNull(app.ii("calvator.test.unset"));

		Method i = DefaultCalvaTorApplication.class.getDeclaredMethod("i", String.class);
		i.setAccessible(true);
		for (String text : new String[] { "DefaultCalvaTorApplication", "" }) {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			assertEquals(ByteBuffer.wrap(md5).getLong(), ((Long) i.invoke(app, text)).longValue());
		}
	}

	@Test
	public void fileLoggingWritesItsFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long from = System.currentTimeMillis() / 1000;
		DefaultCalvaTorApplication.setFileLogging(true);
		long to = System.currentTimeMillis() / 1000;
		assertTrue(DefaultCalvaTorApplication.loggingEnabled);
		DefaultCalvaTorApplication.Log(android.util.Log.INFO, "ApplicationStartTest", "plain line");

		File log = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.calvator/logs/calvator.log");
		List<String> lines = Files.readAllLines(log.toPath());
		assertTrue(lines.size() > 1);
		// written obfuscated, with the key made from the salt, the package and the start time; a
		// finalizer's line may follow it, so the lines are read from the last back to this test's
		String read = null;
		for (int n = lines.size() - 1; n >= 0 && (read == null || !read.contains(" ApplicationStartTest ")); n--) {
			assertTrue(!lines.get(n).contains("plain line"));
			read = null;
			for (long second = from; second <= to && read == null; second++) {
				try {
					read = new AESObfuscator(DefaultCalvaTorApplication.obfuscationSalt, "com.calvator",
							new Date(second * 1000).toString()).deobfuscate(lines.get(n));
				} catch (ValidationException wrongKey) {
					// another second
				}
			}
		}
		assertNotNull(read);
		// date, level, tag, the calling method and line, the message
		assertTrue(read, read.matches(".* 4 ApplicationStartTest fileLoggingWritesItsFile/\\d+ plain line"));
		DefaultCalvaTorApplication.setFileLogging(false);
		assertTrue(!DefaultCalvaTorApplication.isFileLogging());
	}

	@Test(expected = java.io.IOException.class)
	public void fileLoggingRefusedWithoutStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DefaultCalvaTorApplication.setFileLogging(true);
	}
}
