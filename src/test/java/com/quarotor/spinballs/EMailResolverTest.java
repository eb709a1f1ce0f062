/*
 * Seeds the shadow account manager with four accounts and checks which addresses getEmails
 * returns.
 */
package com.quarotor.spinballs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EMailResolverTest
{
    @Test
    public void getEmailsGivesEachValidAccountAddressOnce()
    {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager accountManager = AccountManager.get(context);
        shadowOf(accountManager).addAccount(new Account("ann@example.com", "com.google"));
        shadowOf(accountManager).addAccount(new Account("ann@example.com", "com.example.mail"));
        shadowOf(accountManager).addAccount(new Account("bob@example.org", "com.google"));
        shadowOf(accountManager).addAccount(new Account("ann", "com.example.chat"));

        String[] emails = EMailResolver.getEmails(context);
        // Sorted first because the test does not rely on the order in which getEmails returns the
        // addresses.
        Arrays.sort(emails);
        assertEquals(Arrays.asList("ann@example.com", "bob@example.org"), Arrays.asList(emails));
    }
}
