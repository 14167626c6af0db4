/*
 * Wraps the GPS provider of the system LocationManager and, when given a map, follows the user on
 * it. Both constructors register the listener at once. Each fix recentres the map at ZOOM_LEVEL
 * and, once SetCarLocation and a status view are supplied, writes the distance to the car.
 * StopLocationUpdates and RequestLocationUpdates let an activity pause and resume the listener.
 */
package com.jalbenex.smsparkingmanager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.text.DecimalFormat;

public class GPSManager {
	private Context CONTEXT;
	private LocationManager LOCATION_MANAGER; 
	private MapView MAPA;
	private TextView MAP_STATUS;
	private MapController MAP_CONTROLLER;
	private final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("####0.000");
	public int ZOOM_LEVEL;
	private Location CAR_LOCATION;
		
	/**
	 * Without a map the listener ignores fixes and ZOOM_LEVEL stays 0, but GetLastLocation still
	 * works.
	 */
	public GPSManager(Context c)
	{
		setCONTEXT(c);
		LOCATION_MANAGER = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		RequestLocationUpdates();
	}
	
	public GPSManager(Context c, MapView inMapa, TextView inMapStatus)
	{
		setCONTEXT(c);
		MAPA = inMapa;
		MAP_STATUS = inMapStatus;
		LOCATION_MANAGER = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		RequestLocationUpdates();
		ZOOM_LEVEL = 17;
	}
	
	public Location GetLastLocation()
	{
		return LOCATION_MANAGER.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}
	
	public void RequestLocationUpdates()
	{
		// Fixes arrive at most every 5000 ms and after at least 10 m of movement. They are
		// delivered on the calling thread's Looper, so this must run on a thread that has one,
		// such as the main thread.
		LOCATION_MANAGER.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
	}
	
	public void StopLocationUpdates()
	{
		LOCATION_MANAGER.removeUpdates(locationListener);
	}
	
	public void SetCarLocation(Location l)
	{
		CAR_LOCATION = l;
	}
	
	public void setCONTEXT(Context context) {
		CONTEXT = context;
	}
	
	public Context getCONTEXT() {
		return CONTEXT;
	}	
	
	private LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location)
		{
			if (MAPA != null)
			{
				// The controller is fetched once, on the first fix.
				if (MAP_CONTROLLER == null) MAP_CONTROLLER = MAPA.getController();
				// Degrees become microdegrees, so 43.5 gives 43500000.
				int Latitude = (int)(location.getLatitude()*1000000);
				int Longitude = (int)(location.getLongitude()*1000000);
				MAP_CONTROLLER.setZoom(ZOOM_LEVEL);
				MAP_CONTROLLER.animateTo(new GeoPoint(Latitude,Longitude));
				if (CAR_LOCATION != null && MAP_STATUS != null)
				{
					// distanceTo gives metres, which are divided down to kilometres and shown with
					// three decimals: 2500 m gives "2.500" and 250 m gives "0.250", with a
					// locale-dependent separator.
					String formattedDistance = DECIMAL_FORMAT.format(location.distanceTo(CAR_LOCATION)/1000);
					MAP_STATUS.setText("Udaljenost od vozila: "+formattedDistance+"km");
				}
			}
		}
		public void onProviderDisabled(String provider)
		{
		}
		
		public void onProviderEnabled(String provider)
		{
		}
		
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};
}
