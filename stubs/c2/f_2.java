package c2;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the photo-picker library's builder, which no registry serves. j() opens
 * PhotoPickerActivity, which asks the device's own image picker and answers with the chosen Uri
 * as the parcelable list extra "SELECTED_PHOTOS". The theme and title are handed on; the other
 * settings tune the library's own screens, which this stand-in does not have, so they only return
 * the builder.
 */
public class f_2 {

	private int theme;
	private String title;

	public static f_2 i() {
		return new f_2();
	}

	public f_2 k(int theme) {
		this.theme = theme;
		return this;
	}

	public f_2 l(String title) {
		this.title = title;
		return this;
	}

	public void j(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, PhotoPickerActivity.class)
				.putExtra(PhotoPickerActivity.EXTRA_THEME, theme)
				.putExtra(PhotoPickerActivity.EXTRA_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}

	public f_2 n(int value) {
		return this;
	}

	public f_2 o(ArrayList selected) {
		return this;
	}

	public f_2 m(int value) {
		return this;
	}

	public f_2 q(int value) {
		return this;
	}

	public f_2 p(String key, int value) {
		return this;
	}

	public f_2 h(boolean value) {
		return this;
	}

	public f_2 e(boolean value) {
		return this;
	}

	public f_2 s(boolean value) {
		return this;
	}

	public f_2 r(boolean value) {
		return this;
	}

	public f_2 g(boolean value) {
		return this;
	}

	public f_2 f(boolean value) {
		return this;
	}

	public f_2 y(int value) {
		return this;
	}
}
