package c2;

/** Stand-in for the photo-picker library's setting keys (see f_2). */
public class g_2 {

	public static final String FOLDER_SPAN = "FOLDER_SPAN";
	public static final String DETAIL_SPAN = "DETAIL_SPAN";
}
