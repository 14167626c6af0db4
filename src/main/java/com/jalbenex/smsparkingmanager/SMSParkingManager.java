/*
 * The main screen. On create it opens the vehicle registration screen if no car is stored, then
 * wires the pay, cars, update and map buttons to their screens. The options menu opens settings or
 * the transaction history. onResume shows the map button only while the pMapa setting is on, so a
 * change made in settings applies as soon as the user returns. The update button downloads the
 * state, city and zone database only when the mobile or Wi-Fi network is connected.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

public class SMSParkingManager extends Activity {
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options_menu, menu);
	    return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Handle item selection
	    switch (item.getItemId()) 
	    {
	        // Both menu entries start their screen with request code 0.
	        case R.id.podesavanja:
	            
	    		Intent iPodesavanja = new Intent(getApplicationContext(), Podesavanja.class);
	    		startActivityForResult(iPodesavanja, 0);
	    		
	            return true;
	            
	        case R.id.transakcije:
	        	
	        	Intent iTransakcije = new Intent(getApplicationContext(), IstorijaTransakcija.class);
	    		startActivityForResult(iTransakcije, 0);
	    		
	    		return true;
	            
	        default:
	            // Returning false leaves an unknown item unhandled.
	            return false;
	    }
	}
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		PersonalDatabaseHelper dbConPersonal = new PersonalDatabaseHelper(this);
		dbConPersonal.open();
		
		// The registration screen is started on top, while the main layout below is still built
		// normally.
		if(dbConPersonal.IsCarCollectionEmpty())
		{
	    	Intent myIntent = new Intent(getApplicationContext(), RegistracijaVozila.class);
	    	startActivityForResult(myIntent, 0);
		}
    	
        setContentView(R.layout.main);

        Button bPlati = (Button) findViewById(R.id.PlatiParking);
        bPlati.setOnClickListener(platiClick);
        
        Button bAutomobili = (Button) findViewById(R.id.Automobili);
        bAutomobili.setOnClickListener(automobiliClick);
        
        Button bAzuriranje = (Button) findViewById(R.id.Azuriranje);
        bAzuriranje.setOnClickListener(azuriranjeClick);
        
        Button bMapa = (Button) findViewById(R.id.ButtonMapa);
        bMapa.setOnClickListener(mapaClick);
        
        // The connection is used only for the empty check above.
        dbConPersonal.close();
    }
    
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		Button bMapa = (Button) findViewById(R.id.ButtonMapa);
		
		// Runs again after returning from settings, which is where pMapa is changed.
		if(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa"))
		{
			bMapa.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE hides the button but keeps its space in the layout.
			bMapa.setVisibility(View.INVISIBLE);
		}
	}

    private OnClickListener mapaClick = new OnClickListener() {
        
    	public void onClick(View v) {
        	
    		Intent myIntent = new Intent(getApplicationContext(), CarFinderMap.class);
    		startActivityForResult(myIntent, 0);
    		
    	}
    };
    
    private OnClickListener platiClick = new OnClickListener() {
        
    	public void onClick(View v) {
        	
    		Intent myIntent = new Intent(getApplicationContext(), PlacanjeParkinga.class);
    		startActivityForResult(myIntent, 0);
    		
        }
    };
    
    private OnClickListener automobiliClick = new OnClickListener() {
        
    	public void onClick(View v) {
        	
    		Intent myIntent = new Intent(getApplicationContext(), Automobili.class);
    		startActivityForResult(myIntent, 0);
    		
        }
    };
    
    private OnClickListener azuriranjeClick = new OnClickListener() {
        public void onClick(View v) {
        	
        	try 
        	{
        		ConnectivityManager cm =
        		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        		// The update is attempted only when the mobile or Wi-Fi network is connected; a device
        		// without one of these radios has no info for it. Any exception is shown as an error toast.
        		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        		if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected()))
        		{
        			HttpHelper.DownloadDatabaseUpdate(getApplicationContext());
        			// Shown only after DownloadDatabaseUpdate returns without throwing.
        			Toast.makeText(getApplicationContext(), "Uspješno ažuriranje baze podataka država, gradova i zona.", Toast.LENGTH_LONG).show();
        		}
        		else
        		{
        			ToastHelper.ShowError("Module MAIN: Internet mora biti dostupan!", getApplicationContext());
        		}
        		
			} 
        	catch (Exception ex) 
			{
        		ToastHelper.ShowError("Module MAIN: " + ex.toString(), getApplicationContext());
			}
        }
    };
}
