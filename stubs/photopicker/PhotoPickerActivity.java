package photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Stand-in for the photo-picker library's screen (see PhotoPicker): asks the device's own image picker
 * and hands the chosen image's Uri back as the parcelable list extra "SELECTED_PHOTOS".
 */
public class PhotoPickerActivity extends Activity {

	static final String EXTRA_THEME = "theme";
	static final String EXTRA_TITLE = "title";
	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getIntent().getIntExtra(EXTRA_THEME, 0));
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			ArrayList<Uri> photos = new ArrayList<>();
			photos.add(data.getData());
			setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", photos));
		}
		finish();
	}
}
