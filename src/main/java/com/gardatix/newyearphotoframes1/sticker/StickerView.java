package com.gardatix.newyearphotoframes1.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stickerkit.Sticker;
import stickerkit.StickerIcon;

/**
 * Holds the stickers laid over the picture. A finger on a sticker makes it current and drags it;
 * the current one is drawn with a border and its icons, and a touch on an icon goes to the
 * icon's event. Touches that hit nothing pass on to the views below.
 */
public class StickerView extends View {

	public interface StickerEventListener {
		void onStickerAdded(Sticker sticker);

		void onStickerClicked(Sticker sticker);

		void onStickerDeleted(Sticker sticker);

		void onStickerDragFinished(Sticker sticker);

		void onStickerTouchedDown(Sticker sticker);

		void onStickerZoomFinished(Sticker sticker);

		void onStickerFlipped(Sticker sticker);

		void onStickerDoubleTapped(Sticker sticker);
	}

	private final List<Sticker> stickers = new ArrayList<>();
	private List<StickerIcon> icons = new ArrayList<>();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private StickerEventListener listener;
	private Sticker currentSticker;
	private StickerIcon activeIcon;

	// where the gesture began, and the current sticker as it was then
	private float downX, downY, downCenterX, downCenterY, downScale, downRotation;
	private boolean moved;
	private Sticker lastClicked;
	private long lastClickTime;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcons(List<StickerIcon> icons) {
		this.icons = icons;
	}

	/** Readies the view for editing: the border that marks the current sticker. */
	public void setup() {
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.WHITE);
	}

	public void setOnStickerEventListener(StickerEventListener listener) {
		this.listener = listener;
	}

	/** Puts the sticker in the middle, at most half the view's size, and makes it current. */
	public void addSticker(Sticker sticker) {
		float fit = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
		sticker.setScale(Math.min(1f, fit));
		sticker.setCenter(getWidth() / 2f, getHeight() / 2f);
		stickers.add(sticker);
		currentSticker = sticker;
		report(l -> l.onStickerAdded(sticker));
		invalidate();
	}

	public Sticker getCurrentSticker() {
		return currentSticker;
	}

	public void removeCurrentSticker() {
		Sticker removed = currentSticker;
		if (removed == null) {
			return;
		}
		stickers.remove(removed);
		currentSticker = null;
		report(l -> l.onStickerDeleted(removed));
		invalidate();
	}

	public void flipCurrentSticker() {
		if (currentSticker == null) {
			return;
		}
		currentSticker.flip();
		report(l -> l.onStickerFlipped(currentSticker));
		invalidate();
	}

	/** Scales and turns the current sticker about its centre as the finger moves from where it went down. */
	public void zoomAndRotateCurrentSticker(MotionEvent event) {
		if (currentSticker == null) {
			return;
		}
		double downDistance = Math.hypot(downX - downCenterX, downY - downCenterY);
		double distance = Math.hypot(event.getX() - downCenterX, event.getY() - downCenterY);
		if (downDistance > 0) {
			currentSticker.setScale((float) (downScale * distance / downDistance));
		}
		double turn = Math.atan2(event.getY() - downCenterY, event.getX() - downCenterX)
				- Math.atan2(downY - downCenterY, downX - downCenterX);
		currentSticker.setRotation(downRotation + (float) Math.toDegrees(turn));
		invalidate();
	}

	public void zoomFinished() {
		if (currentSticker != null) {
			report(l -> l.onStickerZoomFinished(currentSticker));
		}
	}

	/** The icon of the current sticker under the point, or null. */
	public StickerIcon iconAt(float x, float y) {
		if (currentSticker == null) {
			return null;
		}
		for (StickerIcon icon : icons) {
			icon.placeAt(currentSticker.getCorners());
			if (icon.contains(x, y)) {
				return icon;
			}
		}
		return null;
	}

	/** The topmost sticker under the point, or null. */
	public Sticker stickerAt(float x, float y) {
		for (int i = stickers.size() - 1; i >= 0; i--) {
			if (stickers.get(i).contains(x, y)) {
				return stickers.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				moved = false;
				activeIcon = iconAt(x, y);
				if (activeIcon == null) {
					currentSticker = stickerAt(x, y);
				}
				invalidate();
				if (currentSticker == null) {
					return false;
				}
				if (activeIcon == null) {
					report(l -> l.onStickerTouchedDown(currentSticker));
				}
				downCenterX = currentSticker.getCenterX();
				downCenterY = currentSticker.getCenterY();
				downScale = currentSticker.getScale();
				downRotation = currentSticker.getRotation();
				if (activeIcon != null) {
					activeIcon.getIconEvent().onActionDown(this, event);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (activeIcon != null) {
					activeIcon.getIconEvent().onActionMove(this, event);
				} else if (currentSticker != null && (moved
						|| Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
					moved = true;
					currentSticker.setCenter(downCenterX + x - downX, downCenterY + y - downY);
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (activeIcon != null) {
					activeIcon.getIconEvent().onActionUp(this, event);
					activeIcon = null;
				} else if (moved) {
					report(l -> l.onStickerDragFinished(currentSticker));
				} else {
					report(l -> l.onStickerClicked(currentSticker));
					if (currentSticker == lastClicked
							&& event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
						report(l -> l.onStickerDoubleTapped(currentSticker));
					}
					lastClicked = currentSticker;
					lastClickTime = event.getEventTime();
				}
				return true;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Sticker sticker : stickers) {
			sticker.draw(canvas);
		}
		if (currentSticker == null) {
			return;
		}
		float[] c = currentSticker.getCorners();
		canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
		canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
		canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
		canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
		for (StickerIcon icon : icons) {
			icon.placeAt(c);
			icon.draw(canvas);
		}
	}

	private void report(Consumer<StickerEventListener> call) {
		if (listener != null) {
			call.accept(listener);
		}
	}
}
