// Stand-in for Google Play services' AccountPicker. No picker answers here: whoever handles the
// intent (a test) answers the activity result with the chosen account name under
// android.accounts.AccountManager.KEY_ACCOUNT_NAME.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AccountPicker {

    /** The action of the intent that newChooseAccountIntent gives. */
    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.common.AccountPicker.CHOOSE_ACCOUNT";

    /**
     * Ignores every argument, which the real intent carries as extras.
     */
    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
                                                String[] allowableAccountTypes, boolean alwaysPromptForAccount,
                                                String descriptionOverrideText, String addAccountAuthTokenType,
                                                String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        return new Intent(ACTION_CHOOSE_ACCOUNT);
    }
}
