package com.jalbenex.smsparkingmanager;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Adapter;
import android.widget.CursorAdapter;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Steps that several tests start from, taken through the app's own screens. */
final class Given {

	/** First registration as the app opens it: the bundled database is copied and the car stored. */
	static void registered(String registracija) {
		Robolectric.buildActivity(SMSParkingManager.class).setup();
		RegistracijaVozila reg = Robolectric.buildActivity(RegistracijaVozila.class).setup().get();
		((EditText) reg.findViewById(R.id.UnosImena)).setText(registracija);
		reg.findViewById(R.id.OKDugme).performClick();
		ShadowLooper.idleMainLooper();
	}

	static PersonalDatabaseHelper personal() {
		return new PersonalDatabaseHelper(RuntimeEnvironment.getApplication()).open();
	}

	/**
	 * What a device does with a screen's managed cursor when the screen is left and comes back
	 * (Robolectric's activity keeps it aside). Returns the rows the adapter then shows.
	 */
	static int leftAndBack(Adapter adapter) {
		Cursor managed = ((CursorAdapter) adapter).getCursor();
		managed.deactivate();
		managed.requery();
		return adapter.getCount();
	}

	/** A GPS fix from the device, delivered to the listeners. */
	static void gpsFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
	}
}
