/*
 * Registers the first vehicle. Opening the screen copies the bundled parkingdb.sqlite asset over
 * the file at DatabaseHelper.DBNAME's database path, on every onCreate. The OK button saves the
 * entered registration, stripped to letters and digits, through PersonalDatabaseHelper.AddCar,
 * then closes the screen. Empty input only shows a toast and keeps the screen open.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RegistracijaVozila extends Activity {
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.registracijavozila);
		
		Button button = (Button) findViewById(R.id.OKDugme);
		button.setOnClickListener(okClick);
		
		try
		{
		    // Overwrites any existing database file at that path with the asset's contents.
		    InputStream in = getAssets().open("parkingdb.sqlite");
		    String outFilename = getDatabasePath(DatabaseHelper.DBNAME).getPath();
		    OutputStream out = new FileOutputStream(outFilename);

		    byte[] buf = new byte[1024];
		    int len;
		    // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
		    while ((len = in.read(buf)) > 0) {
		        out.write(buf, 0, len);
		    }
		    out.close();
		    in.close();
		}
		catch (Exception ex) 
		{
			ToastHelper.ShowError("Module RegistracijaVozila: " + ex.toString(), getApplicationContext());
		}
		
	}
	
	private OnClickListener okClick = new OnClickListener() {
        public void onClick(View v) {
            
        	EditText et = (EditText) findViewById(R.id.UnosImena);
            
        	// The length is checked on the raw text, before ReplaceSpecialChars strips characters.
        	if(et.getText().length() > 0)
        	{
	        	PersonalDatabaseHelper dbConPersonal = new PersonalDatabaseHelper(getApplicationContext());
        			
	        	dbConPersonal.open();
	        	
	        	dbConPersonal.AddCar(
	    				StringHelper.ReplaceSpecialChars(et.getText().toString()),
	    				true);
	        	
	        	dbConPersonal.close();
        		
        		finish();
        	}
        	else
        	{
        		Toast.makeText(getApplicationContext(), "Morate unijeti registraciju barem jednog vozila!", Toast.LENGTH_SHORT).show();
        	}
        }
    };
}
