/*
 * Robolectric tests of the main activity AppSkeleton: its launch, the bottom bar switching between
 * two fragments kept in frame_layout under tags "1" and "2", the website grid opening Custom Tabs,
 * the navigation drawer, the share chooser, and the ad calls recorded by the logging ad stubs. The
 * helpers build a set-up activity, drain the main looper after clicks so that fragment
 * transactions and posted work have finished, and look fragments up by tag. Expected site names
 * and URLs come from the static WebsiteRepository.websites list, so the tests follow whatever it
 * holds.
 */
package innovative.news.telugulive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppSkeletonTest {

    /**
     * setup() runs create, start, resume and visible, so the activity is fully on screen;
     * ChannelsTest starts its activities through this too.
     */
    static AppSkeleton start() {
        return Robolectric.buildActivity(AppSkeleton.class).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, so click handlers and fragment switches have
        // completed before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric draws nothing, so the drawer's closing slide is stepped here. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Called by hand because no drawing pass runs it; the idle after it runs whatever the
        // finished slide posts, and only then does isDrawerOpen report false.
        drawer.computeScroll();
        idle();
    }

    private static Fragment live(AppSkeleton activity) {
        // Tag "1" is the live fragment and tag "2" the websites fragment; each lookup gives null
        // if AppSkeleton has not added that fragment.
        return activity.getSupportFragmentManager().findFragmentByTag("1");
    }

    private static Fragment news(AppSkeleton activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("2");
    }

    private static void tapBottom(AppSkeleton activity, int id) {
        // Clicks the bottom bar item view with this id, then idles so the fragment switch commits
        // before the caller checks visibility.
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Both the drawer's share item and the toolbar button are checked with this, so both must
     * build the same chooser around the same plain-text send intent.
     */
    private static void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Telugu Live", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watch Telugu news channels live"));
    }

    @Test
    public void launcherStartsWithLiveShownAndWebsitesHidden() throws Exception {
        // Resolving the package's launcher intent shows that the manifest makes AppSkeleton the
        // entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("innovative.news.telugulive");
        assertEquals(AppSkeleton.class.getName(), launch.getComponent().getClassName());

        AppSkeleton activity = Robolectric.buildActivity(AppSkeleton.class, launch).setup().get();
        // Both fragments live in the same container from the start, one shown and one hidden,
        // instead of one replacing the other on each tap.
        assertEquals(R.id.frame_layout, live(activity).getId());
        assertEquals(R.id.frame_layout, news(activity).getId());
        assertTrue(live(activity).isVisible());
        assertTrue(news(activity).isHidden());
    }

    @Test
    public void newsTabListsWebsitesAndOpensACustomTab() {
        AppSkeleton activity = start();
        tapBottom(activity, R.id.news_websites);
        assertTrue(news(activity).isVisible());
        assertTrue(live(activity).isHidden());

        GridView grid = activity.findViewById(R.id.news_websites_GridView);
        // The adapter count follows the static list, so this holds however many sites the
        // repository has.
        assertEquals(WebsiteRepository.websites.size(), grid.getAdapter().getCount());
        // getView with a null convertView inflates a fresh cell, and its name view must hold the
        // second site's name.
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.website_chName);
        assertEquals(WebsiteRepository.websites.get(1).name, name.getText().toString());

        // A null view still reaches the grid's item click listener with position 1, which is all
        // the handler needs to pick the site.
        grid.performItemClick(null, 1, 0);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(WebsiteRepository.websites.get(1).url, tab.getDataString());
        // With no activity checking, the shadow lets the intent pinned to the Chrome package
        // start, and the toolbar takes the app's red colour.
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(ContextCompat.getColor(activity, R.color.red), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));

        // Without the pinned browser, another browser opens the site.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity succeeds only for intents some known activity
        // resolves; this fake browser answers https VIEW intents, and the Chrome package is not
        // known.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        grid.performItemClick(null, 1, 0);
        tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebsiteRepository.websites.get(1).url, tab.getDataString());
        // No package means the site opens in any browser that matches, here the fake one
        // registered above.
        assertNull(tab.getPackage());
    }

    @Test
    public void bottomBarSwitchesBackToLiveIgnoresARepeatTapAndSurvivesRecreation() {
        // The controller is kept so that recreate() can later rebuild this same activity with
        // saved state.
        ActivityController<AppSkeleton> controller = Robolectric.buildActivity(AppSkeleton.class).setup();
        AppSkeleton activity = controller.get();
        tapBottom(activity, R.id.news_websites);
        tapBottom(activity, R.id.live_cnl_fragment);
        assertTrue(live(activity).isVisible());
        assertTrue(news(activity).isHidden());

        // A tap on the item that is already selected must change nothing, and currentFragment must
        // still be the live fragment.
        tapBottom(activity, R.id.live_cnl_fragment);
        assertTrue(live(activity).isVisible());
        assertTrue(news(activity).isHidden());
        assertEquals(live(activity), activity.currentFragment);

        // Recreated on the news tab, it keeps its two fragments and the one that was shown.
        tapBottom(activity, R.id.news_websites);
        // recreate() destroys and rebuilds the activity; the fragment manager restores both
        // fragments, so finding exactly two in frame_layout shows that the new activity adds none
        // of its own on top.
        activity = controller.recreate().get();
        int inFrame = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            inFrame += fragment.getId() == R.id.frame_layout ? 1 : 0;
        }
        assertEquals(2, inFrame);
        assertTrue(news(activity).isVisible());
        assertTrue(live(activity).isHidden());
        tapBottom(activity, R.id.live_cnl_fragment);
        assertTrue(live(activity).isVisible());
        assertTrue(news(activity).isHidden());
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() {
        AppSkeleton activity = start();
        tapBottom(activity, R.id.news_websites);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        List<Intent> started = new ArrayList<>();
        // Each item is chosen with the drawer freshly opened without animation, and every one of
        // them must close it.
        for (int item : new int[] {R.id.nav_home, R.id.app_rating, R.id.nav_share, R.id.nav_privacy}) {
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(item, 0);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // getNextStartedActivity gives null when the item started nothing, which is what the
            // home item must do.
            started.add(shadowOf(activity).getNextStartedActivity());
        }

        // Home starts nothing: it switches back to the live fragment and reselects the live bottom
        // item, although the news tab was showing.
        assertNull(started.get(0));
        assertTrue(live(activity).isVisible());
        assertTrue(news(activity).isHidden());
        assertEquals(R.id.live_cnl_fragment, ((BottomNavigationView) activity.findViewById(R.id.nav_bottomID)).getSelectedItemId());
        assertEquals(Intent.ACTION_VIEW, started.get(1).getAction());
        // The rating item opens the address held in the app_play_store string resource.
        assertEquals(activity.getString(R.string.app_play_store), started.get(1).getDataString());
        assertShared(started.get(2));
        assertEquals(Intent.ACTION_VIEW, started.get(3).getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), started.get(3).getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        AppSkeleton activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer; the second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarShareButtonOpensTheShareChooser() {
        AppSkeleton activity = start();
        activity.findViewById(R.id.shareID).performClick();
        assertShared(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannersLoadAfterInitialiseAndRestartShowsAnInterstitial() {
        ActivityController<AppSkeleton> controller = Robolectric.buildActivity(AppSkeleton.class).setup();
        // Gathers, in order, the messages the ad stubs logged under tag "Ads" while the activity
        // was being set up.
        List<String> ads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            ads.add(item.msg);
        }
        String initialize = "initialize " + controller.get().getString(R.string.ad_pub_id);
        // Setup must make exactly these four calls in this order: an initialise before the
        // adView_nw banner and another before the adView banner.
        assertEquals(List.of(initialize, "banner adView_nw", initialize, "banner adView"), ads);

        // A stop and restart brings in the interstitial; the stub reports it loaded at once, so
        // its load and show follow the four setup entries as entries 4 and 5.
        controller.pause().stop().restart().start().resume();
        String unit = controller.get().getString(R.string.interstitial_ad_unit_id);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        assertEquals("interstitial " + unit, logs.get(4).msg);
        assertEquals("show " + unit, logs.get(5).msg);
    }
}
