package com.altanor.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.altanor.digital.util.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import standin.StandInCms;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private static final String PNG = "src/main/res/drawable/ic_signal_wifi_off_black_24dp.png";
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInCms cms;

    @Before
    public void setUp() {
        Support.freshDatabase();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (cms != null) {
            cms.stop();
        }
    }

    private void addImage(String name) throws IOException {
        Files.copy(Paths.get(PNG), media.getRoot().toPath().resolve(name));
    }

    private File signage() {
        return new File(app.getExternalFilesDir(null), "Signage");
    }

    /**
     * The item on screen: the GUID of the image fragment shown, or the video file playing.
     */
    private static String onScreen(PlayerActivityFragment player) {
        VideoView video = player.findViewById(R.id.videoView);
        if (video.getVisibility() == View.VISIBLE) {
            return new File(shadowOf(video).getVideoPath()).getName();
        }
        Fragment image = player.getSupportFragmentManager().findFragmentById(R.id.slideFrame);
        return image == null ? null : image.getArguments().getString("playlistContentDetailId");
    }

    @Test
    public void downloadsThePlaylistAndPlaysItInOrder() throws Exception {
        addImage("a.png");
        addImage("b.png");
        // Over 1 MB, so that DownloadingTask reports progress.
        Files.write(media.newFile("clip.mp4").toPath(), new byte[1200 * 1024]);
        Files.write(media.newFile("news.web").toPath(), "https://example.org/news".getBytes());
        assertTrue(signage().mkdirs() && new File(signage(), "stale.png").createNewFile());
        cms = new StandInCms(media.getRoot(), 0);
        new PrefManager(app).saveLoginDetails(cms.url(), "key");

        TempActivity loading = Robolectric.buildActivity(TempActivity.class).setup().get();
        Intent player = Support.awaitScreen(PlayerActivityFragment.class);
        Support.pass(0);
        String label = ((TextView) loading.findViewById(R.id.loadingLabel)).getText().toString();
        assertTrue(label, label.matches("Downloading Files  3/4 \\(\\d+ %\\)"));
        assertEquals(new HashSet<>(Arrays.asList("a.png", "b.png", "clip.mp4")), new HashSet<>(Arrays.asList(signage().list())));

        // With the CMS gone the player plays what is stored.
        int port = Uri.parse(cms.url()).getPort();
        cms.stop();
        PlayerActivityFragment playing = Robolectric.buildActivity(PlayerActivityFragment.class, player).setup().get();
        Support.waitFor(() -> "a.png".equals(onScreen(playing)));
        ImageView image = playing.findViewById(R.id.imageview);
        assertNotNull(image.getDrawable());
        Support.pass(10);
        assertEquals("b.png", onScreen(playing));
        Support.pass(10);
        assertEquals("clip.mp4", onScreen(playing));
        ShadowVideoView video = shadowOf((VideoView) playing.findViewById(R.id.videoView));
        assertEquals(new File(signage(), "clip.mp4").getPath(), video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null);
        Intent page = Support.awaitScreen(MainActivity.class);
        assertTrue(page.getStringExtra("URL").startsWith(cms.url() + "webplayer/web?data="));
        Support.pass(10);
        Support.waitFor(() -> "a.png".equals(onScreen(playing)));

        // A file added on the CMS: the next pass has TempActivity download it, and this player stops.
        addImage("c.png");
        cms = new StandInCms(media.getRoot(), port);
        Support.pass(20);
        video.getOnCompletionListener().onCompletion(null);
        Support.awaitScreen(MainActivity.class);
        Support.pass(10);
        Support.awaitScreen(TempActivity.class);
        Support.waitFor(playing::isFinishing);
    }

    @Test
    public void emptyPlaylistIsRetriedEveryTwentySeconds() throws Exception {
        cms = new StandInCms(media.getRoot(), 0);
        new PrefManager(app).saveLoginDetails(cms.url(), "key");
        TempActivity loading = Robolectric.buildActivity(TempActivity.class).setup().get();
        TextView label = loading.findViewById(R.id.loadingLabel);
        Support.waitFor(() -> label.getText().toString().equals("No Data Available"));
        // A loading screen that is left drops its retry.
        ActivityController<TempActivity> left = Robolectric.buildActivity(TempActivity.class).setup();
        TextView leftLabel = left.get().findViewById(R.id.loadingLabel);
        Support.waitFor(() -> leftLabel.getText().toString().equals("No Data Available"));
        PlayDataTask waiting = left.get().task;
        left.pause().stop().destroy();

        loading.findViewById(R.id.button).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        addImage("a.png");
        Support.pass(20);
        Support.awaitScreen(PlayerActivityFragment.class);
        assertSame(waiting, left.get().task);
    }

    @Test
    public void failedDownloadIsRetriedFromTheStoredPlaylist() throws Exception {
        MockWebServer server = new MockWebServer();
        String playlist = "[{},{},{\"regions\":{\"main\":{\"playlist\":"
                + "[{\"type\":\"video\",\"name\":\"clip.mp4\",\"duration\":\"5\"}]}}}]";
        server.enqueue(new MockResponse().setBody(playlist));
        // A redirect to https is not followed; its body is no media file.
        server.enqueue(new MockResponse().setResponseCode(301).setHeader("Location", "https://127.0.0.1/").setBody("moved"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1200 * 1024])));
        new PrefManager(app).saveLoginDetails(server.url("/").toString(), "key");

        Robolectric.buildActivity(TempActivity.class).setup();
        Support.awaitScreen(PlayerActivityFragment.class);
        assertEquals("Download Task Failed ", ShadowToast.getTextOfLatestToast());
        File clip = new File(signage(), "clip.mp4");
        assertEquals(1200 * 1024, clip.length());

        // The stored file is gone and fetching it again is cut short: the retry fetches it whole.
        assertTrue(clip.delete());
        server.enqueue(new MockResponse().setBody(playlist));
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(new byte[1200 * 1024]), 64 * 1024)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1200 * 1024])));
        Robolectric.buildActivity(TempActivity.class).setup();
        Support.awaitScreen(PlayerActivityFragment.class);
        assertEquals(1200 * 1024, clip.length());
        server.shutdown();
    }
}
