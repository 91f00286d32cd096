/*
 * Robolectric tests of the weather screens: the city list, its area spinner, and the city screen a
 * row opens, whose today and tomorrow fields and icons are read back through two small helpers.
 * Offline use and failed downloads are checked through the dialog and the toast.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeatherTest extends AppTestCase {

	private WeatherCitiesListActivity openWeather() {
		return openFromMenu(R.id.ImgBtnR3C2, WeatherCitiesListActivity.class);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the resource id the drawable was created from, so it can be compared with R.drawable
	 * values.
	 */
	private static int icon(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void foreignCityShowsTodayAndTomorrow() {
		WeatherCitiesListActivity cities = openWeather();
		assertEquals("تهران", list(cities).getItemAtPosition(1));
		((Spinner) cities.findViewById(R.id.spnWeatherArea)).setSelection(1);
		runTasks();
		assertEquals(35, list(cities).getCount());
		list(cities).performItemClick(null, 9, 9);
		WeatherViewItemActivity city = next(cities, WeatherViewItemActivity.class);
		// The city id reaches the screen as the CityID extra; 0 would mean the extra was missing.
		assertEquals(2344116, city.getIntent().getIntExtra("CityID", 0));
		assertEquals("Istanbul", text(city, R.id.tvCityTitleEn));
		// Order is high / low, date, weekday, text, for today here and tomorrow below.
		assertEquals(Arrays.asList("14 / 8", "16 Dec 2026", "Wed", "Rain"), Arrays.asList(text(city, R.id.tvHLToday),
				text(city, R.id.tvDateToday), text(city, R.id.tvDayToday), text(city, R.id.tvTextToday)));
		assertEquals(Arrays.asList("12 / 7", "17 Dec 2026", "Thu", "Thunderstorms"), Arrays.asList(text(city, R.id.tvHLTomorrow),
				text(city, R.id.tvDateTomorrow), text(city, R.id.tvDayTomorrow), text(city, R.id.tvTextTomorrow)));
		assertEquals(R.drawable.rain, icon(city, R.id.imgToday));
		assertEquals(R.drawable.thunderstorms, icon(city, R.id.imgTomorrow));

		city.findViewById(R.id.btnBack).performClick();
		assertTrue(city.isFinishing());
	}

	@Test
	public void offlineShowsTheDialogAndACityWithoutForecastTheToast() {
		WeatherCitiesListActivity cities = openWeather();
		list(cities).performItemClick(null, 3, 3);
		WeatherViewItemActivity city = next(cities, WeatherViewItemActivity.class);
		// The title is set even though the forecast failed to load, as the toast shows.
		assertEquals("Qeshm", text(city, R.id.tvCityTitleEn));
		assertEquals("دریافت اطلاعات موفقیت آمیز نبود", ShadowToast.getTextOfLatestToast());

		offline();
		list(cities).performItemClick(null, 1, 1);
		noInternetDialog();
		// Back on the list is expected to start MainMenuActivity.
		cities.findViewById(R.id.btnBack).performClick();
		next(cities, MainMenuActivity.class);
	}
}
