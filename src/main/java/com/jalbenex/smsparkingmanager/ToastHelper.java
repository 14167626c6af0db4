/*
 * Shows an error message as a long toast, after a fixed error prefix.
 */
package com.jalbenex.smsparkingmanager;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastHelper {

	public static void ShowError(String Message, Context c)
	{
		Toast.makeText(c, "Dogodila se greška: " + Message , Toast.LENGTH_LONG).show();
	}
}
