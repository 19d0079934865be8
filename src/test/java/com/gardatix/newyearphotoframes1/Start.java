/*
 * Each test sets dp screen qualifiers for size and orientation and passes the same numbers as
 * pixel sizes to one helper. The helper runs the activity through Robolectric's setup lifecycle,
 * forces the decor view to exactly that size, draws it into a bitmap and names the file after the
 * activity class, then prints the file's path.
 */
package com.gardatix.newyearphotoframes1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gardatix.newyearphotoframes1.frames.landscape.LandScapeEdit;
import com.gardatix.newyearphotoframes1.frames.portrait.PortraitEdit;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts each editor under Robolectric through its launcher intent, lays it out and writes a PNG
 * of the screen under target/: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void landScapeEdit() throws Exception {
		show(LandScapeEdit.class, 800, 480);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-port")
	public void portraitEdit() throws Exception {
		show(PortraitEdit.class, 480, 800);
	}

	private static void show(Class<? extends Activity> editorClass, int width, int height) throws Exception {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before they are measured.
		Activity editor = Robolectric.buildActivity(editorClass, EditorTest.launcherIntent(editorClass)).setup().get();
		View screen = editor.getWindow().getDecorView();
		// EXACTLY specs make the decor view take the full given size whatever its content wants.
		// Measure has to come before layout, and layout before draw, or nothing has a size to
		// draw.
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, for example target/PortraitEdit.png.
		File file = new File("target", editorClass.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(editorClass.getSimpleName() + " started; its screen: " + file.getAbsolutePath());
	}
}
