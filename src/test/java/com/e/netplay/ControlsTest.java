/*
 * Checks MainActivity's start-up dialogs and its fixed buttons: no network, a refused storage
 * permission with and without the rationale, the two-tap close, closing details, the Facebook
 * link, and where the banner sits. The permission tests build the activity with Start.open so that
 * the request is really made. deny then answers it as the system would.
 */
package com.e.netplay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	private static void deny(Activity activity) {
		// Asserts that the last request was for write storage, then feeds its own request code
		// back with PERMISSION_DENIED.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
	}

	@Test
	public void offlineStartShowsTheInternetDialogAndOkCloses() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With null active network info, the device reads as offline before the app launches.
		shadowOf(network).setActiveNetworkInfo(null);
		Activity activity = App.launch();
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.text_einternet), shadowOf(offline).getMessage().toString());
		offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One looper second lets the effects of the OK click run before finishing is checked.
		App.run(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedStoragePermissionCloses() {
		Activity activity = Start.open();
		deny(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void permissionRefusedBeforeShowsTheRationaleFirst() {
		// With this flag set, the app shows the text_ecard dialog first. It asks for the
		// permission only after OK.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Activity activity = Start.open();
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.text_ecard), shadowOf(rationale).getMessage().toString());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.run(1);
		deny(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeAsksForASecondTapThenLeaves() throws Exception {
		MainActivity activity = App.launchLoggedIn();
		App.run(1);
		View close = activity.findViewById(R.id.Close);
		// The first tap only shows the text_dtouch toast. The second tries to end the process,
		// which App.exits catches through its SecurityManager.
		assertFalse(App.exits(close::performClick));
		assertEquals(activity.getString(R.string.text_dtouch), ShadowToast.getTextOfLatestToast());
		assertTrue(App.exits(close::performClick));
	}

	@Test
	public void closeAndMenuButtonsCloseOpenDetails() throws Exception {
		MainActivity activity = App.home();
		App.cover(activity, "HORIZONTE VERMELHO").performClick();
		App.run(4);
		assertEquals(View.VISIBLE, MainActivity.Film.getVisibility());
		// With details open, Close only hides them and does not exit.
		assertFalse(App.exits(activity.findViewById(R.id.Close)::performClick));
		assertEquals(View.GONE, MainActivity.Film.getVisibility());
		App.cover(activity, "HORIZONTE VERMELHO").performClick();
		App.run(4);
		activity.findViewById(R.id.Menu).performClick();
		assertEquals(View.GONE, MainActivity.Film.getVisibility());
		// With details open, Menu only hides them; the side menu under view 112233 is not opened.
		assertEquals(null, activity.findViewById(112233));
	}

	@Test
	public void facebookOpensTheAppWhenInstalledElseTheBrowser() throws Exception {
		MainActivity activity = App.launchLoggedIn();
		activity.findViewById(R.id.Face).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		activity.findViewById(R.id.Face).performClick();
		Intent app = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertTrue(app.getDataString().startsWith("fb://page/"));
	}

	@Test
	public void bannerIsPlacedInTheAdViewAndTheGridStaysOnScreen() throws Exception {
		MainActivity activity = App.home();
		ViewGroup ads = activity.findViewById(R.id.adView);
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof Banner);
		Rect content = new Rect(), cover = new Rect();
		assertTrue(activity.findViewById(R.id.Content).getGlobalVisibleRect(content));
		assertTrue(App.cover(activity, "HORIZONTE VERMELHO").getGlobalVisibleRect(cover));
		// getGlobalVisibleRect is true only for a view with a visible part. contains then requires
		// the cover to lie wholly inside Content.
		assertTrue(content.contains(cover));
	}
}
