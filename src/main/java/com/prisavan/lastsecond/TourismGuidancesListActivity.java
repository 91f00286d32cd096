/*
 * Top level of the tourism guide, offering two categories of areas through a spinner: index 0
 * lists the hard-coded external areas and index 1 the internal ones, each row showing a name and a
 * drawable icon. The spinner listener is the only code that fills the list, and it records the
 * chosen category in AreaType. The item click handler then reads AreaType to decide where a tap
 * goes: external areas open TourismGuidancesCitiesListActivity at its top level, while internal
 * areas go straight to TourismGuidancesViewActivity. Back, from the button or the key, returns to
 * MainMenuActivity and finishes this screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

public class TourismGuidancesListActivity extends Activity
{
	/**
	 * Chosen category, taken from the launching intent and then from spinner selections; it
	 * selects both the list content and the tap behaviour.
	 */
	private int AreaType;
	
	String[] externals = new String []{};
	String[] internals = new String []{};
	String[] externals_img = new String []{};
	String[] internals_img = new String []{};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tourism_guidances_list);
		Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
        	AreaType = extras.getInt("AreaType");
        }

        // Each name array is parallel to its _img array, so both must keep the same length and
        // order; the _img entry doubles as the drawable name and as the AreaName resource key
        // passed on.
        externals = new String []{"ترکیه","تایلند","قبرس شمالی","امارات","مالزی"};
      	externals_img = new String []{"turkey","thailand","cyprus","emirates","maleysia"};
      	internals = new String []{"کیش","شیراز","اصفهان","مشهد","کرمان","گیلان","کرمانشاه"};
      	internals_img = new String []{"kish","shiraz","esfehan","mashhad","kerman","gilan","kermanshah"};
        Spinner spnArea = (Spinner) findViewById(R.id.spnArea);
        // The spinner selection is applied before the listener is attached; the list is filled
        // only when the listener reports a selection.
        spnArea.setSelection(AreaType);
        spnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    	{
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        	{
               	AreaType = pos;
               	if(AreaType == 0)
                {
                	FillListData(externals,externals_img);
                }
                else if(AreaType == 1)
                {
                	FillListData(internals,internals_img);
                }
            }
            
            @Override
       	 	public void onNothingSelected(AdapterView<?> parent)
       	 	{
       	 		// Do nothing.
       	 	}
        });
        
		ListView lvDefault = (ListView)findViewById(R.id.lvDefaultList);
		lvDefault.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> lists, View view, int position, long id)
			{
				// Reads AreaType as last set by the spinner, so a tap always goes with the
				// category currently on screen.
				if(AreaType == 0)
				{
		            // No PageType extra is sent, so the cities list reads the default 0 and shows
		            // the area's top-level array.
		            Intent intent = new Intent(getApplicationContext(), TourismGuidancesCitiesListActivity.class);
		            // The image key, not the displayed name, is sent as AreaName, for example
		            // position 0 sends "turkey" so the cities screen loads
		            // "tourism_guidances_sublist_turkey".
		            intent.putExtra("AreaName",externals_img[position]);
		            intent.putExtra("AreaNameSub","");
		            intent.putExtra("AreaType",AreaType);
		            startActivity(intent);
			    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		            finish();
				}
				else if(AreaType == 1)
				{
		            // Internal areas skip the cities list; with no ItemNumber extra the view
		            // screen reads the default 0, so it shows the first string of the array.
		            Intent intent = new Intent(getApplicationContext(), TourismGuidancesViewActivity.class);
		            intent.putExtra("AreaName",internals_img[position]);
		            // The suffix carries the list position, for example position 1 ("shiraz")
		            // makes the view screen load "tourism_guidances_sublist_shiraz_1_sublist".
		            intent.putExtra("AreaNameSub","_"+position+"_sublist");
		            // This screen is not finished, so closing the view screen returns here.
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
	            Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
	            startActivity(intent);
	            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
		    	finish();

			}
	    });
	}

	/**
	 * Builds a new adapter over the given parallel arrays and sets it on the list.
	 */
	public void FillListData(String[] items,String[] images)
	{
		ListView lvDefault = (ListView)findViewById(R.id.lvDefaultList);
		DefaultArrayAdapter arrayAdapter = new DefaultArrayAdapter(this, R.layout.default_list_row, items,images);
		lvDefault.setAdapter(arrayAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
            Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
			startActivity(intent);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	    	finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class DefaultArrayAdapter extends ArrayAdapter<String>
	{
		String[] items = new String []{};
		String[] images = new String []{};
		/**
		 * Holds only the icon id resolved for the most recent row.
		 */
		int imageResId = 0;
		private final Activity context;

		public DefaultArrayAdapter(Activity context, int textViewResourceId, String[] items,String[] images)
		{
			super(context, textViewResourceId, items);
			this.context = context;
			this.items = items;
			this.images = images;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Typeface font = Typeface.createFromAsset(getAssets(),"fonts/irsans.ttf");
			View rowView= context.getLayoutInflater().inflate(R.layout.tourism_guidances_list_row, null);

			TextView TitleLabel = (TextView) rowView.findViewById(R.id.list_content);
			TitleLabel.setTypeface(font);
			TitleLabel.setTextSize(15);
			TitleLabel.setText(items[position]);

			ImageView img = (ImageView) rowView.findViewById(R.id.icon_img);
			// The image name is resolved to a drawable id by name at draw time, so every entry in
			// images needs a drawable of the same name.
			imageResId = getResources().getIdentifier(images[position],"drawable",getPackageName());
			img.setImageResource(imageResId);

			return rowView;
		}
	}
}
