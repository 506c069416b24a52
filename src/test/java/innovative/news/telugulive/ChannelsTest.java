/*
 * Robolectric tests of the live-channel side: the grid built from the bundled raw channels JSON,
 * watch counting in ChannelDatabase, the most-watched grid, and opening videos in the YouTube app.
 * Each test starts AppSkeleton through AppSkeletonTest.start and reads the static
 * ChannelRegistry.channels list, which one test replaces. Watch counts stay stored across
 * activities within a test, which the most-watched test relies on.
 */
package innovative.news.telugulive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import innovative.news.telugulive.adapters.RecentChannelAdapter;
import innovative.news.telugulive.channels.Channel;
import innovative.news.telugulive.database.ChannelDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private static void assertOpened(AppSkeleton activity, String embed) {
        // A channel opens as a YouTube watch URL built from its embed id, pinned to the YouTube
        // app's package.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + embed, video.getDataString());
        assertEquals("com.google.android.youtube", video.getPackage());
    }

    @Test
    public void liveGridListsTheShippedChannelsWithTheirLogos() throws Exception {
        AppSkeleton activity = AppSkeletonTest.start();
        // The \A delimiter makes Scanner return the whole raw resource as one token, which is the
        // full JSON text.
        JSONArray shipped = new JSONArray(new Scanner(activity.getResources().openRawResource(R.raw.channels), "UTF-8").useDelimiter("\\A").next());
        GridView grid = activity.findViewById(R.id.channelListGridView);
        // The app is expected to ship 32 channels, and the grid must show every one of them in
        // file order.
        assertEquals(32, shipped.length());
        assertEquals(shipped.length(), grid.getAdapter().getCount());
        for (int i = 0; i < shipped.length(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(shipped.getJSONObject(i).getString("name"), ((TextView) cell.findViewById(R.id.chName)).getText().toString());
            // Every cell's logo is already a RoundedBitmapDrawable when the test reads it, with no
            // looper idling in between.
            assertTrue(((ImageView) cell.findViewById(R.id.chImage)).getDrawable() instanceof RoundedBitmapDrawable);
        }
    }

    @Test
    public void tappingAChannelCountsTheWatchAndOpensYouTube() {
        AppSkeleton activity = AppSkeletonTest.start();
        GridView grid = activity.findViewById(R.id.channelListGridView);
        Channel channel = ChannelRegistry.channels.get(2);
        ChannelDatabase database = new ChannelDatabase(activity);

        // Each tap adds one to the count kept under the channel's slug and opens its video; the
        // second tap shows the count grows from 1 to 2 instead of being set.
        grid.performItemClick(null, 2, 0);
        assertEquals(1, database.getWatchCount(channel.slug));
        assertOpened(activity, channel.embed);
        grid.performItemClick(null, 2, 0);
        assertEquals(2, database.getWatchCount(channel.slug));
    }

    @Test
    public void mostWatchedShowsTheTopThreeByCountAndOpensThem() {
        AppSkeleton first = AppSkeletonTest.start();
        // With no watches recorded yet, the most-watched section is gone.
        assertEquals(View.GONE, first.findViewById(R.id.relative_layoutID).getVisibility());
        GridView grid = first.findViewById(R.id.channelListGridView);
        // Channels 0 to 3 get 1, 4, 2 and 3 watches, so the top three by count are channel 1 (4),
        // channel 3 (3) and channel 2 (2), and channel 0 is left out.
        int[] watches = {1, 4, 2, 3};
        for (int i = 0; i < watches.length; i++) {
            for (int n = 0; n < watches[i]; n++) {
                grid.performItemClick(null, i, 0);
            }
        }

        // A second activity is started so that the section is read as it is built at start-up from
        // the stored counts.
        AppSkeleton activity = AppSkeletonTest.start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_layoutID).getVisibility());
        GridView watched = activity.findViewById(R.id.most_watched_channels_GridView);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < watched.getAdapter().getCount(); i++) {
            names.add(((TextView) watched.getAdapter().getView(i, null, watched).findViewById(R.id.recent_chName)).getText().toString());
        }
        ArrayList<Channel> channels = ChannelRegistry.channels;
        assertEquals(List.of(channels.get(1).name, channels.get(3).name, channels.get(2).name), names);

        watched.performItemClick(null, 0, 0);
        // Tapping a most-watched cell also counts a watch, so channel 1 goes from 4 to 5.
        assertEquals(5, new ChannelDatabase(activity).getWatchCount(channels.get(1).slug));
        assertOpened(activity, channels.get(1).embed);
    }

    @Test
    public void channelRulesUnknownSlugsNonObjectsAndMissingEmbeds() throws Exception {
        AppSkeleton activity = AppSkeletonTest.start();
        ChannelDatabase database = new ChannelDatabase(activity);
        // A slug with no stored count reads as 0 instead of failing.
        assertEquals(0, database.getWatchCount("no-such-channel"));

        // Entries that are not JSON objects, here 1 and "text", are skipped; an object with no
        // embed still becomes a channel, with a null embed.
        ArrayList<Channel> channels = Channel.fromJsonArray(new JSONArray(
                "[1, {\"name\": \"No Embed\", \"image\": \"https://example.com/a.png\", \"slug\": \"no-embed\"}, \"text\"]"));
        assertEquals(1, channels.size());
        assertEquals("no-embed", channels.get(0).slug);
        assertNull(channels.get(0).embed);

        Channel bundled = ChannelRegistry.channels.get(0);
        // After the static list is replaced, the live grid's click counts the "no-embed" channel,
        // so the click handler reads the registry when tapped, not when the grid was built.
        ChannelRegistry.channels = channels;
        GridView grid = activity.findViewById(R.id.channelListGridView);
        grid.performItemClick(null, 0, 0);
        assertEquals(1, database.getWatchCount("no-embed"));
        // A channel with no embed is counted but opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A cell waiting on a remote logo drops that load when it is reused for a bundled logo.
        channels.add(bundled);
        // These taps bring no-embed to 2 watches and the bundled channel to 1, so
        // RecentChannelAdapter ranks the remote-logo channel first and the bundled one second, the
        // order assertRemoteLoadDropped needs.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        assertRemoteLoadDropped(grid.getAdapter(), R.id.chImage);
        assertRemoteLoadDropped(new RecentChannelAdapter(activity), R.id.recent_chImage);
    }

    private static void assertRemoteLoadDropped(Adapter adapter, int imageId) {
        // Position 0 has a remote image URL, so its cell gets a pending Glide request, which
        // DrawableImageViewTarget reads back from the ImageView.
        View cell = adapter.getView(0, null, null);
        ImageView image = cell.findViewById(imageId);
        assertNotNull(new DrawableImageViewTarget(image).getRequest());
        // Reusing the same cell as convertView for position 1, which has a bundled logo, must
        // clear that request, so the remote image cannot arrive later in the wrong cell.
        adapter.getView(1, cell, null);
        assertNull(new DrawableImageViewTarget(image).getRequest());
    }
}
