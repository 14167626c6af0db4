/*
 * Screen where the user picks a car, city and zone and confirms paying for parking by SMS.
 * onCreate opens both databases, fills the car spinner and the city spinner for the default state.
 * Picking a city refills the zone spinner, and picking a zone stores its ID in IDZone. The Plati
 * button reads the selected car's ID and shows a yes/no dialog; "Da" optionally takes the last GPS
 * location, calls ParkingWrapper.PosaljiSms and closes the screen. When the pMapa setting is on,
 * GPS updates run between onResume and onPause. Both databases close in onDestroy.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

public class PlacanjeParkinga extends Activity {
	
	/**
	 * IDZone stays 0 until a zone is selected; IDAuta stays -1 until Plati reads the selected car.
	 */
	private int IDZone=0,IDAuta=-1;
	private GPSManager GPS_MANAGER;
	
	// Stay open while the screen lives: the managed cursors are requeried on them when the screen
	// comes back.
	private PersonalDatabaseHelper dbConPersonal = null;
	private DatabaseHelper dbCon = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placanje_parkinga);
        
		try{
			dbConPersonal = new PersonalDatabaseHelper(this);
			dbCon = new DatabaseHelper(this);
			dbConPersonal.open();
			dbCon.open();
			
			Button btn = (Button) findViewById(R.id.Plati);
			btn.setOnClickListener(PlatiClick);
			
			// GetAllCars lists default cars first, so the spinner initially shows a default car.
			UISpinnerFill(dbConPersonal.GetAllCars(),R.id.vozila,new String[] {"BrojRegistracije"});
			
			
			// Only cities of the default state are offered; the zone spinner stays empty until a
			// city is selected.
			int IDDrzave = dbCon.GetDefaultStateID();
			UISpinnerFill(dbCon.GetAllGradovi(IDDrzave), R.id.gradovi,new String[]{"Naziv"});
			UICreateSpinnerEvents();
			
			
			
		}
		catch (Exception ex) {
			ToastHelper.ShowError("Module PlacanjeParkinga: "+ex.toString(),getApplicationContext());
		}
        
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        dbConPersonal.close();
        dbCon.close();
    }
	

	
	private void UISpinnerFill(Cursor cur,int SpinnerID,String[] from){
		// Managed cursors are deactivated when the activity stops, requeried when it restarts and
		// closed when it is destroyed. This is why the helpers must stay open.
		startManagingCursor(cur);
		
		// Each column in from is shown in text1 of the built-in spinner row layout; callers pass
		// exactly one column.
		int[] to = new int[]{android.R.id.text1};
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this, android.R.layout.simple_spinner_item, cur, from, to);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) findViewById(SpinnerID);
        spinner.setAdapter(adapter);
	}
	
	
	private void UICreateSpinnerEvents(){
		Spinner gradovi = (Spinner) findViewById(R.id.gradovi);
        gradovi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
					
				// For a cursor adapter, id is the row's _id column, here the selected city's ID.
				// The zone spinner gets a new managed cursor for that city.
				UISpinnerFill(dbCon.GetAllZone((int)id), R.id.zone, new String[]{"Naziv"});
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        
        Spinner zone = (Spinner) findViewById(R.id.zone);
        zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
					// The zone spinner's id is the zone's _id, which is later passed to
					// PosaljiSms.
					IDZone = (int)id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        
        
        
	}
	
	private View.OnClickListener PlatiClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// An empty car spinner means no cars are stored, so no payment can start.
			if(((Spinner)findViewById(R.id.vozila)).getCount()>0){
				// A cursor adapter's selected item is the Cursor positioned on that row; column 0
				// is the _id alias, the car's ID.
				IDAuta = ((Cursor)((Spinner)findViewById(R.id.vozila)).getSelectedItem()).getInt(0);
				ShowSmsDialog();
			}
			else ToastHelper.ShowError("Module PlacanjeParkinga: Morate imati bar jedan automobil!",PlacanjeParkinga.this.getApplicationContext());
		}
		
	};
	
	private void ShowSmsDialog(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// This local helper shadows the field and is opened only to read the zone name for the
		// message. It is closed before the dialog shows because the text is already built.
		DatabaseHelper dbCon = new DatabaseHelper(getApplicationContext());
		dbCon.open();
		builder.setMessage("Da li ste sigurni da želite platiti parking: "+dbCon.GetNazivZone(IDZone)+"?")
		       .setCancelable(false)
		       .setPositiveButton("Da", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		        	   Location location = null;
		        	   // The location is read only under the same setting for which onResume
		        	   // creates GPS_MANAGER.
		        	   if(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa"))
		        	   location = GPS_MANAGER.GetLastLocation();
		                ParkingWrapper.PosaljiSms(getApplicationContext(),IDZone,IDAuta,location);
		                // Closing the screen after sending triggers onDestroy, which closes the
		                // screen's databases.
		                finish();
		           }
		       })
		       .setNegativeButton("Ne", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		                dialog.cancel();
		           }
		       });
		dbCon.close();
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
    public void onPause() {
        super.onPause(); 
        // GPS_MANAGER is null unless pMapa was on during an earlier onResume.
        if(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa") && GPS_MANAGER !=null)
        GPS_MANAGER.StopLocationUpdates();
    }
	
    

    
    @Override
    public void onResume() { 
        super.onResume(); 
        try{
        	
        	if(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa")){
        		// The first resume only constructs the manager; later resumes restart the updates
        		// that onPause stopped.
        		if(GPS_MANAGER !=null)
        		GPS_MANAGER.RequestLocationUpdates();
        		else
        			GPS_MANAGER = new GPSManager(getApplicationContext());
        	}
        	
            
            
        }catch(Exception ex){
        	ToastHelper.ShowError("Module PlacanjeParkinga: "+ex.toString(),getApplicationContext());
        }
    } 
	

}
