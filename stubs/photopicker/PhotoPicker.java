package photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the photo-picker library's builder, which no registry serves. start() opens
 * PhotoPickerActivity, which asks the device's own image picker and answers with the chosen Uri
 * as the parcelable list extra "SELECTED_PHOTOS". The theme and title are handed on; the other
 * settings tune the library's own screens, which this stand-in does not have, so they only return
 * the builder.
 */
public class PhotoPicker {

	private int theme;
	private String title;

	public static PhotoPicker builder() {
		return new PhotoPicker();
	}

	public PhotoPicker setTheme(int theme) {
		this.theme = theme;
		return this;
	}

	public PhotoPicker setTitle(String title) {
		this.title = title;
		return this;
	}

	public void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, PhotoPickerActivity.class)
				.putExtra(PhotoPickerActivity.EXTRA_THEME, theme)
				.putExtra(PhotoPickerActivity.EXTRA_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}

	public PhotoPicker n(int value) {
		return this;
	}

	public PhotoPicker setSelected(ArrayList selected) {
		return this;
	}

	public PhotoPicker m(int value) {
		return this;
	}

	public PhotoPicker q(int value) {
		return this;
	}

	public PhotoPicker setSpan(String key, int span) {
		return this;
	}

	public PhotoPicker h(boolean value) {
		return this;
	}

	public PhotoPicker e(boolean value) {
		return this;
	}

	public PhotoPicker s(boolean value) {
		return this;
	}

	public PhotoPicker r(boolean value) {
		return this;
	}

	public PhotoPicker g(boolean value) {
		return this;
	}

	public PhotoPicker f(boolean value) {
		return this;
	}

	public PhotoPicker y(int value) {
		return this;
	}
}
