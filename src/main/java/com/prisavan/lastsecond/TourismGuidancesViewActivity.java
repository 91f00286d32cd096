/*
 * Shows one guide text as HTML in a custom font. The array is found from the
 * "tourism_guidances_sublist_" + AreaName + AreaNameSub resource name built from the extras, and
 * the entry at ItemNumber is taken from it. Both callers start it with startActivityForResult
 * without finishing themselves, so back simply finishes this screen to return to them.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class TourismGuidancesViewActivity extends Activity
{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tourism_guidances_view);
		String AreaName = null;
		String AreaNameSub = "";
		// Defaults to the array's first entry when the extras hold no ItemNumber.
		int ItemNumber = 0;

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
		    AreaName = extras.getString("AreaName");
		    ItemNumber = extras.getInt("ItemNumber");
		    AreaNameSub = extras.getString("AreaNameSub");
		}

		int arrayId = getResources().getIdentifier("tourism_guidances_sublist_" + AreaName + AreaNameSub, "array", getPackageName());
		// The array must exist and ItemNumber must fall inside it, or the lookup throws before
		// anything is shown.
		String Text = getResources().getStringArray(arrayId)[ItemNumber];
		Typeface font = Typeface.createFromAsset(getAssets(),"fonts/irsans.ttf");
		TextView tvDefaultText = (TextView) findViewById(R.id.tvDefaultText);
		tvDefaultText.setText(Html.fromHtml(Text));
		tvDefaultText.setTypeface(font);


		//Back button action
		ImageButton btnBack = (ImageButton)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
		    	// Finishing alone returns to the caller, which was kept on the stack.
		    	finish();
		    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
	    	finish();
	    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		return super.onKeyDown(keyCode, event);
	}
}
