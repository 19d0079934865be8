package loader;

import android.content.Context;

/** Made by the frame list's adapter, which loads its thumbnails through Glide. */
public class ThumbnailLoader {

	private final Context context;

	public ThumbnailLoader(Context context) {
		this.context = context;
	}
}
