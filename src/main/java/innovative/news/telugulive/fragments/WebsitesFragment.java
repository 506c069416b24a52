/*
 * Shows the news-website grid and a banner ad. Tapping a site opens its url in a Custom Tab styled
 * with the app's colors. onCreateView inflates the layout, and initViews then creates the adapter
 * and grid that setupListeners attaches. setupAds then loads the banner into the adView_nw view.
 */
package innovative.news.telugulive.fragments;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import innovative.news.telugulive.R;
import innovative.news.telugulive.WebsiteRepository;
import innovative.news.telugulive.adapters.WebsiteAdapter;

public class WebsitesFragment extends Fragment {
    WebsiteAdapter websiteAdapter;
    GridView websiteGrid;
    AdView adView;
    View rootView = null;
    /**
     * Tabs are pinned to this browser package through setPackage on the tab intent, when it is
     * installed.
     */
    String browserPackage = "com.android.chrome";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_news_websites, null);
        initViews();
        setupListeners();
        setupAds();
        return  rootView;
    }

    protected void setupAds() {
        // Initializes Mobile Ads with the publisher id string before this screen's banner loads.
        MobileAds.initialize(getContext(),getResources().getString(R.string.ad_pub_id));

        adView = rootView.findViewById(R.id.adView_nw);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    protected void setupListeners() {
        websiteGrid.setAdapter(websiteAdapter);
        websiteGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > -1) {
                    // The position indexes WebsiteRepository.websites, the same list
                    // WebsiteAdapter renders, so cell i opens the site shown in cell i.
                    final Uri siteUri = Uri.parse(WebsiteRepository.websites.get(i).url);
                    // Open the site in a styled browser tab
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    // Shows the page title in the toolbar as well as the url.
                    builder.setShowTitle(true);
                    builder.setToolbarColor(ContextCompat.getColor(rootView.getContext(), R.color.red));
                    builder.setSecondaryToolbarColor(ContextCompat.getColor(rootView.getContext(), R.color.colorPrimaryDark));
                    // The tab slides in from the left while the current screen slides out to the
                    // right.
                    builder.setStartAnimations(rootView.getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    CustomTabsIntent customTabsIntent = builder.build();
                    // The first attempt targets only the pinned browser package.
                    customTabsIntent.intent.setPackage(browserPackage);
                    try {
                        customTabsIntent.launchUrl(WebsitesFragment.this.getActivity(), siteUri);
                    } catch (ActivityNotFoundException e) {
                        // The pinned browser is missing or disabled: any browser opens the tab.
                        customTabsIntent.intent.setPackage(null);
                        // With the package cleared, the system picks any installed app that
                        // handles the url.
                        customTabsIntent.launchUrl(WebsitesFragment.this.getActivity(), siteUri);
                    }
                }
            }
        });
    }

    protected void initViews() {
        websiteAdapter = new WebsiteAdapter(rootView.getContext());
        websiteGrid = rootView.findViewById(R.id.news_websites_GridView);
    }
}
