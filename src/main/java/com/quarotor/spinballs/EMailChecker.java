/*
 * Tests whether the entire string matches Android's stock e-mail address pattern.
 */
package com.quarotor.spinballs;

import android.util.Patterns;

public class EMailChecker {

	public static boolean isEMailValid(String eMail)
	{
		return Patterns.EMAIL_ADDRESS.matcher(eMail).matches();
	}
}
