package com.gardatix.newyearphotoframes1;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import adnetwork.NativeAds;

/**
 * Holds what the editors share: the photo being edited, the caption's colour and font index, and
 * the Uri of the last saved picture.
 */
public class Global extends Application {

	private Bitmap bitmap;
	private int textColor = Color.RED;
	private int fontIndex = 0;
	private Uri savedUri;

	@Override
	public void onCreate() {
		super.onCreate();
		// A blank photo to edit until one is picked.
		bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.LTGRAY);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getFontIndex() {
		return fontIndex;
	}

	public void setFontIndex(int fontIndex) {
		this.fontIndex = fontIndex;
	}

	public void setSavedUri(Uri savedUri) {
		this.savedUri = savedUri;
	}

	public Uri getSavedUri() {
		return savedUri;
	}

	public void loadNativeAd(Activity activity, FrameLayout container) {
		NativeAds.load(activity, container);
	}
}
