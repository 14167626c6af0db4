/*
 * Checks paying for parking, the reminder and extending, all through the app's screens. Before
 * each test, a GPS fix is fed in and the last sent SMS is cleared, so that a null lastSms() means
 * nothing was sent in this test. openPayment opens the payment screen from the main screen; select
 * and confirm change a spinner or press the dialog's positive button and then run the posted work.
 * The results are then read from the SMS shadow, from the transakcije table opened directly, from
 * the alarm manager and from the notification manager. The reminder test fires the scheduled alarm
 * itself and follows the notification's intent into the extend screen.
 */
package com.jalbenex.smsparkingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDebug;
import android.telephony.SmsManager;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void gpsFix() {
		// Gives the location manager a fix at 44.77, 17.19, which a payment stores as its
		// GeoLocation when "pMapa" is on.
		Given.gpsFix(44.77, 17.19);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@Test
	public void payingSendsSmsRecordsTransactionSetsReminderAndCloses() throws Exception {
		Given.registered("BL123A");
		// A second car, which is not the default, so the car spinner must hold 2 rows and still
		// select BL123A.
		Given.personal().AddCar("SA99", false);
		SettingsManager.PutBooleanValue(app, "pMapa", true);
		SettingsManager.PutBooleanValue(app, "pPodsjetnik", true);
		SettingsManager.PutIntValue(app, "pPodsjetnikVrijeme", 10);
		long before = System.currentTimeMillis();

		PlacanjeParkinga pay = openPayment();
		assertEquals(2, ((Spinner) pay.findViewById(R.id.vozila)).getCount());
		assertEquals("BL123A", name((Spinner) pay.findViewById(R.id.vozila), "BrojRegistracije"));
		// Choosing city position 1 reloads the zone spinner; its first zone's name carries its
		// price.
		select(pay, R.id.gradovi, 1);
		assertEquals("Zona A (2.00)", name((Spinner) pay.findViewById(R.id.zone), "Naziv"));
		select(pay, R.id.zone, 1);
		pay.findViewById(R.id.Plati).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Da li ste sigurni da želite platiti parking: Zona B?", shadowOf(ask).getMessage().toString());
		confirm(ask);

		// The SMS goes to the chosen zone's number, and its text is only the registration.
		TextSmsParams sms = lastSms();
		assertEquals("0880072", sms.getDestinationAddress());
		assertEquals("BL123A", sms.getText());
		assertTrue(pay.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Uspješno poslan SMS, Zona B, za vozilo 'BL123A'."));

		Cursor t = transactions();
		assertEquals(1, t.getCount());
		t.moveToFirst();
		assertEquals("Grad: Sarajevo", t.getString(t.getColumnIndex("Opis")));
		// The stored price is Zona B's, not the first zone's 2.00.
		assertEquals("1.00", t.getString(t.getColumnIndex("Cijena")));
		assertEquals(4, t.getInt(t.getColumnIndex("IDZone")));
		assertEquals(1, t.getInt(t.getColumnIndex("IDAuta")));
		// Present only because "pMapa" is on; it is the Before fix written as "lat;lon".
		assertEquals("44.77;17.19", t.getString(t.getColumnIndex("GeoLocation")));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The paid time is 60 minutes: expiry − start = 60 × 60000 = 3,600,000 ms, compared to the
		// second in the stored format.
		assertEquals(60 * 60000, format.parse(t.getString(t.getColumnIndex("DatumIsteka"))).getTime()
				- format.parse(t.getString(t.getColumnIndex("Datum"))).getTime());

		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The reminder is due 10 minutes before the 60-minute expiry, so 50 minutes after payment.
		// The window runs from before the screen opened to now, each plus 50 × 60000 ms.
		assertTrue(alarm.getTriggerAtMs() >= before + 50 * 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 50 * 60000);
		assertEquals(NotificationWrapper.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void withOptionsOffNoLocationNoReminder() {
		Given.registered("BL123A");
		// With "pMapa" and "pPodsjetnik" unset, pays with the default selections.
		payFirstZone();
		Cursor t = transactions();
		t.moveToFirst();
		assertEquals("", t.getString(t.getColumnIndex("GeoLocation")));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void payingWithoutCarShowsError() {
		Given.registered("BL123A");
		// Deletes the only car, so the payment screen has no car to choose.
		Given.personal().ObrisiAutomobil(1);
		openPayment().findViewById(R.id.Plati).performClick();
		assertEquals("Dogodila se greška: Module PlacanjeParkinga: Morate imati bar jedan automobil!", ShadowToast.getTextOfLatestToast());
		// The error comes before the confirmation dialog, so no dialog was ever created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void paymentScreenKeepsListsOnReturnAndClosesDatabasesWhenDone() {
		Given.registered("BL123A");
		ActivityController<PlacanjeParkinga> pay = Robolectric.buildActivity(PlacanjeParkinga.class).setup();
		ShadowLooper.idleMainLooper();
		// The car list keeps its 1 row and the first city's zone list keeps its 2 rows after the
		// managed cursors are deactivated and requeried.
		assertEquals(1, Given.leftAndBack(((Spinner) pay.get().findViewById(R.id.vozila)).getAdapter()));
		assertEquals(2, Given.leftAndBack(((Spinner) pay.get().findViewById(R.id.zone)).getAdapter()));
		pay.pause().stop().destroy();
		// After destroy, no open SQLite database may lie under the app's data directory, so both
		// of the screen's database helpers must have been closed.
		for (SQLiteDebug.DbStats open : SQLiteDebug.getDatabaseInfo().dbStats)
			assertFalse(open.dbName, open.dbName.startsWith(app.getDataDir().getPath()));
	}

	@Test
	public void failedSendRecordsNothing() {
		// Only letters and digits are kept, so this registration is stored empty and no SMS can carry it.
		Given.registered("ČĆ");
		payFirstZone();
		// Sending failed, so no SMS was recorded, and no transaction was written either; a row is
		// stored only after a successful send.
		assertNull(lastSms());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Dogodila se greška: Module ParkingWrapper: "));
		assertEquals(0, transactions().getCount());
	}

	@Test
	public void reminderNotificationOpensExtendWhichResendsSms() throws Exception {
		Given.registered("BL123A");
		SettingsManager.PutBooleanValue(app, "pPodsjetnik", true);
		SettingsManager.PutIntValue(app, "pPodsjetnikVrijeme", 5);
		payFirstZone();
		// Fires the alarm's PendingIntent by hand, as the alarm manager would at the due time.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder is posted with id 1, and its text carries the stored lead time of 5
		// minutes.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Parking uskoro ističe", n.tickerText.toString());
		assertEquals("Istek parkinga", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("5 minuta do isteka parkinga!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ProduziParking.class.getName(), open.getComponent().getClassName());

		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		ProduziParking extend = Robolectric.buildActivity(ProduziParking.class, open).setup().get();
		// Opening the extend screen cancels the reminder notification.
		assertEquals(0, shadowOf(nm).size());
		assertEquals("Parking koji ste uplatili u zoni 'Zona 1' vam uskoro ističe. Da li želite da produžite parking?",
				((TextView) extend.findViewById(R.id.ProduziParkingPitanje)).getText().toString());
		extend.findViewById(R.id.Ok).performClick();
		// Extending sends the same registration to the paid zone's number and writes a second
		// transaction.
		assertEquals("0880051", lastSms().getDestinationAddress());
		assertEquals("BL123A", lastSms().getText());
		assertEquals(2, transactions().getCount());
		assertTrue(extend.isFinishing());
	}

	@Test
	public void cancellingExtendSendsNothing() {
		Given.registered("BL123A");
		payFirstZone();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Built with no intent; cancelling must close the screen without sending or recording
		// anything.
		ProduziParking extend = Robolectric.buildActivity(ProduziParking.class).setup().get();
		extend.findViewById(R.id.Ponisti).performClick();
		assertTrue(extend.isFinishing());
		assertNull(lastSms());
		assertEquals(1, transactions().getCount());
	}

	private PlacanjeParkinga openPayment() {
		SMSParkingManager main = Robolectric.buildActivity(SMSParkingManager.class).setup().get();
		main.findViewById(R.id.PlatiParking).performClick();
		// Follows the intent the main screen started; the idle then runs the work that fills the
		// spinners.
		PlacanjeParkinga pay = Robolectric.buildActivity(PlacanjeParkinga.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return pay;
	}

	private void payFirstZone() {
		// Pays with whatever the spinners select first, without changing them.
		openPayment().findViewById(R.id.Plati).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void confirm(AlertDialog ask) {
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void select(PlacanjeParkinga pay, int spinner, int position) {
		((Spinner) pay.findViewById(spinner)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	private static String name(Spinner spinner, String column) {
		// The selected item is the adapter's cursor, already moved to that row.
		Cursor c = (Cursor) spinner.getSelectedItem();
		return c.getString(c.getColumnIndex(column));
	}

	private static TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private Cursor transactions() {
		// Reads the personal database file directly, ordered by ID so that the oldest payment
		// comes first.
		return SQLiteDatabase.openDatabase(app.getDatabasePath(PersonalDatabaseHelper.DBNAME).getPath(), null, 0)
				.rawQuery("SELECT * FROM transakcije ORDER BY ID", null);
	}
}
