/*
 * Hosts two fragments in one frame, a live-channel list and a websites list, and switches between
 * them by hiding one and showing the other rather than replacing them. Before the fragments are
 * added, onCreate parses the bundled channel JSON into the shared ChannelRegistry. The bottom bar
 * and the drawer's home item both hide whatever currentFragment holds and show their target, so
 * that field must always name the visible fragment. Other drawer items open the Play Store, a
 * share chooser or the privacy policy. An interstitial ad is requested on every restart and shown
 * as soon as it loads.
 */
package innovative.news.telugulive;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import innovative.news.telugulive.channels.Channel;
import innovative.news.telugulive.fragments.ChannelsFragment;
import innovative.news.telugulive.fragments.WebsitesFragment;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

public class AppSkeleton extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    BottomNavigationView bottomNavigation;
    /**
     * Starts at 0, which no menu resource id equals, so the first bottom-bar tap always switches;
     * a later tap on the already selected item does nothing.
     */
    Integer selectedItemId = 0;
    Fragment liveFragment = new ChannelsFragment();
    Fragment newsFragment = new WebsitesFragment();

    /**
     * Shared by onCreate and both navigation listeners, so every hide and show goes through the
     * same manager.
     */
    final FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Matches a first onCreate, where the live fragment is the one left visible; a recreated
     * activity sets it to whichever restored fragment is shown.
     */
    Fragment currentFragment=liveFragment;
    ImageView shareButton;

    private InterstitialAd interstitialAd;

    /**
     * Every successful load is shown at once, so each loadAd call ends in a full-screen ad; this
     * must run after onCreate has created interstitialAd.
     */
    private void setupAdListener() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Handles drawer items; an id that matches no branch just closes the drawer, and returning
     * true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId()==R.id.nav_home) {
            // Switch to home page
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(liveFragment);
            transaction.commit();
            currentFragment=liveFragment;
            // Setting the bottom bar's item triggers navListener; currentFragment is already the
            // live one, so the listener re-hides and re-shows it and records the id, keeping the
            // bar in step.
            bottomNavigation.setSelectedItemId(R.id.live_cnl_fragment);
        }
        else if(menuItem.getItemId()==R.id.app_rating) {
            // Open play store
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.app_play_store)));
            startActivity(intent);
        }
        else if(menuItem.getItemId()==R.id.nav_share) {
            // Open appropriate share app
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message));
            // Wrapping in a chooser makes the user pick a sharing app each time instead of reusing
            // a default.
            share = Intent.createChooser(share, getString(R.string.share_popup_title));
            startActivity(share);
        }
        else if(menuItem.getItemId()==R.id.nav_privacy) {
            // Open privacy policy
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.privacy_policy_url)));
            startActivity(intent);
        }

        // Runs after every branch, including ids that match none.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only a closed drawer lets the default back handling
        // leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Ids outside the switch still update selectedItemId even though no fragment changes.
            if( selectedItemId != item.getItemId()) {
                switch (item.getItemId()) {
                    case R.id.news_websites:
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.hide(currentFragment);
                        transaction.show(newsFragment);
                        transaction.commit();
                        currentFragment=newsFragment;
                        break;
                    case R.id.live_cnl_fragment:
                        transaction = fragmentManager.beginTransaction();
                        transaction.hide(currentFragment);
                        transaction.show(liveFragment);
                        transaction.commit();
                        currentFragment=liveFragment;
                        break;
                }
                selectedItemId = item.getItemId();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_navigation_class);

        // The channel list ships as res/raw/channels.json; it is loaded before the fragments that
        // show it are added, and fromJsonArray also fills ChannelRegistry.channelUrls.
        try (Scanner scanner = new Scanner(getResources().openRawResource(R.raw.channels), "UTF-8")) {
            // The "\\A" delimiter matches only the start of input, so next() returns the whole
            // file as one string for JSONArray.
            ChannelRegistry.channels = Channel.fromJsonArray(new JSONArray(scanner.useDelimiter("\\A").next()));
        } catch (JSONException e) {
            // On malformed JSON the static channels list keeps its earlier contents: empty on a
            // first launch, or the list from an earlier load in the same process.
            e.printStackTrace();
        }

        // Toolbar and ActionBar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both the ActionBar title and the toolbar title are blanked so no text shows beside the
        // drawer icon.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");

        // Drawer toolbar setup
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        // syncState after adding the listener sets the hamburger or arrow icon to match whether
        // the drawer is currently open.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Full screen advertisement setup
        interstitialAd = new InterstitialAd(this);
        // Only the unit id is set here; no load happens until onRestart, so the first launch shows
        // no ad.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Instantiating the item for sharing option
        shareButton=findViewById(R.id.shareID);
        final FrameLayout frameLayout = findViewById(R.id.frame_layout);

        // Toolbar options for share
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message));
                startActivity(Intent.createChooser(share, getString(R.string.share_popup_title)));
            }
        });

        // Adding both fragments, the websites one starts hidden; a recreated activity gets both back
        // from the fragment manager, as they were, and uses those.
        if (savedInstanceState != null) {
            // The tags "1" and "2" must match those used in the add calls below, or these lookups
            // return null.
            liveFragment = fragmentManager.findFragmentByTag("1");
            newsFragment = fragmentManager.findFragmentByTag("2");
            // A hidden websites fragment means the live one is visible, which restores the
            // invariant on currentFragment.
            currentFragment = newsFragment.isHidden() ? liveFragment : newsFragment;
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Websites is added and hidden first, then live is added, so live is visible and
            // matches currentFragment's default.
            transaction.add(R.id.frame_layout , newsFragment, "2");
            transaction.hide(newsFragment);
            transaction.commit();
            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frame_layout, liveFragment, "1");
            transaction.commit();
        }

        // Bottom navigation setup
        bottomNavigation = findViewById(R.id.nav_bottomID);
        bottomNavigation.setOnNavigationItemSelectedListener(navListener);

        // Advertisement listener setup
        setupAdListener();
    }

    /**
     * Returning from a stopped state, such as after the browser, Play Store or share chooser
     * opened above, requests an ad that the listener then shows.
     */
    @Override
    public void onRestart() {
        loadAd();
        super.onRestart();
    }
}
