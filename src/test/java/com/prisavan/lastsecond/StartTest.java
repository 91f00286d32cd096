/*
 * Runs the launcher path step by step: SplashScreenActivity's intent starts MainMenuActivity, and
 * the menu's first load shows its labels and an update offer. Accepting the offer starts a view of
 * the package address, and back finishes the menu. A served version equal to the installed one
 * shows no dialog.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestCase {

	@Test
	public void launcherOpensMenuAndOffersNewerVersion() {
		Intent start = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
		// Only created, so the button animation can be checked before start and resume.
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class, start).create();
		assertNotNull(controller.get().findViewById(R.id.ImgBtnR1C1).getAnimation());
		MainMenuActivity menu = controller.start().resume().visible().get();
		runTasks();
		assertEquals("تورهای لحظه آخری", ((TextView) menu.findViewById(R.id.tvR1C2)).getText().toString());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
		// Accepting the offer starts an ACTION_VIEW intent for the package download.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		Intent download = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://updates.example/app-store/src/lastsecond/apk/lastsecond.apk", download.getDataString());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void sameVersionShowsNothing() throws Exception {
		serveOnly("updates.example/app-store/src/lastsecond/ver.txt", "1.0");
		launch();
		// No dialog was shown in this test, so the latest is null.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
