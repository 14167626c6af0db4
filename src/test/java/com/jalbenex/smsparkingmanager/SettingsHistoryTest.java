/*
 * Checks the settings screen and the transaction history, each opened from the main screen's
 * options menu through open. The settings test changes the state, the two check boxes and the lead
 * time. It then follows the effect into the database, the stored settings, the main screen's map
 * button after pause and resume, and the payment screen's city list. The history test stores two
 * payments at least one second apart and checks that the newest is listed first.
 */
package com.jalbenex.smsparkingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsHistoryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void settingsStoreStateOptionsAndLeadTime() {
		Given.registered("BL123A");
		ActivityController<SMSParkingManager> main = Robolectric.buildActivity(SMSParkingManager.class).setup();
		Podesavanja settings = open(main.get(), R.id.podesavanja, Podesavanja.class);

		Spinner states = (Spinner) settings.findViewById(R.id.OdabirDrzave);
		assertEquals("Bosna i Hercegovina", name(states, 0));
		assertEquals("Hrvatska", name(states, 1));
		// Choosing a state saves it as the default at once. The list is then reordered so that the
		// default state comes first, with Hrvatska at position 0 but still 2 rows.
		states.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, new DatabaseHelper(app).open().GetDefaultStateID());
		assertEquals("Hrvatska", name(states, 0));
		assertEquals(2, Given.leftAndBack(states.getAdapter()));

		settings.findViewById(R.id.Podsjetnik).performClick();
		settings.findViewById(R.id.PodesavanjaMapa).performClick();
		// Each check box is saved when clicked, before the save button is pressed.
		assertTrue(SettingsManager.GetBooleanValue(app, "pPodsjetnik"));
		assertTrue(SettingsManager.GetBooleanValue(app, "pMapa"));
		((SeekBar) settings.findViewById(R.id.PodsjetnikVrijeme)).setProgress(19);
		assertEquals("Podsjeti me 20 minut(e/u)a prije isteka parkinga.",
				((TextView) settings.findViewById(R.id.PodsjetnikVrijemeTekst)).getText().toString());
		settings.findViewById(R.id.PodesavanjaSacuvaj).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(20, SettingsManager.GetIntValue(app, "pPodsjetnikVrijeme"));

		main.pause().resume();
		// The main screen reads "pMapa" again on resume and shows the map button.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.ButtonMapa).getVisibility());
		PlacanjeParkinga pay = Robolectric.buildActivity(PlacanjeParkinga.class).setup().get();
		// The city list now holds the new default state's cities first.
		assertEquals("Zagreb", name((Spinner) pay.findViewById(R.id.gradovi), 0));

		Podesavanja again = Robolectric.buildActivity(Podesavanja.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.Podsjetnik)).isChecked());
		again.findViewById(R.id.PodesavanjaMapa).performClick();
		assertFalse(SettingsManager.GetBooleanValue(app, "pMapa"));
		// The stored 20 is shown again as progress 19.
		assertEquals(19, ((SeekBar) again.findViewById(R.id.PodsjetnikVrijeme)).getProgress());
		main.pause().resume();
		// With "pMapa" off, the button is invisible rather than gone.
		assertEquals(View.INVISIBLE, main.get().findViewById(R.id.ButtonMapa).getVisibility());
	}

	@Test
	public void unsetLeadTimeShowsAndStoresOneMinute() {
		Given.registered("BL123A");
		Podesavanja settings = Robolectric.buildActivity(Podesavanja.class).setup().get();
		// With nothing stored, progress 0 means 1 minute, and saving stores that 1.
		assertEquals("Podsjeti me 1 minut(e/u)a prije isteka parkinga.",
				((TextView) settings.findViewById(R.id.PodsjetnikVrijemeTekst)).getText().toString());
		settings.findViewById(R.id.PodesavanjaSacuvaj).performClick();
		assertEquals(1, SettingsManager.GetIntValue(app, "pPodsjetnikVrijeme"));
	}

	@Test
	public void historyListsPaymentsNewestFirstAndCloses() throws Exception {
		Given.registered("BL123A");
		PersonalDatabaseHelper personal = Given.personal();
		personal.AddTrans(1, 1, 60, "");
		// Datum has one-second resolution, so the 1.1 s wait keeps the two timestamps distinct for
		// the ordering check.
		Thread.sleep(1100);
		personal.AddTrans(3, 1, 60, "");
		SMSParkingManager main = Robolectric.buildActivity(SMSParkingManager.class).setup().get();
		IstorijaTransakcija history = open(main, R.id.transakcije, IstorijaTransakcija.class);

		ListView list = (ListView) history.findViewById(R.id.ListaTransakcija);
		assertEquals(2, Given.leftAndBack(list.getAdapter()));
		View newest = list.getAdapter().getView(0, null, list);
		View older = list.getAdapter().getView(1, null, list);
		assertTrue(text(newest, R.id.ITDatum).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// In the "yyyy-MM-dd HH:mm:ss" format, text order is time order, so a plain string
		// comparison proves that the newest row comes first.
		assertTrue(text(newest, R.id.ITDatum).compareTo(text(older, R.id.ITDatum)) > 0);
		assertEquals("Grad: Sarajevo", text(newest, R.id.ITOpis));
		// The newest row is the payment for zone 3; the older one is for zone 1.
		assertEquals("2.00", text(newest, R.id.ITCijena));
		assertEquals("Grad: Banja Luka", text(older, R.id.ITOpis));
		history.findViewById(R.id.Zatvori).performClick();
		assertTrue(history.isFinishing());
	}

	/** Picks the options menu item as the main screen handles it and opens the screen it starts. */
	private static <T extends Activity> T open(SMSParkingManager main, int item, Class<T> screen) {
		// The main screen must report the item as handled and start the matching screen.
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(item)));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String name(Spinner spinner, int position) {
		Cursor c = (Cursor) spinner.getItemAtPosition(position);
		return c.getString(c.getColumnIndex("Naziv"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
