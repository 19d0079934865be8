/*
 * An editing screen that puts the photo held by the Global application object inside one of forty
 * landscape frames, lets the user change the frame, apply color effects, add a styled caption and
 * drawable stickers, and then save or share the result. The chosen frame is the static
 * FramesTypeList.selectedFrame. Both onCreate and a tap in the frame list call applyFrameLayout,
 * which restyles the title text and moves the photo for that index. Bitmap effects always start
 * from Global's stored bitmap, so each one replaces the last instead of adding to it. Saving
 * renders the frameContainer view into a PNG through saveBitmapToGallery. The save button does
 * this in a background task and share does it directly on the UI thread. Storage or media
 * permissions are requested at start and checked again before either one.
 */
package com.gardatix.newyearphotoframes1.frames.landscape;

import common.LocaleHelper;
import common.ImageFilters;
import common.StyledTextView;
import com.gardatix.newyearphotoframes1.R;
import com.gardatix.newyearphotoframes1.R.color;
import com.gardatix.newyearphotoframes1.R.drawable;
import com.gardatix.newyearphotoframes1.R.id;
import com.gardatix.newyearphotoframes1.R.layout;
import com.gardatix.newyearphotoframes1.R.string;
import com.gardatix.newyearphotoframes1.R.style;
import com.gardatix.newyearphotoframes1.R.styleable;

import colorpicker.ColorPickerDialog;

import loader.ThumbnailLoader;

import stickerkit.DeleteIconEvent;
import stickerkit.DrawableSticker;
import stickerkit.Sticker;
import stickerkit.StickerIcon;
import stickerkit.ZoomIconEvent;

import touch.MultiTouchListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import photopicker.PhotoPicker;
import photopicker.PhotoPickerKeys;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.newyearphotoframes1.FullScreenActivity;
import com.gardatix.newyearphotoframes1.Global;
import com.gardatix.newyearphotoframes1.HomeScreen;
import com.gardatix.newyearphotoframes1.frames.FramesTypeList;
import com.gardatix.newyearphotoframes1.sticker.FlipIconEvent;
import com.gardatix.newyearphotoframes1.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnClickListener so the seven effect thumbnails can share one onClick. The public
 * methods that take a single View (selectframe, save, share, addtxt, addImage, addSticker1 to
 * addSticker20) have the signature of click handlers.
 */
public class LandScapeEdit extends Activity implements OnClickListener {

	/**
	 * Shows the working photo. Its bitmap is replaced by effects and by a newly picked photo, and
	 * its layout params are the shared fl object.
	 */
	ImageView photoView;
	FrameLayout canvasContainer;
	/**
	 * The title view that applyFrameLayout restyles for each frame. It is separate from
	 * styledTextView, which holds the caption the user types in addtxt.
	 */
	private TextView textOverlay;
	/**
	 * textLayoutParams places textOverlay and fl places photoView. Both are built once in onCreate
	 * and changed in place by applyFrameLayout, so any value a case doesn't set keeps whatever the
	 * previous frame left.
	 */
	FrameLayout.LayoutParams textLayoutParams, fl;
	StyledTextView styledTextView;
	/**
	 * Result of the last background save. Null means the save failed, and onPostExecute uses that
	 * to choose the toast and to skip the follow-up steps.
	 */
	private Uri saveUri;

	private StickerView stickerView;

	EditText txt;
	Global globalState;

	FrameAdapter frameAdapter;

	/**
	 * Path inside the public Pictures directory, built by saveBitmapToGallery on both branches and
	 * sent to FullScreenActivity as the "image" extra.
	 */
	private String savedPath;

	ImageView frameSelectorIcon;
	RecyclerView frameList;

	/**
	 * At most one of the three panels is visible at a time. Each has a matching is...PanelOpen
	 * flag that has to change together with its visibility, or the next toggle does the opposite
	 * of what the user sees.
	 */
	ScrollView framePanel, effectPanel, stickerPanel;
	/**
	 * Field names and view ids don't line up: effectSepiaView is id.tran, effectDesaturateView is
	 * id.saturation and effectSaturationView is id.desaturate. Go by the id when following
	 * applyEffect.
	 */
	ImageView effectSepiaView, effectDesaturateView, effectOriginalView,
			effectBrightnessView, effectRedTintView, effectPixelateView,
			effectSaturationView;
	Spinner fontSpinner;
	ImageButton colorButton;

	FrameGalleryAdapter galleryAdapter;

	/**
	 * progressDialog is built once in onCreate. saveProgressDialog is made fresh for each save in
	 * onPreExecute. effectProgressDialog is made for each effect by applyEffectDelayed and
	 * cancelled in applyEffect, so applyEffect must only run after applyEffectDelayed.
	 */
	ProgressDialog progressDialog, saveProgressDialog, effectProgressDialog;

	/**
	 * Requested below API 33. save and share check only the first two entries before writing.
	 */
	String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA};
	/**
	 * Requested from API 33 (TIRAMISU), where READ_MEDIA_IMAGES takes the place of the storage
	 * permissions. save and share check only the first entry.
	 */
	String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.CAMERA};
	/**
	 * The request code that onRequestPermissionsResult matches.
	 */
	final int allpermission = 101;
	/**
	 * Read only by onBackPressed. While it is zero or below, back opens the exit dialog instead of
	 * leaving the screen.
	 */
	private int backPressCount = 0;
	/**
	 * Untyped list of Uri objects. It is passed to the picker as the current selection and
	 * refilled from the picker's result in onActivityResult.
	 */
	private ArrayList selectedPhotos = new ArrayList();


	/**
	 * Called from the save flow on qualifying save counts. The dialog can't be cancelled and the
	 * rate text is its only control, so the user leaves it through the store page or with the
	 * system back gesture once it is gone.
	 */
	private void showRateDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View dialogView = factory.inflate(layout.rate_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.setView(dialogView);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// A transparent window background lets the inflated layout's own shape show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView btn_rate = dialogView.findViewById(id.rate_text);
		btn_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				final String appPackageName = getApplicationContext().getPackageName();
				// The market: scheme opens an installed store app. If no activity handles it,
				// ActivityNotFoundException falls back to the web listing for the same package
				// name.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

				}
			}
		});
		dialog.show();
	}


	/**
	 * Vertical list of frame thumbnails. A tap makes the row's position the selected frame,
	 * applies it and closes the frame panel.
	 */
	public class FrameAdapter extends RecyclerView.Adapter {
		Context context;
		private ThumbnailLoader thumbnailLoader;
		DisplayMetrics displayMetrics;
		int screenHeight, screenWidth;

		/**
		 * Gets the application context from onCreate, while the thumbnail loader is built from the
		 * activity itself. The screen size is read once, here.
		 */
		public FrameAdapter(Context c) {
			context = c;
			thumbnailLoader = new ThumbnailLoader(LandScapeEdit.this);
			displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            framePrefs = context.getSharedPreferences("FramePrefs", Context.MODE_PRIVATE);


		}
		SharedPreferences framePrefs;

		@Override
		public int getItemCount() {
			// One row per entry in frameThumbnails, so row positions map directly to selectedFrame
			// values 0 to 39.
			return frameThumbnails.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
									 int position) {
			bindFrameThumbnail((FrameAdapter.FrameViewHolder) holder, position);

		}

		public void bindFrameThumbnail(FrameAdapter.FrameViewHolder holder, int position) {

            // Glide loads the drawable id into the row's image. Starting a new load on the same
            // view replaces the earlier request, so a recycled row shows its new frame and not the
            // old one.
            Glide.with(context).load(frameThumbnails[position])
                    .into(holder.frameImage);

		}

		@Override
		public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layout.row_frame_item, parent, false);
			return new FrameViewHolder(view);
		}

		public class FrameViewHolder extends RecyclerView.ViewHolder {
			RoundedImageView frameImage;



			public FrameViewHolder(View itemView) {
				super(itemView);
				frameImage = itemView.findViewById(id.thumbnail);

				frameImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is read when the user taps, not when the row is bound, so
						// it stays correct after rows have been recycled or moved.
						FramesTypeList.selectedFrame = getAdapterPosition();
						// selectedFrame has to be set before these two lines, because
						// applyFrameLayout and the icon lookup both read it.
						applyFrameLayout();

						frameSelectorIcon
								.setImageResource(frameThumbnails[FramesTypeList.selectedFrame]);

						// Hiding the panel and clearing isFramePanelOpen together keeps
						// selectframe's toggle in step with what is on screen.
						framePanel.setVisibility(View.GONE);

						isFramePanelOpen = false;

					}
				});

			}
		}
	}


	/**
	 * Adapter over the same frameThumbnails for a Gallery widget, with fixed 200x200 pixel cells.
	 * onCreate creates it.
	 */
	public class FrameGalleryAdapter extends BaseAdapter {
		private ImageView imageView;
		int backgroundRes;
		private final Activity activity;

		public FrameGalleryAdapter(Activity a) {
			activity = a;
			// Reads the FrameGallery styleable from the activity's theme. 1 is returned if the
			// theme gives no itemBackground. The TypedArray is recycled right away, as the
			// framework expects.
			TypedArray styledAttrs = obtainStyledAttributes(styleable.FrameGallery);
			backgroundRes= styledAttrs.getResourceId(
					styleable.FrameGallery_itemBackground, 1);
			styledAttrs.recycle();
		}

		public int getCount() {
			return frameThumbnails.length;
		}

		/**
		 * getItem and getItemId return fixed values. getView looks frameThumbnails up by position
		 * itself.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			GalleryViewHolder holder;
			// A new ImageView is made only when there is no view to reuse. The holder is stored as
			// the view's tag, and a reused view gets its holder back from that tag.
			if (convertView == null) {
				holder = new GalleryViewHolder();
				imageView = new ImageView(activity);
				imageView.setPadding(3, 3, 3, 3);

				holder.thumbnail = imageView;

				imageView.setTag(holder);
			} else {
				holder = (GalleryViewHolder) convertView.getTag();
			}

			// Image, scale type, size and background are set on every call, so a reused view is
			// fully reset for its new position.
			Glide.with(activity).load(frameThumbnails[position])
			.into(holder.thumbnail);

			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.thumbnail.setLayoutParams(new Gallery.LayoutParams(200, 200));
			holder.thumbnail.setBackgroundResource(backgroundRes);

			return holder.thumbnail;

		}

		private class GalleryViewHolder {
			ImageView thumbnail;
		}
	}

	/**
	 * Font asset names. An index into this array is the font index stored in Global, and the
	 * spinner, the caption and every case of applyFrameLayout use the same order.
	 */
	String[] fileArray = { "1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf",
			"6.ttf", "7.ttf", "8.ttf" };


	/**
	 * Forty frame drawables. The index matches FramesTypeList.selectedFrame and the case numbers
	 * in applyFrameLayout. A frame added here with no matching case falls into that method's
	 * default branch.
	 */
	Integer[] frameThumbnails = { drawable.frame1,
			drawable.frame2, drawable.frame3, drawable.frame4, drawable.frame5,
			drawable.frame6, drawable.frame7, drawable.frame8, drawable.frame9, drawable.frame10,
			drawable.frame11, drawable.frame12, drawable.frame13, drawable.frame14,
			drawable.frame15, drawable.frame16, drawable.frame17,
			drawable.frame18, drawable.frame19, drawable.frame20, drawable.frame21,
			drawable.frame22, drawable.frame23, drawable.frame24,
			drawable.frame25, drawable.frame26, drawable.frame27,
			drawable.frame28, drawable.frame29, drawable.frame30,
			drawable.frame31, drawable.frame32, drawable.frame33, drawable.frame34,
			drawable.frame35, drawable.frame36, drawable.frame37,
			drawable.frame38, drawable.frame39, drawable.frame40};

	ImageFilters imageFilters;

	/**
	 * The filters object needs no Context, so it can be created in the constructor, before
	 * onCreate.
	 */
	public LandScapeEdit() {

		imageFilters = new ImageFilters();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped before super.attachBaseContext, so resources read later in
		// this activity come from the wrapped context.
		Context context = LocaleHelper.wrap(newBase);
		super.attachBaseContext(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(layout.activity_land_scape_edit);
		View view = findViewById(id.rootView);
		// Pads the root view by the system bar insets so content is not drawn under the status and
		// navigation bars.
		ViewCompat.setOnApplyWindowInsetsListener(view, LandScapeEdit::applyInsetsPadding);

		// From API 33 images need READ_MEDIA_IMAGES, and older versions use the storage
		// permissions. The answer comes back in onRequestPermissionsResult under allpermission.
		// Setup below goes on whatever the answer turns out to be.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (!HomeScreen.hasPermissions(this, mediaPermissions)) {
				ActivityCompat.requestPermissions(this, mediaPermissions, allpermission);
			}
		} else {

			if (!HomeScreen.hasPermissions(this, storagePermissions)) {
				ActivityCompat.requestPermissions(this, storagePermissions, allpermission);
			}
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				string.loading));
		progressDialog.setCancelable(false);

		frameList = findViewById(id.frameList);

		// Vertical, not reversed. The adapter gets the application context.
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
		frameList.setLayoutManager(mLayoutManager);

		frameAdapter = new FrameAdapter(getApplicationContext());
		frameList.setAdapter(frameAdapter);


		framePanel = findViewById(id.framePanel);
		effectPanel = findViewById(id.effectPanel);
		stickerPanel = findViewById(id.stickerPanel);
		textOverlay = findViewById(id.title);

		// All three panels start hidden, which matches the three open flags starting as false.
		framePanel.setVisibility(View.GONE);
		effectPanel.setVisibility(View.GONE);
		stickerPanel.setVisibility(View.GONE);
		LinearLayout topToolbar = findViewById(id.TopToolBar);
		topToolbar.setVisibility(View.VISIBLE);

//Sticker
		stickerView = findViewById(id.sticker_view);
		// The delete, flip and zoom handles are passed together to setIcons. Each has its own
		// event that runs when that handle is touched.
		Drawable deleteDrawable = ContextCompat.getDrawable(this, drawable.sticker_delete);
		Drawable flipDrawable = ContextCompat.getDrawable(this, drawable.sticker_flip);
		Drawable zoomDrawable = ContextCompat.getDrawable(this, drawable.sticker_zoom);

		StickerIcon deleteIcon = new StickerIcon(deleteDrawable, 0);
		deleteIcon.setIconEvent(new DeleteIconEvent());

	       StickerIcon flipIcon = new StickerIcon(flipDrawable, 3);
		flipIcon.setIconEvent(new FlipIconEvent());

		StickerIcon zoomIcon = new StickerIcon(zoomDrawable, 1);
		zoomIcon.setIconEvent(new ZoomIconEvent());

		stickerView.setIcons(Arrays.asList(deleteIcon,  flipIcon, zoomIcon));

		// Effect thumbnails
		effectSepiaView = findViewById(id.tran);
		effectDesaturateView = findViewById(id.saturation);
		effectOriginalView = findViewById(id.original);
		effectBrightnessView = findViewById(id.brightness);
		effectRedTintView = findViewById(id.redtint);
		effectPixelateView = findViewById(id.PIXELATE);
		effectSaturationView = findViewById(id.desaturate);

		// Set the onClickListeners for each effect thumbnail.
		effectSepiaView.setOnClickListener(this);
		effectDesaturateView.setOnClickListener(this);
		effectOriginalView.setOnClickListener(this);
		effectBrightnessView.setOnClickListener(this);
		effectRedTintView.setOnClickListener(this);
		effectPixelateView.setOnClickListener(this);
		effectSaturationView.setOnClickListener(this);

		galleryAdapter = new FrameGalleryAdapter(this);

		// The caption view is added in code, after canvasContainer's existing children, so it
		// draws above them. addtxt later fills in its text, font, color and size.
		styledTextView = new StyledTextView(getApplicationContext());
		canvasContainer = findViewById(id.canvasContainer);
		canvasContainer.addView(styledTextView);

		frameSelectorIcon = findViewById(id.frameSelectorIcon);

		photoView = findViewById(id.PhotoView);
		globalState = (Global) getApplication();

		// The starting photo comes from Global, which must already hold a bitmap when this screen
		// opens. Effects and the "original" button read that same bitmap.
		photoView.setImageBitmap(globalState.getBitmap());
		photoView.setOnTouchListener(new MultiTouchListener());


		textLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// fl keeps 20 px side margins and 10 px top and bottom margins for every frame.
		// applyFrameLayout changes only its gravity.
		fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		fl.setMargins(20, 10, 20, 10);

		// Frame
		frameSelectorIcon
				.setImageResource(frameThumbnails[FramesTypeList.selectedFrame]);
		applyFrameLayout();
		stickerView.setup();

    // Only deletion is handled. Removing a sticker also hides the sticker panel and clears its
    // flag, so the next selectSticker opens it again.
    stickerView.setOnStickerEventListener(new StickerView.StickerEventListener() {
		@Override
		public void onStickerAdded(Sticker sticker) {

		}

		@Override
		public void onStickerClicked(Sticker sticker) {

		}

		@Override
		public void onStickerDeleted(Sticker sticker) {
			stickerPanel.setVisibility(View.GONE);
			isSticPanelOpen = false;

		}

		@Override
		public void onStickerDragFinished(Sticker sticker) {

		}

		   @Override
		   public void onStickerTouchedDown(Sticker sticker) {

		   }

		   @Override
		   public void onStickerZoomFinished(Sticker sticker) {

		   }

		   @Override
		   public void onStickerFlipped(Sticker sticker) {

		   }

		@Override
		public void onStickerDoubleTapped(Sticker sticker) {

		}

	});

	}


	// Positions and styles the caption text and photo for the selected frame.
	private void applyFrameLayout() {

		// Each case sets textOverlay's margins (left, top, right, bottom, in pixels), its gravity,
		// a font from fileArray, a color and a size, plus the photo's gravity in its parent.
		// Example: frame 2 puts the text at bottom center with 10 px margins, in 3.ttf, at size
		// 55, and pins the photo to the right, centered vertically.
		switch (FramesTypeList.selectedFrame) {

		case 0:
			textLayoutParams.setMargins(20, 10, 10, 20);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			// font is declared in case 0 and reused by the later cases. A switch is one scope in
			// Java, and every case assigns the variable before using it.
			Typeface font = Typeface.createFromAsset(getAssets(),
					fileArray[0]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			// setTextSize with only a float takes scaled pixels (sp).
			textOverlay.setTextSize(75.f);
			fl.gravity = Gravity.CENTER;

			break;

		case 1:
			textLayoutParams.setMargins(10, 10, 10, 50);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_7));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.CENTER;

			break;
		case 2:

			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[2]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_5));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

			break;
		case 3:

			textLayoutParams.setMargins(10, 10, 200, 20);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[3]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_9));

			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.LEFT;
			break;
		case 4:


			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[4]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_4));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.CENTER;

			break;

		case 5:

			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[5]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.CENTER;

			break;

		case 6:

			textLayoutParams.setMargins(10, 5, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[6]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.CENTER;

			break;

		case 7:

			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[7]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.CENTER;

			break;

		case 8:

			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			// Fonts here are chosen case by case and don't follow the frame number. Frame 8 goes
			// back to fileArray[0].
			font = Typeface.createFromAsset(getAssets(), fileArray[0]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_1));
			textOverlay.setTextSize(75.f);
			fl.gravity = Gravity.RIGHT;

			break;

		case 9:

			textLayoutParams.setMargins(10, 10, 10, 40);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.RIGHT;

			break;

		case 10:

			textLayoutParams.setMargins(20, 10, 10, 20);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[0]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_6));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.CENTER;
			break;

		case 11:


			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT;

			break;

		case 12:

			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[5]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_4));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.CENTER;

			break;


		case 13:
			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.LEFT;

			break;


		case 14:


			textLayoutParams.setMargins(100, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[4]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT;

			break;


		case 15:

			textLayoutParams.setMargins(150, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[5]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT;
			break;


		case 16:
			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[6]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(75.f);
			fl.gravity = Gravity.RIGHT;

			break;


		case 17:
			textLayoutParams.setMargins(250, 10, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[7]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.CENTER;
			break;


		case 18:

			textLayoutParams.setMargins(200, 10, 10, 50);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[0]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.RIGHT;

			break;


		case 19:
			textLayoutParams.setMargins(10, 10, 100, 20);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.CENTER;

			break;


		case 20:
			textLayoutParams.setMargins(20, 10, 10, 20);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			font = Typeface.createFromAsset(getAssets(), fileArray[0]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_11));
			textOverlay.setTextSize(75.f);
			fl.gravity = Gravity.RIGHT;
			break;


		case 21:
			textLayoutParams.setMargins(100, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_4));
			textOverlay.setTextSize(60.f);
			fl.gravity = Gravity.CENTER;
			break;


		case 22:
			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[2]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_10));

			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.CENTER;
			break;


		case 23:
			textLayoutParams.setMargins(250, 10, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[3]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));

			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.LEFT;
			break;


		case 24:
			textLayoutParams.setMargins(10, 10, 250, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[4]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));

			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT;
			break;


		case 25:


			textLayoutParams.setMargins(350, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[5]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_4));

			textOverlay.setTextSize(50.f);
			fl.gravity = Gravity.CENTER;
			break;


		case 26:


			textLayoutParams.setMargins(370, 10, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[6]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));

			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.LEFT;
			break;


		case 27:

			textLayoutParams.setMargins(200, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[7]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_8));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT;

			break;


		case 28:

			textLayoutParams.setMargins(50, 50, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[0]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_10));
			textOverlay.setTextSize(60.f);
			fl.gravity = Gravity.CENTER;

			break;

		case 29:

			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.LEFT;

			break;

		case 30:

			textLayoutParams.setMargins(250, 10, 10, 20);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[0]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.LEFT;

			break;

		case 31:
			textLayoutParams.setMargins(250, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.LEFT;

			break;


		case 32:
			textLayoutParams.setMargins(10, 10, 100, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[2]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_3));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;

		case 33:


			textLayoutParams.setMargins(0, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[3]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.LEFT;
			break;

		case 34:


			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[4]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.LEFT;
			break;

		case 35:
			textLayoutParams.setMargins(150, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[5]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.CENTER;
			break;

		case 36:
			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[6]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_2));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.CENTER;
			break;

		case 37:
			textLayoutParams.setMargins(10, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[7]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.RIGHT;
			break;

		case 38:
			textLayoutParams.setMargins(50, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[0]);
			textOverlay.setTypeface(font);
			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_4));
			textOverlay.setTextSize(65.f);
			fl.gravity = Gravity.RIGHT;
			break;

		case 39:

			textLayoutParams.setMargins(100, 10, 10, 10);
			textLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[1]);
			textOverlay.setTypeface(font);

			textOverlay.setTextColor(this.getResources().getColor(
					color.text_color_12));
			textOverlay.setTextSize(55.f);
			fl.gravity = Gravity.LEFT;
			break;

		// For an index outside 0 to 39, only the gravities and the font change. Margins, color and
		// size stay as the last styled frame left them.
		default:

			textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			font = Typeface.createFromAsset(getAssets(), fileArray[2]);
			textOverlay.setTypeface(font);
			fl.gravity = Gravity.CENTER;

			break;
		}
		// The params are set on the views again after each change so that the new margins and
		// gravity take effect.
		textOverlay.setLayoutParams(textLayoutParams);
		photoView.setLayoutParams(fl);

	}


	/**
	 * Each flag records whether its panel is VISIBLE. selectframe, selecteffect, selectSticker,
	 * onClick, the frame row click and the sticker delete callback always update the flag and the
	 * visibility together.
	 */
	boolean isFramePanelOpen = false;
	boolean isEffectPanelOpen = false;
	boolean isSticPanelOpen = false;

	/**
	 * Toggles the frame panel. Opening it closes the effect and sticker panels, so only one panel
	 * shows at a time.
	 */
	public void selectframe(View v) {

		if (isFramePanelOpen) {
			isFramePanelOpen = false;
			framePanel.setVisibility(View.GONE);
		} else {
			framePanel.setVisibility(View.VISIBLE);
			effectPanel.setVisibility(View.GONE);
			stickerPanel.setVisibility(View.GONE);
			isEffectPanelOpen = false;
			isFramePanelOpen = true;
			isSticPanelOpen = false;

		}
	}

	/**
	 * Same toggle for the effect panel. Opening it hides the frame and sticker panels and clears
	 * their flags.
	 */
	public void selecteffect(View v) {
		if (isEffectPanelOpen) {
			effectPanel.setVisibility(View.GONE);
			isEffectPanelOpen = false;
		} else {
			effectPanel.setVisibility(View.VISIBLE);
			framePanel.setVisibility(View.GONE);
			stickerPanel.setVisibility(View.GONE);
			isSticPanelOpen = false;
			isFramePanelOpen = false;
			isEffectPanelOpen = true;

		}

	}

	/**
	 * Same toggle for the sticker panel. Opening it hides the other two panels.
	 */
	public void selectSticker(View v) {
		if (isSticPanelOpen) {
			stickerPanel.setVisibility(View.GONE);
			isSticPanelOpen = false;
		} else {
			stickerPanel.setVisibility(View.VISIBLE);
			effectPanel.setVisibility(View.GONE);
			framePanel.setVisibility(View.GONE);
			isEffectPanelOpen = false;
			isFramePanelOpen = false;
			isSticPanelOpen = true;

		}

	}

	/**
	 * Used as a method reference by addtxt's color button.
	 */
	private void onColorButtonClick(View v) {
		showColorPicker();
	}

	/**
	 * Static so it can serve as the insets listener through a method reference. systemBars covers
	 * both status and navigation bars. The insets are returned as they came, so child views still
	 * receive them.
	 */
	private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
		Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		view.setPadding(statusBars.left, statusBars.top,
				statusBars.right, statusBars.bottom);
		return insets;
	}



	/**
	 * Picks the effect from the tapped thumbnail's id. Each bitmap branch filters Global's stored
	 * bitmap, so effects don't build on each other, and "original" just puts that bitmap back. It
	 * ends by cancelling effectProgressDialog, which applyEffectDelayed has to create first.
	 */
	private void applyEffect(int i) {
		Bitmap bitmap = null;
		if (i == id.tran) {

			bitmap = applySepia(globalState.getBitmap());
			photoView.setImageBitmap(bitmap);

		} else if (i == id.saturation) {
			bitmap = desaturate((globalState.getBitmap()));
			photoView.setImageBitmap(bitmap);


		} else if (i == id.original) {
			bitmap = globalState.getBitmap();

			photoView.setImageBitmap(bitmap);


		} else if (i == id.brightness) {
			bitmap =  imageFilters.applyBrightness(globalState.getBitmap(), 80);

			photoView.setImageBitmap(bitmap);


		} else if (i == id.redtint) {
			// The tint gets full red and zero green and blue as its color arguments.
			bitmap = imageFilters
					.applyColorTint(globalState.getBitmap(), 255, 0, 0);
			photoView.setImageBitmap(bitmap);



		} else if (i == id.PIXELATE) {
			bitmap = imageFilters
					.applyPixelate(globalState.getBitmap(), 64);
			photoView.setImageBitmap(bitmap);


		} else if (i == id.desaturate) {
			// This branch keeps whatever bitmap is shown and adds a zero-saturation color filter
			// to the view. Example: after sepia it shows a gray version of the sepia image, until
			// applyEffectDelayed clears the filter on the next effect.
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			photoView.setColorFilter(f);

		}
		effectProgressDialog.cancel();
	}

	private void applyEffectOnUiThread(int i) {
		// runOnUiThread runs the action at once when it is already on the UI thread, which is the
		// case when it is reached from the Handler in applyEffectDelayed.
		runOnUiThread(() -> applyEffect(i));
	}



	/**
	 * btnExit shows exit_yes and finishes the activity; btnCancel shows exit_no and only dismisses.
	 * A native ad is loaded into adContainer through Global each time the dialog opens.
	 */
	public void showExitDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View dialogView = factory.inflate(layout.dailog_newyear, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.setView(dialogView);
		// The dialog can't be cancelled, so neither back nor a tap outside closes it. One of the
		// two text buttons has to be pressed.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final FrameLayout adContainer = dialogView.findViewById(id.adContainer);
		((Global) getApplication()).loadNativeAd(this, adContainer);


		// The layout's title, line1, line2 and line3 views serve as title, message, cancel button
		// and exit button. Their text is set here from string resources.
		TextView dialogTitle = dialogView.findViewById(id.title);
		TextView dialogMessage = dialogView.findViewById(id.line1);
		TextView btnCancel = dialogView.findViewById(id.line2);
		TextView btnExit = dialogView.findViewById(id.line3);

		dialogTitle.setText(getResources().getString(string.exit_title));
		dialogMessage.setText(getResources().getString(string.exit_message));
		btnCancel.setText(getResources().getString(string.exit_no));
		btnExit.setText(getResources().getString(string.exit_yes));

		btnExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});


		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens with the color stored in Global and writes the choice back there, tinting colorButton
	 * as well. The caption only gets the color when addtxt's OK is pressed. colorButton must
	 * already have been set by addtxt, which is the only place this picker is opened from in this
	 * class.
	 */
	public void showColorPicker() {
		int initialColor = globalState.getTextColor();
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				colorButton.setBackgroundColor(color);
				globalState.setTextColor(color);
			}
		});
		colorPickerDialog.show();
	}

	/**
	 * Draws src through a zero-saturation color matrix into a new ARGB_8888 bitmap of the same
	 * size. src itself is left unchanged.
	 */
	public Bitmap desaturate(Bitmap src) {
		// create new bitmap with known resolution
		Bitmap bmpDesaturate = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);

		// draw src into bmpDesaturate
		Canvas canvasResult = new Canvas(bmpDesaturate);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		canvasResult.drawBitmap(src, 0, 0, paint);

		return bmpDesaturate;
	}

	/**
	 * Sepia by hand: gray is the plain average of red, green and blue. Red gets 2*depth added and
	 * green gets depth added, each capped at 255, and blue stays at gray. Example: (100, 120, 140)
	 * gives gray 120, so the result is (160, 140, 120). Color.rgb makes every output pixel fully
	 * opaque.
	 */
	public Bitmap applySepia(Bitmap src) {
		double depth = 20;
		int height = src.getHeight();
		int width = src.getWidth();
		Bitmap bmpSepia = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvasResult = new Canvas(bmpSepia);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(0.3f, 0.3f, 0.3f, 1.0f);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		canvasResult.drawBitmap(src, 0, 0, paint);

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Colors are read from src, so each output pixel depends only on the source pixel
				// at the same spot.
				int pixel = src.getPixel(x, y);
				int red = Color.red(pixel);
				int blue = Color.blue(pixel);
				int green = Color.green(pixel);
				// Integer division truncates: (100 + 101 + 101) / 3 is 100.
				int gray = (red + green + blue) / 3;
				int sepiaRed = gray + (int) (depth * 2);
				int sepiaGreen = gray + (int) (depth * 1);
				if (sepiaRed > 255) {
					sepiaRed = 255;
				}
				if (sepiaGreen > 255) {
					sepiaGreen = 255;
				}
				pixel = Color.rgb(sepiaRed, sepiaGreen, gray);
				bmpSepia.setPixel(x, y, pixel);
			}
		}
		return bmpSepia;
	}




	/**
	 * Runs saveBitmapToGallery off the UI thread behind a progress dialog that can't be cancelled.
	 * On success it counts the save, then either asks for a rating or opens FullScreenActivity on
	 * the result.
	 */
	public void saveImage() {


		// A local class so it can reach the activity's fields. The lint warning about an AsyncTask
		// holding the activity is suppressed.
		@SuppressLint("StaticFieldLeak") class SaveImage extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A new dialog for each save, kept in the field so onPostExecute can dismiss it.
				saveProgressDialog = new ProgressDialog(LandScapeEdit.this);
				saveProgressDialog.setMessage(getResources().getString(
						string.saving_image));
				saveProgressDialog.setCancelable(false);
				saveProgressDialog.show();

			}

			@Override
			protected String doInBackground(String... args) {
				try {
					// On IOException the stack trace is printed and saveUri is cleared, so
					// onPostExecute reports the failure.
					saveUri = saveBitmapToGallery();
				} catch (IOException e) {
					e.printStackTrace();
					saveUri = null;
				}
				// The outcome goes back through the saveUri field, not through the return value.
				return null;
			}

			@Override
			protected void onPostExecute(String file_url) {
				super.onPostExecute(file_url);

				// onPostExecute already runs on the UI thread, so this Runnable runs at once,
				// before the code below it.
				LandScapeEdit.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						saveProgressDialog.setCancelable(true);
						saveProgressDialog.dismiss();
						Toast.makeText(LandScapeEdit.this, LandScapeEdit.this.getResources().getString(
								saveUri != null ? string.image_saved : string.save_failed), Toast.LENGTH_SHORT).show();
					}


				});
				// A failed save stops here, after the failure toast, and leaves the save counter
				// alone.
				if (saveUri == null)
					return;

				// "saved_frequency" counts successful saves across launches. apply() updates
				// the in-memory prefs at once, so the reads below already see the incremented
				// value.
				SharedPreferences prefs;
				prefs = getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor;
				editor = prefs.edit();
				editor.putInt("saved_frequency", prefs.getInt("saved_frequency", 0) + 1);
				editor.apply();

				// After more than six saves, rate_status is set to "1". The check below only
				// matches saves three and six, so those are the only saves that can show the
				// prompt.
				if (prefs.getInt("saved_frequency", 0) > 6) {
					prefs = getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
					editor = prefs.edit();
					editor.putString("rate_status", "1");
					editor.apply();
				}

				// Ask for a rating on the 3rd and 6th save unless already marked
				if ((prefs.getInt("saved_frequency", 0) == 3 || prefs.getInt("saved_frequency", 0) == 6) &&
						prefs.getString("rate_status", "0").equals("0")) {
					showRateDialog();
				} else {

					((Global) getApplication()).setSavedUri(saveUri);
					// On a normal save, Global gets saveUri just before this and the intent
					// carries savedPath. On saves three and six, while rate_status is still "0",
					// the rating dialog is shown instead and neither step happens.
					Intent intent = new Intent(LandScapeEdit.this, FullScreenActivity.class);
					intent.putExtra("image", savedPath);
					startActivity(intent);
				}

			}
		}
		// doInBackground does not read the String argument.
		new SaveImage().execute("");
	}


	/**
	 * Renders the frameContainer view at its current size into a new bitmap and writes it as PNG.
	 * The view's width and height must be non-zero, so this only works after layout. From API 29
	 * (Q) the image goes through MediaStore under Pictures/<folder_name>, and the content Uri from
	 * insert is returned. Below that, it is written straight into the public Pictures directory,
	 * and a FileProvider Uri is returned after a media scan. Any IOException reaches the caller.
	 */
	public Uri saveBitmapToGallery() throws IOException {
		Uri outputUri = null;
		FrameLayout canvasWrapper = findViewById(id.frameContainer);

		// A millisecond timestamp keeps file names distinct from one save to the next.
		final String fileName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
		// Width and height come from the laid-out container. If either is zero, createBitmap
		// throws IllegalArgumentException instead of IOException.
		Bitmap bitmap = Bitmap.createBitmap(canvasWrapper.getWidth(), canvasWrapper.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// draw paints the container and all its child views into the bitmap, including color
		// filters set on them, such as the desaturate filter on photoView.
		canvasWrapper.draw(canvas);

		File outFile = null;
		OutputStream out = null;

		// The same path is built on both branches, so savedPath is set even when the file is
		// written through MediaStore.
		savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + getString(string.folder_name) + File.separator + fileName;

		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

				ContentResolver resolver = getContentResolver();
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
				contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(string.folder_name));
				Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				// insert returns null when no row can be created. That is turned into an
				// IOException so callers take their failure path.
				if (imageUri == null)
					throw new IOException("Failed to create new MediaStore record.");

				out = resolver.openOutputStream(imageUri);
				outputUri = imageUri;
			} else {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + getString(string.folder_name));
				// mkdir creates only the last directory. If the folder still doesn't exist, the
				// FileOutputStream below throws FileNotFoundException, which is an IOException.
				if (!file.exists()) {
					file.mkdir();
				}
				outFile  = new File(file, fileName);

				out = new FileOutputStream(outFile);
			}

			// compress returns false instead of throwing when encoding fails. PNG is lossless, so
			// the quality value of 100 has no effect on the output.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
				throw new IOException("Failed to save bitmap.");

			out.flush();
		} finally {
			// The stream is closed on both branches, even when compress or flush throws.
			if (out != null)
				out.close();
		}

		// outFile is set only on the pre-Q path. There the media scanner is asked to index the
		// file so it appears in the gallery, and the caller gets the FileProvider's content Uri
		// for it, which other apps may open.
		if (outFile != null) {
			MediaScannerConnection.scanFile(this, new String[]{outFile.toString()}, null, null);
			// The authority must match a FileProvider registered for this package under the
			// .fileprovider suffix. Otherwise getUriForFile throws IllegalArgumentException.
			outputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outFile);
		}

		return outputUri;
	}


	/**
	 * Clears any view color filter first, so the desaturate filter doesn't stay on top of a new
	 * effect. Then it shows the effect dialog and runs applyEffect a second later, and applyEffect
	 * closes the dialog.
	 */
	void applyEffectDelayed(int i) {
		photoView.clearColorFilter();


		effectProgressDialog = new ProgressDialog(this);
		effectProgressDialog.setTitle(getResources().getString(
				string.effect_title));
		effectProgressDialog.setMessage(getResources().getString(
				string.effect_message));
		effectProgressDialog.show();

		// new Handler() binds to the looper of the calling thread, which is the UI thread here.
		// Because applyEffect blocks that thread while it filters, the delay gives the dialog a
		// chance to be drawn first.
		new Handler().postDelayed(() -> applyEffectOnUiThread(i), 1000);

	}

	/**
	 * Opens the photo picker with the current selection. The result comes back to onActivityResult
	 * under request code 532.
	 */
	public void addImage(View view) {
		PhotoPicker.builder().n(1).setSelected(selectedPhotos).setTheme(style.PickerTheme).setTitle(getResources().getString(string.select_photo)).m(5).q(10)
				.setSpan(PhotoPickerKeys.FOLDER_SPAN, 3).setSpan(PhotoPickerKeys.DETAIL_SPAN, 4).h(false).e(true).s(false).r(false).g(true).f(true).y(-1)
				.start(this, 532);
	}

	/**
	 * Checks permissions first. If any are missing it requests them and returns, so the user has
	 * to tap share again after granting. The image is written on the UI thread, then offered
	 * through a chooser.
	 */
	public void share(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (!HomeScreen.hasPermissions(this, mediaPermissions[0])) {
				ActivityCompat.requestPermissions(this, mediaPermissions, allpermission);
				return;
			}
		} else {
			if (!HomeScreen.hasPermissions(this, storagePermissions[0], storagePermissions[1])) {
				ActivityCompat.requestPermissions(this, storagePermissions, allpermission);
				return;
			}
		}
		try {

			Uri photoURI = saveBitmapToGallery();

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setType("image/png");

			Intent chooserIntent = Intent.createChooser(shareIntent, "Share File");
			// Each package resolved for the chooser intent is given read and write access to
			// photoURI, on top of the read flag already on the send intent.
			List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);

			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				this.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}

			startActivity(chooserIntent);

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(string.save_failed), Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Same permission check as share, and on API 33 and up only READ_MEDIA_IMAGES is checked. The
	 * save itself runs in saveImage's background task.
	 */
	public void save(View view) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (!HomeScreen.hasPermissions(this, mediaPermissions[0])) {
				ActivityCompat.requestPermissions(this, mediaPermissions, allpermission);
				return;
			}
		} else {
			if (!HomeScreen.hasPermissions(this, storagePermissions[0], storagePermissions[1])) {
				ActivityCompat.requestPermissions(this, storagePermissions, allpermission);
				return;
			}
		}

		saveImage();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Opens a caption dialog that can't be cancelled, filled in with the current caption. Font and
	 * color picks go into Global as soon as they are made, but only OK copies text, color and font
	 * onto styledTextView. Cancel throws away the typed text and keeps the stored font and color
	 * for next time.
	 */
	public void addtxt(View view) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout.input_text_dailog);
		dialog.setCancelable(false);

		txt = dialog.findViewById(id.editTxt1);
		// trim removes spaces at the start and end of the old caption before it is shown for
		// editing.
		txt.setText("" + styledTextView.getText().toString().trim());

		dialog.setTitle(getResources().getString(string.add_text));
		dialog.show();

		// These views belong to the dialog's layout, so they can only be found after
		// setContentView. colorButton is kept in a field so showColorPicker can tint it.
		fontSpinner = dialog.findViewById(id.fontspinner);
		colorButton = dialog.findViewById(id.colorButton);

		FontSpinnerAdapter fontSpinnerAdapter = new FontSpinnerAdapter(this,
				layout.custom_spinner_item, fileArray);

		fontSpinner.setAdapter(fontSpinnerAdapter);
		fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner position is stored as the font index, and it matches fileArray
				// because the adapter is built over that array.
				globalState.setFontIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The button shows the color stored in Global, so a color picked earlier carries over into
		// the next dialog.
		colorButton.setBackgroundColor(globalState.getTextColor());

		TextView textLabel = dialog.findViewById(id.titleInput);
		textLabel.setText(getResources().getString(string.text_label));

		TextView colorLabel = dialog.findViewById(id.color_titleInput);
		colorLabel.setText(getResources().getString(string.color_label));
		colorButton.setOnClickListener(this::onColorButtonClick);

		Button cancelButton = dialog.findViewById(id.cancelTXT);
		cancelButton.setText(getResources().getString(string.cancel));
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button okButton = dialog.findViewById(id.okTXT);
		okButton.setText(getResources().getString(string.ok));
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				styledTextView.setTextColor(globalState
						.getTextColor());
				// The font index from Global selects the asset in fileArray, the same array the
				// spinner lists.
				Typeface font = Typeface.createFromAsset(getAssets(),
						fileArray[globalState
								.getFontIndex()]);
				styledTextView.setTypeface(font);
				String caption = txt.getText().toString().trim();

				styledTextView.setText(caption);
				dialog.dismiss();
			}
		});

		// Size and touch handling are set when the dialog opens, not on OK, so they apply even if
		// the user cancels.
		styledTextView.setTextSize(58);
		styledTextView.setOnTouchListener(new MultiTouchListener());

	}

	/**
	 * Each addStickerN adds a new DrawableSticker made from its own drawable. The twenty methods
	 * differ only in the resource id.
	 */
	public void addSticker1(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker1);
		stickerView.addSticker(new DrawableSticker(drawable));

	}

	public void addSticker2(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker2);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker3(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker3);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker4(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker4);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker5(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker5);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker6(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker6);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker7(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker7);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker8(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker8);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker9(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker9);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker10(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker10);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker11(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker11);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker12(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker12);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker13(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker13);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker14(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker14);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker15(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker15);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker16(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker16);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker17(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker17);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker18(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker18);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	public void addSticker19(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker19);
		stickerView.addSticker(new DrawableSticker(drawable));
	}



	/**
	 * The last sticker handler. Adding a sticker means adding another method like this one with
	 * its own drawable.
	 */
	public void addSticker20(View view) {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sticker20);
		stickerView.addSticker(new DrawableSticker(drawable));
	}

	/**
	 * Shows every entry as the same sample word drawn in that entry's font, both in the closed
	 * spinner and in its dropdown.
	 */
	public class FontSpinnerAdapter extends ArrayAdapter<String> {
		public FontSpinnerAdapter(Context context, int resource,
				String[] objects) {
			super(context, resource, objects);
		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return buildFontItem(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return buildFontItem(position, convertView, parent);
		}

		public View buildFontItem(int position, View convertView,
				ViewGroup parent) {
			View fontItemView = convertView;
			LayoutInflater inflater = getLayoutInflater();
			// Every call inflates a new row and loads the Typeface for that position from assets.
			fontItemView = inflater.inflate(layout.custom_spinner_item, parent,
					false);

			TextView fontItem = fontItemView
					.findViewById(id.fontName);
			fontItem.setText("Newyear");
			Typeface font = Typeface.createFromAsset(getAssets(),
					fileArray[position]);
			fontItem.setTypeface(font);
			return fontItemView;
		}
	}

	/**
	 * Handles the picker result. The chosen Uris replace selectedPhotos, each one is turned into a
	 * file path through the DATA column, and Glide decodes it into a bitmap that becomes both
	 * Global's bitmap and photoView's image. If several photos are returned, the last one to
	 * finish loading is what remains.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 532 && resultCode == RESULT_OK) {

			selectedPhotos.clear();
			// The picker returns its selection as a list of Uri under the SELECTED_PHOTOS extra.
			ArrayList returnedPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
			selectedPhotos.addAll(returnedPhotos);

			if (selectedPhotos.size() != 0) {
				for (int i = 0; i < selectedPhotos.size(); i++) {

					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					Cursor cursor = getContentResolver().query(((Uri) selectedPhotos.get(i)), filePathColumn, null, null, null);

					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String mediaPath = cursor.getString(columnIndex);

					cursor.close();
					// Glide loads from a file Uri built from the DATA path, not from the content
					// Uri the picker returned.
					Uri myUri = Uri.fromFile(new File(mediaPath));
					try {
						Glide.with(this).asBitmap().load(myUri).into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
								showBitmap(resource, glideAnimation);
							}

							public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> bitmapGlideAnimation) {
								// Replacing Global's bitmap means later effects and "original"
								// start from the new photo.
								globalState.setBitmap(bitmap);

								photoView.setImageBitmap(bitmap);
							}


						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (backPressCount <= 0) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the first result is checked. If it was denied, or the request was cancelled and the
		// arrays are empty, a dialog that can't be cancelled offers to open this app's settings
		// page.
		switch (requestCode) {
		case allpermission:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(LandScapeEdit.this)
						.setTitle(string.permission_title)
						.setMessage(string.permission_message)
						.setPositiveButton(string.open_settings,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent();
										i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										// The package: Uri points at this app's own details screen
										// in system settings.
										Uri uri = Uri.fromParts("package", LandScapeEdit.this.getPackageName(), null);
										i.setData(uri);
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(i);

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								})
						.setCancelable(false)
						.create();
				alertDialog.show();

			}

			return;
		}
	}



	@Override
	public void onClick(View v) {


		int viewId = v.getId();

			// Only the icon changes. selectedFrame and the layout stay as they were.
			if (viewId == id.defaultFrame) {
			frameSelectorIcon.setImageResource(drawable.frame1);
		}

		if (viewId == id.tran || viewId == id.saturation || viewId == id.original || viewId == id.brightness || viewId == id.redtint || viewId == id.PIXELATE || viewId == id.desaturate) {
			applyEffectDelayed(v.getId());
		}
		if (isFramePanelOpen) {
			isFramePanelOpen = false;
			framePanel.setVisibility(View.GONE);
		}
		if (isEffectPanelOpen) {
			isEffectPanelOpen = false;
			effectPanel.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {

		// System.gc only suggests a collection to the runtime. It doesn't force one to happen.
		System.gc();
		super.onDestroy();
	}

}
