/*
 * Shows a spinner-driven list of internal and external cities and opens the weather detail screen
 * for the tapped one. onCreate fills three parallel arrays per group (display name, English title,
 * numeric code), then wires up the spinner, the list and the back button. The spinner listener
 * stores the chosen group in CityType and rebuilds the list adapter from that group's display
 * names. The click listener reads CityType again, so the tapped position indexes the matching code
 * and title arrays. Both the back button and the hardware back key return to MainMenuActivity and
 * finish this screen.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prisavan.lastsecond.storage.SharedPreferencesHelper;

import java.util.ArrayList;

public class WeatherCitiesListActivity extends Activity
{

	/**
	 * Selected group, shared by the spinner and list listeners: 0 means internal cities and 1
	 * means external. It starts at 0, so the first setSelection targets the internal group.
	 */
	private int CityType;
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> links = new ArrayList<String>();

	/**
	 * Empty placeholders. onCreate replaces all six arrays before any listener can read them.
	 */
	String[] internal_cities = new String[] {};
    String[] internal_cities_code = new String[] {};
    String[] internal_cities_title = new String[] {};
    
    String[] external_cities = new String[] {};
    String[] external_cities_code=new String[] {};
    String[] external_cities_title=new String[] {};
    
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// < < Hide Title > >
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// < < Set current layout > >
		setContentView(R.layout.weather_list);

		
		 // The three internal arrays are parallel: index i in each describes the same city, and
		 // the list position is used directly as that index. Entries must be added, removed or
		 // reordered in all three together.
		 internal_cities = new String[] {
		            "اصفهان",
		            "تهران",
		            "شیراز",
		            "قشم",
		            "کیش",
		            "مشهد",
		        };
		 
		 internal_cities_title= new String[] {
		            "Esfehan",
		            "Tehran",
		            "Shiraz",
		            "Qeshm",
		            "Kish",
		            "Mashhad",
		        };
		 
		    // Each code must parse as a decimal integer, because the click handler passes it
		    // through Integer.valueOf. A non-numeric entry would throw when that city is tapped.
		    internal_cities_code= new String[] {
		            "2254572",
		            "2251945",
		            "2255202",
		            "2255057",
		            "2236273",
		            "2254914",
		        };
		    
		    // Same parallel layout as the internal group: 35 display names, 35 titles and 35 codes
		    // in one order. A length mismatch would send the wrong city or throw
		    // ArrayIndexOutOfBoundsException on tap.
		    external_cities = new String[] {  	            
    		            "آرژانتین - بوینس آیرس",
    		            "ارمنستان - ایروان",
    		            "اسپانیا - مادرید",
    		            "آلمان - برلین",
    		            "امارات - دبی",
    		            "اوکراین - کیو",
    		            "ایتالیا - رم",
    		            "برزیل - ریودژآنیرو",
    		            "بلغارستان - وارنا",
    		            "ترکیه - استانبول",
    		            "ترکیه - آنتالیا",
    		            "ترکیه - بدروم",
    		            "ترکیه - کوش آدسی",
    		            "تایلند - بانگکوک",
    		            "تایلند - پاتایا",
    		            "تایلند - پوکت",
    		            "چین - پکن",
    		            "چین - شانگهای",
    		            "روسیه - سن پترزبورگ",
    		            "روسیه - مسکو",
    		            "سنگاپور - سنگاپور",
    		            "فرانسه - پاریس",
    		            "کانادا - تورنتو",
    		            "کوبا - هاوانا",
    		            "گرجستان - تفلیس",
    		            "لبنان - بیروت",
    		            "مالدیو - ماله",
    		            "مالزی - کوالالامپور",
    		            "مالزی - لنگکاوی",
    		            "مکزیک - مکزیکوسیتی",
    		            "ویتنام - هانویی",
    		            "هند - آگرا",
    		            "هند - دهلی",
    		            "هند - جیپور",
    		            "یونان - آتن"
    		        };
    		    
    		    external_cities_title = new String[] {
    		            
    		    		"Buenos Aires",
    		            "Yerevan",
    		            "Madrid",
    		            "Berlin",
    		            "Dubai",
    		            "Kiev",
    		            "Rome",
    		            "Rio de janeiro",
    		            "Varna",
    		            "Istanbul",
    		            "Antalya",
    		            "Bodrum",
    		            "Kusadasi",
    		            "Bangkok",
    		            "Pattaya",
    		            "Phuket",
    		            "Beijing",
    		            "Shanghai",
    		            "Saint Petersburg",
    		            "Moscow",
    		            "Singapore",
    		            "Paris",
    		            "Toronto",
    		            "Havana",
    		            "Tbilisi",
    		            "Beirut",
    		            "Male",
    		            "Kuala Lumpur",
    		            "Langkawi",
    		            "Mexico city",
    		            "Hanoi",
    		            "Agra",
    		            "Dehli",
    		            "Jaipur",
    		            "Athens"
    		        };
    		    
    		    // The trailing comment on each code names the city it pairs with, which lets the
    		    // order be checked against external_cities_title.
    		    external_cities_code = new String[] {
    		            "468739" ,//Buenos Aires
    		            "2214662" ,//Yerevan
    		            "766273" ,//Madrid
    		            "638242" ,//Berlin
    		            "1940345" ,//Dubai
    		            "924938" ,//Kiev
    		            "721943" ,//Rome
    		            "455825" ,//Rio de janeiro
    		            "840430" ,//Varna
    		            "2344116" ,//Istanbul
    		            "2343733" ,//Antalya
    		            "2343815" ,//Bodrum
    		            "2344238" ,//Kusadasi
    		            "1225448" ,//Bangkok
    		            "1226081" ,//Pattaya
    		            "1226113" ,//Phuket
    		            "2151330" ,//Beijing
    		            "2151849" ,//Shanghai
    		            "2123260" ,//Saint Petersburg
    		            "2122265" ,//Moscow
    		            "1062617" ,//Singapore
    		            "615702" ,//Paris
    		            "4118" ,//Toronto
    		            "63817" ,//Havana
    		            "1965878" ,//Tbilisi
    		            "1960307" ,//Beirut
    		            "2268295" ,//Male
    		            "1154781" ,//Kuala Lumpur
    		            "12515000" ,//Langkawi
    		            "116545" ,//Mexico city
    		            "1236594" ,//Hanoi
    		            "2295399" ,//Agra
    		            "29115375" ,//Dehli
    		            "2295401" ,//Jaipur
    		            "946738" ,//Athens
    		        };
		    
		    
		    
		        	//select spinner
					final Spinner spnArea = (Spinner) findViewById(R.id.spnWeatherArea);
					//set default val
					spnArea.setSelection(CityType);
					//check value changes
					spnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{
						// < < Change Data Assigned To Listview > >
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
						{
							// The list is filled only here, so it stays empty until the spinner
							// reports a selection.
							CityType = pos;
							// Positions other than 0 or 1 leave the current adapter in place.
							if(CityType ==0)
							{
								FillListData(internal_cities);
							}else if(CityType ==1)
							{
								FillListData(external_cities);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent)
						{
						}
					});

					//get  item from list 
					ListView lvDefault = (ListView) findViewById(R.id.lvDefaultList);
					// A tap passes the English title and numeric code of the city at the same
					// position in the group chosen by CityType.
					lvDefault.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						public void onItemClick(AdapterView<?> a, View v, int position, long id)
						{
							
							// The connectivity check runs before any intent is built. When
							// SharedPreferencesHelper.isOnline returns false, only the Wi-Fi
							// dialog appears and nothing is launched.
							if(SharedPreferencesHelper.isOnline(WeatherCitiesListActivity.this))
							{
								//go to weather detail page
								Intent intent = new Intent(getApplicationContext(), WeatherViewItemActivity.class);

								//cities title to show in detail page
								if(CityType ==0)
								{
									// Example: tapping row 1 while CityType is 0 sends CityID
									// 2251945 and CityTitleEN "Tehran".
									intent.putExtra("CityID", Integer.valueOf(internal_cities_code[position]));
									intent.putExtra("CityTitleEN",internal_cities_title[position]);
								}
								
								else if(CityType ==1)
								{
									// Example: tapping row 0 while CityType is 1 sends CityID
									// 468739 and CityTitleEN "Buenos Aires".
									intent.putExtra("CityID", Integer.valueOf(external_cities_code[position]));
									intent.putExtra("CityTitleEN",external_cities_title[position]);
								}

								//go detail
								startActivityForResult(intent, 0);
								// overridePendingTransition applies to the launch just made, so it
								// has to follow startActivityForResult directly.
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
							else
							{
								NoInternetDialog();
							}
						
							
							
						}
					});
			    	
					// < < Go To Main Menu Page > >
					ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
					// The back button and onKeyDown run the same three steps, so a change to the
					// return path belongs in both.
					btnBack.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.rotate3d_in_left, R.anim.rotate3d_out_right);
							
							// Finishing removes this screen, so pressing back from the main menu
							// does not return here.
							finish();
						}
					});			    
	}

	/**
	 * Replaces the ListView adapter with a new one over the given names. The parameter shadows the
	 * items field, and this method leaves that field untouched.
	 */
	public void FillListData(String[] items)
	{	
		ListView lvDefault = (ListView) findViewById(R.id.lvDefaultList);
		
		DefaultArrayAdapter adapter = new DefaultArrayAdapter(WeatherCitiesListActivity.this, R.layout.default_list_row, items);
		lvDefault.setAdapter(adapter);

	}

	/**
	 * Renders each name in a default_list_row row, using the font loaded from
	 * assets/fonts/irsans.ttf at 15 sp.
	 */
	private class DefaultArrayAdapter extends ArrayAdapter<String>
	{
		private final Activity context;
		String[] items = new String[] {};

		public DefaultArrayAdapter(Activity context, int textViewResourceId, String[] items)
		{
			super(context, textViewResourceId, items);
			this.context = context;
			this.items = items;
		}

		/**
		 * Each call creates the typeface and inflates a fresh row rather than reusing convertView,
		 * then shows items[position] from the array passed to the constructor.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// < < Set Font Type > >
			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/irsans.ttf");

			LayoutInflater inflater = context.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.default_list_row, null);

			TextView TitleLabel = (TextView) rowView.findViewById(R.id.list_content);
			TitleLabel.setTypeface(font);
			TitleLabel.setTextSize(15);
			TitleLabel.setText(items[position]);

			return rowView;
		}
	}

	//
	//***********************************Buttons*****************************************
	//

	// < < Go To Main Menu Page By Clicking Back Button > >
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key opens the main menu and finishes this activity. The method then falls
		// through to super.onKeyDown for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.rotate3d_in_left, R.anim.rotate3d_out_right);
			
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds and shows an error dialog from dialog_no_connection. The positive button opens system
	 * Wi-Fi settings, the negative one only cancels, and the user stays on this list either way.
	 */
	public void NoInternetDialog()
	{
			
		//create title string
		String title = getString(R.string.error);

		// Inflate the no connection view
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = factory.inflate(R.layout.dialog_no_connection, null);

		//dialog offering to open the wifi settings
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(dialogLayout).setTitle(title).setIcon(R.drawable.ic_dialog)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				
				// Started from this Activity's own context, so the settings screen opens in the
				// current task.
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

			}
		})

				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{

						//call cancel for dialog
						dialog.cancel();

					}
				});

		//show dialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
