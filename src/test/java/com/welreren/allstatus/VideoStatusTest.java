/*
 * Robolectric tests of the video-status lists and their paging against the test server, whose
 * recorded queries in server.requests show what was fetched and in what order. MenuPage asks for
 * the categories (req=cactegory) when it opens. A tap on a category asks for page 1 and only then
 * starts VideoListActivity with those videos in VIDEO_LIST. The two-column grid asks for further
 * pages as the user scrolls and stops after a page comes back empty. The static helpers are shared
 * with VideoPlayTest. The other tests cover a failed page being asked for again, categories being
 * fetched when none were passed in, and doing nothing while offline.
 */
package com.welreren.allstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welreren.allstatus.VideoStatus.VideoCategoryActivity;
import com.welreren.allstatus.VideoStatus.VideoListActivity;
import com.welreren.allstatus.initialize.VideoCatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest extends AppTestSupport {

    /**
     * Waits until the server has seen a request and the latest dialog has closed; the menu must
     * have shown a dialog, since getLatestDialog gives null otherwise. Static, with the test
     * passed in, so that VideoPlayTest can use it too.
     */
    static MenuPage menuWithCategories(AppTestSupport test) throws Exception {
        MenuPage menu = Robolectric.buildActivity(MenuPage.class).setup().get();
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return !test.server.requests.isEmpty() && !dialog.isShowing();
        });
        return menu;
    }

    static VideoCategoryActivity openVideoCategories(MenuPage menu) {
        menu.findViewById(R.id.btnVideoStatus).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoCategoryActivity.class, intent).setup().get();
    }

    /** Taps a category and returns the intent of the grid it opens once page 1 has come. */
    static Intent tapVideoCategory(VideoCategoryActivity categories, int position) throws Exception {
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // getNextStartedActivity removes each intent it gives, so looping until null empties the
        // queue, and the intent taken below can only be this tap's.
        while (shadowOf(categories).getNextStartedActivity() != null) {
            // Drops the intents started before this tap.
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The grid is started only after page 1 has come, which happens in the background.
        idleUntil(() -> shadowOf(categories).peekNextStartedActivity() != null);
        return shadowOf(categories).getNextStartedActivity();
    }

    private static List<String> names(Intent grid) {
        List<String> names = new ArrayList<>();
        // VIDEO_LIST holds a serializable ArrayList of VideoCatData, one per video.
        for (Object video : (ArrayList<?>) grid.getSerializableExtra("VIDEO_LIST")) {
            names.add(((VideoCatData) video).getName());
        }
        return names;
    }

    @Test
    public void categoriesOpenTheirOwnGridsPagedUntilAnEmptyPage() throws Exception {
        VideoCategoryActivity categories = openVideoCategories(menuWithCategories(this));
        // Row 1 is category_id 2, with four videos: fewer than one page of six.
        Intent funny = tapVideoCategory(categories, 1);
        assertEquals(Arrays.asList("Funny 1", "Funny 2", "Funny 3", "Funny 4"), names(funny));
        // Row 0 is category_id 1; page 1 carries a full six videos.
        Intent love = tapVideoCategory(categories, 0);
        assertEquals(VideoListActivity.class.getName(), love.getComponent().getClassName());
        assertEquals("Love", love.getStringExtra("CAT_TITLE"));
        assertEquals(6, names(love).size());

        VideoListActivity grid = Robolectric.buildActivity(VideoListActivity.class, love).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Love pages: 6 after page 1, the loading row makes 7, page 2 gives 12, page 3 gives 15,
        // and page 4 is empty, so the count goes back to 15 from 16.
        for (int page = 2; page <= 4; page++) {
            String request = "req=statuslist&category_id=1&page=" + page;
            int before = list.getAdapter().getItemCount();
            list.scrollToPosition(before - 1);
            // The trailing loading row goes once the page has come.
            idleUntil(() -> server.requests.contains(request) && list.getAdapter().getItemCount() != before + 1);
        }
        // Scrolls to the end again and waits, to give a page 5 request the chance to be made; the
        // list below shows that none was.
        list.scrollToPosition(0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Thread.sleep(300);
        idleUntil(() -> true);
        // The order also shows Funny's page 1 being fetched before Love's.
        assertEquals(Arrays.asList("req=cactegory", "req=statuslist&category_id=2&page=1",
                "req=statuslist&category_id=1&page=1", "req=statuslist&category_id=1&page=2",
                "req=statuslist&category_id=1&page=3", "req=statuslist&category_id=1&page=4"), server.requests);

        // Fifteen distinct names in a LinkedHashSet show that no page was appended twice.
        Set<String> shown = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // A final copy of i for the lambda.
            int position = i;
            idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtVideoName)).getText().toString());
        }
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(15, shown.size());
        assertTrue(shown.contains("Love 15"));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        Intent love = tapVideoCategory(openVideoCategories(menuWithCategories(this)), 0);
        VideoListActivity grid = Robolectric.buildActivity(VideoListActivity.class, love).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        // 12 is pages 1 and 2, six videos each.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        String page3 = "req=statuslist&category_id=1&page=3";
        // While down is set, the server answers API requests with 503.
        server.down = true;
        // Scrolling to row 11, the last video, makes the grid ask for page 3.
        list.scrollToPosition(11);
        // The loading row goes once the failure has come.
        idleUntil(() -> server.requests.contains(page3) && list.getAdapter().getItemCount() == 12);

        server.down = false;
        // Scrolling away and back triggers a new load.
        list.scrollToPosition(0);
        idleUntil(() -> true);
        list.scrollToPosition(11);
        // Page 3 must be asked for a second time, and its three videos make 15.
        idleUntil(() -> server.requests.lastIndexOf(page3) > server.requests.indexOf(page3)
                && list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void videoCategoriesAskTheApiWhenMenuPageHadNone() throws Exception {
        // With an empty CATEGORY_LIST the activity fetches the categories itself: three of them,
        // from a single request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCategoryActivity.class)
                .putExtra("CATEGORY_LIST", new ArrayList<>());
        VideoCategoryActivity categories = Robolectric.buildActivity(VideoCategoryActivity.class, intent).setup().get();
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("req=cactegory"), server.requests);
    }

    @Test
    public void offlineNothingIsRequestedAndVideoStatusOpensNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MenuPage menu = Robolectric.buildActivity(MenuPage.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        assertEquals(menu.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.btnVideoStatus).performClick();
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        // Sleeping before idling gives a stray request time to reach the server before the test
        // checks that none came.
        Thread.sleep(300);
        idleUntil(() -> true);
        assertTrue(server.requests.isEmpty());
    }
}
