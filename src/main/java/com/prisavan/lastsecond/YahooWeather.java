/*
 * Translates a numeric weather condition code into one of a few category names: thunderstorms,
 * light_rain, rain, snow, hail, foggy, windy, cloudy, ok or na. The table is filled once in a
 * static block and only read afterwards.
 */
package com.prisavan.lastsecond;

import java.util.HashMap;
import java.util.Map;

public class YahooWeather
{
	
	
	/**
	 * Several codes share a category. Every code from 0 to 47, plus 99, has an entry.
	 */
	static Map<Integer,String> weatherTypes=new HashMap<Integer,String>();
	static
	{
		
		
		weatherTypes.put(0,"thunderstorms");
		weatherTypes.put(1,"thunderstorms");
		weatherTypes.put(2,"thunderstorms");
		weatherTypes.put(3,"thunderstorms");
		weatherTypes.put(4,"thunderstorms");
		weatherTypes.put(37,"thunderstorms");
		weatherTypes.put(38,"thunderstorms");
		weatherTypes.put(39,"thunderstorms");
		weatherTypes.put(45,"thunderstorms");
		weatherTypes.put(47,"thunderstorms");
		
		weatherTypes.put(5,"light_rain");
		weatherTypes.put(6,"light_rain");
		weatherTypes.put(7,"light_rain");
		weatherTypes.put(8,"light_rain");
		weatherTypes.put(9,"light_rain");
		weatherTypes.put(10,"light_rain");
		
		weatherTypes.put(11,"rain");
		weatherTypes.put(12,"rain");
		weatherTypes.put(40,"rain");
		
		weatherTypes.put(13,"snow");
		weatherTypes.put(14,"snow");
		weatherTypes.put(15,"snow");
		weatherTypes.put(16,"snow");
		weatherTypes.put(18,"snow");
		weatherTypes.put(41,"snow");
		weatherTypes.put(42,"snow");
		weatherTypes.put(43,"snow");
		weatherTypes.put(46,"snow");
		
		weatherTypes.put(17,"hail");
		weatherTypes.put(35,"hail");
		
		weatherTypes.put(19,"foggy");
		weatherTypes.put(20,"foggy");
		weatherTypes.put(21,"foggy");
		weatherTypes.put(22,"foggy");
		
		weatherTypes.put(23,"windy");
		weatherTypes.put(24,"windy");
		
		weatherTypes.put(25,"ok");
		
		
		weatherTypes.put(26,"cloudy");
		weatherTypes.put(27,"cloudy");
		weatherTypes.put(28,"cloudy");
		weatherTypes.put(29,"cloudy");
		weatherTypes.put(30,"cloudy");
				
		weatherTypes.put(31,"ok");
		weatherTypes.put(32,"ok");
		weatherTypes.put(33,"ok");
		weatherTypes.put(34,"ok");
		weatherTypes.put(36,"ok");
		weatherTypes.put(44,"ok");
		
		weatherTypes.put(99,"na");
		
		
	}

	/**
	 * Scans the entries linearly; the boxed key is unboxed for ==, so the comparison is numeric.
	 * Example: 32 returns "ok", while 3200 matches nothing and falls through to "na", the same
	 * result as 99.
	 */
	public static String getYahooWeatherType(int Type)
	{
		for (Map.Entry<Integer, String> entry : weatherTypes.entrySet())
		{
			if(entry.getKey() == Type)
			{
				return entry.getValue();
			}
		}
		return "na";
	}

}
