/*
 * Feeds hand-built touchscreen events straight to a MultiTouchListener on a plain View and reads
 * back the translation and scale it sets. The event helper gives pointers ids 0, 1 and so on,
 * taken from pairs of coordinates. With it the tests send one-finger drags and two-finger pinches,
 * including a pointer going down or up partway through.
 */
package com.gardatix.newyearphotoframes1;

import static org.junit.Assert.*;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import touch.MultiTouchListener;

/** Drags add up from where the view is; a pinch scales from the scale it began at. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	/**
	 * A pointer-down action with index 1 shifted into the pointer-index bits: the second finger
	 * goes down.
	 */
	static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	/**
	 * A pointer-up with no index bits set, so pointer index 0: the first finger lifts while the
	 * second stays.
	 */
	static final int FIRST_UP = MotionEvent.ACTION_POINTER_UP;

	/** A touch event with one pointer per x, y pair. */
	static MotionEvent event(int action, float... xy) {
		// Integer division drops an odd trailing value, so three numbers give one pointer.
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
		// Down and event times are 0, meta and button state are 0, precisions are 1, device id and
		// edge flags are 0, and the source is the touchscreen.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private final View view = new View(RuntimeEnvironment.getApplication());
	/**
	 * JUnit makes a new instance for each test, so each test starts with a fresh view and
	 * listener.
	 */
	private final MultiTouchListener listener = new MultiTouchListener();

	private void send(int action, float... xy) {
		listener.onTouch(view, event(action, xy));
	}

	@Test
	public void aSecondDragGoesOnFromWhereTheFirstLeftTheView() {
		send(MotionEvent.ACTION_DOWN, 0, 0);
		send(MotionEvent.ACTION_MOVE, 20, 10);
		send(MotionEvent.ACTION_UP, 20, 10);
		send(MotionEvent.ACTION_DOWN, 100, 100);
		send(MotionEvent.ACTION_MOVE, 90, 130);
		assertEquals(10, view.getTranslationX(), 0.01);
		// The first drag moves the view by (20, 10), and the second by (90-100, 130-100) = (-10,
		// 30), for a total of (10, 40).
		assertEquals(40, view.getTranslationY(), 0.01);
	}

	@Test
	public void pinchScalesFromTheScaleItBeganAtAndTheFingerLeftMovesOnSmoothly() {
		view.setScaleX(2);
		view.setScaleY(2);
		// the view is at scale 2, so its own coordinates put the fingers half as far apart
		send(MotionEvent.ACTION_DOWN, 0, 0);
		send(SECOND_DOWN, 0, 0, 50, 0);
		send(MotionEvent.ACTION_MOVE, 0, 0, 75, 0);
		// The finger gap grows from 50 to 75, a ratio of 1.5, so the scale goes from 2 × 1.5 to 3.
		assertEquals(3, view.getScaleX(), 0.01);
		assertEquals(3, view.getScaleY(), 0.01);

		send(FIRST_UP, 0, 0, 75, 0);
		send(MotionEvent.ACTION_MOVE, 75, 0);
		send(MotionEvent.ACTION_MOVE, 80, 10);
		// All of the translation comes from the last step, (75, 0) to (80, 10), so neither the
		// pinch nor the finger hand-over moved the view.
		assertEquals(5, view.getTranslationX(), 0.01);
		assertEquals(10, view.getTranslationY(), 0.01);
	}
}
