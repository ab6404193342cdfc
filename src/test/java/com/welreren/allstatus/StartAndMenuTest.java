/*
 * Robolectric checks of the splash's delay and of the three outside links in MenuPage's drawer.
 * Each check reads the Intent the activity tried to start instead of launching anything. The last
 * case turns on activity resolution, so an Intent that nothing can handle fails and More Apps has
 * to fall back to a browser search.
 */
package com.welreren.allstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest extends AppTestSupport {

    @Test
    public void splashOpensMenuPageAfterItsWaitAndFinishes() throws Exception {
        // Taken before the splash is built, so its whole wait is timed.
        long start = System.currentTimeMillis();
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        idleUntil(splash::isFinishing);
        assertTrue(System.currentTimeMillis() - start >= 2900);
        // getNextStartedActivity removes and returns the oldest started Intent, so each check sees
        // the one its action has just started.
        assertEquals(MenuPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensRateShareAndMoreApps() {
        MenuPage menu = Robolectric.buildActivity(MenuPage.class).setup().get();
        NavigationView navigationView = menu.findViewById(R.id.nav_view);

        // Runs the item's handler as a tap in the drawer would.
        navigationView.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welreren.allstatus", rate.getDataString());

        navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send Intent under EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(menu.getString(R.string.app_name)));
        assertTrue(text.endsWith(menu.getString(R.string.app_short_link)));

        navigationView.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(menu.getString(R.string.market_link), shadowOf(menu).getNextStartedActivity().getDataString());

        // With no store app, the same search opens in the browser.
        String web = "https://play.google.com/store/search?q=status&c=apps";
        // With this on, startActivity throws ActivityNotFoundException for an Intent that no
        // registered activity resolves, so only the browser Intent added next can start.
        shadowOf(menu.getApplication()).checkActivities(true);
        // An empty ResolveInfo is enough to make this search URL resolve.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        navigationView.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
