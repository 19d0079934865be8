/*
 * When the finger lifts on its icon, removes the StickerView's current sticker. Down and move keep
 * the interface's empty defaults.
 */
package stickerkit;

import android.view.MotionEvent;

import com.gardatix.newyearphotoframes1.sticker.StickerView;

/** Removes the current sticker. */
public class DeleteIconEvent implements StickerIconEvent {

	@Override
	public void onActionUp(StickerView stickerView, MotionEvent event) {
		stickerView.removeCurrentSticker();
	}
}
