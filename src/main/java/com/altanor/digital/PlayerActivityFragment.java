package com.altanor.digital;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.altanor.digital.db.DatabaseServiceLocal;
import com.altanor.digital.db.MediaDetails;
import com.altanor.digital.util.PrefManager;

import java.util.ArrayList;

/**
 * The player: syncs the playlist with PlayerData, then plays the stored items in order, full
 * screen, and syncs again after the last one. Images show in ImageviewFragment, videos in the
 * VideoView, web and feed pages in MainActivity.
 */
public class PlayerActivityFragment extends AppCompatActivity implements ShowSlideData {
    private static final int PAGE_REQUEST = 1;
    public static DatabaseServiceLocal database;
    /**
     * ImageviewFragment posts runnable on hanlder to move on to the next item.
     */
    Handler hanlder;
    Runnable runnable;
    private ArrayList<MediaDetails> slides = new ArrayList<>();
    private int position;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.videoView);
        database = DatabaseServiceLocal.getInstance(this);
        hanlder = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                playNext();
            }
        };
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playNext();
            }
        });
        sync();
    }

    /**
     * Runs PlayerData, which hands the stored items to SlideData. When it found new items it has
     * opened TempActivity to download them, and that starts a new player, so this one stops.
     */
    private void sync() {
        PlayerData playerData = new PlayerData("deviceId", this) {
            @Override
            protected void onPostExecute(String s) {
                if (showData(s).equals("elementsAdded")) {
                    finish();
                }
            }
        };
        playerData.SlideData = this;
        playerData.execute();
    }

    @Override
    public void SlideData(ArrayList<MediaDetails> arr) {
        if (arr == null) {
            // Nothing stored yet: sync again after 20 s, as TempActivity retries an empty list.
            hanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sync();
                }
            }, 20 * 1000);
            return;
        }
        slides = arr;
        position = 0;
        playNext();
    }

    private void playNext() {
        if (position >= slides.size()) {
            sync();
            return;
        }
        MediaDetails item = slides.get(position++);
        String type = item.getMediaType();
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        MediaDetails stored = type.equalsIgnoreCase("video") ? database.retrivePathInfo(item.getGUID()) : null;
        if (type.equalsIgnoreCase("image")) {
            // The fragment shows the stored file, found by GUID, or else downloads the image.
            Bundle args = new Bundle();
            args.putString("url", new PrefManager(this).getCMSLink() + "mediafiles/image/" + item.getGUID());
            args.putString("duration", item.getDuration());
            args.putString("playlistContentDetailId", item.getGUID());
            ImageviewFragment fragment = new ImageviewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.slideFrame, fragment).commitAllowingStateLoss();
        } else if (type.equalsIgnoreCase("video") && stored != null) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(stored.getContent());
            videoView.start();
        } else if (type.equalsIgnoreCase("web") || type.equalsIgnoreCase("feed")) {
            startActivityForResult(new Intent(this, MainActivity.class).putExtra("URL", item.getContent()), PAGE_REQUEST);
            long millis;
            try {
                millis = Long.parseLong(item.getDuration()) * 1000;
            } catch (NumberFormatException e) {
                millis = 0;
            }
            hanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivity(PAGE_REQUEST);
                    playNext();
                }
            }, millis);
        } else {
            // A video whose file is not stored, or a type the player cannot show.
            hanlder.post(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        hanlder.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void unauthorizedAccess(boolean a) {
    }

    @Override
    public void isDataExist(boolean a) {
    }

    @Override
    public void isDeviceRegisterd(boolean a) {
    }

    @Override
    public void firstRegisteration(boolean a) {
    }
}
