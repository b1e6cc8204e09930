/*
 * Before each test, opens JazzPager at position 0 and keeps the pager and its first page's
 * TouchImageView. Synthetic MotionEvents are sent to the pager rather than the page, so the
 * pager's interception runs on the way down. One test pinches, then drags, and expects a pan while
 * the pager stays on page 0. The other drags without zooming and expects a page turn with the
 * image matrix unchanged.
 */
package com.lanlevio.sim.network.packages.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Zoom, and the pager's swipe: touches go to a page of a pager as the screen hands them on.
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {
	private ViewPager pager;
	private TouchImageView page;
	private long time;

	@Before
	public void openPager() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JazzPager.class).putExtra("position", 0);
		pager = (ViewPager) Robolectric.buildActivity(JazzPager.class, intent).setup().get().findViewById(R.id.pager);
		page = (TouchImageView) pager.getChildAt(0).findViewById(R.id.home_imageview);
	}

	@Test
	public void pinchZoomsThenDragPansAndStaysOnThePage() {
		// MSCALE_X before any touch is the fitted scale the zoom is compared against.
		float fitted = value(Matrix.MSCALE_X);
		touch(MotionEvent.ACTION_DOWN, 60, 200);
		// Pointer index 1 goes in the index bits: the second finger lands 200 pixels to the right
		// of the first.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 200, 260, 200);
		for (int step = 1; step <= 5; step++) {
			// Each step moves both fingers 10 pixels outward, so they end 300 apart instead of
			// 200, a spread of 1.5 that the 1.2 check allows margin for.
			touch(MotionEvent.ACTION_MOVE, 60 - 10 * step, 200, 260 + 10 * step, 200);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 310, 200);
		touch(MotionEvent.ACTION_UP, 10, 200);
		assertTrue(value(Matrix.MSCALE_X) > fitted * 1.2f);

		float left = value(Matrix.MTRANS_X);
		float top = value(Matrix.MTRANS_Y);
		// A one-finger drag from 160 to 60 must move the translation by exactly -100, with none
		// vertically.
		drag(160, 60);
		assertEquals(left - 100, value(Matrix.MTRANS_X), 0.01f);
		assertEquals(top, value(Matrix.MTRANS_Y), 0.01f);
		// Staying on page 0 shows the zoomed page kept the pager from intercepting the drag.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void unzoomedSwipeTurnsThePage() {
		Matrix before = new Matrix(page.getImageMatrix());
		// An unzoomed 200-pixel leftward drag is left to the pager, which must move to page 1.
		drag(250, 50);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(before, page.getImageMatrix());
	}

	private void drag(int fromX, int toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, 200);
		for (int step = 1; step <= 5; step++) {
			// Integer fifths of the distance: from 250 to 50 the moves are 210, 170, 130, 90 and
			// 50.
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, 200);
		}
		touch(MotionEvent.ACTION_UP, toX, 200);
	}

	private float value(int index) {
		float[] values = new float[9];
		page.getImageMatrix().getValues(values);
		return values[index];
	}

	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Down time stays 0 while event time rises by 10 ms per call, so events arrive in order
		// with growing durations.
		time += 10;
		pager.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}
}
