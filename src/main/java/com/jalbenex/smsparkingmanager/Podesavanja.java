/*
 * The settings screen loads the state list from the DatabaseHelper into a spinner, and picking a
 * state saves it as the default and refills the spinner. Two checkboxes write their
 * SettingsManager flags on every click. A seek bar keeps the reminder minutes in ReminderTime, and
 * that value is stored only when the save button is pressed. Leaving the screen any other way
 * keeps the checkbox changes but discards the slider change.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class Podesavanja extends Activity {
	
	/**
	 * Minutes before the parking expires when the reminder fires, from 1 to 20; seek bar progress
	 * p maps to p + 1.
	 */
	private int ReminderTime = 0;
	
	// Stays open while the screen lives: the managed cursors are requeried on it when the screen
	// comes back.
	private DatabaseHelper dbCon = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.podesavanja);
	    
        // If any step here throws, the remaining UI setup is skipped and an error toast is shown.
        // The save button below is wired outside the try, so it still works.
        try 
        {
        	dbCon = new DatabaseHelper(this);
			dbCon.open();
			
			Cursor cur = dbCon.GetAllDrzave();
			UISpinnerFill(cur, R.id.OdabirDrzave, new String[] { "Naziv" });
			
			UICreateSpinnerEvents();
			UICreatePodsjetnik();
			UICreatePodsjetnikVrijeme();
			UICreatePregledMape();
        }
		catch (Exception ex) 
		{
			ToastHelper.ShowError("Module podesavanja: " + ex.toString(), getApplicationContext());
		}
        
        Button bSnimi = (Button) findViewById(R.id.PodesavanjaSacuvaj);
		bSnimi.setOnClickListener(snimiClick);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		dbCon.close();
	}
	
	/**
	 * Reads the stored map flag to set the checkbox's initial state.
	 */
	private void UICreatePregledMape()
	{
		CheckBox CBMapa = (CheckBox) findViewById(R.id.PodesavanjaMapa);
		CBMapa.setOnClickListener(podesavanjaMapaClick);
		CBMapa.setChecked(SettingsManager.GetBooleanValue(getApplicationContext(), "pMapa"));
	}
	
	private void UICreatePodsjetnik()
	{
		CheckBox CBPodsjetnik = (CheckBox) findViewById(R.id.Podsjetnik);
		CBPodsjetnik.setOnClickListener(podsjetnikClick);
		CBPodsjetnik.setChecked(SettingsManager.GetBooleanValue(getApplicationContext(), "pPodsjetnik"));
	}
	
	private void UICreatePodsjetnikVrijeme()
	{
		SeekBar SBPodsjetnik = (SeekBar) findViewById(R.id.PodsjetnikVrijeme);
		SBPodsjetnik.setOnSeekBarChangeListener(podsjetnikVrijemeSeek);
		// Progress 0..19 covers reminder times of 1..20 minutes.
		SBPodsjetnik.setMax(19);
		
		ReminderTime = SettingsManager.GetIntValue(getApplicationContext(), "pPodsjetnikVrijeme");
		
		// GetIntValue returns 0 for a key that was never saved, so an unset reminder time falls
		// back to 1 minute.
		if(ReminderTime == 0)
			ReminderTime = 1;
		
		// For 1 the bar stays at progress 0, so the label is written here. For any other value,
		// setProgress fires podsjetnikVrijemeSeek, which writes the label and sets ReminderTime
		// again; a stored 7 gives progress 6, which the listener turns back into 7.
		if(ReminderTime == 1)
		{
			TextView LabelaPodsjetnik = (TextView) findViewById(R.id.PodsjetnikVrijemeTekst);
			LabelaPodsjetnik.setText("Podsjeti me 1 minut(e/u)a prije isteka parkinga.");
		}
		else
		{
			SBPodsjetnik.setProgress(ReminderTime - 1);
		}
	}
	
	/**
	 * Binds each row's columns in from to the spinner item's text view. The id passed to
	 * onItemSelected is the row id that the cursor adapter reads from the _id column.
	 */
	private void UISpinnerFill(Cursor cur, int SpinnerID, String[] from)
	{
		// The activity now owns the cursor's lifecycle, so the cursor is not closed here.
		startManagingCursor(cur);
    	int[] to = new int[] { android.R.id.text1 };
    	SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cur, from, to);
		
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
		Spinner spinner = (Spinner) findViewById(SpinnerID);
		spinner.setAdapter(adapter);
	}
	
	private void UICreateSpinnerEvents()
	{
        Spinner spinner = (Spinner) findViewById(R.id.OdabirDrzave);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			public void onItemSelected(AdapterView<?> adapter, View selectedView, int position, long id) {
				
	        	// Refilling the spinner below selects the new default state again; that selection
	        	// changes nothing and must not refill the spinner once more.
	        	if(dbCon.GetDefaultStateID() == (int)id)
	        	{
	        		return;
	        	}
	        	
	        	// The spinner row id is used directly as the state id when saving the default.
	        	dbCon.PodesiDefaultDrzavu((int)id);
	        	
	        	Cursor cur = dbCon.GetAllDrzave();
				UISpinnerFill(cur, R.id.OdabirDrzave, new String[] { "Naziv" });
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
	}
	
	private OnSeekBarChangeListener podsjetnikVrijemeSeek = new OnSeekBarChangeListener()
	{

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			// Fires for user drags and also for setProgress calls from UICreatePodsjetnikVrijeme,
			// so the label always matches ReminderTime.
			TextView LabelaPodsjetnik = (TextView) findViewById(R.id.PodsjetnikVrijemeTekst);
			
			ReminderTime = progress + 1;
			
			LabelaPodsjetnik.setText("Podsjeti me " + ReminderTime + " minut(e/u)a prije isteka parkinga.");
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
	};
	
	private OnClickListener podesavanjaMapaClick = new OnClickListener() {
		
		// Each click saves at once, without waiting for the save button.
		public void onClick(View v) {
			CheckBox ch = (CheckBox) v;
			
			if(ch.isChecked())
				SettingsManager.PutBooleanValue(getApplicationContext(), "pMapa", true);
			else
				SettingsManager.PutBooleanValue(getApplicationContext(), "pMapa", false);
		}
	};
	
	private OnClickListener podsjetnikClick = new OnClickListener() {
		
		public void onClick(View v) {
			CheckBox ch = (CheckBox) v;
			
			if(ch.isChecked())
				SettingsManager.PutBooleanValue(getApplicationContext(), "pPodsjetnik", true);
			else
				SettingsManager.PutBooleanValue(getApplicationContext(), "pPodsjetnik", false);
		}
	};
	
	private OnClickListener snimiClick = new OnClickListener()
	{
		public void onClick(View v) {
			// Snimi sve opcije
			SettingsManager.PutIntValue(getApplicationContext(), "pPodsjetnikVrijeme", ReminderTime);
			finish();
		}
	};
}
