/*
 * Shows the main menu grid, sets a bundled font on its labels and, on a first load, animates each
 * tile. Some tiles open another screen directly. The rest run CheckAndGetRSSData, which looks up
 * one of three feed links in the local feed database, refreshes or downloads it as its mode
 * dictates, and opens FeedTabActivity with the stored row id. When the device is online on a first
 * load, CheckLastUpdate checks for an app update in the background. The tile handlers and the feed
 * task cancel that check after finishing the menu. The database adapter is opened in onCreate,
 * used by the inner task, and closed in onDestroy.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavan.lastsecond.common.Feed;
import com.prisavan.lastsecond.storage.DbFeedAdapter;
import com.prisavan.lastsecond.storage.SharedPreferencesHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainMenuActivity extends Activity {

	/**
	 * Read from the launching intent's "firstLoad" extra. It gates both the tile animations and
	 * the update check, so a menu opened without the extra neither animates nor checks again.
	 */
	private Boolean firstLoad = false;
	/**
	 * Becomes true only once CheckLastUpdate has been started; every cancel call is guarded by it.
	 */
	private Boolean IsBackgroundUpdate = false;
	private DbFeedAdapter mDbFeedAdapter;
	/**
	 * Remains null unless the online first-load branch below runs.
	 */
	private CheckLastUpdate CheckUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainmenu);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// getBoolean yields false when the key is absent, so the flag stays off unless the
			// launcher sets it.
			firstLoad = extras.getBoolean("firstLoad");
		}

		// ********************Open Database**********************
		mDbFeedAdapter = new DbFeedAdapter(this);
		// Opened here and closed in onDestroy; CheckAndGetRSSData reads and writes through this
		// same adapter from its background thread.
		mDbFeedAdapter.open();

		if (SharedPreferencesHelper.isOnline(this)) {
			// The update check needs both a connection and a first load; either alone skips it.
			if (firstLoad) {
				// Check Last Update
				try {
					CheckUpdate = new CheckLastUpdate(this);
					CheckUpdate.execute();
					// Set only after execute returns, so if construction or execute throws, the
					// empty catch leaves the flag false and the handlers skip cancelling.
					IsBackgroundUpdate = true;
				} catch (Exception e) {
				}
			}
		}

		// One typeface loaded from assets is shared by all eight labels instead of being loaded
		// per view.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/irsans.ttf");
		TextView tvR1C1 = (TextView) findViewById(R.id.tvR1C1);
		TextView tvR1C2 = (TextView) findViewById(R.id.tvR1C2);
		TextView tvR1C3 = (TextView) findViewById(R.id.tvR1C3);
		TextView tvR2C1 = (TextView) findViewById(R.id.tvR2C1);
		TextView tvR2C2 = (TextView) findViewById(R.id.tvR2C2);
		TextView tvR2C3 = (TextView) findViewById(R.id.tvR2C3);
		TextView tvR3C1 = (TextView) findViewById(R.id.tvR3C1);
		TextView tvR3C2 = (TextView) findViewById(R.id.tvR3C2);
		tvR1C1.setTypeface(font);
		tvR1C2.setTypeface(font);
		tvR1C3.setTypeface(font);
		tvR2C1.setTypeface(font);
		tvR2C2.setTypeface(font);
		tvR2C3.setTypeface(font);
		tvR3C1.setTypeface(font);
		tvR3C2.setTypeface(font);

		ImageButton btnCountryToursList = (ImageButton) findViewById(R.id.ImgBtnR1C1);
		// Each tile's animation is loaded unconditionally but started only on a first load.
		final Animation ZoomOutR1C1 = AnimationUtils.loadAnimation(this, R.anim.r1c1);
		if (firstLoad)
			btnCountryToursList.startAnimation(ZoomOutR1C1);
		btnCountryToursList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CountryToursListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
				// The pending transition set just before applies to this switch, and finish drops
				// the menu so returning requires relaunching it.
				finish();
				if (IsBackgroundUpdate) {
					// cancel(true) may interrupt the update task's thread, and a cancelled
					// AsyncTask skips onPostExecute, so no update prompt appears after leaving the
					// menu.
					CheckUpdate.cancel(true);
				}

			}
		});

		ImageButton btnLastToursAreaList = (ImageButton) findViewById(R.id.ImgBtnR1C2);
		final Animation ZoomOutR1C2 = AnimationUtils.loadAnimation(this, R.anim.r1c2);
		if (firstLoad)
			btnLastToursAreaList.startAnimation(ZoomOutR1C2);
		btnLastToursAreaList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), LastToursAreaActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
				finish();
				if (IsBackgroundUpdate) {
					CheckUpdate.cancel(true);
				}
			}
		});

		ImageButton btnSpecials = (ImageButton) findViewById(R.id.ImgBtnR1C3);
		final Animation ZoomOutR1C3 = AnimationUtils.loadAnimation(this, R.anim.r1c3);
		if (firstLoad)
			btnSpecials.startAnimation(ZoomOutR1C3);
		btnSpecials.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Position 2 picks the third entry of the link list built in doInBackground; mode
				// 0 replaces the stored copy whenever the device is online.
				CheckAndGetRSSData getRSS = new CheckAndGetRSSData(2, 0);
				getRSS.execute();

			}
		});

		ImageButton btnTripStory = (ImageButton) findViewById(R.id.ImgBtnR2C1);
		final Animation ZoomOutR2C1 = AnimationUtils.loadAnimation(this, R.anim.r2c1);
		if (firstLoad)
			btnTripStory.startAnimation(ZoomOutR2C1);
		btnTripStory.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Position 1 with mode 1 reuses the stored copy of the second feed and downloads
				// only when none is stored.
				CheckAndGetRSSData getRSS = new CheckAndGetRSSData(1, 1);
				getRSS.execute();
			}
		});

		ImageButton btnTourismGuidances = (ImageButton) findViewById(R.id.ImgBtnR2C2);
		final Animation ZoomOutR2C2 = AnimationUtils.loadAnimation(this, R.anim.r2c2);
		if (firstLoad)
			btnTourismGuidances.startAnimation(ZoomOutR2C2);
		btnTourismGuidances.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), TourismGuidancesListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
				finish();
				if (IsBackgroundUpdate) {
					CheckUpdate.cancel(true);
				}
			}
		});

		ImageButton btnNews = (ImageButton) findViewById(R.id.ImgBtnR2C3);
		final Animation ZoomOutR2C3 = AnimationUtils.loadAnimation(this, R.anim.r2c3);
		if (firstLoad)
			btnNews.startAnimation(ZoomOutR2C3);
		btnNews.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Position 0 with mode 1 treats the first feed the same way.
				CheckAndGetRSSData getRSS = new CheckAndGetRSSData(0, 1);
				getRSS.execute();
			}
		});

		ImageButton btnWeather = (ImageButton) findViewById(R.id.ImgBtnR3C2);
		final Animation ZoomOutR3C2 = AnimationUtils.loadAnimation(this, R.anim.r3c1);
		if (firstLoad)
			btnWeather.startAnimation(ZoomOutR3C2);
		btnWeather.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WeatherCitiesListActivity.class);
				startActivity(intent);
				// The weather and about screens use a rotating transition instead of the vertical
				// slide used by the other tiles.
				overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
				finish();
				if (IsBackgroundUpdate) {
					CheckUpdate.cancel(true);
				}
			}
		});

		ImageButton btnAboutUs = (ImageButton) findViewById(R.id.btnAboutUs);
		btnAboutUs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.rotate3d_in_right, R.anim.rotate3d_out_left);
				finish();
				if (IsBackgroundUpdate) {
					CheckUpdate.cancel(true);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Releases the adapter opened in onCreate before the framework teardown.
		mDbFeedAdapter.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the menu explicitly and then still falls through to the default
			// handling.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown from onPostExecute when there is no connection and no stored copy; Yes opens the Wi-Fi
	 * settings screen and No only dismisses the dialog.
	 */
	public void NoInternetDialog() {
		CharSequence title = getString(R.string.error);
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = factory.inflate(R.layout.dialog_no_connection, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(dialogLayout).setTitle(title).setIcon(R.drawable.ic_dialog)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	/**
	 * Resolves one feed on a worker thread. It decides from the stored row and connectivity
	 * whether to download, then either navigates to FeedTabActivity or records a flag for
	 * onPostExecute to report.
	 */
	private class CheckAndGetRSSData extends AsyncTask<Object, Object, Object> {

		ProgressDialog progressDialog;
		/**
		 * NotAccess and Error are written on the worker thread and read in onPostExecute;
		 * AsyncTask makes background writes visible to onPostExecute.
		 */
		boolean NotAccess = false;
		boolean Error = false;
		int Mode = 0;
		/**
		 * Filled inside doInBackground; a task instance executes only once, so the list holds
		 * exactly three links and position must be 0, 1 or 2.
		 */
		ArrayList<String> links = new ArrayList<String>();
		int position;

		public CheckAndGetRSSData(int position, int Mode) {
			this.position = position;
			this.Mode = Mode;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MainMenuActivity.this);
			progressDialog.setTitle(getResources().getText(R.string.updating));
			progressDialog.setIcon(R.drawable.ic_dialog);
			progressDialog.setMessage(getResources().getText(R.string.downloading));
			progressDialog.setIndeterminate(true);
			// Non-cancelable, so the user cannot leave the dialog while the task is writing the
			// database; it closes only in onPostExecute.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Object... values) {

		}

		@Override
		protected Object doInBackground(Object... args) {

			links.add("http://www.feeds.example/rssNews.php?format=xml");
			links.add("http://www.feeds.example/rssAndroid.php?sn=itineraries");
			links.add("http://www.feeds.example/rssAndroid.php?sn=specialTours");

			// The code treats -1 as "no stored feed for this link".
			Long feedId = MainMenuActivity.this.mDbFeedAdapter.hasThisFeed(links.get(position));

			// Mode 0: refresh the feed when online, otherwise fall back to the stored copy
			if (Mode == 0) {
				if (SharedPreferencesHelper.isOnline(MainMenuActivity.this)) {
					try {
						URL mUrl = new URL(links.get(position));
						FeedHandler feedHandler = new FeedHandler(MainMenuActivity.this);
						// handleFeed runs before anything is removed, so a failed download or
						// parse jumps to the catch and the stored copy survives.
						Feed handledFeed = feedHandler.handleFeed(mUrl);
						// We don't delete item if right now there is no internet
						if (feedId != -1) {
							// Dropping the old row before adding the new one keeps one stored copy
							// per link.
							MainMenuActivity.this.mDbFeedAdapter.removeFeed(feedId);
						}
						MainMenuActivity.this.mDbFeedAdapter.addFeed(handledFeed);
						// The id is looked up again because the row was removed and re-inserted;
						// feedId would no longer point at the new data.
						Long hasFeedId = MainMenuActivity.this.mDbFeedAdapter.hasThisFeed(links.get(position));
						if (hasFeedId != -1) {
							Intent intent = new Intent(MainMenuActivity.this, FeedTabActivity.class);
							intent.putExtra("_id", hasFeedId);
							intent.putExtra("ReturnPageType", 0);
							MainMenuActivity.this.setResult(RESULT_OK);
							MainMenuActivity.this.startActivity(intent);
							MainMenuActivity.this.overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_right);
							MainMenuActivity.this.finish();
							if (IsBackgroundUpdate) {
								CheckUpdate.cancel(true);
							}
						}
					} catch (MalformedURLException e2) {
						Error = true;
					} catch (Exception e2) {
						Error = true;
					}
				} else {
					// Offline in mode 0: open the stored copy if there is one, otherwise report no
					// access.
					if (feedId != -1) {
						Intent intent = new Intent(MainMenuActivity.this, FeedTabActivity.class);
						intent.putExtra("_id", feedId);
						intent.putExtra("ReturnPageType", 0);
						MainMenuActivity.this.setResult(RESULT_OK);
						MainMenuActivity.this.startActivity(intent);
						MainMenuActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						MainMenuActivity.this.finish();
						if (IsBackgroundUpdate) {
							CheckUpdate.cancel(true);
						}
					} else {
						NotAccess = true;
					}
				}
			}
			// Mode 1: use the stored feed if present, otherwise download it
			else if (Mode == 1) {

				// Mode 1 never refreshes an existing row; a stored copy is opened as is, even when
				// online.
				if (feedId != -1) {
					Intent intent = new Intent(MainMenuActivity.this, FeedTabActivity.class);
					intent.putExtra("_id", feedId);
					intent.putExtra("ReturnPageType", 0);
					MainMenuActivity.this.setResult(RESULT_OK);
					MainMenuActivity.this.startActivity(intent);
					MainMenuActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					MainMenuActivity.this.finish();

					if (IsBackgroundUpdate) {
						CheckUpdate.cancel(true);
					}

				} else {
					if (SharedPreferencesHelper.isOnline(MainMenuActivity.this)) {
						try {
							URL mUrl = new URL(links.get(position));
							FeedHandler feedHandler = new FeedHandler(MainMenuActivity.this);
							Feed handledFeed = feedHandler.handleFeed(mUrl);
							// No removal is needed here because this branch runs only when feedId
							// was -1.
							MainMenuActivity.this.mDbFeedAdapter.addFeed(handledFeed);
							Long hasFeedId = MainMenuActivity.this.mDbFeedAdapter.hasThisFeed(links.get(position));
							if (hasFeedId != -1) {
								Intent intent = new Intent(MainMenuActivity.this, FeedTabActivity.class);
								intent.putExtra("_id", hasFeedId);
								intent.putExtra("ReturnPageType", 0);
								MainMenuActivity.this.setResult(RESULT_OK);
								MainMenuActivity.this.startActivity(intent);
								MainMenuActivity.this.overridePendingTransition(R.anim.slide_in_left,
										R.anim.slide_out_right);
								MainMenuActivity.this.finish();
								if (IsBackgroundUpdate) {
									CheckUpdate.cancel(true);
								}
							}
						} catch (MalformedURLException e2) {
							Error = true;
						} catch (Exception e2) {
							Error = true;
						}
					} else {
						NotAccess = true;
					}
				}
			}
			// With a mode other than 0 or 1, no branch runs and onPostExecute only dismisses the
			// dialog.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// For example, offline in mode 1 with nothing stored sets NotAccess and shows the
			// Wi-Fi dialog; each path sets at most one flag.
			if (NotAccess) {
				NoInternetDialog();
			} else if (Error) {
				// Reached when the download, parse or database step threw in either mode.
				Toast.makeText(MainMenuActivity.this, "دریافت اطلاعات موفقیت آمیز نبود", Toast.LENGTH_LONG)
						.show();
			}
			// The progress dialog closes in every outcome, after any dialog or toast has been
			// queued.
			progressDialog.dismiss();
		}

	}
	
	// ********************Server Services****************
		private class CheckLastUpdate extends AsyncTask<Object, Object, Object> {

			/**
			 * Wraps the app updater. It checks on a worker thread, keeps the answer in status, and
			 * prompts on the UI thread only when an update exists.
			 */
			private appupdater appupdate;
			private Boolean status = false;
			
			public CheckLastUpdate(Context ctx) {
				appupdate = new appupdater(ctx);
			}

			@Override
			protected void onPreExecute() {
			
			}

			@Override
			protected void onProgressUpdate(Object... args) {

			}

			@Override
			protected Object doInBackground(Object... args) {

				// Runs off the UI thread; the result is only stored here and acted on in
				// onPostExecute.
				status = appupdate.CheckUpdate();

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (status) {
					// Reached only when the check reported an update and the task was not
					// cancelled by leaving the menu.
					appupdate.UpdateAvailable();
				}
			}
		}

}
