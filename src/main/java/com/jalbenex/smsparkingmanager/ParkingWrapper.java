/*
 * Sends the parking SMS for a zone and car, records the transaction and optionally schedules a
 * reminder alarm. PosaljiSms opens both databases, looks up the zone's phone number and sends the
 * car's registration as the message text. It then stores a transaction row with an optional
 * "lat;lon" string and shows a confirmation toast. Any exception becomes an error toast, and both
 * helpers are closed in finally. CreateNotification sets a one-shot wake-up alarm that broadcasts
 * to NotificationWrapper.
 */
package com.jalbenex.smsparkingmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.Calendar;

public abstract class ParkingWrapper {
	
	public static void PosaljiSms(Context c,int IDZone,int IDAuta,Location location){
		SmsManager sms = SmsManager.getDefault();
		PersonalDatabaseHelper dbConPersonal = new PersonalDatabaseHelper(c);
		DatabaseHelper dbCon = new DatabaseHelper(c);
		try{
			dbConPersonal.open();
			dbCon.open();
			String TelefonskiBroj = dbCon.GetZonaTelefonskiBroj(IDZone);
			// The message is sent before anything is stored, so an exception after this point
			// leaves a sent SMS with no matching transaction row.
			sms.sendTextMessage(TelefonskiBroj, null, dbConPersonal.GetCarRegistration(IDAuta), null, null);
			
			//Save location
			String geoLocation = "";
			// The location is stored only when the pMapa setting is on and a fix exists; otherwise
			// the row gets an empty string, not NULL.
			if(SettingsManager.GetBooleanValue(c, "pMapa") && location!=null)
				geoLocation = Double.toString(location.getLatitude())+";"+Double.toString(location.getLongitude());
			dbConPersonal.AddTrans(IDZone, IDAuta, dbCon.GetTrajanjeParkingaZone(IDZone),geoLocation);
			
			//Create reminder(if enabled)
			if(SettingsManager.GetBooleanValue(c, "pPodsjetnik"))
				CreateNotification(c,dbCon.GetTrajanjeParkingaZone(IDZone));
			
			
			Toast.makeText(c, "Uspješno poslan SMS, "+dbCon.GetNazivZone(IDZone)+", za vozilo '"+dbConPersonal.GetCarRegistration(IDAuta)+"'. "+
					"Molimo vas da sačekate potvrdnu SMS poruku od parking servisa u vašem gradu (tel. broj. "+TelefonskiBroj+").", Toast.LENGTH_LONG).show();
			
		}
		catch(Exception ex){
			ToastHelper.ShowError("Module ParkingWrapper: "+ex.toString(), c);
		}
		finally{
			dbConPersonal.close();
			dbCon.close();
		}
		
	}
	
	private static void CreateNotification(Context c,int TrajanjeParkingaMinute){
		// A zero or negative duration means the zone has no time limit to remind about, so no
		// alarm is set.
		if(TrajanjeParkingaMinute>0){
			int ReminderTime = SettingsManager.GetIntValue(c,"pPodsjetnikVrijeme");
			Intent intent = new Intent(c, NotificationWrapper.class);
			// Request code 0 and the same intent give the same PendingIntent on each call, so
			// setting it again replaces any reminder still pending.
			PendingIntent sender = PendingIntent.getBroadcast(c,0,intent,0);  
			     
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// The alarm fires ReminderTime minutes before expiry: for a 60-minute zone and a
			// 10-minute reminder, it goes off 50 minutes from now. A reminder longer than the
			// duration yields a time in the past, which AlarmManager delivers right away.
			calendar.add(Calendar.MINUTE, TrajanjeParkingaMinute-ReminderTime);
			AlarmManager am = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		}
	}

}
