package touch;

import android.view.MotionEvent;
import android.view.View;

/** One finger moves the touched view by the finger's travel; two fingers pinch-scale it. */
public class MultiTouchListener implements View.OnTouchListener {

	private float downRawX, downRawY, downTranslationX, downTranslationY;
	private float pinchSpacing, pinchScale;
	private boolean fingerLifted;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				grip(view, event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				pinchSpacing = spacing(view, event);
				pinchScale = view.getScaleX();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// the finger left on the screen moves the view on from where it is now
				fingerLifted = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1) {
					if (fingerLifted) {
						grip(view, event);
						fingerLifted = false;
					}
					view.setTranslationX(downTranslationX + event.getRawX() - downRawX);
					view.setTranslationY(downTranslationY + event.getRawY() - downRawY);
				} else if (pinchSpacing > 0) {
					float scale = pinchScale * spacing(view, event) / pinchSpacing;
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
				break;
		}
		return true;
	}

	private void grip(View view, MotionEvent event) {
		downRawX = event.getRawX();
		downRawY = event.getRawY();
		downTranslationX = view.getTranslationX();
		downTranslationY = view.getTranslationY();
	}

	/** Distance between the first two fingers on the screen: the view's own scale is taken out. */
	private static float spacing(View view, MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.hypot(dx, dy) * view.getScaleX();
	}
}
