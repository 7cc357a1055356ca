/*
 * Looks among the device's accounts for a name shaped like an email address, using the context
 * stored in AppContextHolder.
 */
package com.quaroza.baselib.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Patterns;

import com.quaroza.baselib.AppContextHolder;

import java.util.regex.Pattern;

public class AccountUtils {

    public static String getAccountEmail() {
        // Returns the first account whose name matches Patterns.EMAIL_ADDRESS. Any exception, such
        // as getContext throwing before init, is caught, and the method falls through to the empty
        // string, the same result as when no account matches.
        try {
            // Get the list of accounts they might have.
            final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            final Account[] accounts = AccountManager.get(AppContextHolder.getContext()).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
