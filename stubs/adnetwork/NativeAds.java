package adnetwork;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the ad network behind Global.loadNativeAd: it serves no ad, so the container stays empty and hidden. */
public class NativeAds {

	public static void load(Activity activity, FrameLayout container) {
		container.removeAllViews();
		container.setVisibility(View.GONE);
	}
}
