package photopicker;

/** Stand-in for the photo-picker library's setting keys (see PhotoPicker). */
public class PhotoPickerKeys {

	public static final String FOLDER_SPAN = "FOLDER_SPAN";
	public static final String DETAIL_SPAN = "DETAIL_SPAN";
}
