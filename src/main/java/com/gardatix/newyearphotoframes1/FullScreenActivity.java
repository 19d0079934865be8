package com.gardatix.newyearphotoframes1;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the picture whose file path comes as the extra "image", full screen. */
public class FullScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image")));
		setContentView(imageView);
	}
}
