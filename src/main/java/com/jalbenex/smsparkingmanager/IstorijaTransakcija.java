/*
 * Lists the stored transactions with their date, description and price, and closes when the close
 * button is pressed. FillListView opens the dbCon helper and hands the transaction cursor to the
 * activity to manage. It binds the Datum, Opis and Cijena columns to the three row views, and
 * onDestroy closes the helper.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class IstorijaTransakcija extends Activity {

	// Stays open while the screen lives: the managed cursor is requeried on it when the screen
	// comes back.
	private PersonalDatabaseHelper dbCon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.istorijatransakcija);
		FillListView();
		Button bZatvori = (Button)findViewById(R.id.Zatvori); 
		bZatvori.setOnClickListener(zatvoriClick);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dbCon.close();
	}
	
	private View.OnClickListener zatvoriClick = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	private void FillListView()
	{
		ListView list = (ListView)findViewById(R.id.ListaTransakcija);
		// A new helper is opened on each call; onCreate calls this once.
		dbCon = new PersonalDatabaseHelper(this);
        dbCon.open();
        Cursor c = dbCon.GetAllTransakcije();
        startManagingCursor(c);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(IstorijaTransakcija.this,R.layout.transakcija_row, c, new String[] {"Datum", "Opis", "Cijena"}, new int[] {R.id.ITDatum, R.id.ITOpis, R.id.ITCijena});
        list.setAdapter(adapter);
	}
}
