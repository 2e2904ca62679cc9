/*
 * Drives the keyboard that the search button opens: typing, shift, backspace, page switching, keys
 * that type several characters, the echo line, and OK, which closes the keyboard and starts the
 * search. Rows and keys are reached by child index under view 45367896, and the first key by id
 * 10000.
 */
package com.e.netplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@Test
	public void keysTypeIntoTheFieldAndTheEchoAndOkStartsTheSearch() throws Exception {
		MainActivity activity = App.launchLoggedIn();
		App.run(1);
		activity.findViewById(R.id.search_button).performClick();
		ViewGroup keyboard = activity.findViewById(45367896);
		EditText field = activity.findViewById(R.id.search_text);
		TextView echo = (TextView) ((ViewGroup) keyboard.getChildAt(5)).getChildAt(0);
		ViewGroup bottom = (ViewGroup) keyboard.getChildAt(3);
		View shift = bottom.getChildAt(0);
		View backspace = bottom.getChildAt(bottom.getChildCount() - 1);
		Button q = keyboard.findViewById(10000);
		// Backspace on an empty field leaves it empty.
		backspace.performClick();
		assertEquals("", field.getText().toString());
		q.performClick();
		// Shift stays on until pressed again. q, shift, q, shift, q therefore types "qQq".
		shift.performClick();
		assertEquals("Q", q.getText().toString());
		q.performClick();
		shift.performClick();
		q.performClick();
		assertEquals("qQq", field.getText().toString());
		backspace.performClick();
		assertEquals("qQ", field.getText().toString());
		View pages = App.find(keyboard, "?123");
		String[] firstKeys = {"1", "à", "•", "q"};
		String[] labels = {"ã¹²³", "[^;]", "ABC", "?123"};
		// Four presses cycle the page key back to "?123" and the first key back to "q".
		for (int page = 0; page < 4; page++) {
			pages.performClick();
			assertEquals(firstKeys[page], q.getText().toString());
			assertEquals(labels[page], ((TextView) pages).getText().toString());
		}
		for (String key : new String[]{"http://", ".", " ", "www."}) {
			App.find(keyboard, key).performClick();
		}
		((ViewGroup) keyboard.getChildAt(4)).getChildAt(4).performClick();
		((ViewGroup) keyboard.getChildAt(4)).getChildAt(5).performClick();
		assertEquals("qQhttp://. www.:/", field.getText().toString());
		assertEquals(field.getText().toString(), echo.getText().toString());
		App.find(keyboard, "OK").performClick();
		App.run(1);
		assertNull(activity.findViewById(45367896));
		App.until(() -> activity.findViewById(88855556) != null, 10);
		assertNotNull(activity.findViewById(88855556));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void keyTextIsScaledOnce() throws Exception {
		MainActivity activity = App.launchLoggedIn();
		App.run(1);
		activity.findViewById(R.id.search_button).performClick();
		Button q = activity.findViewById(45367896).findViewById(10000);
		// 18 sp at density 2 gives 36 px, so a size scaled twice would fail.
		assertEquals(18 * 2f, q.getTextSize(), 0.5f);
	}
}
