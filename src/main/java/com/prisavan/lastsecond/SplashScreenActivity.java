/*
 * Forwards at once to MainMenuActivity with firstLoad set to true, and shows no layout of its own.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher: opens the main menu as a first load and finishes. */
public class SplashScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.putExtra("firstLoad", true);
		startActivity(intent);
		// finish keeps this screen out of the back stack, so back from the menu never returns
		// here.
		finish();
	}
}
