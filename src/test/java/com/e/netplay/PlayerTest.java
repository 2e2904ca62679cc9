/*
 * Tests VideoPlayer under Robolectric, from a link to what the user sees. App.player opens the
 * player on a link, the tests wait for the player choice, and the intent that Externo's chooser
 * wraps reveals the resolved video link. A link carries a suffix after the address (##p## with a
 * name, ##vx## for a video page) or a name before ##s##. Several tests follow a link through the
 * pages Server answers with: a post to its video page, a watch page to its signed page, a channel
 * page to its cookie-checked player. Other tests drive the hidden WebView, the VideoView's
 * listeners, the top bar, the download and a destroyed player.
 */
package com.e.netplay;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private static View screen(VideoPlayer player) {
		return player.findViewById(R.id.Relative);
	}

	/** Waits for the player choice. */
	private static void choice(VideoPlayer player) {
		// The choice is recognised by its heading text, checked by App.until with 10 as its bound.
		App.until(() -> App.find(screen(player), "Escolha um Player:") != null, 10);
	}

	/** Presses Externo on the player choice and returns the link of the chooser's intent. */
	private static String external(VideoPlayer player) {
		choice(player);
		App.find(screen(player), "Externo: (Outro Player do Aparelho)").performClick();
		// getNextStartedActivity gives the chooser that Externo started; the link sits in the
		// intent it wraps as EXTRA_INTENT.
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
	}

	private static WebView hiddenPage(VideoPlayer player) {
		// The hidden page is the first WebView among Relative's direct children, or null when
		// there is none.
		ViewGroup relative = (ViewGroup) screen(player);
		for (int i = 0; i < relative.getChildCount(); i++) {
			if (relative.getChildAt(i) instanceof WebView) {
				return (WebView) relative.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void directLinkOffersPlayersNativeAndExternal() throws Exception {
		VideoPlayer player = App.player("http://media.netplay.test/videos/1.mp4##p##Fuga Final");
		assertEquals("Fuga Final", VideoPlayer.name);
		// The Nativo option is looked up before Externo is pressed and clicked afterwards.
		View nativo = App.find(screen(player), "Nativo: (Do Próprio NetPlay)");
		assertEquals("http://media.netplay.test/videos/1.mp4", external(player));
		nativo.performClick();
		VideoView video = player.findViewById(R.id.VideoView);
		// Both players get the address with ##p## and the name removed.
		assertEquals("http://media.netplay.test/videos/1.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void maskedLinkWithSeriesNameIsUnmasked() throws Exception {
		// With ##s## the name comes first and the link after it; the player must pass on the
		// unmasked link expected below.
		VideoPlayer player = App.player("Canal X##s##http://tv.netplay.test/live.m3u8?c=3uuvuuhd");
		assertEquals("Canal X", VideoPlayer.name);
		assertEquals("http://tv.netplay.test/live.m3u8?c=3,hd", external(player));
	}

	@Test
	public void vimeoPageGivesTheQualityPickedWithDownloadAndExternal() throws Exception {
		VideoPlayer player = App.player("http://vimeo.com/video/104##vx##");
		choice(player);
		// With ##vx## the download and player icons are visible once the choice appears.
		assertEquals(View.VISIBLE, player.findViewById(R.id.download).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.player).getVisibility());
		// Server's video page lists 360p, 540p and 720p in that order, and the 360p file is the
		// one expected.
		assertEquals("http://media.netplay.test/videos/104-360p.mp4", external(player));
	}

	@Test
	public void postPageIsFollowedToItsVideoPage() throws Exception {
		VideoPlayer player = App.player("http://blog.netplay.test/post/5");
		// A post page holds an iframe to the video page of the same id only when the catalogue has
		// a film with that id, so post 5 ends at 5-360p.
		assertEquals("http://media.netplay.test/videos/5-360p.mp4", external(player));
	}

	@Test
	public void downloadWritesTheFileAndAnimatesTheIcon() throws Exception {
		VideoPlayer player = App.player("http://vimeo.com/video/104##vx##");
		ImageView download = player.findViewById(R.id.download);
		choice(player);
		download.performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.textView).getVisibility());
		List<Integer> frames = new ArrayList<>();
		// ArrayList.add always returns true, so each check records the icon's current resource and
		// the wait ends once download_ok has been seen; download_2 must have appeared on the way.
		App.until(() -> frames.add(shadowOf(download.getDrawable()).getCreatedFromResId())
				&& frames.contains(R.drawable.download_ok), 40);
		assertTrue(frames.contains(R.drawable.download_2));
		File[] saved = new File(MainActivity.sdcard(), "NetPlay/Download").listFiles();
		assertEquals(1, saved.length);
		// Server sends each video as 64 KB in 4096-byte slices, pausing 100 ms after each, so the
		// saved file must hold all 16 slices.
		assertEquals(64 * 1024, saved[0].length());
		// The progress text is visible during the download and gone after it.
		assertEquals(View.GONE, player.findViewById(R.id.textView).getVisibility());
	}

	@Test
	public void signedStreamPagesReachThePlayerChoice() throws Exception {
		VideoPlayer player = App.player("http://ekostreams.netplay.test/watch/7");
		// The watch page embeds the pxstream page of the same id, and that page's script holds the
		// link signed with wmsAuthSign.
		assertTrue(external(player).startsWith("http://media.netplay.test/videos/7.mp4?wmsAuthSign="));
		VideoPlayer missing = App.player("http://pxstream.netplay.test/v/999");
		// No film has id 999, so its page has no link; the player shows the error toast and never
		// the choice.
		App.until(() -> "Erro ao Reproduzir este Vídeo!".equals(ShadowToast.getTextOfLatestToast()), 10);
		assertNull(App.find(screen(missing), "Escolha um Player:"));
	}

	@Test
	public void tvMsnPageFetchedWithTheFirstPagesCookieIsLoaded() throws Exception {
		VideoPlayer player = App.player("http://tv-msn.netplay.test/canal/rede.html");
		// The channel page sets the sessao cookie and loads player.php, which returns the m3u8
		// link only when that cookie comes back. Finding the link in the hidden page's data
		// therefore shows that the second request carried the cookie.
		App.until(() -> shadowOf(hiddenPage(player)).getLastLoadData() != null, 10);
		String page = shadowOf(hiddenPage(player)).getLastLoadData().data;
		assertTrue(page, page.contains("http://tv.netplay.test/rede.m3u8"));
	}

	@Test
	public void openloadInterfaceReachesThePlayerChoiceOnTheNextTick() throws Exception {
		VideoPlayer player = App.player("http://openload.co/embed/abc");
		// The test calls the interface that the hidden page registers under the name Android; the
		// choice appears only after one more App.run tick.
		VideoPlayer.WebAppInterface android = (VideoPlayer.WebAppInterface) shadowOf(hiddenPage(player)).getJavascriptInterface("Android");
		android.startOpenloadActivity("http://media.netplay.test/videos/9.mp4", "");
		App.run(1);
		assertEquals("http://media.netplay.test/videos/9.mp4", external(player));
	}

	@Test
	public void okRuAlertReachesThePlayerChoice() throws Exception {
		VideoPlayer player = App.player("http://ok.ru/videoembed/23");
		// The alert text is ok.ru: followed by the video link.
		App.alert(hiddenPage(player), "ok.ru:http://media.netplay.test/videos/23.mp4");
		assertEquals("http://media.netplay.test/videos/23.mp4", external(player));
	}

	@Test
	public void playerErrorShowsToastAndChooserAndCompletionCloses() throws Exception {
		VideoPlayer player = App.player("http://media.netplay.test/videos/3.mp4");
		VideoView video = player.findViewById(R.id.VideoView);
		// The error listener must report the error as handled; one tick later come the toast and a
		// chooser on the same link.
		assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
		App.run(1);
		assertEquals("Erro ao Reproduzir este Vídeo!", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals("http://media.netplay.test/videos/3.mp4", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		// Completion finishes the player.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void tapShowsTheTopBarWhichHidesAndShareAndBackWork() throws Exception {
		VideoPlayer player = App.player("http://media.netplay.test/videos/3.mp4");
		View top = player.findViewById(R.id.TopMenu);
		// Five ticks after opening, the top bar is hidden. A tap on the surface shows it, and
		// three ticks later it is hidden again.
		App.run(5);
		assertEquals(View.GONE, top.getVisibility());
		player.findViewById(R.id.surfaceView).performClick();
		App.run(2);
		assertEquals(View.VISIBLE, top.getVisibility());
		App.run(3);
		assertEquals(View.GONE, top.getVisibility());
		player.findViewById(R.id.share).performClick();
		Intent share = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share opens a chooser around an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		player.findViewById(R.id.back).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void postWithoutVideoOpensThePostPage() throws Exception {
		VideoPlayer player = App.player("http://blog.netplay.test/post/999");
		ViewGroup page = player.findViewById(R.id.webView);
		// A post with no film has no iframe, so the player adds a WebView to R.id.webView that
		// loads the post page itself.
		App.until(() -> page.getChildCount() > 0, 10);
		assertEquals("http://blog.netplay.test/post/999", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void rtspLinkKeepsItsScheme() throws Exception {
		assertEquals("rtsp://tv.netplay.test/live", external(App.player("rtsp://tv.netplay.test/live")));
	}

	@Test
	public void secondOkRuPlayerFallsBackToThePageWhenNoLinkCame() throws Exception {
		VideoPlayer first = App.player("http://ok.ru/videoembed/23");
		App.alert(hiddenPage(first), "ok.ru:http://media.netplay.test/videos/23.mp4");
		// The second player on the same embed gets no alert. Its hidden page reaches progress 100,
		// and after 11 ticks the embed page itself is loaded in R.id.webView.
		VideoPlayer second = App.open("http://ok.ru/videoembed/23").setup().get();
		WebView hidden = hiddenPage(second);
		shadowOf(hidden).getWebChromeClient().onProgressChanged(hidden, 100);
		App.run(11);
		ViewGroup page = second.findViewById(R.id.webView);
		assertEquals("http://ok.ru/videoembed/23", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void closedPlayerStopsItsClock() throws Exception {
		App.launch();
		App.open("http://media.netplay.test/videos/3.mp4").setup().pause().stop().destroy();
		// The player is destroyed before downloading is set to 2, and the value must still be 2
		// after two ticks.
		VideoPlayer.downloading = 2;
		App.run(2);
		assertEquals(2, VideoPlayer.downloading);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void playerChoiceTextIsScaledOnce() throws Exception {
		VideoPlayer player = App.player("http://media.netplay.test/videos/1.mp4");
		// xhdpi has a density of 2, so 16 scaled once gives 32 pixels, within 0.5; scaling twice
		// would give 64.
		assertEquals(16 * 2f, App.find(screen(player), "Escolha um Player:").getTextSize(), 0.5f);
	}
}
