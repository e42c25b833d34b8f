/*
 * Base of the app's tests; subclasses inherit the teardown and the polling helper.
 */
package com.mivorio.dev623845.app677444;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric; Glide and the image cache are JVM-wide, so each test starts them anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void resetImages() throws Exception {
		// Glide's tearDown is not public, so reflection calls it. Clearing the cache singleton as
		// well makes the next test build both against its own application.
		final Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
		CaptionSettings.instance = null;
	}

	/** Runs the main looper until the condition holds: Glide decodes on its own threads. */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of 10 ms, about five seconds; it returns quietly on timeout, so
		// callers assert afterwards.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
