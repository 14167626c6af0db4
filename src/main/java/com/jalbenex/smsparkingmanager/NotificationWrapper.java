/*
 * Posts a status-bar reminder each time the receiver gets a broadcast. The minutes shown come from
 * the pPodsjetnikVrijeme setting through SettingsManager.GetIntValue. Tapping the notification
 * opens the ProduziParking activity.
 */
package com.jalbenex.smsparkingmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationWrapper extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		// initial configuration
		int ReminderTime = SettingsManager.GetIntValue(context, "pPodsjetnikVrijeme");
		// notify an user
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
		int icon = R.drawable.icon;
		CharSequence tickerText = "Parking uskoro ističe";
		long when = System.currentTimeMillis();
	
		Notification notification = new Notification(icon, tickerText, when);
	
		// Lights, sound and vibration follow the device defaults.
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
	
		//---PendingIntent to launch activity if the user selects the notification---
		CharSequence contentTitle = "Istek parkinga";
		// A setting of 10 gives the text "10 minuta do isteka parkinga!".
		CharSequence contentText = ReminderTime + " minuta do isteka parkinga!";
		Intent notificationIntent = new Intent(context, ProduziParking.class);
		// With request code 0 and no flags, repeated broadcasts get back a matching existing
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	
		// The fixed id 1 makes each new reminder replace the previous one instead of stacking.
		mNotificationManager.notify(1, notification);
	}
}
