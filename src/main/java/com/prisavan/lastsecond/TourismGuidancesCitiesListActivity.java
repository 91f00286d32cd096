/*
 * Shows the second and third levels of a tourism guide, both built from string-array resources
 * whose names are assembled at run time. With PageType 0 it lists the entries of
 * "tourism_guidances_sublist_" + AreaName; a tap reopens this same activity with PageType 1 and
 * AreaNameSub "_<position>", which lists that entry's sub-array. A tap at PageType 1 opens
 * TourismGuidancesViewActivity for one item. The back button and the hardware back key step back
 * the same way: PageType 1 returns to PageType 0, and PageType 0 returns to
 * TourismGuidancesListActivity, finishing the current screen each time.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class TourismGuidancesCitiesListActivity extends Activity
{
	/**
	 * Entries shown in the list, loaded in onCreate from the resource array chosen by AreaName and
	 * AreaNameSub.
	 */
	String[] items = new String []{};
	/**
	 * 0 means the area's top list and 1 means the sub-list of one entry; any other value leaves
	 * taps and back presses doing nothing here.
	 */
	int PageType = 0;
	String AreaName = null;
	String AreaNameSub = "";
	private int AreaType = 0;
	/**
	 * Index of the entry picked at PageType 0, carried into PageType 1 so the view screen can find
	 * that entry's detail array.
	 */
	int CountryIdPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.default_list);
		Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            AreaName = extras.getString("AreaName");
            AreaNameSub = extras.getString("AreaNameSub");
            PageType = extras.getInt("PageType");
            CountryIdPosition = extras.getInt("CountryIdPosition");
            AreaType = extras.getInt("AreaType");
        }
		
		ImageButton btnRefresh = (ImageButton)findViewById(R.id.btnRefresh);
		btnRefresh.setEnabled(false);

		// The array name is built from the extras, for example AreaName "turkey" with AreaNameSub
		// "_2" gives "tourism_guidances_sublist_turkey_2"; getIdentifier returns 0 when no such
		// array exists, so every AreaName and AreaNameSub pair a caller passes must match a
		// defined array.
		int arrayId = getResources().getIdentifier("tourism_guidances_sublist_" + AreaName + AreaNameSub, "array", getPackageName());
		items = getResources().getStringArray(arrayId);
		ListView lvDefault = (ListView)findViewById(R.id.lvDefaultList);
		DefaultArrayAdapter arrayAdapter = new DefaultArrayAdapter(this, R.layout.default_list_row, items);
		lvDefault.setAdapter(arrayAdapter);
		lvDefault.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> lists, View view, int position, long id)
			{
				if(PageType == 0)
	            {
	   	            // Reopens this activity one level deeper and finishes the current one, so the
	   	            // back stack holds only one instance of this screen.
	   	            Intent intent = new Intent(getApplicationContext(), TourismGuidancesCitiesListActivity.class);
	   	            intent.putExtra("AreaName",AreaName);
	   	            intent.putExtra("AreaNameSub","_"+String.valueOf(position));
	   	            intent.putExtra("PageType",1);
	   	            intent.putExtra("CountryIdPosition",position);
	   	            intent.putExtra("AreaType",AreaType);
	   	            startActivity(intent);
	   		    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	            	finish();
	            }
				else if(PageType == 1)
				{
					Intent intent = new Intent(getApplicationContext(), TourismGuidancesViewActivity.class);
	   	            intent.putExtra("AreaName",AreaName);
	   	            // The view screen reads "<base>_<CountryIdPosition>_sublist" and takes the
	   	            // tapped position from it, so each sub-list row maps to one string in that
	   	            // detail array, for example
	   	            // "tourism_guidances_sublist_turkey_2_sublist"[position].
	   	            intent.putExtra("AreaNameSub","_"+CountryIdPosition+"_sublist");
	   	            intent.putExtra("ItemNumber",position);
	   	            // The current screen is not finished here, so closing the view screen returns
	   	            // to this list.
	   	            startActivityForResult(intent, 0);
	   		    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}

		});

		ImageButton btnBack = (ImageButton)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View view)
			{
				if(PageType == 0)
	            {
	            	// The area type is passed back so the previous screen's spinner starts on the
	            	// same category.
	            	Intent intent = new Intent(getApplicationContext(), TourismGuidancesListActivity.class);
	            	intent.putExtra("AreaType",AreaType);
	            	startActivity(intent);
	            	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	            	finish();
	            }
				else if(PageType == 1)
				{
	            	Intent intent = new Intent(getApplicationContext(), TourismGuidancesCitiesListActivity.class);
	            	intent.putExtra("AreaName",AreaName);
	            	// An empty suffix brings back the area's top-level array.
	            	intent.putExtra("AreaNameSub","");
	            	intent.putExtra("PageType",0);
	            	intent.putExtra("AreaType",AreaType);
	            	startActivity(intent);
	            	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	            	finish();
				}
			}
         });
	}

	/**
	 * Swaps in a new adapter over the given items.
	 */
	public void FillListData(String[] items,String[] images)
	{
		ListView lvDefault = (ListView)findViewById(R.id.lvDefaultList);
		DefaultArrayAdapter arrayAdapter = new DefaultArrayAdapter(this, R.layout.default_list_row, items);
		lvDefault.setAdapter(arrayAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Mirrors the back button logic so the hardware key and the on-screen button lead to
			// the same screen.
			if(PageType == 0)
            {
            	Intent intent = new Intent(getApplicationContext(), TourismGuidancesListActivity.class);
            	intent.putExtra("AreaType",AreaType);
            	startActivity(intent);
            	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            	finish();
            }
			else if(PageType == 1)
			{
            	Intent intent = new Intent(getApplicationContext(), TourismGuidancesCitiesListActivity.class);
            	intent.putExtra("AreaName",AreaName);
            	intent.putExtra("AreaNameSub","");
            	intent.putExtra("PageType",0);
            	intent.putExtra("AreaType",AreaType);
            	startActivity(intent);
            	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            	finish();
			}
		}
		// The key is still passed to the superclass after the custom navigation.
		return super.onKeyDown(keyCode, event);
	}

	private class DefaultArrayAdapter extends ArrayAdapter<String>
	{
		String[] items = new String []{};
		private final Activity context;

		public DefaultArrayAdapter(Activity context, int textViewResourceId, String[] items)
		{
			super(context, textViewResourceId, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each call loads the font from assets and inflates a new row, so convertView is never
			// reused.
			Typeface font = Typeface.createFromAsset(getAssets(),"fonts/irsans.ttf");
			View rowView= context.getLayoutInflater().inflate(R.layout.default_list_row, null);
			TextView TitleLabel = (TextView) rowView.findViewById(R.id.list_content);
			TitleLabel.setTypeface(font);
			TitleLabel.setTextSize(15);
			TitleLabel.setText(items[position]);
			return rowView;
		}
	}
}
