/*
 * Shows a map that follows the user's GPS position, with a marker at the car's last stored
 * location and the live distance to it. PrikaziMapu reads that location from
 * PersonalDatabaseHelper as a "lat;lon" string, places it through OverlayWrapper and hands it to
 * GPSManager. GPSManager then moves the map and updates the status text on each fix. onPause stops
 * the GPS updates and the compass, and onResume starts them again.
 */
package com.jalbenex.smsparkingmanager;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

public class CarFinderMap extends MapActivity {
	
	private MapView MAIN_MAP;
	private TextView MAP_STATUS;
	private GPSManager GPS_MANAGER;
	private OverlayWrapper OVERLAY_WRAPPER;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.carfindermap);
	    //Set property references
    	MAIN_MAP = (MapView)findViewById(R.id.CarMapView);
    	MAP_STATUS = (TextView)findViewById(R.id.TextLokacijaAuta);
    	PodesiOpcijeMape();
    	PrikaziMapu();
	}
	
	@Override
	public void onPause()
	{	
		super.onPause();
    	if (OVERLAY_WRAPPER != null) OVERLAY_WRAPPER.DisableMyLocationCompass();
    	if (GPS_MANAGER != null) GPS_MANAGER.StopLocationUpdates();
	}
	
	@Override
	public void onResume()
	{	
		super.onResume();
    	if (OVERLAY_WRAPPER != null) OVERLAY_WRAPPER.EnableMyLocationCompass();
		if (GPS_MANAGER != null) GPS_MANAGER.RequestLocationUpdates();
	}
	
	private void PrikaziMapu()
	{
		// Get car location from db
		PersonalDatabaseHelper pdh = new PersonalDatabaseHelper(this);
		pdh.open();		
		String dbGeoLocation = pdh.GetLastLocation();
		pdh.close();
		
		try {
			// A null or empty string means no location was stored. The else branch still builds
			// the GPS manager and the overlay, so the map keeps following the user.
			if (dbGeoLocation != null && dbGeoLocation.length() > 0)
			{
				// Degrees become integer microdegrees, so "43.5;18.25" gives GeoPoint(43500000,
				// 18250000).
				GeoPoint carlocation = new GeoPoint(
					(int)(Double.parseDouble(dbGeoLocation.split(";")[0])*1e6),
					(int)(Double.parseDouble(dbGeoLocation.split(";")[1])*1e6));
				OVERLAY_WRAPPER = new OverlayWrapper(this,MAIN_MAP);
				OVERLAY_WRAPPER.AddLocation(carlocation);
				// Instantiate GPS Manager
				GPS_MANAGER = new GPSManager(this,MAIN_MAP,MAP_STATUS);
				// The point is turned back into degrees for the distance work, so 43500000 gives
				// 43.5 again.
				Location location = new Location("");
		    	location.setLatitude(carlocation.getLatitudeE6() / 1E6);
		    	location.setLongitude(carlocation.getLongitudeE6() / 1E6);
		    	GPS_MANAGER.SetCarLocation(location);
			}
			else
			{
				//Instantiate GPS Manager
				GPS_MANAGER = new GPSManager(this,MAIN_MAP,MAP_STATUS);
				OVERLAY_WRAPPER = new OverlayWrapper(this,MAIN_MAP);
				ToastHelper.ShowError("Module CarFinderMap: Do sada niste pamtili lokacije vašeg vozila.", getApplicationContext());
			}
		}
		catch (Exception ex)
		{
			// A malformed string throws while the GeoPoint is being built, before either field is
			// set. Both fields then stay null, and onPause and onResume skip them.
			ToastHelper.ShowError("Module CarFinderMap: " + ex.toString(), getApplicationContext());
		}
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}
	
	private void PodesiOpcijeMape()
	{
		MAIN_MAP.setBuiltInZoomControls(true);
		MAIN_MAP.setSatellite(true);
		MAIN_MAP.setStreetView(true);
	}
}
