/*
 * Tests the sticker view with four 20 x 20 corner icons on an 800 x 600 view: delete, zoom and
 * flip actions on corners 0, 1 and 3, and no action on corner 2. A listener made by a dynamic
 * proxy records the name of each listener method called, in call order. This lets the last test
 * compare the whole sequence of callbacks a run of touches produces. The other tests check where
 * icons sit on a scaled, turned sticker and what a touch hits and selects.
 */
package com.gardatix.newyearphotoframes1;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gardatix.newyearphotoframes1.sticker.FlipIconEvent;
import com.gardatix.newyearphotoframes1.sticker.StickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stickerkit.DeleteIconEvent;
import stickerkit.DrawableSticker;
import stickerkit.Sticker;
import stickerkit.StickerIcon;
import stickerkit.ZoomIconEvent;

/** Where the icons sit, what a touch hits, and what each gesture reports. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

	/**
	 * Listener method names, in the order the view called them.
	 */
	private final List<String> reported = new ArrayList<>();
	private StickerView view;
	private StickerIcon[] icons;

	private static BitmapDrawable drawable(int width, int height) {
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/**
	 * The sticker is 100 x 50 and centred on x, y, so at scale 1 it spans x ± 50 and y ± 25.
	 */
	private static DrawableSticker sticker(float x, float y) {
		DrawableSticker sticker = new DrawableSticker(drawable(100, 50));
		sticker.setCenter(x, y);
		return sticker;
	}

	@Before
	public void setUp() {
		view = new StickerView(RuntimeEnvironment.getApplication(), null);
		// Laying out gives the view its bounds without a parent or window.
		view.layout(0, 0, 800, 600);
		icons = new StickerIcon[4];
		for (int corner = 0; corner < 4; corner++) {
			icons[corner] = new StickerIcon(drawable(20, 20), corner);
		}
		icons[0].setIconEvent(new DeleteIconEvent());
		icons[1].setIconEvent(new ZoomIconEvent());
		icons[3].setIconEvent(new FlipIconEvent());
		view.setIcons(Arrays.asList(icons));
		view.setup();
		// The proxy implements every listener method by recording its name. For void methods, the
		// boolean that add returns is discarded.
		view.setOnStickerEventListener((StickerView.StickerEventListener) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {StickerView.StickerEventListener.class},
				(proxy, method, args) -> reported.add(method.getName())));
	}

	private boolean touch(int action, float x, float y, long time) {
		// The down time is 0 for every event; only the event time varies, and the gesture timing
		// depends on it.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	@Test
	public void iconsSitAtTheirCornersOfTheTurnedSticker() {
		Sticker sticker = sticker(200, 100);
		sticker.setScale(2);
		sticker.setRotation(90);
		// the 200 x 100 sticker stands upright: its top-left corner is now at the top right
		float[][] expected = {{250, 0}, {250, 200}, {150, 0}, {150, 200}};
		for (int corner = 0; corner < 4; corner++) {
			icons[corner].placeAt(sticker.getCorners());
			assertEquals(expected[corner][0], icons[corner].getX(), 0.01);
			assertEquals(expected[corner][1], icons[corner].getY(), 0.01);
		}
		// (240, 190) lies inside the turned box, (260, 100) lies right of x = 250 and (200, 210)
		// lies below y = 200.
		assertTrue(sticker.contains(240, 190));
		assertFalse(sticker.contains(260, 100));
		assertFalse(sticker.contains(200, 210));
	}

	@Test
	public void aTouchHitsTheCurrentStickersIconThenTheTopmostSticker() {
		Sticker below = sticker(400, 300);
		Sticker above = sticker(430, 300);
		view.addSticker(below);
		view.addSticker(above);
		// The centres are set again after adding, so the hit tests below use these positions.
		below.setCenter(400, 300);
		above.setCenter(430, 300);
		// At (420, 300) the stickers overlap (350 to 450 and 380 to 480), and the one added last
		// wins. (360, 300) lies only inside the lower sticker.
		assertSame(above, view.stickerAt(420, 300));
		assertSame(below, view.stickerAt(360, 300));
		// (380, 275) is the top-left corner of the sticker added last, which is 430-50 and 300-25,
		// where the delete icon sits.
		assertSame(icons[0], view.iconAt(380, 275));

		assertTrue(touch(MotionEvent.ACTION_DOWN, 360, 300, 0));
		assertSame(below, view.getCurrentSticker());
		// A touch on empty space is not handled and clears the current sticker. With no current
		// sticker, no icon is hit either.
		assertFalse(touch(MotionEvent.ACTION_DOWN, 50, 50, 10));
		assertNull(view.getCurrentSticker());
		assertNull(view.iconAt(380, 275));
	}

	@Test
	public void gesturesReportWhatTheyDid() {
		view.addSticker(sticker(400, 300));
		// The times start from the real uptime clock, and the gaps between them decide what counts
		// as a tap, a double tap or a drag.
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 400, 300, t);
		touch(MotionEvent.ACTION_UP, 400, 300, t + 50);
		// This second tap comes 100 ms after the first, so the list expects a double tap. The tap
		// at t + 1000, with a 2 by 1 pixel move, still counts as a plain click.
		touch(MotionEvent.ACTION_DOWN, 400, 300, t + 100);
		touch(MotionEvent.ACTION_UP, 400, 300, t + 150);
		touch(MotionEvent.ACTION_DOWN, 400, 300, t + 1000);
		touch(MotionEvent.ACTION_MOVE, 402, 301, t + 1050);
		touch(MotionEvent.ACTION_UP, 402, 301, t + 1100);
		touch(MotionEvent.ACTION_DOWN, 400, 300, t + 2000);
		// A 50 pixel move reports a finished drag instead of a click.
		touch(MotionEvent.ACTION_MOVE, 450, 300, t + 2050);
		touch(MotionEvent.ACTION_UP, 450, 300, t + 2100);
		// The corners are read after the drag, so the icon touches below aim at the moved sticker.
		// Per the expected list, icon touches report only their action, with no touched-down call.
		float[] corners = view.getCurrentSticker().getCorners();
		touch(MotionEvent.ACTION_DOWN, corners[2], corners[3], t + 3000);
		touch(MotionEvent.ACTION_UP, corners[2], corners[3], t + 3050);
		touch(MotionEvent.ACTION_DOWN, corners[6], corners[7], t + 4000);
		touch(MotionEvent.ACTION_UP, corners[6], corners[7], t + 4050);
		// Delete comes last because it removes the sticker whose icons the earlier touches use.
		touch(MotionEvent.ACTION_DOWN, corners[0], corners[1], t + 5000);
		touch(MotionEvent.ACTION_UP, corners[0], corners[1], t + 5050);
		assertEquals(Arrays.asList("onStickerAdded",
				"onStickerTouchedDown", "onStickerClicked",
				"onStickerTouchedDown", "onStickerClicked", "onStickerDoubleTapped",
				"onStickerTouchedDown", "onStickerClicked",
				"onStickerTouchedDown", "onStickerDragFinished",
				"onStickerZoomFinished", "onStickerFlipped", "onStickerDeleted"), reported);
	}
}
