/*
 * Base for the app's Robolectric tests. Each test starts StubServer and routes AsyncTask work to a
 * paused executor, so nothing runs in the background until runTasks. Helpers then drive the app
 * screen by screen. launch goes from splash to menu, openFromMenu clicks a menu button, and next
 * builds whatever activity the last one started and runs its tasks. openedFeed reads a
 * FeedTabActivity's titles. serveOnly and offline change what the network gives for the rest of a
 * test.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StubServer;

/** Runs the app as its launcher does, with the stand-in hosts of stubs/ serving. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Holds the files serveOnly writes; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Submitted tasks wait until runAll, which keeps each test's order of background work and UI
	 * posts fixed.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startHosts() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		StubServer.start();
	}

	/** Runs the AsyncTasks started so far, then what they posted to the UI thread. */
	protected void runTasks() {
		// Background work can post to the UI thread, and UI code can start new tasks, so rounds
		// repeat until runAll runs nothing. The last idle flushes posts from the final round.
		while (background.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity that from started (or was last started by the app) and runs its tasks. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each started activity can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		runTasks();
		return activity;
	}

	/** The app opened from its launcher, as a user sees it: the main menu on first load. */
	protected MainMenuActivity launch() {
		return next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), MainMenuActivity.class);
	}

	/** Opens a screen from the main menu's button, as a user does after the start. */
	protected <T extends Activity> T openFromMenu(int button, Class<T> screen) {
		MainMenuActivity menu = launch();
		menu.findViewById(button).performClick();
		return next(menu, screen);
	}

	protected static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.lvDefaultList);
	}

	/** Serves a folder of one file, at host/path, instead of stubs/www. */
	protected void serveOnly(String address, String body) throws Exception {
		File file = new File(tmp.getRoot(), address);
		file.getParentFile().mkdirs();
		// Files written earlier in the same test stay in the folder, since tmp is cleared only
		// between tests.
		Files.write(file.toPath(), body.getBytes("UTF-8"));
		StubServer.serve(tmp.getRoot());
	}

	/** Opens the FeedTabActivity that from started, checks where its back key leads, gives its item titles. */
	protected List<String> openedFeed(Activity from, int returnPageType) {
		// peek leaves the intent in place for next to take below.
		assertEquals(returnPageType, shadowOf(from).peekNextStartedActivity().getIntExtra("ReturnPageType", -1));
		assertTrue(from.isFinishing());
		ListView list = (ListView) next(from, FeedTabActivity.class).findViewById(R.id.feedlist);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Column 1 is title, since getItems selects _id, title, description.
			titles.add(((Cursor) list.getItemAtPosition(i)).getString(1));
		}
		return titles;
	}

	/** The dialog that says there is no connection, as the app's screens make it. */
	protected AlertDialog noInternetDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("خطا", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	protected void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes SharedPreferencesHelper.isOnline answer false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
