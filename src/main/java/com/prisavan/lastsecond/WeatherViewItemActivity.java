/*
 * Fetches a forecast document for CityID in the background and fills the today and tomorrow views
 * from its first two yweather:forecast elements. LoadForecast shows an indeterminate dialog before
 * the download. Any failure, or a document with fewer than two forecasts, becomes null. On the UI
 * thread the task then either shows a toast or calls ShowForecast once per day with that day's
 * view ids.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Shows a city's forecast for today and tomorrow, read from the weather host's RSS. */
public class WeatherViewItemActivity extends Activity {

	/**
	 * Set from the CityID extra; it stays 0 when the intent has no extras, and goes into the
	 * request address as is.
	 */
	private int CityID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_city_view);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			CityID = extras.getInt("CityID");
			((TextView) findViewById(R.id.tvCityTitleEn)).setText(extras.getString("CityTitleEN"));
		}

		new LoadForecast().execute();

		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies one forecast element's attributes into five views. The code attribute becomes a
	 * drawable name through YahooWeather, and getIdentifier looks that name up, giving 0 when no
	 * such drawable exists. A forecast without code yields an empty string, which makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void ShowForecast(Element forecast, int img, int hl, int date, int day, int text) {
		String type = YahooWeather.getYahooWeatherType(Integer.parseInt(forecast.getAttribute("code")));
		((ImageView) findViewById(img)).setImageResource(getResources().getIdentifier(type, "drawable", getPackageName()));
		((TextView) findViewById(hl)).setText(forecast.getAttribute("high") + " / " + forecast.getAttribute("low"));
		((TextView) findViewById(date)).setText(forecast.getAttribute("date"));
		((TextView) findViewById(day)).setText(forecast.getAttribute("day"));
		((TextView) findViewById(text)).setText(forecast.getAttribute("text"));
	}

	private class LoadForecast extends AsyncTask<Object, Object, NodeList> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(WeatherViewItemActivity.this);
			progressDialog.setTitle(getResources().getText(R.string.updating));
			progressDialog.setIcon(R.drawable.ic_dialog);
			progressDialog.setMessage(getResources().getText(R.string.downloading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected NodeList doInBackground(Object... args) {
			try {
				InputStream is = new URL("http://weather.example/forecastrss?w=" + CityID + "&u=c").openStream();
				try {
					// DocumentBuilderFactory is not namespace aware by default, so the prefixed
					// name yweather:forecast is matched literally as a tag name.
					NodeList forecasts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
							.getElementsByTagName("yweather:forecast");
					return forecasts.getLength() < 2 ? null : forecasts;
				} finally {
					is.close();
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(NodeList forecasts) {
			// Dismissed first so the dialog also closes on failure.
			progressDialog.dismiss();
			if (forecasts == null) {
				Toast.makeText(WeatherViewItemActivity.this, "دریافت اطلاعات موفقیت آمیز نبود", Toast.LENGTH_LONG).show();
				return;
			}
			// Document order decides the days: element 0 fills the today views and element 1 the
			// tomorrow views.
			ShowForecast((Element) forecasts.item(0), R.id.imgToday, R.id.tvHLToday, R.id.tvDateToday, R.id.tvDayToday,
					R.id.tvTextToday);
			ShowForecast((Element) forecasts.item(1), R.id.imgTomorrow, R.id.tvHLTomorrow, R.id.tvDateTomorrow,
					R.id.tvDayTomorrow, R.id.tvTextTomorrow);
		}
	}
}
