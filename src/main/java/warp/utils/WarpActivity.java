/*
 * Base for activities that need a logged-in user. Every resume checks authentication and opens
 * LoginActivity if the check fails. logout clears the stored login and the referral state, then
 * opens the same screen.
 */
package warp.utils;

import android.content.Intent;

import warp.activity.LoginActivity;
import warp.constants.GeneralConstants;
import warp.models.JWTUser;
import warp.models.ReferralModel;

public abstract class WarpActivity extends BaseActivity
{
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The current activity is not finished, so it stays on the back stack underneath the login
        // screen.
        if ( !JWTUser.isAuthenticated(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void logout()
    {
        JWTUser.logout(getThis());
        ReferralModel.set_referral_state(false, getThis());
        Intent intent = new Intent(getThis(), LoginActivity.class);
        startActivity(intent);
    }

    public String get_current_user_id()
    {
        String user_id = "";
        if (JWTUser.isAuthenticated(this))
        {
            user_id = JWTUser.getCurrent(this).getIdAsString();
            GeneralConstants.log("activity :: warp :: get_current_user_id :: user_id", user_id);
        }
        else
        {
            GeneralConstants.log("activity :: warp :: get_current_user_id :: not_auth", "Tick");
            // When the user is not authenticated, the method logs out and returns an empty string,
            // so callers must treat an empty id as meaning no user.
            logout();
        }
        return user_id;
    }
}
