package common;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Photo effects. Each returns a new bitmap of the source's size and leaves the source as it is. */
public class ImageFilters {

	/** Adds value to each colour channel. */
	public Bitmap applyBrightness(Bitmap src, int value) {
		int[] pixels = pixelsOf(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value),
					clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
		}
		return bitmapOf(src, pixels);
	}

	/** Scales each channel by red, green and blue out of 255: 255, 0, 0 keeps only red. */
	public Bitmap applyColorTint(Bitmap src, double red, double green, double blue) {
		int[] pixels = pixelsOf(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), clamp((int) (Color.red(p) * red / 255)),
					clamp((int) (Color.green(p) * green / 255)), clamp((int) (Color.blue(p) * blue / 255)));
		}
		return bitmapOf(src, pixels);
	}

	/** Fills each square block of blockSize pixels with the colour of its top-left pixel. */
	public Bitmap applyPixelate(Bitmap src, int blockSize) {
		int width = src.getWidth();
		int[] pixels = pixelsOf(src);
		int[] result = new int[pixels.length];
		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < width; x++) {
				result[y * width + x] = pixels[(y - y % blockSize) * width + (x - x % blockSize)];
			}
		}
		return bitmapOf(src, result);
	}

	/** Moves each channel away from mid-grey (128) by value percent. */
	public Bitmap applyContrast(Bitmap src, int value) {
		double factor = 1 + value / 100.0;
		int[] pixels = pixelsOf(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), stretch(Color.red(p), factor),
					stretch(Color.green(p), factor), stretch(Color.blue(p), factor));
		}
		return bitmapOf(src, pixels);
	}

	private static int stretch(int channel, double factor) {
		return clamp((int) Math.round((channel - 128) * factor + 128));
	}

	private static int clamp(int channel) {
		return Math.max(0, Math.min(255, channel));
	}

	private static int[] pixelsOf(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap bitmapOf(Bitmap src, int[] pixels) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return result;
	}
}
