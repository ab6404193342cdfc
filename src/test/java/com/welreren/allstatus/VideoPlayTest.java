package com.welreren.allstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.welreren.allstatus.VideoStatus.VideoCategoryActivity;
import com.welreren.allstatus.VideoStatus.VideoListActivity;
import com.welreren.allstatus.VideoStatus.VideoPlayActivity;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.initialize.VideoCatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest extends AppTestSupport {

    /** Taps a grid item and starts the player it opens. */
    private static VideoPlayActivity play(VideoListActivity grid, int position) throws Exception {
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric only records the intent the grid tap starts, so the player is built from it
        // here.
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    /**
     * The assertion fails unless start was called on the VideoView, so every caller also checks
     * that playback began.
     */
    private static String playing(VideoPlayActivity player) {
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return video.getVideoPath();
    }

    private static void waitForDialogToClose() throws Exception {
        // Takes the dialog the download showed; getLatestDialog gives null if no dialog was shown,
        // and the check would then throw.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Uri sharedVideo(Activity activity) throws Exception {
        // The share intent may start only after a download in the background ends, so it is first
        // peeked until present and only then taken.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void downloadedVideosShowUnderSavedVideosAndPlayFromThere() throws Exception {
        // The menu is ready once its category request has come and its dialog has closed.
        MenuPage menu = VideoStatusTest.menuWithCategories(this);
        // Saved Videos stays hidden while nothing has been downloaded.
        assertEquals(View.GONE, menu.findViewById(R.id.btnSavedVideos).getVisibility());
        menu.findViewById(R.id.btnVideoStatus).performClick();
        // Video categories are started for a result, and that result later makes the menu show
        // Saved Videos.
        ShadowActivity.IntentForResult categoriesIntent = shadowOf(menu).getNextStartedActivityForResult();
        VideoCategoryActivity categories = Robolectric.buildActivity(VideoCategoryActivity.class, categoriesIntent.intent).setup().get();
        VideoListActivity grid = Robolectric.buildActivity(VideoListActivity.class,
                VideoStatusTest.tapVideoCategory(categories, 0)).setup().get();

        File appDir = Utility.getInstance().getAppDir();
        // Rows 0 and 1 give clip1.mp4 and clip2.mp4, saved as "0_clip1.mp4" and "1_clip2.mp4".
        for (int position = 0; position < 2; position++) {
            VideoPlayActivity player = play(grid, position);
            String clip = "clip" + (position + 1) + ".mp4";
            // The player keeps the API's own host in the URL; the test server answers it through
            // the JVM proxy.
            assertEquals("http://videoapi.example/videostatus/videos/" + clip, playing(player));
            player.findViewById(R.id.btnDownload).performClick();
            waitForDialogToClose();
            // Byte-for-byte equality shows the whole file was saved, not a truncated one.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/videoapi/videos", clip)),
                    Files.readAllBytes(new File(appDir, position + "_" + clip).toPath()));
            assertEquals(player.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast());
        }

        // Robolectric does not deliver activity results, so the result set on back is handed to
        // the menu with receiveResult.
        categories.onBackPressed();
        shadowOf(menu).receiveResult(categoriesIntent.intent, shadowOf(categories).getResultCode(), null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnSavedVideos).getVisibility());
        menu.findViewById(R.id.btnSavedVideos).performClick();
        VideoListActivity saved = Robolectric.buildActivity(VideoListActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = saved.findViewById(R.id.recyclerView);
        // Exactly the two clips downloaded above are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // A set is used because the test does not tie each saved row to a particular file.
        Set<String> played = new HashSet<>();
        for (int position = 0; position < 2; position++) {
            VideoPlayActivity player = play(saved, position);
            assertEquals("Saved Video " + (position + 1), ((TextView) list.findViewHolderForAdapterPosition(position)
                    .itemView.findViewById(R.id.txtVideoName)).getText().toString());
            // Saved clips play from disk, so the download button is hidden.
            assertEquals(View.GONE, player.findViewById(R.id.btnDownload).getVisibility());
            played.add(playing(player));
            player.findViewById(R.id.btnShare).performClick();
            // The shared URI's last segment must be the file name the player is playing.
            assertTrue(playing(player).endsWith(sharedVideo(player).getLastPathSegment()));
        }
        // Saved clips play from their paths in the app directory, not from the server URL.
        assertEquals(new HashSet<>(Arrays.asList(new File(appDir, "0_clip1.mp4").getPath(),
                new File(appDir, "1_clip2.mp4").getPath())), played);
    }

    @Test
    public void shareDownloadsTheVideoThenSendsTheSavedFile() throws Exception {
        VideoCategoryActivity categories = VideoStatusTest.openVideoCategories(VideoStatusTest.menuWithCategories(this));
        VideoListActivity grid = Robolectric.buildActivity(VideoListActivity.class,
                VideoStatusTest.tapVideoCategory(categories, 1)).setup().get();
        VideoPlayActivity player = play(grid, 2);
        player.findViewById(R.id.btnShare).performClick();
        Uri shared = sharedVideo(player);
        // The file is shared through a content URI, not a file path, and it still exists on disk
        // after sharing.
        assertEquals("content", shared.getScheme());
        assertEquals("2_clip3.mp4", shared.getLastPathSegment());
        assertTrue(new File(Utility.getInstance().getAppDir(), "2_clip3.mp4").exists());
    }

    @Test
    public void failedDownloadSavesNothingAndClosesTheDialog() throws Exception {
        // Built straight from JSON field names, so this test skips the menu and the grid; the
        // assertions below expect the download from this URL to fail.
        VideoCatData missing = new Gson().fromJson(
                "{\"status_name\":\"Gone\",\"status_url\":\"http://videoapi.example/videostatus/videos/gone.mp4\"}",
                VideoCatData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("VIDEO_LIST", new ArrayList<>(Arrays.asList(missing)))
                .putExtra("CAT_ID", "1");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        player.findViewById(R.id.btnDownload).performClick();
        // The dialog shows while the download runs and must close even though it fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForDialogToClose();
        // listFiles gives null if the directory is missing, so this count also depends on the app
        // directory existing, and empty, before the test.
        assertEquals(0, Utility.getInstance().getAppDir().listFiles().length);
    }
}
