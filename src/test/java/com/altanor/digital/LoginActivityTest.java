package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.altanor.digital.util.PrefManager;
import com.altanor.digital.util.UtilClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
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
    public void claimedScreenSavesTheCmsAndLoads() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("[{\"taken\":\"1\",\"cms_url\":\"http://cms.test/\",\"id\":\"7\",\"pin\":\"42\"}]"));
        pressRegister(server.url("/").toString());
        Intent temp = Support.awaitScreen(TempActivity.class);

        HttpUrl asked = server.takeRequest().getRequestUrl();
        assertEquals("/api/validatelicense", asked.encodedPath());
        assertEquals(UtilClass.MAC_ADDRESS, asked.queryParameter("mac_address"));
        assertEquals("http://cms.test/", new PrefManager(app).getCMSLink());
        assertEquals("12345678", new PrefManager(app).getCMSKey());
        assertTrue(temp.getStringExtra("URL").startsWith("http://cms.test/webplayer/player?mac_address=" + UtilClass.MAC_ADDRESS));
        server.shutdown();
    }

    @Test
    public void unreachableLicensingAddressIsReported() throws Exception {
        StandInCms cms = new StandInCms(new File("."), 0);
        cms.stop();
        pressRegister(cms.url());
        Support.waitFor(() -> "Cannot Connect to CMS".equals(ShadowToast.getTextOfLatestToast()));
    }
}
