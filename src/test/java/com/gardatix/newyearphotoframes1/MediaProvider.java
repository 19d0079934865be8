/*
 * Registers a ContentProvider under the MediaStore authority, so resolver calls on media Uris made
 * by code under test land on an in-memory map from row Uri to File. A row is made either by add,
 * for a file that already exists, or by insert, which builds the path from the inserted values.
 * openFile opens the row's file, and query hands back its path in the DATA column. A test reaches
 * the same instance through register and can set full to make insert fail.
 */
package com.gardatix.newyearphotoframes1;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/** The device's MediaStore for tests: each row is a file where a device keeps it. */
public class MediaProvider extends ContentProvider {

	private final Map<Uri, File> files = new HashMap<>();
	/**
	 * Ids start at 1 and rise by one per row and are never reused, so each row Uri in one provider
	 * is distinct.
	 */
	private long nextId = 1;
	/** A full device: no row can be made. */
	boolean full;

	static MediaProvider register() {
		// setupContentProvider creates the provider and attaches it under MediaStore.AUTHORITY.
		// The returned instance is the one the resolver calls, so tests use it to add rows, read
		// files and set full.
		return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** A row for a file that is already there, as the device's picker hands it. */
	Uri add(File file) {
		// The first row is the external images Uri with id 1 appended, the next one has id 2, and
		// so on.
		Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, nextId++);
		files.put(row, file);
		return row;
	}

	File fileOf(Uri row) {
		return files.get(row);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (full) {
			// ContentResolver.insert passes this null to its caller, so code under test sees the
			// same result as a failed insert.
			return null;
		}
		// The target Uri is not consulted: the file goes in the public directory named by
		// RELATIVE_PATH and takes DISPLAY_NAME as its name.
		File dir = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
		return add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = files.get(uri);
		// insert makes no file or folder, so the folders are made here, just before the file is
		// opened in the requested mode.
		file.getParentFile().mkdirs();
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		// The projection, selection and order are ignored: the cursor always has one row holding
		// the file's path.
		cursor.addRow(new Object[] {files.get(uri).getPath()});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Every row reports itself as a PNG image.
		return "image/png";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// delete and update change nothing and report zero rows affected.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
