/*
 * Asks whether to extend the last paid parking. Opening the screen cancels all notifications from
 * the app, then shows the name of the zone from the most recent parking record. On confirm, it
 * sends a new parking SMS through ParkingWrapper for that zone and car. A location is added only
 * when the map setting is on, and GPS_MANAGER is created and updated across onResume and onPause
 * for that purpose.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class ProduziParking extends Activity {
	
	/**
	 * Zone of the most recent parking, read in onCreate and reused when the user confirms.
	 */
	private int IDZone = 0;
	private GPSManager GPS_MANAGER;
	
	public void onCreate(Bundle savedInstanceState)
	{
		// Clears the reminder that led to this screen.
		CancelAllNotifications();
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.produziparking);
		
		TextView textLabel = (TextView) findViewById(R.id.ProduziParkingPitanje);
		
		PersonalDatabaseHelper dbConPersonal = new PersonalDatabaseHelper(this);
		DatabaseHelper dbCon = new DatabaseHelper(this);
		
		dbConPersonal.open();
		dbCon.open();
		
		IDZone = dbConPersonal.GetIDZonePosljednjiParking();
		textLabel.setText("Parking koji ste uplatili u zoni '" + dbCon.GetNazivZone(IDZone) + "' vam uskoro ističe. Da li želite da produžite parking?");
		
		// Both databases are closed right after the reads; the click handler opens its own
		// connection.
		dbConPersonal.close();
		dbCon.close();
		
		Button bOk = (Button) findViewById(R.id.Ok);
		bOk.setOnClickListener(produziClick);
		
		Button bPonisti = (Button) findViewById(R.id.Ponisti);
		bPonisti.setOnClickListener(ponistiClick);
	} 
	
	private void CancelAllNotifications()
	{
		NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}
	
	private OnClickListener produziClick = new OnClickListener() {
		
		public void onClick(View v) {
			PersonalDatabaseHelper dbConPersonal = new PersonalDatabaseHelper(getApplicationContext());
			dbConPersonal.open();
			
			// ID auta
			int IDAuta = dbConPersonal.GetIDAutaPosljednjiParking();
			
			// Lokacija
			Location l = null;
			
			// Without the map setting, l stays null and the SMS is sent with no location.
			if(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa"))
				l = GPS_MANAGER.GetLastLocation();
			
			ParkingWrapper.PosaljiSms(getApplicationContext(), IDZone, IDAuta, l);
			
			dbConPersonal.close();
			
			finish();
		}
	};
	
	private OnClickListener ponistiClick = new OnClickListener() {
		
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		// Updates are stopped only if the manager was created, which happens on a resume with the
		// map setting on.
		if(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa"))
			if(GPS_MANAGER != null)
				GPS_MANAGER.StopLocationUpdates();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		try 
		{
			if(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa"))
			{
				// The first resume only constructs the manager; later resumes restart location
				// updates on the existing one.
				if(GPS_MANAGER != null)
					GPS_MANAGER.RequestLocationUpdates();
				else 
					GPS_MANAGER = new GPSManager(getApplicationContext());
			}
		} 
		catch (Exception ex) 
		{
			ToastHelper.ShowError("Module ProduziParking: " + ex.toString(), getApplicationContext());
		}
	}
}
