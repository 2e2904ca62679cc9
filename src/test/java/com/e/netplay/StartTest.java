/*
 * Checks a first launch: the terms dialog shows R.string.text_contract, and its positive button
 * opens the login WebView on an HTTPS login page with file access turned off.
 */
package com.e.netplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTermsAndAcceptingOpensLogin() {
		MainActivity activity = App.launch();
		App.run(1);
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.text_contract), shadowOf(terms).getMessage().toString());
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.run(1);
		WebView login = activity.findViewById(98453216);
		// Any host is accepted; only the scheme and the /android/login.html path are fixed.
		assertTrue(shadowOf(login).getLastLoadedUrl().matches("https://[^/]+/android/login\\.html"));
		assertFalse(login.getSettings().getAllowFileAccess());
	}
}
