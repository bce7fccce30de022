/*
 * Robolectric helpers that start activities the way the system would, plus a smoke test that saves
 * screenshots. start runs the whole lifecycle of the activity named in the intent, then waits for
 * queued AsyncTasks so their results are on screen. The test opens the launcher screen, taps the
 * action bar's button, then starts and captures the activity that tap launched.
 */
package com.alrovex.a9wal_mo2attira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.alrovex.a9wal_mo2attira.activity.AndroidImageSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;

/** Starts the app as its host does: the launcher activity from the manifest; saves its screens in target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * The launcher activity is resolved from the manifest through the package manager, so the
	 * intent carries an explicit component.
	 */
	public static Intent launchIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		// Needs an intent whose component is set, as the launch intent's is; the class is loaded
		// by that name.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		awaitBackgroundTasks();
		return activity;
	}

	/** Waits for the AsyncTasks started so far and runs what they hand back to the main thread. */
	public static void awaitBackgroundTasks() throws Exception {
		// A no-op task queued on the serial executor runs only after every task queued on it
		// before, so get() returns once those are done. This covers tasks started with
		// AsyncTask.execute(), which uses that executor by default.
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		// Runs the onPostExecute callbacks the finished tasks posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		AndroidImageSlider slider = start(launchIntent());
		save(slider, "slider");
		slider.getSupportActionBar().getCustomView().findViewById(R.id.imageButton).performClick();
		save(start(shadowOf(slider).getNextStartedActivity()), "house_ad");
	}

	private static void save(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size, which setup() has already given it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory of the test run.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
