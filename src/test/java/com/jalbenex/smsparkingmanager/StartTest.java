/*
 * Launches the main activity under Robolectric and checks the first screen: three buttons with
 * their labels, a hidden map button, and an immediate start of the vehicle registration screen.
 */
package com.jalbenex.smsparkingmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsButtonsAndOpensRegistrationWithNoCar() {
		// setup() runs the activity through create, start and resume, so activities it starts
		// during launch are recorded.
		SMSParkingManager main = Robolectric.buildActivity(SMSParkingManager.class).setup().get();
		assertEquals("Plati parking", ((Button) main.findViewById(R.id.PlatiParking)).getText().toString());
		assertEquals("Automobili", ((Button) main.findViewById(R.id.Automobili)).getText().toString());
		assertEquals("Ažuriranje", ((Button) main.findViewById(R.id.Azuriranje)).getText().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ButtonMapa).getVisibility());
		// getNextStartedActivity() takes the earliest recorded intent, which must target the
		// registration screen.
		assertEquals(RegistracijaVozila.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
