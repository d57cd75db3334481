/*
 * Checks two UtilClass helpers: how a typed CMS link is normalised, and which file extensions
 * count as playable formats.
 */
package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altanor.digital.util.UtilClass;

import org.junit.Test;

public class UtilClassTest {
    @Test
    public void cmsLinksGetASchemeAndATrailingSlash() {
        assertEquals("http://cms.example/", UtilClass.validateUrl("cms.example"));
        // Surrounding spaces are trimmed and the given https scheme is kept.
        assertEquals("https://cms.example/", UtilClass.validateUrl(" https://cms.example "));
        // An upper-case scheme is kept as typed, and no second slash is added.
        assertEquals("HTTP://cms.example/path/", UtilClass.validateUrl("HTTP://cms.example/path/"));
    }

    @Test
    public void onlyImageAndVideoFormatsThePlayerShowsAreSupported() {
        assertTrue(UtilClass.formatSupported("jpg"));
        // The extension check ignores case.
        assertTrue(UtilClass.formatSupported("MP4"));
        assertFalse(UtilClass.formatSupported("tiff"));
        // web is refused, although playlists carry web entries.
        assertFalse(UtilClass.formatSupported("web"));
        assertFalse(UtilClass.formatSupported(""));
    }
}
