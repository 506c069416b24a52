/*
 * Feeds a list or grid from the static ChannelRegistry.channels, so its count and items follow
 * whatever AppSkeleton loaded. For each cell it shows the channel name and a logo, picking a
 * bundled drawable when the channel's slug is in the registry's logoIcons map and otherwise
 * loading the channel's image URL through Glide. Data is looked up by position only inside
 * getView.
 */
package innovative.news.telugulive;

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

import innovative.news.telugulive.channels.Channel;

public class ChannelAdapter extends BaseAdapter {

    private Context context;
    /**
     * This instance is used only for its logoIcons map; the channel list itself is read through
     * the class's static field.
     */
    ChannelRegistry channelRegistry = new ChannelRegistry();

    public ChannelAdapter(Context context ) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ChannelRegistry.channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Channel cnl = ChannelRegistry.channels.get(position);

        // Recycled cells are reused as they are, so each branch below must overwrite the image
        // left by the cell's earlier channel.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_icon_template, parent, false);
        }

        RequestOptions requestOptions = new RequestOptions().centerCrop();
        TextView chName = convertView.findViewById(R.id.chName);
        ImageView chImage = convertView.findViewById(R.id.chImage);

        chName.setText(cnl.name);

        // Bundled logos are used when present, otherwise the logo is loaded from its URL
        if(channelRegistry.logoIcons.containsKey(cnl.slug)){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    channelRegistry.logoIcons.get(cnl.slug));
            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            // The radius is in pixels, so the corner rounding does not scale with screen density.
            roundedBitmapDrawable.setCornerRadius(20);
            // A load still pending from this cell's earlier channel would overwrite the logo.
            Glide.with(context).clear(chImage);
            chImage.setImageDrawable(roundedBitmapDrawable);
        }else{
            // DiskCacheStrategy.ALL caches both the fetched and the center-cropped image, so
            // scrolling back to a cell does not refetch it.
            RequestBuilder requestBuilder =  Glide.with(context)
                    .load(cnl.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions);
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(chImage);
        }

        return convertView;
    }

}
