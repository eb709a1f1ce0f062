/*
 * Gathers the names of all device accounts that EMailChecker accepts as e-mail addresses. It
 * returns them as an array without duplicates and in no particular order.
 */
package com.quarotor.spinballs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class EMailResolver {

	private static Account[] getAccounts(AccountManager accountManager)
	{
		return accountManager.getAccounts();
	}

	public static String[] getEmails(Context context)
	{
		// A HashSet drops names that appear on several accounts and leaves the order of the
		// returned array unspecified.
		Set<String> eMailList = new HashSet<String>();

		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = getAccounts(accountManager);
		for (Account aAccount : accounts)
		{
			if (EMailChecker.isEMailValid(aAccount.name))
			{
				eMailList.add(aAccount.name);
			}
		}

		// An empty set gives an empty array, never null.
		return eMailList.toArray(new String[0]);
	}
}
