/*
 * Opens TV ao Vivo from the menu and checks the channel rows, which come from the app's channel
 * list and from the encrypted feed, together with their guide lines. Server.start returns one
 * shared instance for all tests. The two tests that clear feedReadable or channelListServed
 * therefore set it back in finally; otherwise later tests would get a 404 or a feed encrypted with
 * the wrong key.
 */
package com.e.netplay;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TvTest {

	private static List<String> openTv(MainActivity activity) {
		activity.findViewById(R.id.Menu).performClick();
		App.find(activity.findViewById(112233), "TV ao Vivo").performClick();
		App.until(() -> App.texts(activity.findViewById(R.id.Content)).contains("Musica Quatro"), 30);
		App.run(3);
		return App.texts(activity.findViewById(R.id.Content));
	}

	@Test
	public void tvRowListsChannelsOfListAndFeedWithGuideAndPlays() throws Exception {
		MainActivity activity = App.home();
		List<String> tv = openTv(activity);
		assertTrue(tv.containsAll(List.of("Canal Um", "Rede Dois", "Esporte Tres", "Musica Quatro")));
		// The channel list's first line, NetPlay TV, is a header and must not appear as a channel.
		assertFalse(tv.contains("NetPlay TV"));
		assertTrue(tv.contains("Agora: Jornal da Noite"));
		assertTrue(tv.contains("Agora: Futebol Ao Vivo"));
		assertTrue(tv.contains("INICIADO ÀS 21:00 TERMINA ÀS 23:00"));
		// Two channels have no guide and show Informações Indisponíves! instead of a programme.
		assertEquals(2, Collections.frequency(tv, "Informações Indisponíves!"));
		// The first child of Rede Dois's row plays the channel, starting VideoPlayer on its m3u8
		// link.
		View row = (View) App.find(activity.findViewById(R.id.Content), "Rede Dois").getParent();
		((ViewGroup) row).getChildAt(0).performClick();
		assertEquals("com.e.netplay.VideoPlayer http://tv.netplay.test/rede2.m3u8", App.started(activity));
	}

	@Test
	public void channelListThatCannotBeReadEndsTheLoading() throws Exception {
		Server server = Server.start();
		server.channelListServed = false;
		try {
			MainActivity activity = App.home();
			activity.findViewById(R.id.Menu).performClick();
			App.find(activity.findViewById(112233), "TV ao Vivo").performClick();
			// The view 88855556 is present while the list loads and must go away once the list
			// request gets a 404.
			assertNotNull(activity.findViewById(88855556));
			App.until(() -> activity.findViewById(88855556) == null, 20);
		} finally {
			server.channelListServed = true;
		}
	}

	@Test
	public void feedThatCannotBeDecryptedLeavesTheListChannels() throws Exception {
		Server server = Server.start();
		// A feed encrypted with another key cannot be read, so the list's channels remain while
		// the feed's Esporte Tres is missing.
		server.feedReadable = false;
		try {
			MainActivity activity = App.home();
			activity.findViewById(R.id.Menu).performClick();
			App.find(activity.findViewById(112233), "TV ao Vivo").performClick();
			App.until(() -> App.texts(activity.findViewById(R.id.Content)).contains("Rede Dois"), 30);
			List<String> tv = App.texts(activity.findViewById(R.id.Content));
			assertTrue(tv.contains("Canal Um"));
			assertFalse(tv.contains("Esporte Tres"));
		} finally {
			server.feedReadable = true;
		}
	}
}
