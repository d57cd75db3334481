package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.altanor.digital.db.DatabaseHelper;
import com.altanor.digital.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void storesAndChecksCmsLoginsInTheBundledDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.createDataBase();
        helper.openDataBase();
        assertTrue(app.getDatabasePath("userlogindb.sqlite").isFile());

        assertTrue(helper.store_cms_link("link", "key"));
        List<Users> found = helper.check_cmslink_loging_info("link", "key");
        assertEquals(1, found.size());
        assertEquals("link", found.get(0).username);
        assertEquals("key", found.get(0).password);
        assertTrue(helper.check_cmslink_loging_info("link", "wrong").isEmpty());
        assertFalse(helper.store_cms_link("", "key"));

        assertTrue(helper.update_cms_link_value("link2", "key2"));
        assertEquals("link2", helper.cm_getall_info().get(0).username);
        assertEquals(1, helper.cm_getall_info().size());
    }
}
