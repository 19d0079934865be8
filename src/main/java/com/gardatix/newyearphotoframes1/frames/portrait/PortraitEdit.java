/*
 * Runs a photo editing screen that layers a chosen photo, a portrait frame picture, styled text
 * and stickers, then saves or shares the composed result as a PNG. The photo comes from the Global
 * application object's bitmap, and every effect is recomputed from that bitmap.
 * FramesTypeList.selectedFrame picks both the frame drawable from frameResources and the text
 * layout that updateTextStyle applies. Three panels (frames, effects, stickers) are toggled so
 * that at most one is open, with boolean flags tracking which. Saving draws the frameContainer
 * view into a bitmap, writes it through MediaStore on Android 10 and later or to a file on older
 * versions, and then opens FullScreenActivity, a rate dialog or a share chooser; onCreate must run
 * first, since it finds the views and builds the layout parameters every other method uses.
 */
package com.gardatix.newyearphotoframes1.frames.portrait;

import com.gardatix.newyearphotoframes1.R;
import common.StyledTextView;
import common.ImageFilters;
import common.LocaleHelper;

import colorpicker.ColorPickerDialog;

import stickerkit.StickerIcon;
import stickerkit.Sticker;
import stickerkit.DrawableSticker;
import stickerkit.DeleteIconEvent;
import stickerkit.ZoomIconEvent;

import android.Manifest;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import photopicker.PhotoPicker;
import photopicker.PhotoPickerKeys;

import com.bumptech.glide.Glide;
import touch.MultiTouchListener;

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
 * Activity that acts as its own click listener for the seven effect buttons. save, share,
 * selectSticker, selecteffect, selectframe, addtxt, addImage and the addSticker methods are public
 * void methods taking a View, the signature a layout's onClick attribute calls. Nothing in this
 * class calls them directly.
 */
public class PortraitEdit extends Activity implements View.OnClickListener {
    /**
     * Open-state flags for the effect and frame panels. Together with stickerVisible they mirror
     * the panels' visibility. Each toggle method clears the other two when it opens its own panel,
     * so at most one flag is true at a time.
     */
    boolean effectVisible;
    boolean frameVisible;
    private TextView textView;
    /**
     * Both parameter objects are created once in onCreate, then mutated and re-applied by
     * updateTextStyle on every frame change. Any field a frame case does not set keeps its earlier
     * value: the margins in the default branch, and the image margins in every branch.
     */
    FrameLayout.LayoutParams textLayoutParams;
    FrameLayout.LayoutParams imageLayoutParams;
    View framePanel;
    View effectPanel;
     View stickerPanel;
    Spinner fontSpinner;
    ImageButton colorButton;
    ImageView sepiaButton,originalButton,grayscaleButton;
    ImageView brightenButton,contrastButton,tintButton,saturationButton;
    /**
     * loadingDialog is built in onCreate. processingDialog is replaced by a new dialog on every
     * effect tap and cancelled by applyFilter. saveDialog is built by SaveTask.onPreExecute and
     * dismissed in onSaveFinished.
     */
    ProgressDialog loadingDialog;
     ProgressDialog saveDialog;
    ProgressDialog processingDialog;
    ImageView photoView;
    FrameLayout photoContainer;
    ImageView frameImageView;
    /**
     * Overlay added at runtime to canvasContainer; it holds the user's own text from addtxt. It is
     * separate from textView (R.id.title), whose font, color, size and placement come from the
     * selected frame in updateTextStyle.
     */
    StyledTextView textOverlay;
     GalleryAdapter galleryAdapter;
     EditText textInput;
     /**
      * The Application instance cast to Global, holding state shared with other screens and with
      * the dialogs here. That state is the source bitmap every effect starts from, the text color
      * picked in the color dialog, the font index chosen in the spinner, and the Uri handed to the
      * preview screen.
      */
     Global globalState;
    private StickerView stickerView;
    RecyclerView frameList;
    private String imagePath;
    /**
     * Written on the AsyncTask worker thread by saveImageInBackground and read on the main thread
     * in onSaveFinished; AsyncTask orders doInBackground before onPostExecute, so the read sees
     * the write. share() uses a local variable of the same name and leaves this field as it was.
     */
    private Uri savedUri;
    ImageFilters filterHelper = new ImageFilters();

    FrameAdapter frameAdapter;

     /**
      * Requested below Android 13 (API 33). save and share test only the first two entries before
      * requesting all three, and onRequestPermissionsResult looks only at the result for the first
      * one.
      */
     String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

     /**
      * Requested on Android 13 and later, where READ_MEDIA_IMAGES takes the place of the storage
      * pair. save and share test only index 0, the images permission, before requesting both.
      */
     String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA};

    /**
     * Set to true only by selectSticker; cleared by the frame and effect toggles and by the
     * sticker-deleted callback in onCreate.
     */
    boolean stickerVisible = false;
     /**
      * The request code that onRequestPermissionsResult matches.
      */
     final int permissionRequestCode = 101;

    /**
     * Asset file names passed to Typeface.createFromAsset. FontAdapter is built from this array,
     * so a spinner position equals an index here, and updateTextStyle reads fixed indices 0 to 7.
     * The array holds eight entries, so any index outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] fontFiles = {
            "1.ttf",
            "2.ttf",
            "3.ttf",
            "4.ttf",
            "5.ttf",
            "6.ttf",
            "7.ttf",
            "8.ttf"
    };

    /**
     * Thirty frame drawables, indices 0 to 29, matching the explicit cases 0 to 29 in
     * updateTextStyle. Both adapters take their item count from this length. onCreate indexes it
     * with FramesTypeList.selectedFrame, which must already lie in that range when the screen
     * opens.
     */
    Integer[] frameResources = {
            R.drawable.portrait_frame1, R.drawable.portrait_frame2, R.drawable.portrait_frame3, R.drawable.portrait_frame4, R.drawable.portrait_frame5,
            R.drawable.portrait_frame6, R.drawable.portrait_frame7, R.drawable.portrait_frame8, R.drawable.portrait_frame9,
            R.drawable.portrait_frame10, R.drawable.portrait_frame11, R.drawable.portrait_frame12, R.drawable.portrait_frame13, R.drawable.portrait_frame14,
            R.drawable.portrait_frame15, R.drawable.portrait_frame16, R.drawable.portrait_frame17, R.drawable.portrait_frame18, R.drawable.portrait_frame19,
            R.drawable.portrait_frame20, R.drawable.portrait_frame21, R.drawable.portrait_frame22, R.drawable.portrait_frame23, R.drawable.portrait_frame24,
            R.drawable.portrait_frame25, R.drawable.portrait_frame26, R.drawable.portrait_frame27, R.drawable.portrait_frame28, R.drawable.portrait_frame29,
            R.drawable.portrait_frame30};

    /**
     * Builds a rate dialog from R.layout.rate_dialog that neither back nor an outside tap can
     * dismiss; in the code here only the rate_text view's listener closes it. The transparent
     * window background lets the layout's own shape show instead of the default dialog frame.
     */
    private void showRateDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.rate_dialog, null);
        final AlertDialog rateDialog = new AlertDialog.Builder(this).create();
        rateDialog.setView(dialogView);
        rateDialog.setCancelable(false);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView rateBtn = dialogView.findViewById(R.id.rate_text);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                Context appContext = getApplicationContext();
                String appPackageName = appContext.getPackageName();
                // Tries the store app's market scheme first. When no installed app handles it,
                // startActivity throws ActivityNotFoundException and the same package id is opened
                // as a web page instead. A failure of that second startActivity is not caught
                // here.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        rateDialog.show();
    }

    /**
     * Restyles the frame-bound title text and re-aligns the photo for
     * FramesTypeList.selectedFrame. Each case sets the text margins in pixels (left, top, right,
     * bottom), the text gravity, one of the eight fonts, a color resource, a size in scaled
     * pixels, and then the photo's gravity. For example, frame 1 puts the text at bottom center
     * with a 400 px bottom margin in 2.ttf at size 40. Frame 23 lifts the text 520 px from the
     * bottom and moves the photo to the top.
     */
    private void updateTextStyle() {
        switch (FramesTypeList.selectedFrame) {
            case 0:
                textLayoutParams.setMargins(10, 20, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface0 = Typeface.createFromAsset(getAssets(), fontFiles[0]);
                textView.setTypeface(typeface0);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 1:
                textLayoutParams.setMargins(10, 20, 10, 400);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface1 = Typeface.createFromAsset(getAssets(), fontFiles[1]);
                textView.setTypeface(typeface1);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(40);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 2:
                textLayoutParams.setMargins(10, 20, 10, 150);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface2 = Typeface.createFromAsset(getAssets(), fontFiles[2]);
                textView.setTypeface(typeface2);
                textView.setTextColor(getResources().getColor(R.color.text_color_4));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 3:
                textLayoutParams.setMargins(10, 20, 10, 100);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface3 = Typeface.createFromAsset(getAssets(), fontFiles[3]);
                textView.setTypeface(typeface3);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(45);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 4:
                textLayoutParams.setMargins(10, 20, 10, 20);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface4 = Typeface.createFromAsset(getAssets(), fontFiles[4]);
                textView.setTypeface(typeface4);
                textView.setTextColor(getResources().getColor(R.color.text_color_1));
                textView.setTextSize(55);
                // Frames 4, 12 and 23 anchor the photo to top center and frames 5 and 22 to bottom
                // center; every other listed frame centers it.
                imageLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 5:
                textLayoutParams.setMargins(10, 20, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface5 = Typeface.createFromAsset(getAssets(), fontFiles[5]);
                textView.setTypeface(typeface5);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case 6:
                textLayoutParams.setMargins(10, 20, 10, 50);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface6 = Typeface.createFromAsset(getAssets(), fontFiles[6]);
                textView.setTypeface(typeface6);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 7:
                textLayoutParams.setMargins(10, 20, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface7 = Typeface.createFromAsset(getAssets(), fontFiles[7]);
                textView.setTypeface(typeface7);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 8:
                // Unlike the other top-aligned cases, frame 8 uses a 300 px top margin, so the
                // text starts 300 px below the container's top edge.
                textLayoutParams.setMargins(10, 300, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface8 = Typeface.createFromAsset(getAssets(), fontFiles[0]);
                textView.setTypeface(typeface8);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 9:
                textLayoutParams.setMargins(10, 30, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface9 = Typeface.createFromAsset(getAssets(), fontFiles[1]);
                textView.setTypeface(typeface9);
                textView.setTextColor(getResources().getColor(R.color.text_color_3));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 10:
                textLayoutParams.setMargins(20, 10, 10, 100);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface10 = Typeface.createFromAsset(getAssets(), fontFiles[0]);
                textView.setTypeface(typeface10);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 11:
                textLayoutParams.setMargins(10, 10, 10, 20);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface11 = Typeface.createFromAsset(getAssets(), fontFiles[1]);
                textView.setTypeface(typeface11);
                textView.setTextColor(getResources().getColor(R.color.text_color_4));
                textView.setTextSize(40);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 12:
                textLayoutParams.setMargins(10, 10, 10, 20);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface12 = Typeface.createFromAsset(getAssets(), fontFiles[2]);
                textView.setTypeface(typeface12);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(45);
                imageLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 13:
                textLayoutParams.setMargins(10, 10, 10, 50);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface13 = Typeface.createFromAsset(getAssets(), fontFiles[3]);
                textView.setTypeface(typeface13);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 14:
                textLayoutParams.setMargins(10, 10, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface14 = Typeface.createFromAsset(getAssets(), fontFiles[4]);
                textView.setTypeface(typeface14);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 15:
                textLayoutParams.setMargins(10, 10, 10, 10);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface15 = Typeface.createFromAsset(getAssets(), fontFiles[5]);
                textView.setTypeface(typeface15);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 16:
                textLayoutParams.setMargins(10, 10, 10, 10);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface16 = Typeface.createFromAsset(getAssets(), fontFiles[6]);
                textView.setTypeface(typeface16);
                textView.setTextColor(getResources().getColor(R.color.text_color_1));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 17:
                textLayoutParams.setMargins(10, 10, 10, 10);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface17 = Typeface.createFromAsset(getAssets(), fontFiles[7]);
                textView.setTypeface(typeface17);
                textView.setTextColor(getResources().getColor(R.color.text_color_1));
                textView.setTextSize(45);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 18:
                textLayoutParams.setMargins(10, 10, 10, 40);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface18 = Typeface.createFromAsset(getAssets(), fontFiles[0]);
                textView.setTypeface(typeface18);
                textView.setTextColor(getResources().getColor(R.color.text_color_2));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 19:
                textLayoutParams.setMargins(10, 10, 10, 20);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface19 = Typeface.createFromAsset(getAssets(), fontFiles[1]);
                textView.setTypeface(typeface19);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 20:
                textLayoutParams.setMargins(20, 10, 10, 40);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface20 = Typeface.createFromAsset(getAssets(), fontFiles[0]);
                textView.setTypeface(typeface20);
                textView.setTextColor(getResources().getColor(R.color.text_color_6));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 21:
                textLayoutParams.setMargins(10, 10, 10, 100);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface21 = Typeface.createFromAsset(getAssets(), fontFiles[1]);
                textView.setTypeface(typeface21);
                textView.setTextColor(getResources().getColor(R.color.text_color_1));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 22:
                textLayoutParams.setMargins(10, 20, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface22 = Typeface.createFromAsset(getAssets(), fontFiles[2]);
                textView.setTypeface(typeface22);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(45);
                imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case 23:
                textLayoutParams.setMargins(10, 10, 10, 520);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface23 = Typeface.createFromAsset(getAssets(), fontFiles[3]);
                textView.setTypeface(typeface23);
                textView.setTextColor(getResources().getColor(R.color.text_color_1));
                textView.setTextSize(45);
                imageLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 24:
                textLayoutParams.setMargins(10, 10, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface24 = Typeface.createFromAsset(getAssets(), fontFiles[4]);
                textView.setTypeface(typeface24);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 25:
                textLayoutParams.setMargins(10, 150, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface25 = Typeface.createFromAsset(getAssets(), fontFiles[5]);
                textView.setTypeface(typeface25);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(50);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 26:
                textLayoutParams.setMargins(10, 10, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface26 = Typeface.createFromAsset(getAssets(), fontFiles[6]);
                textView.setTypeface(typeface26);
                textView.setTextColor(getResources().getColor(R.color.text_color_5));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 27:
                textLayoutParams.setMargins(10, 10, 10, 10);
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface27 = Typeface.createFromAsset(getAssets(), fontFiles[7]);
                textView.setTypeface(typeface27);
                textView.setTextColor(getResources().getColor(R.color.text_color_1));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 28:
                textLayoutParams.setMargins(10, 10, 10, 150);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface28 = Typeface.createFromAsset(getAssets(), fontFiles[0]);
                textView.setTypeface(typeface28);
                textView.setTextColor(getResources().getColor(R.color.text_color_2));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            case 29:
                textLayoutParams.setMargins(10, 10, 10, 50);
                textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                Typeface typeface29 = Typeface.createFromAsset(getAssets(), fontFiles[1]);
                textView.setTypeface(typeface29);
                textView.setTextColor(getResources().getColor(R.color.text_color_6));
                textView.setTextSize(55);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
            // Any index outside 0 to 29 reaches this branch, which sets only the gravity and font
            // 3.ttf. Margins, color and size stay as the previous frame or onCreate left them.
            default:
                textLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                Typeface typeface30 = Typeface.createFromAsset(getAssets(), fontFiles[2]);
                textView.setTypeface(typeface30);
                imageLayoutParams.gravity = Gravity.CENTER;
                break;
        }

        // Changing fields on an already attached LayoutParams object does not by itself re-measure
        // the view. Passing it back through setLayoutParams requests a new layout so the changes
        // take effect.
        textView.setLayoutParams(textLayoutParams);
        photoView.setLayoutParams(imageLayoutParams);
    }

    /**
     * Target of the lambda on the add-text dialog's color button; it only forwards to
     * showColorPicker.
     */
    private void onColorButtonClick(View v) {
        showColorPicker();
    }

    /**
     * Pads the root view by the system bar insets so the editor is not drawn under the status and
     * navigation bars. Returning the insets unconsumed lets child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        Insets systemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insetsCompat;
    }
    /**
     * Every filter starts from globalState's bitmap, not from what is on screen, so effects
     * replace each other instead of stacking. R.id.original puts that bitmap back unchanged. R.id.desaturate
     * works differently: it leaves the bitmap alone and sets a saturation-0 color filter on the
     * view itself.
     */
    private void applyFilter(int id) {
        // toSepia and toGrayscale each return a new bitmap and only read their argument, so these
        // two effects never overwrite the stored source.
        if (id == R.id.tran) {
            photoView.setImageBitmap(toSepia(globalState.getBitmap()));
        } else if (id == R.id.saturation) {
            photoView.setImageBitmap(toGrayscale(globalState.getBitmap()));
        } else if (id == R.id.original) {
            photoView.setImageBitmap(globalState.getBitmap());
        } else if (id == R.id.brightness) {
            // The strength arguments (80 for brightness, 255/0/0 for the tint, 64 for contrast) go
            // straight to ImageFilters, whose own code decides what they do.
            photoView.setImageBitmap(filterHelper.applyBrightness(globalState.getBitmap(), 80));
        } else if (id == R.id.redtint) {
            photoView.setImageBitmap(filterHelper.applyColorTint(globalState.getBitmap(), 255.0, 0.0, 0.0));
        } else if (id == R.id.contrast) {
            photoView.setImageBitmap(filterHelper.applyContrast(globalState.getBitmap(), 64));
        } else if (id == R.id.desaturate) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            photoView.setColorFilter(colorFilter);
        }
        // Closes the dialog that applyFilterWithLoading opened. applyFilter therefore expects
        // processingDialog to be set, and reaching it before any effect tap would throw
        // NullPointerException.
        processingDialog.cancel();
    }
    /**
     * The Handler in applyFilterWithLoading is created on the main thread, so this runnable
     * already runs there; runOnUiThread then executes applyFilter at once instead of queueing it
     * again.
     */
    private void applyFilterOnUiThread(final int id) {
        runOnUiThread(() -> applyFilter(id));
    }

    /**
     * Shows a non-cancelable exit confirmation and asks Global to load a native ad into the
     * dialog's adContainer. line3 is wired as the confirm button, which dismisses the dialog and
     * finishes the activity; line2 only dismisses. title and line1 receive the exit title and
     * message strings.
     */
    public void showExitDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_newyear, null);
        final AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.setView(view);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout adViewContainer = view.findViewById(R.id.adContainer);
        Global mainApp = (Global) getApplication();
        mainApp.loadNativeAd(this,adViewContainer);
        TextView dialogTitle = view.findViewById(R.id.title);
        TextView dialogMessage = view.findViewById(R.id.line1);
        TextView btnCancel = view.findViewById(R.id.line2);
        TextView btnExit = view.findViewById(R.id.line3);
        dialogTitle.setText(getResources().getString(R.string.exit_title));
        dialogMessage.setText(getResources().getString(R.string.exit_message));
        btnCancel.setText(getResources().getString(R.string.exit_no));
        btnExit.setText(getResources().getString(R.string.exit_yes));
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }
    /**
     * Opens the color picker seeded with the stored text color. A choice updates the button swatch
     * and globalState at once. The overlay itself changes only when the add-text dialog's OK
     * button applies globalState's color, so a color chosen and then cancelled still becomes the
     * next default.
     */
    public void showColorPicker() {
        int initialColor = globalState.getTextColor();
        ColorPickerDialog colorPicker = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                colorButton.setBackgroundColor(selectedColor);
                globalState.setTextColor(selectedColor);
            }
        });

        colorPicker.show();
    }
    
    /**
     * Returns a new ARGB_8888 bitmap of the same size, drawn from the source through a ColorMatrix
     * with saturation 0. Each pixel becomes its gray equivalent while its alpha is kept, and the
     * source bitmap is only read.
     */
    public Bitmap toGrayscale(Bitmap sourceBitmap) {
        int width, height;
        height = sourceBitmap.getHeight();
        width = sourceBitmap.getWidth();
        Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(updatedBitmap);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        final ColorMatrixColorFilter f = new ColorMatrixColorFilter(matrix);
        paint.setColorFilter(f);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return updatedBitmap;
    }

    /**
     * Returns a new bitmap with a warm brown tone. It first draws the source at 30% in each color
     * channel, then the loops write every pixel again from the source. The stored output is
     * therefore the formula's result: gray level gv, red gv+40, green gv+20 and blue gv, each
     * capped at 255. Source pixel (100,150,200) gives gv 150 and output (190,170,150), and
     * (250,240,230) gives gv 240 and output (255,255,240).
     */
    public Bitmap toSepia(Bitmap sourceBitmap) {
        int imageHeight = sourceBitmap.getHeight();
        int imageWidth = sourceBitmap.getWidth();
        Bitmap sepiaBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(sepiaBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(.3f, .3f, .3f, 1.0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // Visits width×height pixels with one getPixel and one setPixel call each. A 1000×1000
        // photo means a million of each, all on the main thread when called from applyFilter.
        for (int i = 0; i < imageWidth; i++) {
            for (int j = 0; j < imageHeight; j++) {
                int pixel = sourceBitmap.getPixel(i, j);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);

                // Integer division truncates, so channels 1, 1 and 2 give (1+1+2)/3 = 1, not 1.33.
                int gv = (r + g + b) / 3;

                int depth = 40;
                int levels = 20;
                int rd = gv + depth;
                int gd = gv + levels;

                if (rd > 255) {
                    rd = 255;
                }
                if (gd > 255) {
                    gd = 255;
                }

                // Color.rgb sets alpha to 255, so transparent areas of the source come out opaque.
                int color = Color.rgb(rd, gd, gv);
                sepiaBitmap.setPixel(i, j, color);

            }
        }
        return sepiaBitmap;
    }

    /**
     * Saves the composition off the main thread with a local AsyncTask. onPreExecute shows a
     * non-cancelable progress dialog on the main thread, and doInBackground writes the image.
     * onPostExecute then reports the outcome and chooses between the preview and the rate dialog.
     */
    public void saveAndOpenPreview() {
        final class SaveTask extends AsyncTask <String, Void, String> {
            /**
             * An IOException is printed and clears savedUri, so onSaveFinished reports the
             * failure. The returned result is always null.
             */
            protected String saveImageInBackground(String... params) {
                try {
                    savedUri = saveBitmapToGallery();
                } catch (IOException e) {
                    e.printStackTrace();
                    savedUri = null;
                }
                return null;
            }

            /**
             * onPostExecute already runs on the main thread, so the runnable passed to
             * runOnUiThread runs at once, before the counting below. The saved_frequency counter
             * in Rate_Preferences rises only when savedUri is non-null, so failed saves do not
             * count.
             */
            protected void onSaveFinished(String result) {
                super.onPostExecute(result);
                runOnUiThread(new Runnable() {
                    public void run() {
                        saveDialog.setCancelable(true);
                        saveDialog.dismiss();
                        Context context = PortraitEdit.this;
                        Toast.makeText(context, context.getResources().getString(savedUri != null ? R.string.image_saved : R.string.save_failed), Toast.LENGTH_SHORT).show();
                    }
                });
                if (savedUri == null)
                    return;
                SharedPreferences ratePrefs = getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor ratePrefsEditor = ratePrefs.edit();
                int savedFrequency = ratePrefs.getInt("saved_frequency", 0);
                savedFrequency++;
                ratePrefsEditor.putInt("saved_frequency", savedFrequency);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the getInt calls just below already see the incremented count.
                ratePrefsEditor.apply();

                // From the seventh successful save onward, rate_status is written as "1" on every
                // save.
                if (ratePrefs.getInt("saved_frequency", 0) > 6) {
                    SharedPreferences prefs = getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("rate_status", "1");
                    editor.apply();
                }
                // On the third and sixth save, while rate_status is still "0", the rate dialog
                // takes the place of the preview. The method returns before setSavedUri and
                // before FullScreenActivity is opened. So saves 1, 2, 4 and 5 open the preview,
                // and saves 3 and 6 show the dialog instead.
                if (ratePrefs.getInt("saved_frequency", 0) == 3 || ratePrefs.getInt("saved_frequency", 0) == 6) {
                    if (ratePrefs.getString("rate_status", "0").equals("0")) {
                        showRateDialog();
                        return;
                    }
                }
                ((Global) getApplication()).setSavedUri(savedUri);
                Intent it = new Intent(PortraitEdit.this, FullScreenActivity.class);
                it.putExtra("image", imagePath);
                startActivity(it);
            }

            @Override
            protected String doInBackground(String... strings) {
                return saveImageInBackground(strings);
            }

            @Override
            protected void onPostExecute(String s) {
                onSaveFinished(s);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A fresh dialog is created for each save and stored in the field so
                // onSaveFinished, running later on the main thread, can dismiss it.
                saveDialog = new ProgressDialog(PortraitEdit.this);
                saveDialog.setMessage(getResources().getString(R.string.saving_image));
                saveDialog.setCancelable(false);
                saveDialog.show();
            }
        }

        new SaveTask().execute("");
    }

    /**
     * Captures frameContainer as it is currently drawn, at its current pixel width and height,
     * into an ARGB_8888 bitmap. It stores the bitmap as a PNG in a Pictures subfolder named by
     * R.string.folder_name. The returned Uri is a MediaStore content Uri on Android 10 and later,
     * or a FileProvider Uri for the written file on older versions. Bitmap.createBitmap throws
     * IllegalArgumentException if the view has a width or height of 0.
     */
    public Uri saveBitmapToGallery() throws IOException
    {
        FrameLayout contentView = findViewById(R.id.frameContainer);
        OutputStream output = null;
        // The file name comes from the current time in milliseconds; for example, 12345 gives
        // image12345.png. Two saves within the same millisecond produce the same name.
        String uniqueID = "image" + Calendar.getInstance().getTimeInMillis();
        uniqueID = uniqueID + ".png";
        boolean success = false;
        Bitmap mBitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        contentView.draw(canvas);
        // Computed before either branch and kept in the field for the preview intent. On Android
        // 10 and later the file is written through MediaStore rather than to this path.
        imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                File.separator + getString(R.string.folder_name) + File.separator + uniqueID;

        Uri imageUri = null;
        File image = null;
        try
        {
            // From Android 10 (API 29) scoped storage applies. The image is inserted through
            // MediaStore and written through the resolver's stream instead of a direct file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, uniqueID);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // RELATIVE_PATH puts the item in a subfolder of Pictures named by R.string.folder_name.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES  + File.separator + getString(R.string.folder_name));

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // insert returns null when the provider cannot create the row. Turning that into
                // an IOException sends the failure to the callers' catch blocks.
                if (imageUri == null)
                    throw new IOException("Failed to create new MediaStore record.");
                output = resolver.openOutputStream(imageUri);

            } else {

                String imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString() + File.separator+getString(R.string.folder_name);
                File dir = new File(imagesDir);
                // mkdir creates only the final directory, so this relies on the public Pictures
                // directory already existing.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                image = new File(imagesDir, uniqueID);
                output = new FileOutputStream(image);
            }
            // PNG is lossless and Bitmap.compress ignores the quality value for it. A false return
            // becomes an IOException so callers report the save as failed.
            success = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (!success)
            {
                throw new IOException("Failed to save bitmap.");
            }
            output.flush();
        } finally
        {
            // The finally block closes the stream on both success and failure. output stays null
            // if an exception occurs before a stream is opened.
            if (output != null)
            {
                output.close();
            }
        }
        // image is assigned only in the pre-Android-10 branch. There the media scanner is told
        // about the new file so gallery apps list it. The File is then turned into a content Uri
        // under the package-name-plus-".fileprovider" authority so other apps can read it when it
        // is shared.
        if (image != null) {
            String[] paths = new String[1];
            paths [0]= image.toString();
            MediaScannerConnection.scanFile (this, paths, null,null);
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
        }
        return imageUri;
    }

     /**
      * The color filter is cleared first because R.id.desaturate sets one on the view. Without this it
      * would stay over every bitmap shown later.
      */
     void applyFilterWithLoading(int filterTypeId) {
        photoView.clearColorFilter();
        processingDialog = new ProgressDialog(PortraitEdit.this);
        processingDialog.setTitle(getResources().getString(R.string.effect_title));
        processingDialog.setMessage(getResources().getString(R.string.effect_message));
        processingDialog.show();
        // The one-second delay lets the progress dialog appear before the effect, which then runs
        // on the main thread.
        new Handler().postDelayed(() -> applyFilterOnUiThread(filterTypeId), 1000);
    }
    @Override
    protected void attachBaseContext(Context base) {
        // The activity's base context is replaced by LocaleHelper's wrapped context before any
        // resources are read, so the strings and layouts this screen uses are resolved from it.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

     /**
      * Raw list of picked image Uris. It is passed to the picker as its current selection and
      * replaced wholesale by each picker result.
      */
     private ArrayList selectedPhotos= new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 532 && resultCode == RESULT_OK) {
            selectedPhotos.clear();
            ArrayList pickedPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            selectedPhotos.addAll(pickedPhotos);
            if (selectedPhotos.size() != 0) {
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query((Uri) selectedPhotos.get(i), filePathColumn, null, null, null);

                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Uri uri = Uri.fromFile(new File(picturePath));
                    try {
                        // Each load completes on its own schedule, so when several Uris are
                        // returned, the bitmap whose load finishes last stays on screen.
                        Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                applyBitmap(bitmap, transition);
                            }

                            public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // Replacing the bitmap does not clear a color filter already set
                                // by R.id.desaturate; that filter is cleared only by the next
                                // effect tap.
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
        // While backPressCount is 0 or less, back opens the exit dialog. The activity then finishes
        // only through that dialog's exit button.
        if (backPressCount <= 0) {
            showExitDialog();
        } else
            super.onBackPressed();
    }

    private int backPressCount = 0;
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Shows R.drawable.frame1 in the frame slot without changing FramesTypeList.selectedFrame.
        if (viewId == R.id.defaultFrame) {
            frameImageView.setImageResource(R.drawable.frame1);
        }

        // These seven ids match the buttons onCreate registers. Each goes through the progress
        // dialog and delayed filter path rather than calling applyFilter directly.
        if (viewId == R.id.tran || viewId == R.id.saturation || viewId == R.id.original || viewId == R.id.brightness || viewId == R.id.redtint || viewId == R.id.contrast || viewId == R.id.desaturate)
        {
            applyFilterWithLoading(view.getId());
        }

        if (frameVisible) {
            frameVisible = false;
            framePanel.setVisibility(View.GONE);
        }

        if (effectVisible) {
            effectVisible = false;
            effectPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // No view, layout parameter or flag is rebuilt here; the super call is the only work done.
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_edit);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), (v, insets) -> applyWindowInsets(v, insets));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request is asynchronous; the user's answer arrives later in
            // onRequestPermissionsResult while setup continues.
            if (!HomeScreen.hasPermissions(this, mediaPermissions)) {
                ActivityCompat.requestPermissions(this, mediaPermissions, permissionRequestCode);
            }
        }
        else if (!HomeScreen.hasPermissions(this, storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
        }


        loadingDialog = new ProgressDialog(PortraitEdit.this);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        loadingDialog.setCancelable(false);
        frameList = findViewById(R.id.frameList);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(horizontalLayoutManager);
        frameAdapter  = new FrameAdapter(getApplicationContext());
        frameList.setAdapter(frameAdapter);
        framePanel = findViewById(R.id.framePanel);
        effectPanel = findViewById(R.id.effectPanel);
        stickerPanel = findViewById(R.id.stickerPanel);
        textView = findViewById(R.id.title);
        framePanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        LinearLayout topToolbar = findViewById(R.id.TopToolBar);
        topToolbar.setVisibility(View.VISIBLE);
        stickerView = findViewById(R.id.sticker_view);
        // second constructor argument is the icon's corner position
        StickerIcon[] stickerIconPanel = new StickerIcon[3];
        stickerIconPanel[0] = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_delete), 0);
        stickerIconPanel[0].setIconEvent(new DeleteIconEvent());

        stickerIconPanel[1] = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), 3);
        stickerIconPanel[1].setIconEvent(new FlipIconEvent());
        stickerIconPanel[2] = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_zoom), 1);
        stickerIconPanel[2].setIconEvent(new ZoomIconEvent());
        stickerView.setIcons(Arrays.asList(stickerIconPanel));
        sepiaButton = findViewById(R.id.tran);
        grayscaleButton = findViewById(R.id.saturation);
        originalButton = findViewById(R.id.original);
        brightenButton = findViewById(R.id.brightness);
        tintButton = findViewById(R.id.redtint);
        contrastButton = findViewById(R.id.contrast);
        saturationButton = findViewById(R.id.desaturate);

        sepiaButton.setOnClickListener(this);
        grayscaleButton.setOnClickListener(this);
        originalButton.setOnClickListener(this);
        brightenButton.setOnClickListener(this);
        tintButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        saturationButton.setOnClickListener(this);
        galleryAdapter = new GalleryAdapter(this);
        // Created with the application context and added to canvasContainer last, so it is drawn
        // above the container's earlier children.
        textOverlay = new StyledTextView(getApplicationContext());
        photoContainer = findViewById(R.id.canvasContainer);
        photoContainer.addView(this.textOverlay);
        frameImageView = findViewById(R.id.frameSelectorIcon);
        photoView = findViewById(R.id.PhotoView);
        globalState = (Global) getApplication();
        // Shows whatever bitmap the previous screen left in Global. Effects are later recomputed
        // from this same stored bitmap.
        photoView.setImageBitmap(globalState.getBitmap());
        photoView.setOnTouchListener(new MultiTouchListener());

        // The text starts as wrap-content with margins 10, 50, 10, 50 px, which updateTextStyle
        // overwrites for frames 0 to 29. The photo's 200 px side margins are never changed
        // afterwards, only its gravity.
        textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(10, 50, 10, 50);
        imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(200, 10, 200, 10);

        // Throws ArrayIndexOutOfBoundsException unless the static selection is between 0 and 29.
        frameImageView.setImageResource(frameResources[FramesTypeList.selectedFrame]);

        updateTextStyle();
        stickerView.setup();
        // Only deletion has an effect: removing a sticker closes the sticker panel and clears its
        // flag. The other callbacks are empty.
        stickerView.setOnStickerEventListener(new StickerView.StickerEventListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                stickerPanel.setVisibility(View.GONE);
                stickerVisible = false;
            }
            @Override
            public void onStickerAdded(Sticker sticker) {

            }
            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }
        });


    }

    @Override
    protected void onDestroy() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }


    @Override

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, which is the first permission of the array that was
        // requested. A grant does nothing further, so the user has to tap save or share again. A
        // denial, or an empty result from an interrupted request, shows a non-cancelable dialog
        // offering the app's system settings page.
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.permission_title)
                            .setMessage(R.string.permission_message)
                            .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's details page in system settings through a
                                    // package: Uri built from the app's own package name.
                                    // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
                return;
        }
    }


    /**
     * Checks the permission that applies to the running Android version. If it is missing, the
     * method requests the whole set and returns without saving. The save does not resume after a
     * grant, so the button must be pressed again; with permission present it hands off to
     * saveAndOpenPreview.
     */
    public void save(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!HomeScreen.hasPermissions(this, mediaPermissions[0])) {
                ActivityCompat.requestPermissions(this, mediaPermissions, permissionRequestCode);
                return;
            }
        } else if (!HomeScreen.hasPermissions(this, storagePermissions[0], storagePermissions[1])) {
            ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
            return;
        }
        saveAndOpenPreview();
    }

    /**
     * Toggles the sticker panel. Opening it closes the frame and effect panels and clears their
     * flags so only one panel shows.
     */
    public void selectSticker(View view) {
        if (stickerVisible) {
           stickerPanel.setVisibility(View.GONE);
            stickerVisible = false;
        } else {
            stickerPanel.setVisibility(View.VISIBLE);
            effectPanel.setVisibility(View.GONE);
            framePanel.setVisibility(View.GONE);
            effectVisible = false;
            frameVisible = false;
            stickerVisible = true;
        }
    }

    /**
     * Toggles the effect panel, closing the frame and sticker panels and clearing their flags when
     * it opens.
     */
    public void selecteffect(View view) {
        if (effectVisible) {
            effectPanel.setVisibility(View.GONE);
            effectVisible = false;
        } else {
            effectPanel.setVisibility(View.VISIBLE);
            framePanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            stickerVisible = false;
            frameVisible = false;
            effectVisible = true;
        }

    }


    /**
     * Toggles the frame panel. Choosing a thumbnail in FrameAdapter or tapping any view handled by
     * onClick closes it again.
     */
    public void selectframe(View view) {
        if (frameVisible) {
            frameVisible = false;
            framePanel.setVisibility(View.GONE);
        } else {
            framePanel.setVisibility(View.VISIBLE);
            effectPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            effectVisible = false;
            frameVisible = true;
            stickerVisible = false;
        }
    }


    /**
     * Saves a new PNG through saveBitmapToGallery on the main thread, then offers it through a
     * share chooser. The two version branches differ only in which permissions they test. Every
     * share adds another image to the gallery. A missing permission triggers a request and
     * returns, so sharing must be tapped again after granting.
     */
    public void share(View view) {
        Uri savedUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!HomeScreen.hasPermissions(this, mediaPermissions[0])) {
                ActivityCompat.requestPermissions(this, mediaPermissions, permissionRequestCode);
                return;
            }

            try {
                savedUri = saveBitmapToGallery();

                Intent it1 = new Intent(Intent.ACTION_SEND);
                it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it1.putExtra(Intent.EXTRA_STREAM, savedUri);
                it1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                it1.setType("image/png");
                Intent chooser = Intent.createChooser(it1, "Share File");
                // Each activity resolved for the chooser intent receives read and write grants on
                // the image Uri directly through grantUriPermission, in addition to the read flag
                // carried on the intent.
                List<ResolveInfo> resInfoList= getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, savedUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(chooser);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            }

        } else {
            if (!HomeScreen.hasPermissions(this, storagePermissions[0], storagePermissions[1])) {
                ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
                return;
            }
            try {
                savedUri = saveBitmapToGallery();

                // Same intent, chooser and grant sequence as the Android 13 branch; only the
                // permission check above differs.
                Intent it1 = new Intent(Intent.ACTION_SEND);
                it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it1.putExtra(Intent.EXTRA_STREAM, savedUri);
                it1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                it1.setType("image/png");
                Intent chooser = Intent.createChooser(it1, "Share File");
                List<ResolveInfo> resInfoList=
                        getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, savedUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(chooser);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Opens a non-cancelable dialog to edit the overlay text, prefilled with the current trimmed
     * text. Font and color choices go straight into globalState as they are made, even if the
     * dialog is then cancelled. Only OK copies the color, font and text onto textOverlay. The size
     * of 58 and the touch listener are set on the overlay each time the dialog opens, whichever
     * button closes it.
     */
    public void addtxt (View v) {
        Dialog textDialog = new Dialog(PortraitEdit.this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.input_text_dailog);
        textDialog.setCancelable(false);
        textInput = textDialog.findViewById(R.id.editTxt1);
        textInput.setText(""+textOverlay.getText().toString().trim());
        textDialog.setTitle(getResources().getString(R.string.add_text));
        textDialog.show();
        // The spinner is never set to the stored font index, so it opens at position 0, the 1.ttf
        // entry.
        fontSpinner = textDialog.findViewById(R.id.fontspinner);
        colorButton = textDialog.findViewById(R.id.colorButton);
        FontAdapter fontAdapter = new FontAdapter(PortraitEdit.this, R.layout.custom_spinner_item, fontFiles);
        fontSpinner.setAdapter(fontAdapter);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                globalState.setFontIndex(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        colorButton.setBackgroundColor(globalState.getTextColor());

        TextView textLabel = textDialog.findViewById(R.id.titleInput);
        TextView colorLabel = textDialog.findViewById(R.id.color_titleInput);
        textLabel.setText(getResources().getString(R.string.text_label));
        colorLabel.setText(getResources().getString(R.string.color_label));
        colorButton.setOnClickListener(view -> onColorButtonClick(view));

        Button cancelButton = textDialog.findViewById(R.id.cancelTXT);
        cancelButton.setText(getResources().getString(R.string.cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });

        Button saveButton = textDialog.findViewById(R.id.okTXT);
        saveButton.setText(getResources().getString(R.string.ok));
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                textOverlay.setTextColor(globalState.getTextColor());
                // The spinner was built from fontFiles, so an index it stored maps directly to an
                // entry here.
                Typeface typeface1 = Typeface.createFromAsset(getAssets(), fontFiles[globalState.getFontIndex()]);
                textOverlay.setTypeface(typeface1);
                String newString = textInput.getText().toString().trim();
                // trim removes leading and trailing whitespace, so input made only of spaces
                // clears the overlay text.
                textOverlay.setText(newString);
                textDialog.dismiss();
            }
        });
        textOverlay.setTextSize(58.0f);
        textOverlay.setOnTouchListener(new MultiTouchListener());

    }

    /**
     * Each tap adds a new DrawableSticker for its drawable to stickerView, so repeated taps add
     * separate copies. The twenty addSticker methods differ only in the drawable id.
     */
    public void addSticker1(View view) {
        Context context = this;
        int imageId = R.drawable.sticker1;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }
    public void addSticker2(View view) {
        Context context = this;
        int imageId = R.drawable.sticker2;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    public void addSticker3(View view) {

        Context context = this;
        int imageId = R.drawable.sticker3;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    public void addSticker4(View view) {
        Context context = this;
        int imageId = R.drawable.sticker4;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    public void addSticker5(View view) {
        Context context = this;
        int imageId = R.drawable.sticker5;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    public void addSticker6(View view) {
        Context context = this;
        int imageId = R.drawable.sticker6;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    public void addSticker7(View view) {
        Context context = this;
        int imageId = R.drawable.sticker7;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    public void addSticker8(View view) {
        Context context = this;
        int imageId = R.drawable.sticker8;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }

    public void addSticker9(View view) {
        Context context = this;
        int imageId = R.drawable.sticker9;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }
    public void addSticker10(View view) {
        Context context = this;
        int imageId = R.drawable.sticker10;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker11(View view) {
        Context context = this;
        int imageId = R.drawable.sticker11;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker12(View view) {
        Context context = this;
        int imageId = R.drawable.sticker12;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker13(View view) {
        Context context = this;
        int imageId = R.drawable.sticker13;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker14(View view) {
        Context context = this;
        int imageId = R.drawable.sticker14;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker15(View view) {
        Context context = this;
        int imageId = R.drawable.sticker15;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker16(View view) {
        Context context = this;
        int imageId = R.drawable.sticker16;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker17(View view) {
        Context context = this;
        int imageId = R.drawable.sticker17;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker18(View view) {
        Context context = this;
        int imageId = R.drawable.sticker18;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker19(View view) {
        Context context = this;
        int imageId = R.drawable.sticker19;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }public void addSticker20(View view) {
        Context context = this;
        int imageId = R.drawable.sticker20;
        Drawable drawable = ContextCompat.getDrawable(context, imageId);
        Sticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
    }



    /**
     * Starts the photo picker with request code 532, the code onActivityResult checks, and passes
     * selectedPhotos as the current selection. FOLDER_SPAN is set to 3 and DETAIL_SPAN to 4; the
     * other builder calls are passed exactly as written.
     */
    public void addImage(View view) {
        PhotoPicker.builder()
                .n(1)
                .setSelected(selectedPhotos)
                .setTheme(R.style.PickerTheme)
                .setTitle(getResources().getString(R.string.select_photo))
                .m(5)
                .q(10)
                .setSpan(PhotoPickerKeys.FOLDER_SPAN,3)
                .setSpan(PhotoPickerKeys.DETAIL_SPAN,4)
                .h(false)
                .e(true)
                .s(false)
                .r(false)
                .g(true)
                .f(true)
                .y(-1)
                .start(this,532);
    }


    /**
     * Spinner adapter whose closed view and dropdown rows both show the sample word "Newyear" in
     * that position's font. convertView is not reused, so each call inflates a new row and loads
     * the typeface from assets.
     */
    public class FontAdapter extends ArrayAdapter {
        public FontAdapter(Context context, int resource, String[] strings) {
            super(context, resource, strings);
        }
        public View getFontView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.custom_spinner_item, parent, false);
            TextView textValue = view.findViewById(R.id.fontName);
            textValue.setText("Newyear");
            Typeface font = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            textValue.setTypeface(font);
            return view;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }
    }

    /**
     * Horizontal list of frame thumbnails, one per frameResources entry, each loaded by Glide.
     * Tapping a thumbnail is the path that changes the frame. It stores the position in
     * FramesTypeList.selectedFrame, shows that drawable, closes the frame panel and re-runs
     * updateTextStyle.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        Context context;
        SharedPreferences preferences;
        DisplayMetrics displayMetrics;
        int screenHeight;
        float density;
        int screenWidth;

        @Override
        public int getItemCount() {
            return frameResources.length;
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            bindImage(holder, position);
        }

        public void bindImage(FrameViewHolder imageViewHolder, int position) {
            Glide.with(context).load(frameResources[position]).into(imageViewHolder.frameImage);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.row_frame_item, viewGroup, false);
            return new FrameViewHolder(itemView);
        }
        /**
         * Reads the default display's metrics into the screen width, height and density fields,
         * and opens the FramePrefs preferences into a field.
         */
        public FrameAdapter(Context context) {
            this.context = context;
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            density = displayMetrics.density;
            preferences = context.getSharedPreferences("FramePrefs", Context.MODE_PRIVATE);
        }

        public class FrameViewHolder
                extends RecyclerView.ViewHolder {
            RoundedImageView frameImage;

            public FrameViewHolder(View itemView) {
                super(itemView);

                frameImage = itemView.findViewById(R.id.thumbnail);

                frameImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chained assignment writes the position into the static
                        // FramesTypeList.selectedFrame, which onCreate and updateTextStyle also
                        // read. It keeps a local copy for indexing frameResources.
                        int selectedFrame = FramesTypeList.selectedFrame = getAdapterPosition();
                        frameImageView.setImageResource(frameResources[selectedFrame]);
                        framePanel.setVisibility(View.GONE);
                        frameVisible = false;
                        updateTextStyle();
                    }
                });
            }
        }
    }

    /**
     * BaseAdapter for a Gallery-style strip of the same frame drawables. Each item is a 200×200 px
     * image stretched with FIT_XY over the background resource read from the
     * FrameGallery_itemBackground style attribute.
     */
    public class GalleryAdapter extends BaseAdapter {
        private final Activity activity;
        int backgroundRes;
        private ImageView imageView;

        public GalleryAdapter(Activity activity) {
            this.activity = activity;
            // obtainStyledAttributes reads from the activity's theme. recycle returns the
            // TypedArray to the pool, so it must follow the last read.
            TypedArray array = obtainStyledAttributes(R.styleable.FrameGallery);
            backgroundRes = array.getResourceId(R.styleable.FrameGallery_itemBackground, 1);
            array.recycle();
        }

        @Override
        public int getCount() {
            return frameResources.length;
        }

        /**
         * getItem returns null and getItemId returns 0 for every position, so callers can tell
         * items apart only by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View viewItem, ViewGroup parent) {
            GalleryViewHolder galleryViewHolder;
            // A new ImageView and holder are made only when no recycled view is passed in. A
            // recycled view brings its holder back through its tag, so the Glide load and layout
            // below reuse the same ImageView.
            if (viewItem == null) {
                galleryViewHolder = new GalleryViewHolder();
                this.imageView = new ImageView(this.activity);
                this.imageView.setPadding(3, 3, 3, 3);
                galleryViewHolder.imageView = imageView;
                imageView.setTag(galleryViewHolder);
            } else {
                galleryViewHolder = (GalleryViewHolder) viewItem.getTag();
            }
            Glide.with(activity).load(frameResources[position]).into(galleryViewHolder.imageView);
            galleryViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            galleryViewHolder.imageView.setLayoutParams(new Gallery.LayoutParams(200,200));
            galleryViewHolder.imageView.setBackgroundResource(backgroundRes);
            return galleryViewHolder.imageView;
        }

        private class GalleryViewHolder {
            ImageView imageView;

            private GalleryViewHolder() {
            }
        }
    }

}
