package com.evrolia.ams;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AmsTestBase {

    @Test
    public void onlineLoginDownloadsAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEt)).setText("MEO101");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("Meo@123");
        ((Button) login.findViewById(R.id.login_btn)).performClick();
        settle();
        System.out.println("CALLS " + service.calls());
        Intent home = nextStarted(login);
        assertNotNull(home);
        assertEquals(Homepage.class.getName(), home.getComponent().getClassName());
    }
}
