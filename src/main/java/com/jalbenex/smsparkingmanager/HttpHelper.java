package com.jalbenex.smsparkingmanager;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the states, cities and zones from the address in R.string.azuriranje_url and replaces
 * the three tables with them. The body is UTF-8 text, one row a line: the table's name, then its
 * columns in order, separated by ';'.
 */
public abstract class HttpHelper {

	public static void DownloadDatabaseUpdate(Context c) throws Exception
	{
		List<String[]> rows = new ArrayList<String[]>();
		HttpURLConnection con = (HttpURLConnection) new URL(c.getString(R.string.azuriranje_url)).openConnection();
		try
		{
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + con.getResponseCode());
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.length() == 0)
					continue;
				String[] row = line.split(";", -1);
				// A row that is not a whole row of a known table stops the update before anything
				// is deleted.
				if (row.length != ColumnCount(row[0]) + 1)
					throw new IOException("Neispravan red: " + line);
				rows.add(row);
			}
		}
		finally
		{
			con.disconnect();
		}
		
		DatabaseHelper dbCon = new DatabaseHelper(c);
		dbCon.open();
		try
		{
			dbCon.EmptyTable(DatabaseHelper.STATES_TABLE);
			dbCon.EmptyTable(DatabaseHelper.CITIES_TABLE);
			dbCon.EmptyTable(DatabaseHelper.ZONES_TABLE);
			for (String[] r : rows)
			{
				if (r[0].equals(DatabaseHelper.STATES_TABLE))
					dbCon.AddDrzava(r[1], r[2], r[3]);
				else if (r[0].equals(DatabaseHelper.CITIES_TABLE))
					dbCon.AddGrad(r[1], r[2], r[3]);
				else
					dbCon.AddZona(r[1], r[2], r[3], r[4], r[5], r[6]);
			}
		}
		finally
		{
			dbCon.close();
		}
	}
	
	private static int ColumnCount(String table)
	{
		if (table.equals(DatabaseHelper.STATES_TABLE) || table.equals(DatabaseHelper.CITIES_TABLE))
			return 3;
		if (table.equals(DatabaseHelper.ZONES_TABLE))
			return 6;
		return -1;
	}
}
