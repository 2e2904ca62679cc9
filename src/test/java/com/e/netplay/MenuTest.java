/*
 * Drives the main screen's side menu under Robolectric. Each test opens the menu with the Menu
 * button, acts on one entry, and then checks one of three things: files in the app's storage, the
 * scroll of the menu's lists, or the restart alarm that MainActivity must schedule. The helpers
 * open, covers and assertRestartScheduled are shared by all tests. covers reads the NetPlay/Capas
 * folder under MainActivity.sdcard(), so the cache tests depend on the launch having filled that
 * folder or left it empty.
 */
package com.e.netplay;

import android.app.AlarmManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The view with id 112233 is what these tests treat as the open menu; it is null again once
	 * the menu closes.
	 */
	private static ViewGroup open(MainActivity activity) {
		activity.findViewById(R.id.Menu).performClick();
		return activity.findViewById(112233);
	}

	private static String[] covers(MainActivity activity) {
		// File.list gives null when the folder does not exist, so that case counts as no covers
		// instead of failing with an exception.
		String[] files = new File(MainActivity.sdcard(), "NetPlay/Capas").list();
		return files == null ? new String[0] : files;
	}

	private static void assertRestartScheduled(MainActivity activity) {
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);
		// Only the next scheduled alarm is checked, and its PendingIntent must start MainActivity
		// again.
		assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void backClosesTheMenuAndDownScrollsBothListsAndWraps() throws Exception {
		// Six history entries are written before launch. Each is a cover link, a comma, and a
		// video link followed by ##p## and a name, ended by ';'.
		try (FileWriter history = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bd.txt"))) {
			for (int film = 1; film <= 6; film++) {
				history.write("http://capas.netplay.test/capas/" + film + ".png,http://media.netplay.test/videos/" + film + ".mp4##p##Desconhecido;");
			}
		}
		MainActivity activity = App.launchLoggedIn();
		App.run(1);
		ViewGroup menu = open(activity);
		App.run(1);
		ScrollView historyColumn = activity.findViewById(675840);
		ScrollView genres = (ScrollView) ((ViewGroup) menu.getChildAt(1)).getChildAt(1);
		View down = activity.findViewById(93840282);
		down.performClick();
		// One press of the down button scrolls the genre list and the history column together by
		// dp(10).
		assertEquals(ContructMenu.dp(10), genres.getScrollY());
		assertEquals(ContructMenu.dp(10), historyColumn.getScrollY());
		int taps = 1;
		// Presses go on until ContructMenu.scrollOffset is back at 0. The cap of 500 ends the loop
		// if it never wraps, and taps > 2 shows that the wrap did not come on the first presses.
		while (ContructMenu.scrollOffset != 0 && taps < 500) {
			down.performClick();
			taps++;
		}
		assertEquals(0, genres.getScrollY());
		assertTrue(taps > 2);
		((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
		// Clicking the second child of the menu's first row closes it, which takes both the menu
		// and its down button out of the view tree.
		assertNull(activity.findViewById(112233));
		assertNull(activity.findViewById(93840282));
	}

	@Test
	public void cacheSwitchOffWritesTheFlagAndRestarts() throws Exception {
		MainActivity activity = App.home();
		assertTrue(covers(activity).length > 0);
		ViewGroup menu = open(activity);
		View cache = App.find(menu, "Cache de Capas (Hab.)");
		assertTrue(App.exits(cache::performClick));
		// Switching the cache off is kept as the cache.txt file, and the entry's label then reads
		// Des.
		assertTrue(new File(activity.getFilesDir(), "cache.txt").exists());
		assertEquals("Cache de Capas (Des.)", App.texts(cache).get(0));
		assertRestartScheduled(activity);
	}

	@Test
	public void withTheCacheOffCoversAreNotSavedAndTheSwitchTurnsItOn() throws Exception {
		try (FileWriter flag = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache.txt"))) {
			// The flag file is written before launch, so the home screen saves no covers.
			flag.write("desabled");
		}
		MainActivity activity = App.home();
		assertEquals(0, covers(activity).length);
		View cache = App.find(open(activity), "Cache de Capas (Des.)");
		assertTrue(App.exits(cache::performClick));
		// Switching the cache back on deletes cache.txt.
		assertFalse(new File(activity.getFilesDir(), "cache.txt").exists());
		assertEquals("Cache de Capas (Hab.)", App.texts(cache).get(0));
		assertRestartScheduled(activity);
	}

	@Test
	public void updateEmptiesTheCacheFoldersAndRestarts() throws Exception {
		MainActivity activity = App.home();
		assertTrue(covers(activity).length > 0);
		assertTrue(App.exits(App.find(open(activity), "Atualizar")::performClick));
		// Atualizar leaves the covers folder empty.
		assertEquals(0, covers(activity).length);
		assertRestartScheduled(activity);
	}
}
