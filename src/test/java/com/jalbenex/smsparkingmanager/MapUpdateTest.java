/*
 * Drives the car map and the database update through the app's screens, as a device would. The map
 * tests store a transaction with a location, then feed GPS fixes through Given and check the
 * overlays, the centre, the shown distance and the listeners across pause and resume. The update
 * tests serve a body from a local HTTP server at the app's update address and press the main
 * screen's update button. They then compare the three tables, read back by rows(), with the served
 * text or with the bundled tables. The server lives in a field so that serve and the @After method
 * can stop it.
 */
package com.jalbenex.smsparkingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapUpdateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow holds the registered location listeners, so pause and resume can be checked by
	 * whether that list is empty.
	 */
	private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	private HttpServer server;

	/**
	 * Runs after each test, so the next test can bind the same host and port again; serve also
	 * calls it before starting a new server.
	 */
	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	@Test
	public void mapShowsCarFollowsGpsAndStopsWhilePaused() {
		Given.registered("BL123A");
		SettingsManager.PutBooleanValue(app, "pMapa", true);
		// Stores a transaction with "lat;lon" text for car 1, so the map has a stored car location
		// to show.
		Given.personal().AddTrans(1, 1, 60, "44.77;17.19");
		SMSParkingManager main = Robolectric.buildActivity(SMSParkingManager.class).setup().get();
		main.findViewById(R.id.ButtonMapa).performClick();
		// Builds the map screen from the very intent the main screen started, rather than from a
		// fresh one.
		ActivityController<CarFinderMap> map = Robolectric.buildActivity(CarFinderMap.class, shadowOf(main).getNextStartedActivity()).setup();

		MapView view = (MapView) map.get().findViewById(R.id.CarMapView);
		assertTrue(view.isSatellite() && view.isStreetView() && view.hasBuiltInZoomControls());
		// There are two overlays: the car's marker at index 0 and the device's own location at
		// index 1.
		assertEquals(2, view.getOverlays().size());
		GeoPoint car = ((CarOverlay) view.getOverlays().get(0)).getItem(0).getPoint();
		// The stored 44.77 is held in microdegrees: 44.77 × 1,000,000 = 44770000.
		assertEquals(44770000, car.getLatitudeE6());
		assertEquals(17190000, car.getLongitudeE6());
		MyLocationOverlay me = (MyLocationOverlay) view.getOverlays().get(1);
		assertTrue(me.isMyLocationEnabled() && me.isCompassEnabled());

		// The fix is 0.01° of latitude north of the car at the same longitude. That is about 111.1
		// km per degree × 0.01 = 1.111 km, shown with three decimals, and the map recentres on the
		// fix at zoom 17.
		Given.gpsFix(44.78, 17.19);
		assertEquals(17, view.getZoomLevel());
		assertEquals(44780000, view.getMapCenter().getLatitudeE6());
		assertEquals(17190000, view.getMapCenter().getLongitudeE6());
		assertEquals("Udaljenost od vozila: 1.111km", ((TextView) map.get().findViewById(R.id.TextLokacijaAuta)).getText().toString());

		// Pausing must take the listener off the location manager and turn off both the location
		// and the compass; resuming registers again.
		map.pause();
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
		assertFalse(me.isMyLocationEnabled() || me.isCompassEnabled());
		map.resume();
		assertFalse(gps.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void mapWithoutStoredLocationShowsErrorAndFollowsGps() {
		Given.registered("BL123A");
		// No transaction has been stored, so the screen shows the error toast but still follows
		// later GPS fixes.
		CarFinderMap map = Robolectric.buildActivity(CarFinderMap.class).setup().get();
		assertEquals("Dogodila se greška: Module CarFinderMap: Do sada niste pamtili lokacije vašeg vozila.", ShadowToast.getTextOfLatestToast());
		Given.gpsFix(43.85, 18.39);
		assertEquals(43850000, ((MapView) map.findViewById(R.id.CarMapView)).getMapCenter().getLatitudeE6());
	}

	@Test
	public void updateReplacesTablesWithServedRows() throws Exception {
		Given.registered("BL123A");
		byte[] served = Files.readAllBytes(Paths.get("stubs/azuriranje.txt"));
		// Serves the same stub file that the expected table text is later compared with.
		serve(served);
		// A device with Wi-Fi and no mobile radio.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is removed and only Wi-Fi is connected, which shows that a Wi-Fi connection alone
		// lets the update run.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		pressUpdate();
		assertEquals("Uspješno ažuriranje baze podataka država, gradova i zona.", ShadowToast.getTextOfLatestToast());
		// rows() writes each row as table;columns in ID order, in the order drzave, gradovi, zone.
		// So this equality holds only if the stub lists every table's rows in that same order and
		// form.
		assertEquals(new String(served, StandardCharsets.UTF_8), rows());
		PlacanjeParkinga pay = Robolectric.buildActivity(PlacanjeParkinga.class).setup().get();
		// Position 2 of the city spinner comes from the served data, not from the bundled tables.
		Cursor tuzla = (Cursor) ((Spinner) pay.findViewById(R.id.gradovi)).getItemAtPosition(2);
		assertEquals("Tuzla", tuzla.getString(1));
	}

	@Test
	public void failedUpdateLeavesTables() throws Exception {
		Given.registered("BL123A");
		// The bundled tables as copied at registration, to be compared after three failed updates.
		String bundled = rows();

		pressUpdate();
		// No server is running yet, so the connection is refused and the error reaches the user as
		// a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Dogodila se greška: Module MAIN: java.net.ConnectException"));

		// The first row splits into 4 fields (3 columns + the table name) and is valid. The second
		// row has only 3 fields, so HttpHelper throws before it empties any table, and Tuzla is
		// never written.
		serve("gradovi;4;1;Tuzla\ngradovi;5;Mostar\n".getBytes(StandardCharsets.UTF_8));
		pressUpdate();
		assertEquals("Dogodila se greška: Module MAIN: java.io.IOException: Neispravan red: gradovi;5;Mostar", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		serve(Files.readAllBytes(Paths.get("stubs/azuriranje.txt")));
		pressUpdate();
		assertEquals("Dogodila se greška: Module MAIN: Internet mora biti dostupan!", ShadowToast.getTextOfLatestToast());
		assertEquals(bundled, rows());
	}

	/** Serves the body at the address in the app's setting. */
	private void serve(byte[] body) throws Exception {
		stopServer();
		URL url = new URL(app.getString(R.string.azuriranje_url));
		// Binds to the host and port taken from the update address and answers only on its path.
		// This way the app's real download code reaches the server without any change.
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			// Sends status 200 with the exact body length, so the client reads exactly these
			// bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	private static void pressUpdate() {
		// A new main screen is built for each press, so every update starts from a freshly created
		// activity.
		Robolectric.buildActivity(SMSParkingManager.class).setup().get().findViewById(R.id.Azuriranje).performClick();
	}

	/** The three tables as the update file writes them. */
	private String rows() {
		// Opens the app's database file directly; the flag 0 is read-write mode, so no app helper
		// is involved.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseHelper.DBNAME).getPath(), null, 0);
		StringBuilder text = new StringBuilder();
		for (String table : new String[] {"drzave", "gradovi", "zone"}) {
			Cursor c = db.rawQuery("SELECT * FROM " + table + " ORDER BY ID", null);
			while (c.moveToNext()) {
				List<String> row = new ArrayList<String>();
				row.add(table);
				for (int i = 0; i < c.getColumnCount(); i++)
					row.add(c.getString(i));
				text.append(String.join(";", row)).append('\n');
			}
		}
		db.close();
		return text.toString();
	}
}
