/*
 * Checks MainActivity's catalogue screens against Server: the home grid and its percent counter,
 * side-menu rows, paging on scroll, the cover cache, the details panel and playing from it. Nearly
 * every test starts from App.home, which waits until the percent text reads 100%. Each test then
 * clicks and uses App.until or App.run so that background fetches finish before it asserts. The
 * helpers find views by fixed numeric ids and by shown text.
 */
package com.e.netplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	/**
	 * Lists, in tree order, every text under view 89651245, which is also where App.cover looks
	 * for tiles. A title counts as loaded once its tile text is present there.
	 */
	private static List<String> grid(MainActivity activity) {
		return App.texts(activity.findViewById(89651245));
	}

	/** Picks the row from the side menu. */
	private static void openRow(MainActivity activity, String row) {
		// The menu button has to open the side menu first. The row is then found by its exact text
		// under view 112233; if that text is absent, find returns null and performClick throws.
		activity.findViewById(R.id.Menu).performClick();
		App.find(activity.findViewById(112233), row).performClick();
	}

	/** Picks the row from the side menu, waits for the title and opens its details. */
	private static void openTitle(MainActivity activity, String row, String title) {
		openRow(activity, row);
		// Waits up to 30 looper seconds for the tile. The four seconds after the cover click let
		// the details panel fill before the caller asserts.
		App.until(() -> grid(activity).contains(title), 30);
		App.cover(activity, title).performClick();
		App.run(4);
	}

	/** Scrolls the row to its right end, as a swipe would. */
	private static void scrollToTheEnd(MainActivity activity) {
		HorizontalScrollView row = activity.findViewById(85663269);
		// Scrolling by the child's full width reaches the right end. dispatchOnScrollChanged is
		// then called by reflection to fire the tree observer's scroll listeners, as a swipe
		// would.
		row.scrollTo(row.getChildAt(0).getWidth(), 0);
		ReflectionHelpers.callInstanceMethod(row.getViewTreeObserver(), "dispatchOnScrollChanged");
	}

	@Test
	public void homeGridFillsWithCoversAndPercent() throws Exception {
		MainActivity activity = App.home();
		assertTrue(grid(activity).contains("HORIZONTE VERMELHO"));
		assertEquals("100%", MainActivity.Percent.getText().toString());
		// The backreference \1 forces both numbers to be equal: "24 de 24" matches, "23 de 24"
		// does not.
		assertTrue(MainActivity.Values.getText().toString().matches("(\\d+) de \\1"));
		ImageView cover = App.cover(activity, "HORIZONTE VERMELHO");
		// getCreatedFromResId names the resource a drawable was inflated from, so a differing id
		// shows that the loading placeholder was replaced.
		assertNotEquals(R.drawable.loading, shadowOf(cover.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void genreAndLatestRowsOfTheSideMenuLoadTheirLists() throws Exception {
		MainActivity activity = App.home();
		openRow(activity, "Ação");
		App.until(() -> grid(activity).contains("ASAS DE AÇO"), 30);
		List<String> action = grid(activity);
		assertTrue(action.contains("ASAS DE AÇO"));
		assertTrue(action.contains("HORIZONTE VERMELHO"));
		// The Ação row has to leave out a title that the Últimos row does show, so this checks the
		// genre filter.
		assertFalse(action.contains("A CASA DO LAGO"));
		openRow(activity, "Últimos");
		App.until(() -> grid(activity).contains("A CASA DO LAGO"), 30);
		assertTrue(grid(activity).contains("TEMPORADA DE CAÇA"));
	}

	@Test
	public void policeRowLeavesOutTheSeriesAndKeepsTheCommaOfATitle() throws Exception {
		MainActivity activity = App.home();
		openTitle(activity, "Policial", "PRESO, MAS INOCENTE");
		assertFalse(grid(activity).contains("CIDADE SOMBRIA"));
		// The details name is in mixed case while the tile is in capitals. The comma has to
		// survive in both.
		assertEquals("Preso, Mas Inocente", App.texts(activity.findViewById(R.id.nameText)).get(0));
		assertEquals("2001 | 100 min", App.texts(activity.findViewById(R.id.infoText)).get(0));
	}

	@Test
	public void taggedTitleWithAmpersandFindsItsMetadata() throws Exception {
		MainActivity activity = App.home();
		openTitle(activity, "Comédia", "(DUBLADO) PÃO & CIRCO");
		// The "(DUBLADO)" tag shown on the tile is absent from the details name, and the ampersand
		// stays.
		assertEquals("Pão & Circo", App.texts(activity.findViewById(R.id.nameText)).get(0));
		assertEquals("2010 | 93 min", App.texts(activity.findViewById(R.id.infoText)).get(0));
	}

	@Test
	public void scrollingToTheRowsEndAppendsTheNextPage() throws Exception {
		MainActivity activity = App.home();
		openRow(activity, "Últimos");
		App.until(() -> grid(activity).contains("ASAS DE AÇO"), 30);
		// Six more seconds let any pending load land, so the absence check below shows that the
		// next page comes only after the scroll.
		App.run(6);
		assertFalse(grid(activity).contains("O CHAMADO DA NOITE"));
		scrollToTheEnd(activity);
		App.until(() -> grid(activity).contains("O CHAMADO DA NOITE"), 30);
		assertTrue(grid(activity).contains("ASAS DE AÇO"));
	}

	@Test
	public void scrollingToTheHomeRowsEndAppendsTheSecondRecentsPage() throws Exception {
		MainActivity activity = App.home();
		App.run(6);
		assertFalse(grid(activity).contains("O SILÊNCIO DO RIO"));
		scrollToTheEnd(activity);
		App.until(() -> grid(activity).contains("O SILÊNCIO DO RIO"), 30);
		// Earlier titles are still there after the scroll, so the page is appended rather than
		// swapped in.
		assertTrue(grid(activity).contains("A VELHA PONTE"));
		assertTrue(grid(activity).contains("HORIZONTE VERMELHO"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void secondLoadDrawsEveryCoverFromTheCache() throws Exception {
		// The first home run fills NetPlay/Capas. The second launch, after App's reset, must draw
		// every cover from there.
		App.home();
		assertTrue(new File(MainActivity.sdcard(), "NetPlay/Capas").list().length > 0);
		MainActivity activity = App.home();
		assertEquals("100%", MainActivity.Percent.getText().toString());
		ViewGroup grid = activity.findViewById(89651245);
		for (int line = 0; line < grid.getChildCount(); line++) {
			ViewGroup tiles = (ViewGroup) grid.getChildAt(line);
			for (int tile = 0; tile < tiles.getChildCount(); tile++) {
				// Each child of the grid is a line of tiles. Each tile's first child is a frame
				// whose first child is the cover.
				ImageView cover = (ImageView) ((ViewGroup) ((ViewGroup) tiles.getChildAt(tile)).getChildAt(0)).getChildAt(0);
				assertNotEquals(R.drawable.loading, shadowOf(cover.getDrawable()).getCreatedFromResId());
			}
		}
		assertFalse(MainActivity.Bitmapx.contains(null));
	}

	@Test
	public void coverWithFullRecordOpensDetailsAndServerButtonPlaysAndRecordsHistory() throws Exception {
		MainActivity activity = App.home();
		App.cover(activity, "HORIZONTE VERMELHO").performClick();
		App.run(4);
		assertEquals(View.VISIBLE, MainActivity.Film.getVisibility());
		assertEquals("Horizonte Vermelho", App.texts(activity.findViewById(R.id.nameText)).get(0));
		assertTrue(App.texts(activity.findViewById(R.id.sinopseText)).get(0).startsWith("Uma piloto de corrida"));
		assertEquals("2023 | 110 min", App.texts(activity.findViewById(R.id.infoText)).get(0));
		assertEquals("Gêneros: Ação", App.texts(activity.findViewById(R.id.generText)).get(0));
		ImageView stars = activity.findViewById(R.id.starText);
		assertEquals(R.drawable.star41, shadowOf(stars.getDrawable()).getCreatedFromResId());
		LinearLayout servers = activity.findViewById(R.id.listView);
		assertEquals(List.of("Desconhecido"), App.texts(servers));
		servers.getChildAt(0).performClick();
		App.run(5);
		assertEquals("com.e.netplay.VideoPlayer http://media.netplay.test/videos/101.mp4##p##Horizonte Vermelho", App.started(activity));
		activity.findViewById(R.id.Menu).performClick();
		// The first menu press closes the details, as ControlsTest shows. The second press opens
		// the side menu, whose first image under view 675840 replays the last item.
		activity.findViewById(R.id.Menu).performClick();
		ImageView history = (ImageView) ((LinearLayout) ((ScrollView) activity.findViewById(675840)).getChildAt(0)).getChildAt(0);
		App.until(() -> shadowOf(history.getDrawable()).getCreatedFromResId() != R.drawable.loading, 10);
		history.performClick();
		App.run(2);
		// The replay carries "Desconhecido" after ##p##, where the first play carried the title.
		assertEquals("com.e.netplay.VideoPlayer http://media.netplay.test/videos/101.mp4##p##Desconhecido", App.started(activity));
	}

	@Test
	public void coverWithoutDetailsAsksMovieDbAndMoreServersAddsTheOthers() throws Exception {
		MainActivity activity = App.home();
		openRow(activity, "Ação");
		App.until(() -> grid(activity).contains("CIDADE EM CHAMAS"), 30);
		App.cover(activity, "CIDADE EM CHAMAS").performClick();
		App.run(4);
		assertEquals("Cidade em Chamas", App.texts(activity.findViewById(R.id.nameText)).get(0));
		assertEquals("2020 | 98 min", App.texts(activity.findViewById(R.id.infoText)).get(0));
		ImageView stars = activity.findViewById(R.id.starText);
		assertEquals(R.drawable.star31, shadowOf(stars.getDrawable()).getCreatedFromResId());
		App.find(activity.findViewById(R.id.scrollView), "Procurar mais Servidores").performClick();
		App.run(2);
		// The button adds a second server after the first, which keeps its place.
		assertEquals(List.of("Desconhecido", "Odnoklassniki"), App.texts(activity.findViewById(R.id.listView)));
		App.find(activity.findViewById(R.id.listView), "Odnoklassniki").performClick();
		App.run(2);
		assertEquals("com.e.netplay.VideoPlayer http://ok.ru/videoembed/23", App.started(activity));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void detailsTextIsScaledOnce() throws Exception {
		MainActivity activity = App.home();
		App.cover(activity, "HORIZONTE VERMELHO").performClick();
		App.run(4);
		TextView hint = App.find(activity.findViewById(R.id.scrollView), "Os servidores não funcionam? use a opção abaixo!");
		// xhdpi has density 2, so 16 sp should give 32 px. A size scaled twice would be 64, far
		// outside the 0.5 tolerance.
		assertEquals(16 * 2f, hint.getTextSize(), 0.5f);
	}

	@Test
	public void vimeoItemPlaysDirectly() throws Exception {
		MainActivity activity = App.home();
		App.cover(activity, "RISOS NO ESCURO").performClick();
		// This is asserted right after the click with no looper run, so the player start has to
		// happen inside the click.
		assertEquals("com.e.netplay.VideoPlayer http://vimeo.com/video/104##vx##", App.started(activity));
	}
}
