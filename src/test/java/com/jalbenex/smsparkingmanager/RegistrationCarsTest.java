/*
 * Checks the first registration and the car list screen through their dialogs. Registration is
 * tested with and without the main screen opened first, since the bundled tables are copied when
 * that screen opens. The car tests open the add dialog or tap a list row, which shows an action
 * dialog, and then answer the input dialog. After each step they check the personal database and
 * the list.
 */
package com.jalbenex.smsparkingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationCarsTest {

	@Test
	public void registrationStoresDefaultCarAndCopiesZones() {
		Robolectric.buildActivity(SMSParkingManager.class).setup();
		RegistracijaVozila reg = Robolectric.buildActivity(RegistracijaVozila.class).setup().get();
		((EditText) reg.findViewById(R.id.UnosImena)).setText("BL 123-A");
		reg.findViewById(R.id.OKDugme).performClick();
		assertTrue(reg.isFinishing());
		assertEquals("BL123A", Given.personal().GetDefaultCarRegistration());
		DatabaseHelper db = new DatabaseHelper(reg).open();
		// The copied bundled database makes state 1 the default and gives zone 1 its phone number.
		assertEquals(1, db.GetDefaultStateID());
		assertEquals("0880051", db.GetZonaTelefonskiBroj(1));
	}

	@Test
	public void registrationWithEmptyFieldStays() {
		// No main screen is opened, and the registration is refused before anything is stored.
		RegistracijaVozila reg = Robolectric.buildActivity(RegistracijaVozila.class).setup().get();
		reg.findViewById(R.id.OKDugme).performClick();
		assertFalse(reg.isFinishing());
		assertEquals("Morate unijeti registraciju barem jednog vozila!", ShadowToast.getTextOfLatestToast());
		assertTrue(Given.personal().IsCarCollectionEmpty());
	}

	@Test
	public void carsAreAddedChangedDeletedAndSaveCloses() {
		Given.registered("BL123A");
		Automobili cars = Robolectric.buildActivity(Automobili.class).setup().get();
		ListView list = (ListView) cars.findViewById(R.id.ListaAutomobila);

		cars.findViewById(R.id.ListaAutomobilaNovi).performClick();
		// "SA 9-9" becomes "SA99" as car 2, and the first car stays the default.
		answer("SA 9-9");
		assertEquals(2, Given.leftAndBack(list.getAdapter()));
		assertEquals("SA99", Given.personal().GetCarRegistration(2));
		assertEquals("BL123A", Given.personal().GetDefaultCarRegistration());

		// Row 1 with action 0 opens the edit dialog, filled with the current registration.
		tapRow(list, 1, 0);
		assertEquals("SA99", dialogInput().getText().toString());
		answer("SA 100");
		assertEquals("SA100", Given.personal().GetCarRegistration(2));
		// The row view shows the new text without the cursor being requeried by hand.
		assertEquals("SA100", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		// Action 1 deletes the row, and the list drops to 1 row at once.
		tapRow(list, 1, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, Given.personal().CountCars());

		cars.findViewById(R.id.ListaAutomobilaSacuvaj).performClick();
		assertTrue(cars.isFinishing());
	}

	@Test
	public void emptyCarInputChangesNothing() {
		Given.registered("BL123A");
		Automobili cars = Robolectric.buildActivity(Automobili.class).setup().get();
		cars.findViewById(R.id.ListaAutomobilaNovi).performClick();
		// An empty answer is refused both when adding and when changing, and car 1 is left as it
		// was.
		answer("");
		assertEquals("Unos novog automobila nije uspješan - morate unijeti registraciju", ShadowToast.getTextOfLatestToast());
		tapRow((ListView) cars.findViewById(R.id.ListaAutomobila), 0, 0);
		answer("");
		assertEquals("Promjena nije uspješna - morate unijeti registraciju!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Given.personal().CountCars());
		assertEquals("BL123A", Given.personal().GetCarRegistration(1));
	}

	private static void tapRow(ListView list, int row, int action) {
		// Tapping a row opens a dialog of actions; clickOnItem picks one by index: 0 edits and 1
		// deletes.
		shadowOf(list).performItemClick(row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		ShadowLooper.idleMainLooper();
	}

	private static EditText dialogInput() {
		// The input dialog's custom view is the EditText itself.
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private static void answer(String text) {
		dialogInput().setText(text);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}
