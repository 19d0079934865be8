package com.gardatix.newyearphotoframes1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.newyearphotoframes1.frames.FramesTypeList;
import com.gardatix.newyearphotoframes1.frames.landscape.LandScapeEdit;
import com.gardatix.newyearphotoframes1.frames.portrait.PortraitEdit;

import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each job, run in both editors as a user runs it: launched through the launcher, by taps. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> editors() {
		return Arrays.asList(new Object[][] {{"LandScapeEdit", LandScapeEdit.class}, {"PortraitEdit", PortraitEdit.class}});
	}

	private final Class<? extends Activity> editorClass;
	private ActivityController<? extends Activity> controller;
	private Activity editor;

	public EditorTest(String name, Class<? extends Activity> editorClass) {
		this.editorClass = editorClass;
	}

	@Before
	public void resetFrame() {
		FramesTypeList.selectedFrame = 0;
	}

	@After
	public void tearDown() {
		com.bumptech.glide.Glide.tearDown();
	}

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
		RuntimeEnvironment.setQualifiers(editorClass == LandScapeEdit.class ? "w640dp-h360dp-land" : "w360dp-h640dp-port");
		controller = Robolectric.buildActivity(editorClass, launcherIntent(editorClass)).setup();
		editor = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opens() {
		open();
		View frame = editor.findViewById(R.id.frameSelectorIcon);
		assertTrue(frame.getWidth() > 0);
		assertEquals(R.id.rootView, editor.findViewById(R.id.rootView).getId());
	}
}
