/*
 * Shows the installed version and lets the user ask for an update check or go back to
 * MainMenuActivity. The update button starts CheckLastUpdate. Its CheckUpdate call runs off the UI
 * thread, and its Boolean answer picks UpdateAvailable or NoNewUpdate on the UI thread. All three
 * calls use the one appupdater built in onCreate.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutUsActivity extends Activity {

	/**
	 * Built in onCreate and shared with CheckLastUpdate, so it must exist before any check is
	 * started.
	 */
	private appupdater appupdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);

		appupdate = new appupdater(this);
		((TextView) findViewById(R.id.textView1)).setText(getString(R.string.version) + " " + appupdate.getVersionName());

		((ImageButton) findViewById(R.id.btnUpdate)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new CheckLastUpdate().execute();
			}
		});

		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BackToMainMenu();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackToMainMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void BackToMainMenu() {
		Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
		startActivity(intent);
		// The transition is set right after startActivity so it applies to this switch, and finish
		// then drops this screen from the back stack.
		overridePendingTransition(R.anim.rotate3d_in_left, R.anim.rotate3d_out_right);
		finish();
	}

	private class CheckLastUpdate extends AsyncTask<Object, Object, Boolean> {

		@Override
		protected Boolean doInBackground(Object... args) {
			return appupdate.CheckUpdate();
		}

		@Override
		protected void onPostExecute(Boolean status) {
			if (status) {
				appupdate.UpdateAvailable();
			} else {
				appupdate.NoNewUpdate();
			}
		}
	}
}
