package stickerkit;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A Drawable drawn at one corner of the current sticker (position 0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right); a touch on it goes to its event.
 */
public class StickerIcon {

	private final Drawable drawable;
	private final int position;
	private StickerIconEvent iconEvent;
	private float x, y;

	public StickerIcon(Drawable drawable, int position) {
		this.drawable = drawable;
		this.position = position;
	}

	public void setIconEvent(StickerIconEvent iconEvent) {
		this.iconEvent = iconEvent;
	}

	public StickerIconEvent getIconEvent() {
		return iconEvent;
	}

	/** Puts the icon on its corner of the sticker, as given by Sticker.getCorners(). */
	public void placeAt(float[] corners) {
		x = corners[position * 2];
		y = corners[position * 2 + 1];
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRadius() {
		return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
	}

	public boolean contains(float touchX, float touchY) {
		return Math.hypot(touchX - x, touchY - y) <= getRadius();
	}

	public void draw(Canvas canvas) {
		int r = (int) getRadius();
		drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
		drawable.draw(canvas);
	}
}
