/*
 * Robolectric tests that walk the text-status screens one hop at a time: MenuPage, then
 * CategoryPage with a language tab and a category, then MessagePage listing the messages, then
 * StatusMainPage paging through them. Robolectric only records the intent a click starts, so each
 * step takes that intent from the shadow of the current activity and builds the next activity from
 * it by hand. tapCategory covers the first two hops and returns the intent the category tap
 * started. The tests check that intent's extras, the texts listed, the page counter, and what the
 * copy and share buttons hand on.
 */
package com.welreren.allstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextStatusTest extends AppTestSupport {

    /** Opens Status from the menu, picks a language tab and taps a category there. */
    private Intent tapCategory(int tab, int category) throws Exception {
        MenuPage menu = Robolectric.buildActivity(MenuPage.class).setup().get();
        menu.findViewById(R.id.btnStatus).performClick();
        // getNextStartedActivity removes the recorded intent as it returns it, so each intent is
        // taken only once.
        CategoryPage page = Robolectric.buildActivity(CategoryPage.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Selecting a tab moves the ViewPager, and the fragment for that page may not be attached
        // yet; the fragment lookup below waits until the pager has reached the tab.
        idleUntil(() -> ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem() == tab);
        // The tag has the form FragmentPagerAdapter gives its fragments, built from the pager's
        // view id and the item id, so this lookup depends on the item id being the tab position.
        View tabView = page.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
        RecyclerView categories = tabView.findViewById(R.id.recyclerView);
        // A view holder exists only once the RecyclerView has laid that row out, so it stays null
        // until then.
        idleUntil(() -> categories.findViewHolderForAdapterPosition(category) != null);
        categories.findViewHolderForAdapterPosition(category).itemView.performClick();
        // Gives null if the tap started nothing, and the callers then fail on the null intent.
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Reads only the rows attached to the RecyclerView, so rows not laid out are missing; the
     * expected lists of three rows depend on all three being attached.
     */
    private static List<String> shownTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return texts;
    }

    @Test
    public void tabAndCategoryDecideTheTableAndMessagesListed() throws Exception {
        // Tab 5, row 1 must give catId 2, and tab 0, row 2 below must give catId 3: here the id is
        // the row position plus one.
        Intent tamil = tapCategory(5, 1);
        assertEquals(MessagePage.class.getName(), tamil.getComponent().getClassName());
        assertEquals("tamil_status", tamil.getStringExtra("tableName"));
        // The default of 0 makes a missing extra fail the check rather than pass it by chance.
        assertEquals(2, tamil.getIntExtra("catId", 0));
        assertEquals("Friendship", tamil.getStringExtra("catTitle"));
        MessagePage messages = Robolectric.buildActivity(MessagePage.class, tamil).setup().get();
        assertEquals("Friendship", messages.getTitle().toString());
        assertEquals(Arrays.asList("உண்மையான நண்பன் வாழ்க்கையின் சிறந்த பரிசு.", "நட்பு எல்லா உறவுகளையும் விட பெரியது.",
                "நண்பா, எப்போதும் என்னுடன் இரு."), shownTexts(messages.findViewById(R.id.recyclerView)));

        // Each call builds a new MenuPage, so nothing is carried over from the Tamil run.
        Intent english = tapCategory(0, 2);
        assertEquals("english_status", english.getStringExtra("tableName"));
        assertEquals(3, english.getIntExtra("catId", 0));
        messages = Robolectric.buildActivity(MessagePage.class, english).setup().get();
        assertEquals(Arrays.asList("Dream big and never give up.", "Hard work beats talent when talent does not work hard.",
                "Every day is a new chance to begin."), shownTexts(messages.findViewById(R.id.recyclerView)));
    }

    @Test
    public void statusPageCopiesAndSharesTheMessageShownAfterASwipe() throws Exception {
        MessagePage messages = Robolectric.buildActivity(MessagePage.class, tapCategory(1, 0)).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        // A tapped card opens StatusMainPage at the first message, pager item 0.
        StatusMainPage status = Robolectric.buildActivity(StatusMainPage.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        ViewPager pager = status.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);
        idleUntil(() -> pager.getCurrentItem() == 1);
        String second = "मुझे तुमसे बहुत प्यार है।";
        String counter = null;
        // The ViewPager keeps neighbouring pages attached, and its child order need not follow
        // page positions, so the swiped-to page is found by its text rather than by its index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txtstatus)).getText().toString().equals(second)) {
                counter = ((TextView) page.findViewById(R.id.txtindicator)).getText().toString();
            }
        }
        // Item 1 of three messages shows as "2/3": the position is counted from one.
        assertEquals("2/3", counter);

        // The expected clipboard text is the second message, not the first, so copy must follow
        // the swipe.
        status.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) status.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        status.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser, and the ACTION_SEND intent it wraps travels in EXTRA_INTENT.
        Intent send = shadowOf(status).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(second, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
