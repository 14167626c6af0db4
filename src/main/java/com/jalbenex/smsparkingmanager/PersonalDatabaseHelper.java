/*
 * SQLite helper for the personal database of cars and parking transactions. onCreate and onUpgrade
 * both drop and recreate the two tables, so any version change erases stored cars and history.
 * open() must be called before any query: it builds a second helper instance and keeps that
 * helper's writable database in myDB, which every query method uses. close() closes that inner
 * helper and then this one. Single-value getters read the first row and return null or -1 when
 * nothing matches. The Cursor getters return open cursors that the caller must close or manage.
 */
package com.jalbenex.smsparkingmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PersonalDatabaseHelper extends SQLiteOpenHelper{

	/**
	 * Separate helper instance created by open(); myDB belongs to it, so close() must close it
	 * too.
	 */
	private PersonalDatabaseHelper myDBHelper;
	private final Context myContext;
	private SQLiteDatabase myDB;
	public static final String DBNAME = "personaldb";
	private static final int DATABASE_VERSION = 2;
	private static final String CARS_TABLE = "automobili";
	private static final String TRANS_TABLE = "transakcije";
	public PersonalDatabaseHelper(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
        myContext = context;
    }
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS "+CARS_TABLE+";");
		db.execSQL("DROP TABLE IF EXISTS "+TRANS_TABLE+";");
		CreateTables(db);
		
	}
	
	private void CreateTables(SQLiteDatabase db){
		db.execSQL("CREATE TABLE "+CARS_TABLE+" (ID INTEGER PRIMARY KEY,"+
				   "BrojRegistracije TEXT,"+
				   "IsDefaultCar INTEGER);");
		
		// Datum is TEXT, so ORDER BY Datum sorts by string. Latest-first holds only if the stored
		// date format sorts chronologically as text.
		db.execSQL("CREATE TABLE "+TRANS_TABLE+" (ID INTEGER PRIMARY KEY,"+
							 "Datum TEXT,"+
							 "DatumIsteka TEXT,"+
							 "Opis TEXT,"+
							 "Cijena TEXT,"+
							 "IDZone INTEGER,"+
							 "IDAuta INTEGER,"+
							 "GeoLocation TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		// Drops instead of migrating, so upgrading from version 1 to 2 loses all rows.
		db.execSQL("DROP TABLE IF EXISTS "+CARS_TABLE+";");
		db.execSQL("DROP TABLE IF EXISTS "+TRANS_TABLE+";");
		CreateTables(db);
		
	}
	
	public PersonalDatabaseHelper open() throws SQLException{
		myDBHelper = new PersonalDatabaseHelper(myContext);
	    myDB = myDBHelper.getWritableDatabase();
	    return this;
	}
	
	/**
	 * Closes the database that open() opened through its own helper.
	 */
	@Override
	public synchronized void close(){
		if(myDBHelper!=null)
			myDBHelper.close();
		// Closes any database opened directly on this instance, besides the inner helper's one.
		super.close();
	}
	

	/**
	 * Opens the zone database only to read the zone's city and price. The description becomes
	 * "Grad: <city>", and the expiry is the current time plus TrajanjeParkinga minutes.
	 */
	public void AddTrans(int IDZone,int IDAuta,int TrajanjeParkinga,String GeoLocation){
		DatabaseHelper dbCon = new DatabaseHelper(myContext);
		dbCon.open();
		
		// NULL in the INTEGER PRIMARY KEY column lets SQLite assign the next ID. Text values are
		// placed between single quotes by concatenation.
		String insertQuery = "INSERT INTO "+TRANS_TABLE+" VALUES (NULL, '"+ CalendarManager.GetCurrentDateTime() +"','"+CalendarManager.AddAndGetCurrentDateTime(TrajanjeParkinga)+"','Grad: "+dbCon.GetGradByZona(IDZone)+"','"+
							 dbCon.GetCijenuZone(IDZone)+"',"+
							 IDZone+","+
							 IDAuta+",'"+
							 GeoLocation+"');";
		// The zone database is closed before the insert because all lookups are already built into
		// the query string.
		dbCon.close();
		myDB.execSQL(insertQuery);
		
	}
	public void AddCar(String BrojRegistracije,boolean DefaultCar){
		
		// registration number is bound as a parameter
		String insertQuery = "INSERT INTO "+CARS_TABLE+" VALUES (NULL, ?";
		if(DefaultCar)
			insertQuery+=", 1);";
		else
			insertQuery+=", 0);";
		
			
		myDB.execSQL(insertQuery, new Object[]{BrojRegistracije});
		
	}
	public int CountCars(){
		int countCars = 0;
		// COUNT(*) always returns one row, so an empty table gives 0.
		Cursor c = myDB.rawQuery("SELECT COUNT(*) FROM "+CARS_TABLE+";", null);
		if(c!=null){
			c.moveToFirst();
			countCars = c.getInt(0);
			c.close();
		}
		return countCars;   
	}
	
	public boolean IsCarCollectionEmpty(){
		return (CountCars()==0);
	}
	
	
	public String GetDefaultCarRegistration(){
		 String registracija = null;
		 // With several default cars, whichever row SQLite returns first wins; with none, the
		 // result is null.
		 Cursor c = myDB.rawQuery("SELECT BrojRegistracije FROM "+CARS_TABLE+" WHERE IsDefaultCar = 1;", null);
		 if (c.moveToFirst())
		 	registracija = c.getString(0);

		 if(c!=null && !c.isClosed())
		        c.close();
		 return registracija;
		 
	 }
	
	public String GetLastLocation(){
		 String result = null;
		 	// Returns the GeoLocation of the newest transaction by Datum text that has one, or
		 	// null if there is none.
		 	Cursor c = myDB.rawQuery("SELECT GeoLocation FROM "+TRANS_TABLE+" WHERE GeoLocation IS NOT NULL ORDER BY Datum DESC;", null);
			if (c.moveToFirst())
				result = c.getString(0);
			if(c!=null && !c.isClosed())
			        c.close();
			return result;
	 }
	
	public String GetLocation(int ID){
		 String result = null;
		 // ID is the primary key, so at most one row matches and the ordering has no effect.
		 Cursor c = myDB.rawQuery("SELECT GeoLocation FROM "+TRANS_TABLE+" WHERE GeoLocation IS NOT NULL AND ID="+ID+" ORDER BY Datum DESC;", null);
		 if (c.moveToFirst())
		 	result = c.getString(0);
		 if(c!=null && !c.isClosed())
		        c.close();
		 return result;
	 }
	
	public String GetCarRegistration(int ID)
	 {
		 String registracija = null;
		 Cursor c = myDB.rawQuery("SELECT BrojRegistracije FROM "+CARS_TABLE+" WHERE ID="+ID+";", null);
		 if (c.moveToFirst())
		 	registracija = c.getString(0);
		 if(c!=null && !c.isClosed())
		        c.close();
		 return registracija;
		 
	 }
	
	public int GetIDZonePosljednjiParking()
	{
		 int result = -1;
		 // Returns -1 when there are no transactions yet; GetIDAutaPosljednjiParking below works
		 // the same way.
		 Cursor c = myDB.rawQuery("SELECT IDZone FROM "+TRANS_TABLE+" ORDER BY Datum DESC;", null);
		 if (c.moveToFirst())
		 	result = c.getInt(0);
		 if(c!=null && !c.isClosed())
		        c.close();
		 return result;
		 
	 }
	
	public int GetIDAutaPosljednjiParking()
	{
		 int result = -1;
		 Cursor c = myDB.rawQuery("SELECT IDAuta FROM "+TRANS_TABLE+" ORDER BY Datum DESC;", null);
		 if (c.moveToFirst())
		 	result = c.getInt(0);
		 if(c!=null && !c.isClosed())
		        c.close();
		 return result;
		 
	 }
	
	public Cursor GetAllCarPositions(){
		// Aliasing ID as _id is required by CursorAdapter. NazivFull joins the date and
		// description as "date/description" for a single list line.
		return myDB.rawQuery("SELECT ID AS _id, Datum || '/' || Opis AS NazivFull FROM "+TRANS_TABLE+" WHERE GeoLocation IS NOT NULL ORDER BY Datum DESC;",null);
	
	}
	public Cursor GetAllCars(){
		
		// IsDefaultCar DESC puts default cars first, so a spinner bound to this cursor starts on
		// the default car.
		return myDB.rawQuery("SELECT ID AS _id, BrojRegistracije FROM "+CARS_TABLE+" ORDER BY IsDefaultCar DESC;",null);
	}
	public Cursor GetAllTransakcije(){
		
		return myDB.rawQuery("SELECT ID AS _id, Datum, Opis, Cijena FROM "+TRANS_TABLE+" ORDER BY Datum DESC;",null);
	}
	
	
	public void ObrisiAutomobil(int ID){
		myDB.execSQL("DELETE FROM "+CARS_TABLE+" WHERE ID="+ID+";");
	}
	
	public void EmptyTable(String TableName){
		// TableName is inserted into the SQL as is; callers pass a table name, such as one of the
		// two tables above.
		myDB.execSQL("DELETE FROM "+TableName+";");
	}
	
	public void PromjeniRegistraciju(int ID,String NoviBrojRegistracije){
		// The new registration is bound as a parameter, and the int ID is concatenated.
		myDB.execSQL("UPDATE "+CARS_TABLE+" SET BrojRegistracije=? WHERE ID="+ID+";", new Object[]{NoviBrojRegistracije});
	}
	
	
}
