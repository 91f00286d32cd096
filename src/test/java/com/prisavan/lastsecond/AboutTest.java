/*
 * Checks the About screen as a user reaches it from the main menu: the version label, the update
 * dialog when a newer version is served, the message when the served version matches, and the way
 * back.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutTest extends AppTestCase {

	private AboutUsActivity openAbout() {
		MainMenuActivity menu = launch();
		menu.findViewById(R.id.btnAboutUs).performClick();
		// Opening About finishes the menu, so next reads the intent the menu started.
		assertTrue(menu.isFinishing());
		return next(menu, AboutUsActivity.class);
	}

	@Test
	public void updateButtonOffersNewerVersion() {
		AboutUsActivity about = openAbout();
		assertEquals("نسخه 1.0", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
		about.findViewById(R.id.btnUpdate).performClick();
		// Runs CheckLastUpdate's background call and then its onPostExecute, which shows the
		// dialog.
		runTasks();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));

		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
		next(about, MainMenuActivity.class);
	}

	@Test
	public void updateButtonSaysWhenNothingIsNewer() throws Exception {
		AboutUsActivity about = openAbout();
		// Leaves only a version file equal to the installed one on offer.
		serveOnly("updates.example/app-store/src/lastsecond/ver.txt", "1.0");
		about.findViewById(R.id.btnUpdate).performClick();
		runTasks();
		assertEquals("نسخه نصب شده آخرین نسخه موجود می باشد",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
