/*
 * Supplies the grid cells for the most-watched channels, reading the list once from
 * ChannelDatabase when the adapter is built, so watches recorded later appear only in a newly
 * built adapter. Each cell shows the channel name and an image chosen by slug. Channels with a
 * bundled logo in ChannelRegistry.logoIcons get that resource drawn with rounded corners. Any
 * other channel has its image string loaded through Glide.
 */
package innovative.news.telugulive.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import innovative.news.telugulive.R;
import innovative.news.telugulive.ChannelRegistry;
import innovative.news.telugulive.channels.Channel;
import innovative.news.telugulive.database.ChannelDatabase;

import java.util.ArrayList;

import org.json.JSONException;

public class RecentChannelAdapter extends BaseAdapter {
    public ChannelDatabase database;
    private Context context;
    /**
     * Starts empty, so if getMostWatched throws, getCount returns 0 and the grid has no cells.
     */
    private ArrayList<Channel> items = new ArrayList<>();
    private ChannelRegistry channelRegistry = new ChannelRegistry();
    public RecentChannelAdapter(Context context) {
        this.context = context;
        database = new ChannelDatabase(context);
        try {
            // Returns at most ChannelDatabase.topLimit rows, highest count first, so the grid
            // shows up to three channels.
            items = database.getMostWatched();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Channel getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int position,  View view, ViewGroup viewGroup){
        if (position > items.size() - 1) {
            return null;
        }

        // A recycled view is reused as it is; both branches below set the name and replace the
        // image, so nothing from the cell's previous channel stays visible.
        if(view == null)
            view = LayoutInflater.from(context).inflate(R.layout.recent_channels_template, viewGroup, false);

        RequestOptions options = new RequestOptions().centerCrop();

        TextView nameView = view.findViewById(R.id.recent_chName);

        ImageView imageView = view.findViewById(R.id.recent_chImage);
        nameView.setText(items.get(position).name);

        // The slug alone picks the source. A slug found in logoIcons is decoded from packaged
        // resources on every bind. Any other slug is loaded from the channel's image string.
        if(channelRegistry.logoIcons.containsKey(items.get(position).slug)){
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), channelRegistry.logoIcons.get(items.get(position).slug));
            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), src);
            // The radius is in the drawable's pixels: 20 here, against 10 in the website grid.
            dr.setCornerRadius(20);

            // A load still pending from this cell's earlier channel would overwrite the logo.
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(dr);
        }else {
            // No bundled logo for this channel: load its image remotely
            RequestBuilder rb = Glide.with(context).load(items.get(position).image).diskCacheStrategy(DiskCacheStrategy.ALL).apply(options);
            rb.thumbnail(0.1f);
            rb.into(imageView);
        }
        return  view;
    }

}
