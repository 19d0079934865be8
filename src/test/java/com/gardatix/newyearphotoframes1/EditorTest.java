/*
 * Runs each user job in both editors, landscape and portrait, under Robolectric. The runner builds
 * the class once per row of editors(). Each test opens its editor from the launcher intent, with
 * screen qualifiers that match its orientation. It then acts through labelled toolbar taps, clicks
 * and touches, and checks views, the shared Global state, started intents, dialogs and toasts. The
 * main looper is idled after each action so posted work runs before any assert.
 * FramesTypeList.selectedFrame is static, so it is reset before each test.
 */
package com.gardatix.newyearphotoframes1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.newyearphotoframes1.frames.FramesTypeList;
import com.gardatix.newyearphotoframes1.frames.landscape.LandScapeEdit;
import com.gardatix.newyearphotoframes1.frames.portrait.PortraitEdit;
import com.gardatix.newyearphotoframes1.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stickerkit.DrawableSticker;
import stickerkit.Sticker;

/** Each job, run in both editors as a user runs it: launched through the launcher, by taps. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorTest {

	/**
	 * The runner passes each row to the constructor in column order and names each run by its
	 * first value, the editor class.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> editors() {
		// The two sixth effects differ, so eachEffectShowsOnThePhotoASecondLater expects different
		// pixels for each editor.
		return Arrays.asList(new Object[][] {
				// editor, its frames, its sixth effect, the title's colour and size on frames 1 and 3
				{LandScapeEdit.class, "frame", "PIXELATE", "text_color_12", 75, "text_color_5", 55},
				{PortraitEdit.class, "portrait_frame", "contrast", "text_color_5", 55, "text_color_4", 50}});
	}

	private final Class<? extends Activity> editorClass;
	/**
	 * These are resource names, not ids. res() resolves them when a test runs.
	 */
	private final String framePrefix, sixthEffect, firstColor, thirdColor;
	private final int firstSize, thirdSize;
	/**
	 * Set only by open(), so every helper that reads views needs open() to have run first.
	 */
	private Activity editor;

	public EditorTest(Class<? extends Activity> editorClass, String framePrefix, String sixthEffect,
			String firstColor, int firstSize, String thirdColor, int thirdSize) {
		this.editorClass = editorClass;
		this.framePrefix = framePrefix;
		this.sixthEffect = sixthEffect;
		this.firstColor = firstColor;
		this.firstSize = firstSize;
		this.thirdColor = thirdColor;
		this.thirdSize = thirdSize;
	}

	/**
	 * A test that sets index 2 would otherwise leak into later tests. Index 0 is the editor's
	 * first frame, drawable number 1.
	 */
	@Before
	public void firstFrame() {
		FramesTypeList.selectedFrame = 0;
	}

	/**
	 * Glide keeps a process-wide instance, so clearing it stops one test's loads from reaching the
	 * next.
	 */
	@After
	public void tearDown() {
		com.bumptech.glide.Glide.tearDown();
	}

	/**
	 * Resolves the MAIN/LAUNCHER activities of the app's package and aims the MAIN intent at the
	 * one named after the class. A test therefore fails when that activity is not a launcher
	 * entry.
	 */
	static Intent launcherIntent(Class<?> activityClass) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			if (info.activityInfo.name.equals(activityClass.getName())) {
				return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		throw new AssertionError(activityClass.getName() + " is no launcher activity");
	}

	private void open() {
		// The qualifiers are set before building so the activity inflates with that orientation's
		// resources: 640x360 dp for LandScapeEdit, 360x640 dp for PortraitEdit.
		RuntimeEnvironment.setQualifiers(editorClass == LandScapeEdit.class ? "w640dp-h360dp-land" : "w360dp-h640dp-port");
		// setup() takes the activity through create, start, resume and visible, so views have real
		// sizes. The frame width check relies on this.
		editor = Robolectric.buildActivity(editorClass, launcherIntent(editorClass)).setup().get();
		idle();
	}

	/** The camera is refused: saving and sharing need only the media permission. */
	private void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
	}

	private static void idle() {
		// In paused looper mode, posted work runs only when the looper is idled. idle() runs what
		// is due now but not delayed tasks, which is why applyEffect uses idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int res(String type, String name) {
		// getIdentifier returns 0 for an unknown name. A misspelt name therefore shows up as a
		// mismatch with 0, not as an exception.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.gardatix.newyearphotoframes1");
	}

	private Global global() {
		// The cast throws if the app's Application is not Global.
		return (Global) editor.getApplication();
	}

	private <T extends View> T view(int id) {
		return editor.findViewById(id);
	}

	/** Taps the toolbar button with this label. */
	private void tap(String label) {
		// Every toolbar child is cast to Button, and buttons are matched by their shown text. A
		// changed label makes the lookup throw "no button".
		ViewGroup toolbar = view(R.id.TopToolBar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			Button button = (Button) toolbar.getChildAt(i);
			if (button.getText().toString().equals(label)) {
				button.performClick();
				// Lets work posted by the click run before the caller asserts.
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	private static int resourceOf(Drawable drawable) {
		// Robolectric records the resource a drawable was loaded from, so frames and stickers can
		// be compared by resource id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static boolean shown(View view) {
		// INVISIBLE and GONE both count as not shown.
		return view.getVisibility() == View.VISIBLE;
	}

	private void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state. dispatchTouchEvent routes the
		// event through the view's own touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	// 1. Open

	@Test
	public void opensWithTheChosenFrameAndAsksForPermissions() {
		// Set before open() so the editor starts on index 2, which it shows as drawable
		// framePrefix + 3, e.g. frame3 for the landscape row.
		FramesTypeList.selectedFrame = 2;
		open();
		ImageView frame = view(R.id.frameSelectorIcon);
		assertTrue(frame.getWidth() > 0);
		// A width above 0 proves layout has happened.
		assertEquals(res("drawable", framePrefix + 3), resourceOf(frame.getDrawable()));
		TextView title = view(R.id.title);
		assertEquals(editor.getColor(res("color", thirdColor)), title.getCurrentTextColor());
		// The text size is compared with a tolerance of 0.01.
		assertEquals(thirdSize, title.getTextSize(), 0.01);
		ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
		// 101 is the editor's permission request code. The denied-permission test feeds results
		// back under it.
		assertEquals(101, request.requestCode);
		// The order matters: results are read in this order, media first, then camera.
		assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, request.requestedPermissions);
	}

	// 2. Choose a frame

	@Test
	public void framePanelChoosesAFrame() {
		open();
		// Opening Stickers first checks that opening Frames hides the other panels.
		tap("Stickers");
		tap("Frames");
		assertTrue(shown(view(R.id.framePanel)));
		assertFalse(shown(view(R.id.stickerPanel)));
		assertFalse(shown(view(R.id.effectPanel)));
		RecyclerView list = view(R.id.frameList);
		// Measuring within 2000 px and laying out the list makes it bind items, so a view holder
		// exists at position 2.
		list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
		list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
		// Tapping the thumbnail at adapter position 2 stores index 2 and shows framePrefix3 with
		// the third title style.
		assertEquals(2, FramesTypeList.selectedFrame);
		assertEquals(res("drawable", framePrefix + 3), resourceOf(((ImageView) view(R.id.frameSelectorIcon)).getDrawable()));
		TextView title = view(R.id.title);
		assertEquals(editor.getColor(res("color", thirdColor)), title.getCurrentTextColor());
		assertEquals(thirdSize, title.getTextSize(), 0.01);
		assertFalse(shown(view(R.id.framePanel)));

		tap("Frames");
		// The default-frame button shows frame1 in both editors but leaves the stored index at 2.
		view(R.id.defaultFrame).performClick();
		assertEquals(R.drawable.frame1, resourceOf(((ImageView) view(R.id.frameSelectorIcon)).getDrawable()));
		assertEquals(2, FramesTypeList.selectedFrame);
		assertFalse(shown(view(R.id.framePanel)));
		// Frames toggles: the first tap opens the panel and the second closes it.
		tap("Frames");
		tap("Frames");
		assertFalse(shown(view(R.id.framePanel)));
	}

	// 3. Replace the photo

	@Test
	public void pickedPhotoReplacesThePhoto() throws Exception {
		open();
		MediaProvider media = MediaProvider.register();
		// 40x30 differs from Global's blank 480x320 photo, so the wait loop can tell when the new
		// photo has arrived.
		Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		File file = new File(editor.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri row = media.add(file);

		tap("Photo");
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		Intent toPicker = started.intent;
		// The editor asks the picker activity for a result under request code 532.
		assertEquals(532, started.requestCode);
		// The picker is built from the exact intent the editor started, and it forwards to the
		// device picker with ACTION_PICK.
		Activity picker = Robolectric.buildActivity(photopicker.PhotoPickerActivity.class, toPicker).setup().get();
		Intent toDevicePicker = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, toDevicePicker.getAction());
		// Returning the row as data stands for the user picking that photo. The picker then
		// finishes with RESULT_OK.
		shadowOf(picker).receiveResult(toDevicePicker, Activity.RESULT_OK, new Intent().setData(row));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result goes back to the editor under the editor's own outgoing intent.
		shadowOf(editor).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		// The new photo arrives later than the result. Up to 200 rounds of idling plus a 20 ms
		// sleep, about 4 s, wait for width 40.
		for (int i = 0; i < 200 && global().getBitmap().getWidth() != 40; i++) {
			idle();
			Thread.sleep(20);
		}
		assertEquals(40, global().getBitmap().getWidth());
		assertEquals(30, global().getBitmap().getHeight());
		// assertSame shows the photo view displays the very bitmap held in Global.
		assertSame(global().getBitmap(), ((BitmapDrawable) ((ImageView) view(R.id.PhotoView)).getDrawable()).getBitmap());
	}

	// 13. Leave

	@Test
	public void backShowsTheExitDialog() {
		open();
		editor.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		FrameLayout ad = dialog.findViewById(R.id.adContainer);
		// The ad container stays GONE and empty while the dialog is shown here.
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(0, ad.getChildCount());
		// line2 closes the dialog and the editor keeps running.
		dialog.findViewById(R.id.line2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(editor.isFinishing());

		editor.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.exit_yes), ((TextView) dialog.findViewById(R.id.line3)).getText().toString());
		// line3, labelled exit_yes, finishes the editor.
		dialog.findViewById(R.id.line3).performClick();
		assertTrue(editor.isFinishing());
	}

	// 14. A denied permission

	@Test
	public void deniedPermissionOffersTheSettingsPage() {
		open();
		String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
		// Results follow the asked order, media then camera. Media granted with camera denied
		// brings no dialog, so a refused camera alone is accepted.
		editor.onRequestPermissionsResult(101, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Media denied brings up the dialog whatever the camera result.
		editor.onRequestPermissionsResult(101, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(editor).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The Uri is package: followed by the app's package name, so the settings page is this
		// app's detail page.
		assertEquals(Uri.fromParts("package", editor.getPackageName(), null), settings.getData());
	}

	// 5. Stickers

	private ViewGroup stickerButtons() {
		// The first child of the sticker panel holds the sticker buttons in order. Button i - 1
		// adds drawable sticker i.
		return (ViewGroup) ((ViewGroup) view(R.id.stickerPanel)).getChildAt(0);
	}

	@Test
	public void eachStickerButtonAddsItsSticker() {
		open();
		tap("Stickers");
		assertTrue(shown(view(R.id.stickerPanel)));
		StickerView stickers = view(R.id.sticker_view);
		for (int i = 1; i <= 20; i++) {
			stickerButtons().getChildAt(i - 1).performClick();
			DrawableSticker sticker = (DrawableSticker) stickers.getCurrentSticker();
			assertEquals(res("drawable", "sticker" + i), resourceOf(sticker.getDrawable()));
			// Each new sticker is centred in the sticker view and becomes current, replacing the
			// previous one as current.
			assertEquals(stickers.getWidth() / 2f, sticker.getCenterX(), 0.01);
			assertEquals(stickers.getHeight() / 2f, sticker.getCenterY(), 0.01);
		}
	}

	@Test
	public void stickerMovesZoomsFlipsAndIsDeleted() {
		open();
		tap("Stickers");
		stickerButtons().getChildAt(0).performClick();
		StickerView stickers = view(R.id.sticker_view);
		Sticker sticker = stickers.getCurrentSticker();
		float x = sticker.getCenterX();
		float y = sticker.getCenterY();
		// A 30, 20 move is about 36 px, past the touch slop, so the drag counts. The centre moves
		// by exactly the finger's offset from where it went down.
		touch(stickers, MotionEvent.ACTION_DOWN, x, y);
		touch(stickers, MotionEvent.ACTION_MOVE, x + 30, y + 20);
		touch(stickers, MotionEvent.ACTION_UP, x + 30, y + 20);
		assertEquals(x + 30, sticker.getCenterX(), 0.01);
		assertEquals(y + 20, sticker.getCenterY(), 0.01);

		// The corners run top-left, top-right, bottom-left, bottom-right as x, y pairs. The
		// top-right pair is where the zooming icon sits.
		float[] corners = sticker.getCorners();
		float scale = sticker.getScale();
		// Reflecting the centre through the top-right corner gives a point twice as far from the
		// centre in the same direction. For a centre (cx, cy) and corner (cx+a, cy+b), the point
		// is (cx+2a, cy+2b). The distance ratio is 2, so the scale doubles, and the unchanged
		// angle keeps the rotation.
		float farX = 2 * corners[2] - sticker.getCenterX();
		float farY = 2 * corners[3] - sticker.getCenterY();
		touch(stickers, MotionEvent.ACTION_DOWN, corners[2], corners[3]);
		touch(stickers, MotionEvent.ACTION_MOVE, farX, farY);
		touch(stickers, MotionEvent.ACTION_UP, farX, farY);
		assertEquals(2 * scale, sticker.getScale(), 0.01);

		corners = sticker.getCorners();
		// A tap with no move on the bottom-right icon mirrors the sticker.
		touch(stickers, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
		touch(stickers, MotionEvent.ACTION_UP, corners[6], corners[7]);
		assertTrue(sticker.isFlipped());

		// corners still holds the pre-flip values. Mirroring leaves placement(), and so the
		// corners, unchanged, and the top-left icon removes the sticker.
		touch(stickers, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
		touch(stickers, MotionEvent.ACTION_UP, corners[0], corners[1]);
		assertNull(stickers.getCurrentSticker());
		assertNull(stickers.stickerAt(sticker.getCenterX(), sticker.getCenterY()));
		// Deleting the sticker also leaves the sticker panel hidden.
		assertFalse(shown(view(R.id.stickerPanel)));
	}

	// 6. Caption, 7. colour, 8. touch

	private Dialog openCaptionDialog() {
		tap("Text");
		return ShadowDialog.getLatestDialog();
	}

	private TextView caption() {
		ViewGroup canvas = view(R.id.canvasContainer);
		// The caption is taken to be the last child of the canvas container, the view added most
		// recently.
		return (TextView) canvas.getChildAt(canvas.getChildCount() - 1);
	}

	private static String fontOf(TextView text) {
		// Reads the family Robolectric records for the typeface. For these fonts the test expects
		// the asset file name, such as 4.ttf.
		return shadowOf(text.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void captionDialogSetsTextAndFontOrLeavesTheCaption() {
		open();
		Dialog dialog = openCaptionDialog();
		EditText field = dialog.findViewById(R.id.editTxt1);
		assertEquals("", field.getText().toString());
		Spinner fonts = dialog.findViewById(R.id.fontspinner);
		// There are eight rows, each showing "Newyear" in its own font, where row i uses (i +
		// 1).ttf.
		assertEquals(8, fonts.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			TextView row = fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.fontName);
			assertEquals("Newyear", row.getText().toString());
			assertEquals((i + 1) + ".ttf", fontOf(row));
		}
		// The surrounding spaces check trimming: "  Hello  " becomes "Hello".
		field.setText("  Hello  ");
		// Spinner index 3 maps to font 4.ttf.
		fonts.setSelection(3);
		idle();
		dialog.findViewById(R.id.okTXT).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Hello", caption().getText().toString());
		assertEquals(global().getTextColor(), caption().getCurrentTextColor());
		assertEquals("4.ttf", fontOf(caption()));

		dialog = openCaptionDialog();
		field = dialog.findViewById(R.id.editTxt1);
		// Reopening the dialog fills the field with the current caption.
		assertEquals("Hello", field.getText().toString());
		field.setText("Other");
		// Cancel discards the edited text and leaves the caption as it was.
		dialog.findViewById(R.id.cancelTXT).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Hello", caption().getText().toString());

		dialog = openCaptionDialog();
		((EditText) dialog.findViewById(R.id.editTxt1)).setText(" ");
		// A lone space trims to empty, and OK then empties the caption instead of keeping "Hello".
		dialog.findViewById(R.id.okTXT).performClick();
		assertEquals("", caption().getText().toString());
	}

	@Test
	public void pickedColourGoesToTheCaption() {
		open();
		Dialog dialog = openCaptionDialog();
		View colorButton = dialog.findViewById(R.id.colorButton);
		// The colour button's background is a ColorDrawable of Global's text colour, which starts
		// as Color.RED.
		assertEquals(global().getTextColor(), ((ColorDrawable) colorButton.getBackground()).getColor());
		colorButton.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof colorpicker.ColorPickerDialog);
		// The dialog's content frame holds the picker's grid as its first child.
		ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		View blue = null;
		for (int i = 0; i < swatches.getChildCount(); i++) {
			View swatch = swatches.getChildAt(i);
			// GradientDrawable.getColor gives a ColorStateList, and its default colour is the
			// swatch fill.
			int color = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
			// Only the swatch equal to the current text colour is selected. Starting from RED,
			// that is the red swatch.
			assertEquals(color == global().getTextColor(), swatch.isSelected());
			if (color == Color.BLUE) {
				blue = swatch;
			}
		}
		// Tapping blue closes the picker and stores the colour in Global and on the button before
		// OK is pressed.
		blue.performClick();
		assertFalse(picker.isShowing());
		assertEquals(Color.BLUE, ((ColorDrawable) colorButton.getBackground()).getColor());
		assertEquals(Color.BLUE, global().getTextColor());
		dialog.findViewById(R.id.okTXT).performClick();
		assertEquals(Color.BLUE, caption().getCurrentTextColor());
	}

	@Test
	public void oneFingerMovesAndTwoFingersScaleTheCaptionAndPhoto() {
		open();
		Dialog dialog = openCaptionDialog();
		((EditText) dialog.findViewById(R.id.editTxt1)).setText("Hi");
		dialog.findViewById(R.id.okTXT).performClick();
		// The caption and the photo are expected to drag and pinch the same way.
		for (View view : new View[] {caption(), view(R.id.PhotoView)}) {
			view.dispatchTouchEvent(TouchTest.event(MotionEvent.ACTION_DOWN, 10, 10));
			view.dispatchTouchEvent(TouchTest.event(MotionEvent.ACTION_MOVE, 50, 40));
			view.dispatchTouchEvent(TouchTest.event(MotionEvent.ACTION_UP, 50, 40));
			// Moving one finger from 10, 10 to 50, 40 translates the view by 40, 30.
			assertEquals(40, view.getTranslationX(), 0.01);
			assertEquals(30, view.getTranslationY(), 0.01);
			view.dispatchTouchEvent(TouchTest.event(MotionEvent.ACTION_DOWN, 10, 10));
			// The second finger goes down 100 px from the first, then moves to 200 px away. With
			// the view at scale 1, the expected scale is 1 × 200 / 100 = 2.
			view.dispatchTouchEvent(TouchTest.event(TouchTest.SECOND_DOWN, 10, 10, 110, 10));
			view.dispatchTouchEvent(TouchTest.event(MotionEvent.ACTION_MOVE, 10, 10, 210, 10));
			assertEquals(2, view.getScaleX(), 0.01);
			assertEquals(2, view.getScaleY(), 0.01);
		}
	}

	// 4. Effects

	private int photoPixel(int x, int y) {
		return photoBitmap().getPixel(x, y);
	}

	private Bitmap photoBitmap() {
		// The photo view is expected to hold a BitmapDrawable; the cast fails otherwise.
		return ((BitmapDrawable) ((ImageView) view(R.id.PhotoView)).getDrawable()).getBitmap();
	}

	/** Opens the effect panel, taps the effect and lets its second pass; false if the photo changed sooner. */
	private boolean applyEffect(int effect) {
		tap("Effects");
		Bitmap before = photoBitmap();
		view(effect).performClick();
		assertFalse(shown(view(R.id.effectPanel)));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// True when the photo is still unchanged right after the tap, meaning the effect is held
		// back behind the progress dialog.
		boolean waited = before == photoBitmap();
		// Advancing the paused clock by 1000 ms runs the delayed work: the effect lands and the
		// progress dialog closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(progress.isShowing());
		return waited;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachEffectShowsOnThePhotoASecondLater() {
		open();
		// A 4x4 photo in one colour, except a dark pixel at 1, 1, so that contrast and pixelation
		// give different results there.
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 100, 60));
		photo.setPixel(1, 1, Color.rgb(10, 20, 30));
		// The photo is set straight in Global, so the effects are expected to start from Global's
		// bitmap.
		global().setBitmap(photo);
		// Stickers then Effects checks that the effect panel hides the others. A second Effects
		// tap closes it.
		tap("Stickers");
		tap("Effects");
		assertTrue(shown(view(R.id.effectPanel)));
		assertFalse(shown(view(R.id.stickerPanel)));
		assertFalse(shown(view(R.id.framePanel)));
		tap("Effects");
		assertFalse(shown(view(R.id.effectPanel)));

		assertTrue(applyEffect(R.id.tran));
		assertEquals(Color.rgb(160, 140, 120), photoPixel(0, 0));
		assertTrue(applyEffect(R.id.saturation));
		int gray = photoPixel(0, 0);
		assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray) && Color.red(gray) > 100);
		applyEffect(R.id.original);
		// Original puts back the very bitmap held in Global.
		assertSame(photo, photoBitmap());
		applyEffect(R.id.brightness);
		// The result matches adding 80 to each channel and clamping: 200 + 80 clamps to 255, 100
		// becomes 180, 60 becomes 140.
		assertEquals(Color.rgb(255, 180, 140), photoPixel(0, 0));
		applyEffect(R.id.redtint);
		// 200, 0, 0 keeps the original red, not the brightened 255. Each effect therefore starts
		// from Global's photo, not from the previous result.
		assertEquals(Color.rgb(200, 0, 0), photoPixel(0, 0));
		applyEffect(res("id", sixthEffect));
		// For contrast, 0, 0 spreads away from 128 and the dark pixel drops to black. For PIXELATE
		// both pixels keep 0, 0's colour: with any block of 2 or more, pixel 1, 1 maps to 1 - 1 %
		// 2 = 0.
		int sixth = sixthEffect.equals("contrast") ? Color.rgb(246, 82, 16) : Color.rgb(200, 100, 60);
		assertEquals(sixth, photoPixel(0, 0));
		assertEquals(sixthEffect.equals("contrast") ? Color.rgb(0, 0, 0) : sixth, photoPixel(1, 1));
		Bitmap sixthBitmap = photoBitmap();
		applyEffect(R.id.desaturate);
		// Desaturate works through a colour filter on the image view and keeps the previous
		// bitmap.
		assertNotNull(((ImageView) view(R.id.PhotoView)).getColorFilter());
		assertSame(sixthBitmap, photoBitmap());
		applyEffect(R.id.brightness);
		// The next effect clears that filter and again starts from Global's photo.
		assertNull(((ImageView) view(R.id.PhotoView)).getColorFilter());
		assertEquals(Color.rgb(255, 180, 140), photoPixel(0, 0));
	}

	// 9. Save, 10. full screen, 11. rate, 12. share

	private MediaProvider allowSaving() {
		grantPermissions();
		// AsyncTask work then runs inline, so a save or share completes within the tap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return MediaProvider.register();
	}

	private SharedPreferences ratePreferences() {
		// The rate prompt counts saves under the key saved_frequency in this preferences file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Rate_Preferences", Context.MODE_PRIVATE);
	}

	/** Without the media permissions the button only asks for them. */
	private void assertOnlyAsksForPermissions(String button) {
		// Clears the recorded request so the following assert sees only the request made by this
		// tap.
		ReflectionHelpers.setField(shadowOf(editor), "lastRequestedPermission", null);
		shadowOf(editor).clearNextStartedActivities();
		tap(button);
		assertEquals(101, shadowOf(editor).getLastRequestedPermission().requestCode);
		// Any activity started must be the system permission request, not a picture or the
		// chooser.
		for (Intent started; (started = shadowOf(editor).getNextStartedActivity()) != null; ) {
			assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
		}
		// No saving progress dialog appears.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveWritesThePictureAndShowsItFullScreen() {
		open();
		assertOnlyAsksForPermissions("Save");
		MediaProvider media = allowSaving();
		tap("Save");
		// The progress dialog, showing saving_image, has already closed because the save ran
		// inline.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(editor.getString(R.string.saving_image), shadowOf(progress).getMessage());
		assertFalse(progress.isShowing());
		assertEquals(editor.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
		Intent full = shadowOf(editor).getNextStartedActivity();
		assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
		File file = new File(full.getStringExtra("image"));
		// The picture goes to the public Pictures folder, in a subfolder named by folder_name.
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				editor.getString(R.string.folder_name)), file.getParentFile());
		// The Uri stored in Global points at that same file.
		assertEquals(file, media.fileOf(global().getSavedUri()));
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		View picture = view(R.id.frameContainer);
		// The saved picture has the pixel size of the frame container on screen.
		assertEquals(picture.getWidth(), saved.getWidth());
		assertEquals(picture.getHeight(), saved.getHeight());
		int frameCorner = saved.getPixel(2, 2);
		// Pixel 2, 2 lies on the frame and is expected to be strongly red with little green. Its
		// hex value is shown when the check fails.
		assertTrue(Integer.toHexString(frameCorner), Color.red(frameCorner) > 180 && Color.green(frameCorner) < 80);

		// The full-screen activity decodes the file from the intent's image extra.
		Activity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, full).setup().get();
		ImageView shown = (ImageView) ((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(saved.getWidth(), bitmap.getWidth());
		assertEquals(saved.getHeight(), bitmap.getHeight());

		// a save that fails says so and shows no picture
		media.full = true;
		// The failed save shows save_failed, starts no picture and leaves no dialog showing.
		tap("Save");
		assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rateDialogTakesTheThirdAndSixthSaveOnly() {
		// Granting before open() lets saving go ahead at once.
		allowSaving();
		open();
		shadowOf(editor).clearNextStartedActivities(); // the camera asked for on opening
		for (int save = 1; save <= 7; save++) {
			tap("Save");
			boolean rate = save == 3 || save == 6;
			// On saves 3 and 6 the rate dialog appears instead of the full-screen picture. On
			// every other save the picture starts and no dialog shows.
			assertEquals("save " + save, rate, shadowOf(editor).getNextStartedActivity() == null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("save " + save, rate, dialog != null && dialog.isShowing());
			if (rate) {
				// Dismissing the dialog keeps it from counting as showing on the next round.
				dialog.dismiss();
			}
		}
		// from the 7th save on the prompt is off for good, even where the count reads 3 again
		ratePreferences().edit().putInt("saved_frequency", 2).apply();
		tap("Save");
		// The picture still starts although the count would read 3 again.
		assertNotNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rateOpensTheStorePage() {
		allowSaving();
		// With the count preset to 2, this test's first save is the third and brings up the
		// dialog.
		ratePreferences().edit().putInt("saved_frequency", 2).apply();
		open();
		tap("Save");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.rate_text).performClick();
		assertFalse(dialog.isShowing());
		Intent store = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.gardatix.newyearphotoframes1"), store.getData());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSendsAFreshPicture() throws Exception {
		open();
		assertOnlyAsksForPermissions("Share");
		MediaProvider media = allowSaving();
		tap("Share");
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a SEND intent of an image type that carries the picture as
		// EXTRA_STREAM.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getType().startsWith("image/"));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared Uri resolves to a written, non-empty file.
		assertTrue(media.fileOf(stream).length() > 0);
		// Sharing does not record a saved Uri in Global.
		assertNull(global().getSavedUri());

		// below Android 10 the file is written straight to Pictures and goes out through the FileProvider
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
		// finally sets SDK_INT to VANILLA_ICE_CREAM, so later tests run at that level even if this
		// block fails.
		try {
			// Below Android 10 the legacy storage permissions are also granted, so the share can
			// go ahead.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// as on a device, the public Pictures folder lies in the external storage
			ShadowEnvironment.setExternalStorageDirectory(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
			((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // roots of another test
			// The FileProvider is created after the external storage folder is set, so its paths
			// resolve under that folder.
			Robolectric.buildContentProvider(FileProvider.class).create();
			tap("Share");
			send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
			// The content Uri opens and decodes to a picture.
			assertNotNull(BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(stream)));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
		}
	}
}
