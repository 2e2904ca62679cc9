/*
 * Launches the app once under Robolectric and saves what it shows as a PNG. launch grants the
 * storage permission and then calls open. open resolves the launcher activity through the package
 * manager and builds it with setup, so the activity starts without a permission request. The test
 * advances the app's clock, draws the decor view into a bitmap, lays any dialog still showing over
 * it, and prints every visible text.
 */
package com.e.netplay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the server stand-in, launches the activity of the manifest's LAUNCHER
 * entry with the storage permission granted, lets the app's clock run, prints the screen and saves
 * it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * The grant has to come before open, because setup already runs the activity's creation and
	 * resume. ControlsTest calls open alone when it wants the request to be made.
	 */
	static Activity launch() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return open();
	}

	/** Launches the activity of the LAUNCHER entry, as a launcher does. */
	static Activity open() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, info.activityInfo.name);
		try {
			// The manifest's class name is loaded by reflection and narrowed to Activity.
			// ClassNotFoundException is rethrown unchecked, so callers need no throws clause.
			Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			return Robolectric.buildActivity(launcher, main).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void start() throws Exception {
		Server.start();
		Activity activity = launch();
		// Eight rounds, each advancing the main looper one second and then sleeping 200 ms of real
		// time, so background threads can post their results.
		for (int second = 0; second < 8; second++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(200);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		print(screen, "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			System.out.println("[dialog]");
			print(window, "  ");
			// Centres the dialog by shifting the canvas half the size difference. For example, a
			// 1080-wide screen and a 900-wide dialog give an x offset of 90.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first. An invisible view hides its whole subtree, and empty texts print
	 * nothing.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
