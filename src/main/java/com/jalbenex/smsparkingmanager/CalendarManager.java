package com.jalbenex.smsparkingmanager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Local date and time as "yyyy-MM-dd HH:mm:ss", so that text order is time order for the
 * ORDER BY Datum queries.
 */
public abstract class CalendarManager {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String GetCurrentDateTime()
	{
		return AddAndGetCurrentDateTime(0);
	}

	public static String AddAndGetCurrentDateTime(int minutes)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat(FORMAT, Locale.US).format(calendar.getTime());
	}
}
