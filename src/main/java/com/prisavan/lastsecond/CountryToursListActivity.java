/*
 * Shows a list of names read from one stored XML feed, and downloads and stores that feed first
 * when the local database lacks it. onCreate opens the shared DbFeedAdapter and starts
 * LoadViewData, which looks the feed up by its URL, fills the items list in the background and
 * binds it through CountryArrayAdapter once it finishes. Tapping a row runs LoadCitiesFile, which
 * resolves that row's link to a stored feed the same way and opens FeedTabActivity with its id.
 * Both tasks reuse the single progressDialog field and report a missing connection or a failure
 * after they finish.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavan.lastsecond.common.Feed;
import com.prisavan.lastsecond.storage.DbFeedAdapter;
import com.prisavan.lastsecond.storage.SharedPreferencesHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class CountryToursListActivity extends Activity{
	/**
	 * Opened in onCreate and closed in onDestroy; both background tasks query it, so it must stay
	 * open for the activity's whole life.
	 */
	private DbFeedAdapter mDbFeedAdapter;
	/**
	 * Shared by both tasks: each onPreExecute replaces it, and each onPostExecute dismisses
	 * whichever dialog is stored at that moment.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the list feed's row id as returned by hasThisFeed, or -1 when it is absent; it stays
	 * null until LoadViewData's background step runs.
	 */
	private Long ThisFeedId = null;
	/**
	 * Replaced by getCats results in LoadViewData; it stays empty when the feed is neither stored
	 * nor downloaded, which gives an empty list.
	 */
	ArrayList<String> items = new ArrayList<String>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        mDbFeedAdapter = new DbFeedAdapter(this);
    	// Must be open before LoadViewData starts, since that task's background step queries the
    	// database straight away.
    	mDbFeedAdapter.open();
    	
        setContentView(R.layout.country_tours_list);
        
		/*--------------------- Data Load Thread -----------------------*/
    	try {
	    	// The constructor ignores its context; the task reaches the activity through the
	    	// enclosing instance.
	    	LoadViewData lvd = new LoadViewData(this);
			lvd.execute();
		}
		catch(Exception e) {
			Toast.makeText(CountryToursListActivity.this , "دریافت فایل موفقیت آمیز نبود" , Toast.LENGTH_LONG).show();
		}
		/*----------------------- Refresh Button ------------------------*/
		((ImageButton)findViewById(R.id.btnRefresh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				// The online check comes before removing the stored feed, so an offline tap keeps
				// the cached copy and only shows the dialog.
				if(SharedPreferencesHelper.isOnline(CountryToursListActivity.this)){
			    	try {
			    		// Deleting the cached feed makes hasThisFeed return -1 in the new task,
			    		// which forces a fresh download.
			    		mDbFeedAdapter.removeFeed(ThisFeedId);
			    		LoadViewData lvd = new LoadViewData(CountryToursListActivity.this);
			    		lvd.execute();
	        		}
			    	catch(Exception e) {
			    		Toast.makeText(CountryToursListActivity.this , "دریافت فایل موفقیت آمیز نبود" , Toast.LENGTH_LONG).show();
			    	}
				}
				else{
					NoInternetDialog();
				}
			}
        });
		
		/*-------------------------- Back Button --------------------------*/
		ImageButton btnBack = ((ImageButton)findViewById(R.id.btnBack));
	    btnBack.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// Starts MainMenuActivity explicitly and finishes instead of relying on the back
	    		// stack; the hardware back key does the same in onKeyDown.
	    		Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
	        	startActivity(intent);						
	        	overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	    		finish();
	    	}
	    });
		/*----------------------------------------------------*/
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mDbFeedAdapter.close();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(getApplicationContext(),MainMenuActivity.class);
        	startActivity(intent);
        	overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
			finish(); 
		}
		// The event still goes on to the default handling after finish().
		return super.onKeyDown(keyCode, event);
	}
	/*-----------------------   dialogs  -----------------------*/
	public void NoInternetDialog() {
		CharSequence title = getString(R.string.error);		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_no_connection, null);
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alertDialog = builder.setView(dialogLayout)
			   .setTitle(title)
			   .setIcon(R.drawable.ic_dialog)
			   .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
						  startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
					  }
			   })
			   .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
						  dialog.cancel();
					  }
			   })
			   .create();
		
		alertDialog.show();
	}
	/*--------------------------- Classes ---------------------------*/
	private class LoadViewData extends AsyncTask<Object , Object , Object> {
	    public LoadViewData(Context context) {
        }
		/**
		 * Looked up when the task object is created, which happens on the UI thread in onCreate or
		 * in the refresh click.
		 */
		ListView lvCountry = ((ListView) findViewById(R.id.lvCountries));
		/**
		 * These flags are set in doInBackground and read in onPostExecute to pick a message;
		 * NoInternet is checked first, so it wins over Error.
		 */
		Boolean NoInternet = false;
		Boolean Error = false;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CountryToursListActivity.this);
			progressDialog.setTitle(getResources().getText(R.string.updating));
			progressDialog.setIcon(R.drawable.ic_dialog);
			progressDialog.setMessage(getResources().getText(R.string.downloading));
			progressDialog.setIndeterminate(true);
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected Object doInBackground(Object... args){
			try{
			    	URL url = new URL("http://tours.example/app-store/src/lastsecond/res/_country_tours_list.xml");
			    	// hasThisFeed returns -1 when no stored feed has this link, and that value is
			    	// also kept in ThisFeedId.
			    	Long getId = mDbFeedAdapter.hasThisFeed(url.toString());
			    	ThisFeedId = getId;
			    	if(getId != -1L) {
						// This is the cached path, which uses no network when the feed is already
						// stored.
						items  = mDbFeedAdapter.getCats(getId , 0 , 40);
			    	}
			    	else {
			    		if(SharedPreferencesHelper.isOnline(CountryToursListActivity.this)){
			    			try{
			    				FeedHandler feedHandler = new FeedHandler(CountryToursListActivity.this);
			    				// Downloads and parses the feed and stores it, then looks the id
			    				// up again by link because addFeed's return value is not used.
			    				Feed handledFeed = feedHandler.handleFeed(url);
			    				mDbFeedAdapter.addFeed(handledFeed);
			    				Long getIdAgain = mDbFeedAdapter.hasThisFeed(url.toString());
			    			    ThisFeedId = getIdAgain;
			    			    if(getIdAgain != -1L) {
			    					items  = mDbFeedAdapter.getCats(getIdAgain , 0 , 40);
			    				}
			    			}
			    			catch(MalformedURLException e) {
								Error = true;
			    			}
			    			catch(Exception e) {
								Error = true;
			    			}
			    		}
			    		else{
			    			// Offline with nothing cached: items stay as they were, and
			    			// onPostExecute shows the no-connection dialog.
			    			NoInternet = true;
			    		}
					}
			    	// The listener is set again on every load; a tap passes only the row position,
			    	// which LoadCitiesFile turns into a link.
			    	lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					   @Override
					   public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
						   try{
							   LoadCitiesFile lcf = new LoadCitiesFile(CountryToursListActivity.this , position);
							   lcf.execute();
						   }
						   catch(Exception e) {
							   Toast.makeText(CountryToursListActivity.this , "دریافت فایل موفقیت آمیز نبود" , Toast.LENGTH_LONG).show();
						   }
					   }
					});
			}
			catch(Exception e) {
				Error = true;
			}
		return null;
		}
		@Override
		protected void onProgressUpdate(Object... values) {
		}
		@Override
		protected void onPostExecute(Object result) {
				// Builds a new adapter from the current items list each time, so a refresh
				// replaces the rows.
				CountryArrayAdapter arrayAdapter = new CountryArrayAdapter(CountryToursListActivity.this, R.layout.country_tours_list_row, items);
	            lvCountry.setAdapter(arrayAdapter);
		        progressDialog.dismiss();
		        // Example: offline with no cache sets NoInternet, so the dialog shows and the
		        // error toast is skipped even if Error were also true.
		        if(NoInternet){
		        	NoInternetDialog();
		        }
		        else if(Error){
		        	Toast.makeText(CountryToursListActivity.this , "دریافت اطلاعات موفقیت آمیز نبود" , Toast.LENGTH_LONG).show();
		        }
		}
	}
	
	/**
	 * Builds each row from country_tours_list_row, with a font loaded from assets and 15-size
	 * text.
	 */
	private class CountryArrayAdapter extends ArrayAdapter<String> {
		ArrayList<String> items = new ArrayList<String>();
		private final Activity context;
		
		public CountryArrayAdapter(Activity context, int textViewResourceId, ArrayList<String> items) {
			super(context ,textViewResourceId ,items);
			this.context = context;
			this.items = items;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Loads the typeface and inflates a fresh row on every call; convertView is never
			// reused.
			Typeface font = Typeface.createFromAsset(CountryToursListActivity.this.getAssets(),
				    "fonts/irsans.ttf");
			LayoutInflater inflater = context.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.country_tours_list_row,null);
			TextView CountryName = (TextView) rowView.findViewById(R.id.list_content);
			CountryName.setTypeface(font);
			CountryName.setTextSize(15);
			// position indexes the list passed to the constructor, which is the same list object
			// the activity held when the adapter was built.
			CountryName.setText(items.get(position));
			return rowView;
		}
	}

	private class LoadCitiesFile extends AsyncTask <Object , Object, Object> {
		/**
		 * Index of the tapped row, which getLink uses to find the link of the feed to open.
		 */
		int position;
		Boolean NoInternet = false;
		Boolean Error = false;
		public LoadCitiesFile(Context context , int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CountryToursListActivity.this);
			progressDialog.setTitle(getResources().getText(R.string.updating));
			progressDialog.setIcon(R.drawable.ic_dialog);
			progressDialog.setMessage(getResources().getText(R.string.downloading));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			// getLink(position) maps the tapped row to a link, and hasThisFeed gives that link's
			// stored id or -1.
			Long feedId = mDbFeedAdapter.hasThisFeed(mDbFeedAdapter.getLink(position));
			if(feedId != -1L) {
				Intent intent = new Intent(CountryToursListActivity.this,FeedTabActivity.class);
				intent.putExtra("_id" , feedId);
				// Passes the stored feed id as _id and ReturnPageType 1 to FeedTabActivity.
				intent.putExtra("ReturnPageType" , 1);
				CountryToursListActivity.this.setResult(RESULT_OK);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				// The list activity finishes after starting FeedTabActivity, so it is not left
				// below it.
				finish();
			}
			else{
				if(SharedPreferencesHelper.isOnline(CountryToursListActivity.this)){
				    try {
						// When the feed is not stored, it is downloaded by the same link, stored
						// and looked up again; if that lookup still returns -1, nothing opens, no
						// flag is set and no message appears.
						URL mUrl = new URL(mDbFeedAdapter.getLink(position));
						FeedHandler feedHandler = new FeedHandler(CountryToursListActivity.this);
			    		Feed handledFeed = feedHandler.handleFeed(mUrl);
			            mDbFeedAdapter.addFeed(handledFeed);
			            
			        	Long hasFeedId = mDbFeedAdapter.hasThisFeed(mDbFeedAdapter.getLink(position));
			            if(hasFeedId != -1L) {
			            	Intent intent = new Intent(CountryToursListActivity.this , FeedTabActivity.class);
			            	intent.putExtra("_id" , hasFeedId);
			            	intent.putExtra("ReturnPageType" , 1);
			            	CountryToursListActivity.this.setResult(RESULT_OK);
			            	startActivity(intent);
			            	overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
			            	finish();
			            }
				    }
				    catch (MalformedURLException e) {
						Error = true;
				    }
					catch(Exception e) {
						Error = true;
					}
				}
				else{
					// onPostExecute reports this as the no-connection dialog.
					NoInternet = true;
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
		}
		
		@Override
		protected void onPostExecute(Object result) {
				// Dismisses the dialog stored in the shared field, which is this task's own dialog
				// unless another task has replaced it since.
				progressDialog.dismiss();
				if(NoInternet){
					NoInternetDialog();
				}
				else if(Error){
					Toast.makeText(CountryToursListActivity.this , "دریافت اطلاعات موفقیت آمیز نبود" , Toast.LENGTH_LONG).show();
				}
		}
	}
}
