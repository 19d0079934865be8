/*
 * When the finger lifts on its icon, mirrors the StickerView's current sticker. Down and move keep
 * the interface's empty defaults.
 */
package com.gardatix.newyearphotoframes1.sticker;

import android.view.MotionEvent;

import stickerkit.StickerIconEvent;

/** Mirrors the current sticker. */
public class FlipIconEvent implements StickerIconEvent {

	@Override
	public void onActionUp(StickerView stickerView, MotionEvent event) {
		stickerView.flipCurrentSticker();
	}
}
