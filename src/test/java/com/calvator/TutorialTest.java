package com.calvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The tutorial: the main screen opens it on a fresh install, on page one
 * with its title; a tap on the last title moves to the last page, Done finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void opensOnAFreshInstallMovesToTheLastPageAndFinishes() {
		CalvaTor main = Robolectric.buildActivity(CalvaTor.class).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, started).setup();
		TutorialActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.aH);
		TitlePageIndicator indicator = (TitlePageIndicator) activity.findViewById(R.id.aI);

		assertEquals(0, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.eZ), indicator.getCurrentTitle().toString());
		assertEquals(activity.getText(R.string.eX), ((TextView) activity.findViewById(R.id.ap)).getText());

		indicator.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.fq), indicator.getCurrentTitle().toString());
		assertEquals(activity.getText(R.string.fp), ((TextView) activity.findViewById(R.id.aF)).getText());

		activity.findViewById(R.id.aG).performClick();
		assertTrue(activity.isFinishing());

		// the version is saved, so later starts go straight to the list, with no upgrade notice
		assertEquals(DefaultCalvaTorApplication.getVersionCode(), DefaultCalvaTorApplication.getInt2("version"));
		CalvaTor again = Robolectric.buildActivity(CalvaTor.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
