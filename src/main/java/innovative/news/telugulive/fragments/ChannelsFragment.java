/*
 * Shows the full channel grid from ChannelRegistry.channels and, when there is watch history, a
 * most-watched grid. onCreateView loads recentChannels from ChannelDatabase and then calls
 * initViews, setupListeners and setupAds in that order. The order matters because setupListeners
 * uses the adapters and grids that initViews creates. A tap in either grid reads that slug's
 * count, records one more watch and opens the channel's embed id as a YouTube watch link in the
 * YouTube app.
 */
package innovative.news.telugulive.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import innovative.news.telugulive.ChannelAdapter;
import innovative.news.telugulive.ChannelRegistry;
import innovative.news.telugulive.R;
import innovative.news.telugulive.adapters.RecentChannelAdapter;
import innovative.news.telugulive.channels.Channel;
import innovative.news.telugulive.database.ChannelDatabase;

import java.util.ArrayList;

import org.json.JSONException;

public class ChannelsFragment extends Fragment {
    ChannelAdapter channelAdapter;
    GridView channelGrid;
    GridView watchedGrid;
    AdView adView;
    View rootView = null;
    ChannelDatabase database;
    /**
     * Click positions in the watched grid index this list. RecentChannelAdapter builds its own
     * copy with the same query, and nothing is written between the two reads, so the positions
     * line up.
     */
    ArrayList<Channel> recentChannels = new ArrayList<>();
    RecentChannelAdapter recentAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_live_channels, null);
        database = new ChannelDatabase(rootView.getContext());
        try {
            recentChannels = database.getMostWatched();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViews();
        setupListeners();
        setupAds();

        return  rootView;
    }

    protected void openWatchedVideo(int position) {
        // With a null embed the tap still records a watch but opens nothing.
        if (recentChannels.get(position).embed != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + recentChannels.get(position).embed));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the package means only the YouTube app can handle this intent.
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("force_fullscreen",true);
            startActivity(intent);
        }
    }

    protected void openChannelVideo(int position) {
        // Uses the same index as the click handler, straight into ChannelRegistry.channels.
        if (ChannelRegistry.channels.get(position).embed != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + ChannelRegistry.channels.get(position).embed));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("force_fullscreen",true);
            startActivity(intent);
        }
    }

    protected void setupAds() {
        // Initializes Mobile Ads with the publisher id string before this screen's banner requests
        // its first ad.
        MobileAds.initialize(rootView.getContext(),getResources().getString(R.string.ad_pub_id));

        adView = rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    protected void setupListeners() {
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > -1) {
                    String slug = ChannelRegistry.channels.get(i).slug;
                    // The count is read first so that recordWatch can choose between an update
                    // (count of 1 or more) and an insert (0).
                    int count = database.getWatchCount(slug);
                    database.recordWatch(ChannelRegistry.channels.get(i), count);
                    // The watch is recorded before the video is launched.
                    openChannelVideo(i);
                }
            }
        });

        // The recent section is made visible, and its adapter attached, only when the database
        // returned at least one channel. Otherwise the section keeps the visibility set in its
        // layout.
        if(recentAdapter.getCount()>0){
            rootView.findViewById(R.id.relative_layoutID).setVisibility(View.VISIBLE);
            watchedGrid.setAdapter(recentAdapter);
        }

        // The listener is set even when no adapter is attached; with no cells, it never fires.
        watchedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > -1) {
                    String slug = recentChannels.get(i).slug;
                    int count = database.getWatchCount(slug);
                    // Counts recorded here refresh neither grid until onCreateView runs again.
                    database.recordWatch(recentChannels.get(i), count);
                    openWatchedVideo(i);
                }
            }
        });
    }

    protected void initViews() {
        channelAdapter = new ChannelAdapter(rootView.getContext());
        channelGrid = rootView.findViewById(R.id.channelListGridView);

        // Building the adapter runs its own getMostWatched query.
        recentAdapter = new RecentChannelAdapter(rootView.getContext());
        watchedGrid = rootView.findViewById(R.id.most_watched_channels_GridView);
    }
}
