/*
 * Shows a two-entry list of last-minute tour feeds. Tapping an entry runs a background task that
 * picks the feed URL by list position, refreshes the stored copy through the feed database adapter
 * when the device is online, and opens the feed screen with the stored row id. The adapter is
 * opened in onCreate and closed in onDestroy, and both the list and the task rely on items and
 * links staying index-aligned. Offline with no stored copy, a dialog offers Wi-Fi settings, and a
 * download failure shows a toast instead.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class LastToursAreaActivity extends Activity{
	/**
	 * Row titles for the list; index i pairs with links index i, so an entry added to one list
	 * must be added to the other at the same position.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> links = new ArrayList<String>();
	
	/**
	 * Opened in onCreate before any tap can start a task, closed in onDestroy, and used by the
	 * background task from its worker thread.
	 */
	private DbFeedAdapter mDbFeedAdapter;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.default_list);
        
        //open database adapter
		this.mDbFeedAdapter = new DbFeedAdapter(LastToursAreaActivity.this);
		this.mDbFeedAdapter.open();
        
    	// The order of entries fixes which feed a row loads: row 0 uses the first link and row 1
    	// the second.
    	items.add("تور لحظه آخری داخلی");
    	items.add("تور لحظه آخری خارجی");
    	
    	links.add("http://www.tourfeed.example/rss.php?sn=iranLastSecondTours");
    	links.add("http://www.tourfeed.example/rss.php?sn=foreignLastSecondTours");
    	
    	final ListView lvDefault = (ListView) findViewById(R.id.lvDefaultList);
        
        final DefaultArrayAdapter arrayAdapter = new DefaultArrayAdapter(this,R.layout.default_list_row,items);
        
        lvDefault.setAdapter(arrayAdapter);
        
        lvDefault.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A new task is made for each tap because an AsyncTask instance can be executed
				// only once; the tapped position selects the link.
				CheckAndGetRSSData getRSS = new CheckAndGetRSSData(position);
				getRSS.execute();
				
			}
		
 
        });
        
        final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		 
        btnBack.setOnClickListener(new View.OnClickListener() {
		 
        	public void onClick(View v) {
        		// The main menu is started explicitly and this screen finished, using the same
        		// top-to-bottom slide as the hardware back key.
        		Intent intent = new Intent(getApplicationContext(),MainMenuActivity.class); 
				startActivity(intent);
				
				LastToursAreaActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
				
				LastToursAreaActivity.this.finish();
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		mDbFeedAdapter.close();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key repeats the back button's navigation, and the key event is still passed to
		// the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){

			Intent intent = new Intent(getApplicationContext(),MainMenuActivity.class); 
			startActivity(intent);
		
			LastToursAreaActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
		
			LastToursAreaActivity.this.finish();}

    return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Called only from onPostExecute when offline with no stored feed; Yes opens the system Wi-Fi
	 * settings and No just closes the dialog.
	 */
	public void NoInternetDialog() {
	    CharSequence title = getString(R.string.error);
	    
	    LayoutInflater inflater_dialog=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater_dialog.inflate(R.layout.dialog_no_connection, null);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setView(dialogLayout)
	    	   .setTitle(title)
	    	   .setIcon(R.drawable.ic_dialog)
	           .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int whichButton) {

	            	   Intent intent_wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
	    			   startActivity(intent_wifi);
	               }
	           })
	           .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int whichButton) {
	                   dialog.cancel();
	               }
	           });
	    builder.create().show();
	    
	}
	
	/**
	 * The two flags are set in doInBackground and read in onPostExecute, which runs after the
	 * background work ends, to choose between the no-connection dialog and the failure toast.
	 */
	private class CheckAndGetRSSData extends AsyncTask<Object, Object, Object>{
		ProgressDialog progressDialog;
		int position;
		boolean NotAccess = false;
		boolean Error = false;
		
		public CheckAndGetRSSData(int position){
			this.position = position;
		}
		
		@Override
                protected void onPreExecute(){
			progressDialog = new ProgressDialog(LastToursAreaActivity.this);
			progressDialog.setTitle(getResources().getText(R.string.updating));
			progressDialog.setIcon(R.drawable.ic_dialog);
			progressDialog.setMessage(getResources().getText(R.string.downloading));
			progressDialog.setIndeterminate(true);
			// The user cannot dismiss it while the download runs; onPostExecute dismisses it on
			// every outcome.
			progressDialog.setCancelable(false);
			progressDialog.show();
	    }
		
		@Override
		protected Object doInBackground(Object... params) {
			Long hasFeedId;
			// A value of -1 means the link has no stored feed; any other value is the stored row
			// id.
			hasFeedId = mDbFeedAdapter.hasThisFeed(links.get(position));
			
			URL mUrl;
			// When online, the feed is always downloaded again and replaces the stored copy once
			// it has been read; the cached copy is only reused when offline.
			if(SharedPreferencesHelper.isOnline(LastToursAreaActivity.this)){
				try {
					mUrl = new URL(links.get(position));
					
					FeedHandler feedHandler = new FeedHandler(LastToursAreaActivity.this);
					Feed handledFeed = feedHandler.handleFeed(mUrl);
					
					//try to update exist data!!!
					if(hasFeedId!=-1){
						// The old row is removed before the insert, so each link keeps a single
						// stored feed.
						mDbFeedAdapter.removeFeed(hasFeedId);
					}
					mDbFeedAdapter.addFeed(handledFeed);
				
					// Looked up again because the inserted row gets a new id; if this still
					// returns -1, no screen opens and neither flag is set, so only the progress
					// dialog is dismissed.
					hasFeedId = mDbFeedAdapter.hasThisFeed(links.get(position));
				
					if(hasFeedId != -1){
						Intent intent = new Intent(LastToursAreaActivity.this,FeedTabActivity.class);
						// The row id and a fixed page type of 2 are passed to the feed screen.
						intent.putExtra("_id",hasFeedId);
						intent.putExtra("ReturnPageType",2);
						setResult(RESULT_OK);
						startActivity(intent);
						LastToursAreaActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
						LastToursAreaActivity.this.finish();
					}
				}catch (MalformedURLException e) {
					Error = true;
				}catch (Exception e) {
					Error = true;
				}
			}else{
				// offline: fall back to the cached feed if there is one
				if(hasFeedId != -1){
					Intent intent = new Intent(LastToursAreaActivity.this,FeedTabActivity.class);
					intent.putExtra("_id",hasFeedId);
					intent.putExtra("ReturnPageType",2);
					setResult(RESULT_OK);
					startActivity(intent);
					LastToursAreaActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					LastToursAreaActivity.this.finish();
				}else{
					NotAccess = true;
				}
			}
			return null;
		}
		
    	@Override
        protected void onProgressUpdate(Object... values) {
    	}
    	
    	@Override
        protected void onPostExecute(Object result) {
    		// NotAccess is only set in the offline branch and Error only in the online one, so at
    		// most one of the two messages appears.
    		if(NotAccess)
    			NoInternetDialog();
    		else if(Error)
    			Toast.makeText(LastToursAreaActivity.this, "دریافت اطلاعات موفقیت آمیز نبود", Toast.LENGTH_LONG).show();
    		progressDialog.dismiss();
    	}
	}
	 
	/**
	 * Renders each title in a font loaded from the app assets at text size 15.
	 */
	private class DefaultArrayAdapter extends ArrayAdapter<String> {
		ArrayList<String> items = new ArrayList<String>();
		private final Activity context;
		
		public DefaultArrayAdapter(Activity context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/irsans.ttf");

			// A new row view is inflated on each call; convertView is not reused.
			View rowView= context.getLayoutInflater().inflate(R.layout.default_list_row, null);
		  
			TextView TitleLabel = (TextView) rowView.findViewById(R.id.list_content);
			
			TitleLabel.setTypeface(font);
			TitleLabel.setTextSize(15);
			
			// Reads the same list that was given to the superclass, so position stays within the
			// count the ListView uses.
			String item = items.get(position);

			TitleLabel.setText(item);
		  
			return rowView;
		}
		
	}
}
