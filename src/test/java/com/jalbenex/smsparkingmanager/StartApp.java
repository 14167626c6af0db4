/*
 * Prints the launcher screen's view tree and the screen it opens next, with output only and no
 * assertions.
 */
package com.jalbenex.smsparkingmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would: the manifest's launcher activity, created and resumed, then
 * prints its screen and the screen it opens next. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Resolves the launcher activity from the manifest instead of naming a class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Screen: " + launcher.getSimpleName());
		// Starts the print at the content root, so only the app's own layout is printed, not the
		// window decor.
		print(activity.findViewById(android.R.id.content), "");
		// Shows whatever the launcher started while it was being created and resumed, or
		// "nothing".
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Opens next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
	}

	private static void print(View view, String indent) {
		// Views with no id get a blank id.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String word = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Maps each of the three visibility values to a word.
		String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + word + " " + shown);
		// Prints depth-first, indenting two spaces for each level of nesting.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
