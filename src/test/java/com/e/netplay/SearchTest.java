/*
 * Searches the catalogue with the app's own on-screen keyboard and checks the resulting covers,
 * with and without the film switch R.id.Type. Each test then follows a result to its seasons and
 * episodes, or to its details page. search is package-visible so other tests can reuse it, and
 * results reads the texts under the result container.
 */
package com.e.netplay;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Opens the search, types the term on the app's keyboard and presses OK. */
	static void search(MainActivity activity, String term) {
		activity.findViewById(R.id.search_button).performClick();
		View keyboard = activity.findViewById(45367896);
		// Each character is typed by clicking the key labelled with it, so a term may hold only
		// characters the keyboard has.
		for (char key : term.toCharArray()) {
			App.find(keyboard, String.valueOf(key)).performClick();
		}
		App.find(keyboard, "OK").performClick();
	}

	private static List<String> results(MainActivity activity) {
		return App.texts(activity.findViewById(89651245));
	}

	@Test
	public void seriesFoundOnTheKeyboardListEachEpisodeOnceAndPlayIt() throws Exception {
		MainActivity activity = App.home();
		search(activity, "cidade");
		// Without the switch, the results include the series CIDADE SOMBRIA and the film CIDADE
		// GELADA, but not CIDADE EM CHAMAS.
		App.until(() -> results(activity).contains("CIDADE SOMBRIA"), 30);
		assertTrue(results(activity).contains("CIDADE GELADA"));
		assertFalse(results(activity).contains("CIDADE EM CHAMAS"));
		App.cover(activity, "CIDADE SOMBRIA").performClick();
		App.run(3);
		LinearLayout seasons = activity.findViewById(R.id.listView);
		assertEquals(List.of("1 Temporada", "2 Temporada"), App.texts(seasons));
		seasons.getChildAt(0).performClick();
		LinearLayout episodes = activity.findViewById(R.id.scrollView);
		assertEquals(List.of("Episódio 1 (Piloto)", "Episódio 2 (O Informante)"), App.texts(episodes));
		episodes.getChildAt(1).performClick();
		App.run(5);
		// The started activity must be VideoPlayer on the episode's link, followed by ##p## and
		// the episode's name.
		assertEquals("com.e.netplay.VideoPlayer http://media.netplay.test/videos/402.mp4##p##Episódio 2 (O Informante)", App.started(activity));
	}

	@Test
	public void filmSwitchSearchesBothHostsForFilmsOnly() throws Exception {
		MainActivity activity = App.home();
		search(activity, "cidade");
		// Pressing Type after the search limits it to films: CIDADE EM CHAMAS LEGENDADO appears
		// and the series CIDADE SOMBRIA is gone.
		activity.findViewById(R.id.Type).performClick();
		App.until(() -> results(activity).contains("CIDADE EM CHAMAS LEGENDADO"), 30);
		List<String> found = results(activity);
		assertTrue(found.contains("CIDADE GELADA"));
		assertFalse(found.contains("CIDADE SOMBRIA"));
	}

	@Test
	public void filmFoundOnTheKeyboardOpensItsDetailsWithTrailer() throws Exception {
		MainActivity activity = App.home();
		search(activity, "gelada");
		activity.findViewById(R.id.Type).performClick();
		App.until(() -> results(activity).contains("CIDADE GELADA") && !results(activity).contains("HORIZONTE VERMELHO"), 30);
		App.cover(activity, "CIDADE GELADA").performClick();
		App.run(4);
		// The info line joins year and runtime as "2021 | 125 min", and the trailer page is loaded
		// with autoplay=1.
		assertEquals("2021 | 125 min", App.texts(activity.findViewById(R.id.infoText)).get(0));
		assertTrue(shadowOf(MainActivity.webView).getLastLoadedUrl().endsWith("/fronteira103?autoplay=1"));
	}

	@Test
	public void searchWithoutMatchSaysNothingFound() throws Exception {
		MainActivity activity = App.home();
		search(activity, "xyz");
		// A term that no title contains ends in the Nada encontrado! toast.
		App.until(() -> "Nada encontrado!".equals(ShadowToast.getTextOfLatestToast()), 30);
	}
}
