/*
 * Covers the first start and later starts: the terms dialog, the login page in WebView 98453216,
 * the login file, the menu header with version and user, and the update check driven by
 * Server.version. Tests that change the version set it back to "1" in finally.
 */
package com.e.netplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import standin.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static String menuHeader(MainActivity activity) {
		activity.findViewById(R.id.Menu).performClick();
		// The header is the first text under view 112233 once the menu is open.
		return App.texts(activity.findViewById(112233)).get(0);
	}

	@Test
	public void welcomeAlertStoresLoginShowsUserAndChecksForUpdate() throws Exception {
		Server.start();
		MainActivity activity = App.launch();
		App.run(1);
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.run(1);
		WebView login = activity.findViewById(98453216);
		// App.alert passes the message to the app's chrome client as a page alert. The app stores
		// the part after "welcome:" in login.txt.
		App.alert(login, "welcome:Bia");
		assertEquals("Bia", new String(Files.readAllBytes(new File(activity.getFilesDir(), "login.txt").toPath()), "UTF-8"));
		App.until(() -> MainActivity.Percent.getText().toString().equals("100%"), 40);
		assertEquals("Versão 1.0.1 - Bia", menuHeader(activity));
	}

	@Test
	public void laterStartReadsLoginAndSkipsTheLoginPage() throws Exception {
		MainActivity activity = App.launchLoggedIn();
		App.run(5);
		// A saved login means the login WebView is never added.
		assertNull(activity.findViewById(98453216));
		assertEquals("Versão 1.0.1 - Ana", menuHeader(activity));
	}

	@Test
	public void unreadableVersionFileLeadsToTheHomeList() throws Exception {
		Server server = Server.start();
		server.version = "1.0.2";
		try {
			App.launchLoggedIn();
			// With version "1.0.2", the home list still has to reach 100%.
			App.until(() -> MainActivity.Percent.getText().toString().equals("100%"), 40);
		} finally {
			server.version = "1";
		}
	}

	@Test
	public void newerVersionDownloadsThenOffersTheBrowser() throws Exception {
		Server server = Server.start();
		server.version = "2";
		try {
			MainActivity activity = App.launchLoggedIn();
			// The NetPlay folder appears only once the download writes the update file. The button
			// then sends the browser to Update.np() followed by Update.name().
			assertFalse(new File(MainActivity.sdcard(), "NetPlay").exists());
			App.until(() -> App.find(MainActivity.MainActivity_2, "Baixar Atualização") != null, 20);
			assertNotNull(App.find(MainActivity.MainActivity_2, "Baixando atualização..."));
			assertTrue(new File(MainActivity.sdcard(), "NetPlay/" + Update.name()).exists());
			App.find(MainActivity.MainActivity_2, "Baixar Atualização").performClick();
			Intent browser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://" + Update.np() + "/" + Update.name(), browser.getDataString());
		} finally {
			server.version = "1";
		}
	}
}
