package com.altanor.digital;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.altanor.digital.util.PrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInCms;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("licensing.url");
    }

    private LoginActivity pressRegister(String licensingUrl) {
        System.setProperty("licensing.url", licensingUrl);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.appCompatButtonLogin).performClick();
        return login;
    }

    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void unclaimedScreenShowsItsIdAndPin() throws Exception {
        StandInCms cms = new StandInCms(new File("."), 0);
        LoginActivity login = pressRegister(cms.url());
        Support.waitFor(() -> "Screen Not Claimed!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(login, R.id.screen_id).matches("Screen Id: \\d+"));
        assertTrue(text(login, R.id.screen_pin).matches("Screen Pin: \\d+"));
        assertTrue(new PrefManager(app).isUserLogedOut());
        cms.stop();
    }

    @Test
    public void unreachableLicensingAddressIsReported() throws Exception {
        StandInCms cms = new StandInCms(new File("."), 0);
        cms.stop();
        pressRegister(cms.url());
        Support.waitFor(() -> "Cannot Connect to CMS".equals(ShadowToast.getTextOfLatestToast()));
    }
}
