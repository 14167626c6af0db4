/*
 * Shows the stored cars as a list labelled by their BrojRegistracije column, and lets the user
 * add, edit or delete a car through dialogs. FillListView builds a new cursor and adapter on the
 * dbCon field, opening that helper on first use. It runs again after every change, so the list
 * shows the write. Tapping a row passes the row id to PrikaziDijalogAkcija, which branches to
 * PrikaziDijalogPromjena or ObrisiAutomobil, while the add button goes to PrikaziDijalogNovi. Each
 * write uses its own short-lived PersonalDatabaseHelper, which is closed after the list is
 * rebuilt.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class Automobili extends Activity {

	// Stays open while the screen lives: the managed cursors are requeried on it when the screen
	// comes back.
	private PersonalDatabaseHelper dbCon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.automobili);
		
		Button button = (Button)findViewById(R.id.ListaAutomobilaSacuvaj); 
		button.setOnClickListener(sacuvajClick);
		
		Button novi = (Button)findViewById(R.id.ListaAutomobilaNovi); 
		novi.setOnClickListener(noviClick);
		
		FillListView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the helper that FillListView opened from onCreate; the managed cursors were
		// created on it.
		dbCon.close();
	}
	
	private void FillListView()
	{
		ListView list = (ListView)findViewById(R.id.ListaAutomobila);
		// The helper is opened only once, so later refreshes reuse the same connection that
		// onDestroy closes.
		if (dbCon == null)
		{
			dbCon = new PersonalDatabaseHelper(this);
	        dbCon.open();
		}
        Cursor c = dbCon.GetAllCars();
        // Each call hands a new cursor to the activity, which deactivates and requeries it along
        // with the screen's lifecycle; cursors from earlier refreshes also stay managed.
        startManagingCursor(c);
        int[] to = new int[] {R.id.Naslov};
        // Only the BrojRegistracije column is shown, in the R.id.Naslov view of each row. A cursor
        // adapter also needs an _id column, and its value becomes the id passed to the click
        // listener.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(Automobili.this,R.layout.automobili_row, c, new String[] {"BrojRegistracije"}, to);
        list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
	}
	
	private View.OnClickListener noviClick = new View.OnClickListener() {
		public void onClick(View v) {
			PrikaziDijalogNovi();
		}
	};
	
	/**
	 * The save button only closes the screen, because each change is written as soon as its dialog
	 * is confirmed.
	 */
	private View.OnClickListener sacuvajClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	private AdapterView.OnItemClickListener listener =new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PrikaziDijalogAkcija(id);
		}
	};
	
	protected void PrikaziDijalogAkcija(final long id)
	{
	    final CharSequence[] items = {"Promijeni registraciju", "Obriši automobil","[x] Poništi"};
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Šta želite uraditi sa slijedećim automobilom?");
	    builder.setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	            // Positions follow the items array: 0 edits and 1 deletes, while 2 (the last item)
	            // or any other value just lets the dialog close.
	            switch (item)
	            {
	            case 0:
	            	// The long row id is cast to int, so stored ids must fit in the int range.
	            	PrikaziDijalogPromjena((int)id);
	            	break;
	            case 1:
	            	ObrisiAutomobil((int)id);
	            	break;
	            default:
	            	break;
	            }
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	protected void PrikaziDijalogPromjena(final int id)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Promijena registracije");
		alert.setMessage("Unesite novu registraciju za automobil:");
		
		// Set an EditText view to get user input 
		PersonalDatabaseHelper dbCon = new PersonalDatabaseHelper(getApplicationContext());
		// This local helper is separate from the dbCon field; it reads the current registration to
		// prefill the box and is closed before the dialog is shown.
		dbCon.open();
		final EditText input = new EditText(this);
		input.setText(dbCon.GetCarRegistration(id));
		alert.setView(input);
		dbCon.close();

		alert.setPositiveButton("U redu", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    Editable value = input.getText();
		    // Empty input writes nothing and only shows a toast, and the dialog closes either way.
		    if (value.length() > 0)
		    	{
		    	PersonalDatabaseHelper dbCon = new PersonalDatabaseHelper(getApplicationContext());
		    	dbCon.open();
		    	// The text goes through StringHelper.ReplaceSpecialChars before it is stored.
		    	dbCon.PromjeniRegistraciju(id, StringHelper.ReplaceSpecialChars(value.toString()));
		  		Toast.makeText(getApplicationContext(), "Uspješno promijenjena registracija", Toast.LENGTH_SHORT).show();
		  		// The list is rebuilt before the local helper is closed, and the refresh reads
		  		// through the dbCon field, not through this helper.
		  		FillListView();
		  		dbCon.close();		    	
		    	}
		  	else
		  		{
	    		Toast.makeText(getApplicationContext(), "Promjena nije uspješna - morate unijeti registraciju!", Toast.LENGTH_SHORT).show();
		  		}
		    }
		});

		alert.setNegativeButton("Poništi", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		      return;
		    }
		});

		alert.show();
	}
	
	protected void PrikaziDijalogNovi()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Unos novog autmobila");
		alert.setMessage("Unesite novu registraciju za automobil:");
		
		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);
		
		alert.setPositiveButton("U redu", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    Editable value = input.getText();
		    // The same empty-input rule as the edit dialog applies: nothing is added unless at
		    // least one character was typed.
		    if (value.length() > 0)
		    	{
		    	PersonalDatabaseHelper dbCon = new PersonalDatabaseHelper(getApplicationContext());
		    	dbCon.open();
		    	dbCon.AddCar(StringHelper.ReplaceSpecialChars(value.toString()), false);
		  		Toast.makeText(getApplicationContext(), "Uspješno promijenjena registracija", Toast.LENGTH_SHORT).show();
		  		FillListView();
		  		dbCon.close();		    	
		    	}
		  	else
		  		{
	    		Toast.makeText(getApplicationContext(), "Unos novog automobila nije uspješan - morate unijeti registraciju", Toast.LENGTH_SHORT).show();
		  		}
		    }
		});

		alert.setNegativeButton("Poništi", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		      return;
		    }
		});

		alert.show();
	}
	
	private void ObrisiAutomobil(int id)
	{
      	PersonalDatabaseHelper dbCon = new PersonalDatabaseHelper(getApplicationContext());
    	dbCon.open();
    	// Deletes by the id chosen in the action dialog and then rebuilds the list so the row is
    	// gone; the toast shows that id.
    	dbCon.ObrisiAutomobil(id);
  		Toast.makeText(getApplicationContext(), "Uspješno izbrisan automobil ID " + id, Toast.LENGTH_SHORT).show();
  		FillListView();
  		dbCon.close();
	}
}
