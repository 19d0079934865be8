package stickerkit;

import android.view.MotionEvent;

import com.gardatix.newyearphotoframes1.sticker.StickerView;

/** What a touch on a sticker icon does. */
public interface StickerIconEvent {

	default void onActionDown(StickerView stickerView, MotionEvent event) {
	}

	default void onActionMove(StickerView stickerView, MotionEvent event) {
	}

	void onActionUp(StickerView stickerView, MotionEvent event);
}
