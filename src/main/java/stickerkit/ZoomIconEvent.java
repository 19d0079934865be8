package stickerkit;

import android.view.MotionEvent;

import com.gardatix.newyearphotoframes1.sticker.StickerView;

/** Scales and turns the current sticker as the icon is dragged. */
public class ZoomIconEvent implements StickerIconEvent {

	@Override
	public void onActionMove(StickerView stickerView, MotionEvent event) {
		stickerView.zoomAndRotateCurrentSticker(event);
	}

	@Override
	public void onActionUp(StickerView stickerView, MotionEvent event) {
		stickerView.zoomFinished();
	}
}
