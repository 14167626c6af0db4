/*
 * Reads and writes the drzave, gradovi and zone tables of the parkingdb SQLite database. open
 * builds a second helper instance and puts its writable database in myDB, and every query method
 * uses myDB, so open must run before any of them and close after. onCreate and onUpgrade do
 * nothing, so the tables must already exist. Single-value getters return the first matching row,
 * or a fixed default when nothing matches. The GetAll methods return open cursors that the caller
 * must close.
 */
package com.jalbenex.smsparkingmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
    public static final String DBNAME = "parkingdb";
    static final String STATES_TABLE = "drzave";
    static final String CITIES_TABLE = "gradovi";
    static final String ZONES_TABLE = "zone";
    
    private static final int DATABASE_VERSION = 2;
    
    private SQLiteDatabase myDB;
    /**
     * The inner helper that owns the database in myDB; close releases it before closing this
     * instance.
     */
    private DatabaseHelper myDBHelper;
    private final Context myContext;
    
    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
        myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public DatabaseHelper open() throws SQLException 
	{
    	myDBHelper = new DatabaseHelper(myContext);
		myDB = myDBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database that open() opened through its own helper.
	 */
	@Override
	public synchronized void close()
	{
		if (myDBHelper != null)
			myDBHelper.close();
		super.close();
	}
	
	/* Methods to add data to tables */

	public void AddDrzava(String ID, String Naziv, String IsDefaultDrzava)
	{
		myDB.execSQL("PRAGMA encoding = 'UTF-8';");
		// ID and IsDefaultDrzava are pasted into the SQL text, so they must be numeric literals;
		// only Naziv is bound. The values fill the columns by position, so the table's columns
		// must run ID, Naziv, IsDefaultDrzava.
		String insertQuery = "INSERT INTO " + STATES_TABLE + " VALUES (" + ID + ",?," + IsDefaultDrzava + ");";
		myDB.execSQL(insertQuery, new Object[] {Naziv});
	}
	
	public void AddGrad(String ID, String IDDrzave, String Naziv)
	{
		myDB.execSQL("PRAGMA encoding = 'UTF-8';");
		// The same positional rule holds here: ID and IDDrzave are pasted in as literals and Naziv
		// is bound.
		String insertQuery = "INSERT INTO " + CITIES_TABLE + " VALUES (" + ID + "," +IDDrzave+ ",?);";
		myDB.execSQL(insertQuery, new Object[] {Naziv});
	}
	
	public void AddZona(String ID, String IDGrada, String Naziv, String Cijena, String TrajanjeMinute, String TelBroj)
	{
		// Naziv, Cijena and TelBroj are bound, while ID, IDGrada and TrajanjeMinute are pasted in
		// as literals; the six values fill the columns in order.
		String insertQuery = "INSERT INTO " + ZONES_TABLE + " VALUES ("  + ID + "," +IDGrada+ ",?,?," +TrajanjeMinute+ ",?);";
		myDB.execSQL(insertQuery, new Object[] {Naziv, Cijena, TelBroj});
	}
    
    public int CountStates()
    {
    	int countStates = 0;

		// COUNT(*) always returns exactly one row, so an empty table gives 0 rather than no row.
		Cursor c = myDB.rawQuery("SELECT COUNT(*) FROM " + STATES_TABLE + ";", null);
		if (c != null){
			c.moveToFirst();
			countStates = c.getInt(0);
			c.close();
		}
    	return countStates;
    }
	
	public int GetDefaultStateID()
	{
		int ID = 0;
		String SQL = "SELECT ID FROM " + STATES_TABLE + " WHERE IsDefaultDrzava = 1;";
		Cursor c = myDB.rawQuery(SQL, null);
        // If no row is flagged, ID stays 0; if several are flagged, the first one returned wins.
        if (c.moveToFirst()) {
        	ID = c.getInt(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return ID;
	}
	
	public String GetZonaTelefonskiBroj(int ID)
	{
		String result = null;
		String SQL = "SELECT TelBroj FROM " + ZONES_TABLE + " WHERE ID = " + ID + ";";
		Cursor c = myDB.rawQuery(SQL, null);
        if (c.moveToFirst()) {
        	result = c.getString(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return result;
	}
	
	public String GetGrad(int ID)
	{
		String result = null;
		String SQL = "SELECT Naziv FROM " + CITIES_TABLE + " WHERE ID = " + ID + ";";
		Cursor c = myDB.rawQuery(SQL, null);
        if (c.moveToFirst()) {
        	result = c.getString(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return result;
	}
	
	public String GetGradByZona(int IDZone)
	{
		String result = null;
		// The zone's city id is looked up first. An unknown zone gives -1, which yields null
		// unless some city has ID -1.
		String SQL = "SELECT Naziv FROM " + CITIES_TABLE + " WHERE ID = " + GetIDGradaByZona(IDZone) + ";";
		Cursor c = myDB.rawQuery(SQL, null);
        if (c.moveToFirst()) {
        	result = c.getString(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return result;
	}
	
	public String GetCijenuZone(int IDZone)
	{
		String result = null;
		String SQL = "SELECT Cijena FROM " + ZONES_TABLE + " WHERE ID = " + IDZone + ";";
		Cursor c = myDB.rawQuery(SQL, null);
        if (c.moveToFirst()) {
        	result = c.getString(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return result;
	}
	
	public String GetNazivZone(int IDZone)
	{
		String result = null;
		String SQL = "SELECT Naziv FROM " + ZONES_TABLE + " WHERE ID = " + IDZone + ";";
		Cursor c = myDB.rawQuery(SQL, null);
        if (c.moveToFirst()) {
        	result = c.getString(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return result;
	}
	
	public int GetTrajanjeParkingaZone(int IDZone)
	{
		// Defaults to 1 when the zone is not found.
		int result = 1;
		String SQL = "SELECT TrajanjeMinute FROM " + ZONES_TABLE + " WHERE ID = " + IDZone + ";";
		Cursor c = myDB.rawQuery(SQL, null);
        if (c.moveToFirst()) {
        	result = c.getInt(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return result;
	}
	
	public int GetIDGradaByZona(int IDZone)
	{
		// -1 marks an unknown zone, and GetGradByZona relies on this.
		int result = -1;
		String SQL = "SELECT IDGrada FROM " + ZONES_TABLE + " WHERE ID = " + IDZone + ";";
		Cursor c = myDB.rawQuery(SQL, null);
        if (c.moveToFirst()) {
        	result = c.getInt(0);
		}
        if (c != null && !c.isClosed())
        {
        	c.close();
        }
		return result;
	}
	
	public Cursor GetAllDrzave()
	{
	   // ID is renamed _id for cursor adapters. Sorting IsDefaultDrzava DESC puts the default
	   // state (1) before the others (0).
	   return myDB.rawQuery("SELECT ID AS _id, Naziv FROM " + STATES_TABLE + " ORDER BY IsDefaultDrzava DESC;", null);
	}
	
	public Cursor GetAllGradovi(int IDDrzave)
	{
	   return myDB.rawQuery("SELECT ID AS _id, Naziv FROM " + CITIES_TABLE + " WHERE IDDrzave = " + IDDrzave + ";", null);
	}
	
	public Cursor GetAllZone(int IDGrada)
	{
	   // Each label joins the name and the price, so Naziv "A" with Cijena "2" becomes "A (2)".
	   return myDB.rawQuery("SELECT ID AS _id, Naziv || ' (' || Cijena || ')' AS Naziv FROM " + ZONES_TABLE + " WHERE IDGrada = " + IDGrada + ";", null);
	}
	
	public void EmptyTable(String TableName)
	{
		// TableName goes into the SQL text unchanged; the constants above are the table names this
		// class defines.
		String SQL = "DELETE FROM " + TableName + ";";
		myDB.execSQL(SQL);
	}
	
	public void PodesiDefaultDrzavu(int ID)
	{
		// Clearing every flag first leaves at most one default. If the ID does not exist, no state
		// is the default and GetDefaultStateID returns 0.
		myDB.execSQL("UPDATE " + STATES_TABLE + " SET IsDefaultDrzava=0;");
		myDB.execSQL("UPDATE " + STATES_TABLE + " SET IsDefaultDrzava=1 WHERE ID="+ID+";");
	}
}
