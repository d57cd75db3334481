/*
 * Checks, under Robolectric and against the app's local database, how a CMS playlist is first
 * stored and then synced. PlayDataTask's checkStatus stores a playlist. PlayerData's checkStatus
 * then reports whether a later answer adds entries, removes them or changes nothing. stored()
 * reads back the GUIDs that are kept. Both classes work through the static
 * PlayerActivityFragment.database, which the test sets before any call.
 */
package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.altanor.digital.db.DatabaseServiceLocal;
import com.altanor.digital.db.MediaDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String playlist(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            // The type comes from the suffix alone: ".web" gives web, ".mp4" gives video and
            // anything else gives image, so "b.tiff" is sent as an image.
            String type = name.endsWith(".web") ? "web" : name.endsWith(".mp4") ? "video" : "image";
            // A comma goes before each entry but the first, since the builder is longer than "["
            // only once an entry is in; playlist("a.png") gives [{"type":"image","name":"a.png"}].
            json.append(json.length() > 1 ? "," : "").append("{\"type\":\"").append(type).append("\",\"name\":\"").append(name).append("\"}");
        }
        return json.append("]").toString();
    }

    private List<String> stored() {
        List<String> guids = new ArrayList<>();
        for (MediaDetails item : PlayerActivityFragment.database.retriveDocInfo()) {
            guids.add(item.getGUID());
        }
        return guids;
    }

    @Test
    public void syncComparesTheCmsPlaylistWithTheStoredOne() {
        Support.freshDatabase();
        // freshDatabase first drops the instance that an earlier test's application left in
        // statics, so this one opens on the current application.
        PlayerActivityFragment.database = DatabaseServiceLocal.getInstance(app);
        // TempActivity's load stores the playlist; unsupported image and video formats are left out.
        assertEquals("Success", new PlayDataTask("id", app, null, null).checkStatus(playlist("a.png", "b.tiff", "c.mp4", "d.web")));
        // Only b.tiff is dropped; d.web stays although web is not a media format.
        assertEquals(List.of("a.png", "c.mp4", "d.web"), stored());

        PlayerData sync = new PlayerData("id", app);
        // The same three names in another order count as no change.
        assertEquals("noNewData", sync.checkStatus(playlist("d.web", "a.png", "c.mp4")));
        assertEquals("elementsAdded", sync.checkStatus(playlist("a.png", "c.mp4", "d.web", "e.jpg")));
        assertEquals(List.of("a.png", "c.mp4", "d.web", "e.jpg"), stored());
        // c.mp4 and d.web are deleted from the store, not just reported.
        assertEquals("elementsRemoved", sync.checkStatus(playlist("a.png", "e.jpg")));
        assertEquals(List.of("a.png", "e.jpg"), stored());

        assertEquals("Empty", sync.checkStatus("[]"));
        assertEquals("Failure", sync.checkStatus("Exception:refused"));
        assertEquals("NoInternetConn", sync.checkStatus("NoInternetConn"));
        // Empty, failed and offline answers leave the stored playlist as it was.
        assertEquals(List.of("a.png", "e.jpg"), stored());

        // Stored items compare equal to themselves, and a no-op path record changes nothing.
        MediaDetails first = PlayerActivityFragment.database.retriveDocInfo().get(0);
        assertEquals(0, first.compareTo(PlayerActivityFragment.database.retriveDocInfo().get(0)));
        assertTrue(PlayerActivityFragment.database.insertVideoPathInfo(null));

        // The extension is what follows the last dot.
        assertEquals("elementsAdded", sync.checkStatus(playlist("a.png", "e.jpg", "f.v2.png")));
        // A fresh first load replaces the whole store rather than merging, leaving only g.v2.mp4.
        assertEquals("Success", new PlayDataTask("id", app, null, null).checkStatus(playlist("g.v2.mp4")));
        assertEquals(List.of("g.v2.mp4"), stored());
    }
}
