package com.evrolia.ams;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.Robolectric;

/** Steps on the login screen that LoginTest and RequestServerTest share. */
public abstract class LoginSteps extends AmsTestBase {

    protected static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    /** Types the credentials, taps Login and waits for every request that follows. */
    protected void login(LoginActivity a, String user, String pass) throws InterruptedException {
        field(a, R.id.usernameEt).setText(user);
        field(a, R.id.passwordEt).setText(pass);
        a.findViewById(R.id.login_btn).performClick();
        settle();
    }
}
