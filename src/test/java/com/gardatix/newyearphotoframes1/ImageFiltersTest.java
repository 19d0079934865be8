/*
 * Checks the image filters on small filled bitmaps under Robolectric's native graphics, comparing
 * single pixels against expected colours. Each test builds its source bitmap and reads back one or
 * more pixels of the filter's result. The tests cover brightness and contrast clamping, tint
 * proportions, pixelate blocks, and that every filter returns a new bitmap of the source's size
 * while the source keeps its colour.
 */
package com.gardatix.newyearphotoframes1;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import common.ImageFilters;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersTest {

	private final ImageFilters filters = new ImageFilters();

	/**
	 * Builds an ARGB_8888 bitmap of the given size with every pixel set to one colour.
	 */
	private static Bitmap bitmap(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Channels within 2: a half-transparent pixel is stored premultiplied. */
	private static void assertColor(int expected, int actual) {
		String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		// Alpha must match exactly; only the colour channels get the tolerance.
		assertEquals(message, Color.alpha(expected), Color.alpha(actual));
		assertEquals(message, Color.red(expected), Color.red(actual), 2);
		assertEquals(message, Color.green(expected), Color.green(actual), 2);
		assertEquals(message, Color.blue(expected), Color.blue(actual), 2);
	}

	@Test
	public void brightnessAndContrastStayInRangeAndKeepAlpha() {
		Bitmap src = bitmap(2, 2, Color.argb(128, 250, 100, 10));
		// Brightness adds to each colour channel and clamps at 255: 250+80 gives 255, 100+80 gives
		// 180 and 10+80 gives 90, while alpha stays 128.
		assertColor(Color.argb(128, 255, 180, 90), filters.applyBrightness(src, 80).getPixel(1, 1));
		// A negative amount clamps at 0: 250-100 is 150, while 100-100 and 10-100 both end at 0.
		assertColor(Color.argb(128, 150, 0, 0), filters.applyBrightness(src, -100).getPixel(1, 1));
		// The expected values fit each channel moved away from 128 by a factor of 1.64:
		// (200-128)*1.64+128 ≈ 246, (100-128)*1.64+128 ≈ 82 and (60-128)*1.64+128 ≈ 16.
		assertColor(Color.rgb(246, 82, 16), filters.applyContrast(bitmap(1, 1, Color.rgb(200, 100, 60)), 64).getPixel(0, 0));
		// The same stretch pushes 250 past 255 and 10 below 0, so those channels clamp to 255 and
		// 0 while 100 still gives 82.
		assertColor(Color.argb(128, 255, 82, 0), filters.applyContrast(src, 64).getPixel(0, 0));
	}

	@Test
	public void tintKeepsEachChannelInProportion() {
		Bitmap src = bitmap(1, 1, Color.rgb(200, 100, 60));
		// Each channel is scaled by its tint over 255, so a tint of 255, 0, 0 keeps red and zeroes
		// green and blue.
		assertColor(Color.rgb(200, 0, 0), filters.applyColorTint(src, 255, 0, 0).getPixel(0, 0));
		// With 127.5/255 = 0.5, red 200 halves to 100; green keeps 100 at full tint, and blue
		// drops to 0.
		assertColor(Color.rgb(100, 100, 0), filters.applyColorTint(src, 127.5, 255, 0).getPixel(0, 0));
	}

	@Test
	public void pixelateFillsEachBlockWithOneColourOfIt() {
		Bitmap src = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 5; x++) {
				// Every pixel gets a distinct colour, so each result pixel shows which source
				// pixel it came from.
				src.setPixel(x, y, Color.rgb(x * 50, y * 100, 7));
			}
		}
		Bitmap result = filters.applyPixelate(src, 2);
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 5; x++) {
				// Each pixel must equal the top-left pixel of its 2 x 2 block; the 5 x 3 size
				// leaves a partial column at x = 4 and a partial row at y = 2, which take their
				// own top-left pixel.
				assertEquals(src.getPixel(x - x % 2, y - y % 2), result.getPixel(x, y));
			}
		}
	}

	@Test
	public void everyFilterMakesANewBitmapOfTheSourcesSizeAndLeavesTheSource() {
		Bitmap src = bitmap(3, 2, Color.rgb(200, 100, 60));
		Bitmap[] results = {filters.applyBrightness(src, 80), filters.applyColorTint(src, 255, 0, 0),
				filters.applyPixelate(src, 2), filters.applyContrast(src, 64)};
		for (Bitmap result : results) {
			assertNotSame(src, result);
			assertEquals(3, result.getWidth());
			assertEquals(2, result.getHeight());
		}
		// After all four filters the source pixel still holds its first colour.
		assertEquals(Color.rgb(200, 100, 60), src.getPixel(2, 1));
	}
}
