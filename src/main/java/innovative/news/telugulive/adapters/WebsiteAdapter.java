/*
 * Builds the news-site grid from the static WebsiteRepository.websites list. Each cell shows a
 * site's name and its icon resource as a rounded bitmap. The constructor creates a
 * WebsiteRepository and keeps no reference to it; counts and cells read the static list directly.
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

import innovative.news.telugulive.R;
import innovative.news.telugulive.WebsiteRepository;
import innovative.news.telugulive.channels.Website;

public class WebsiteAdapter extends BaseAdapter{
    private Context context;

    public WebsiteAdapter(Context context) {
        new WebsiteRepository();
        this.context = context;
    }

    @Override
    public int getCount() {
        return WebsiteRepository.websites.size();
    }

    @Override
    public Website getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position,  View view, ViewGroup viewGroup){
        // The position indexes the static list directly, so it must be below the size that
        // getCount reported.
        Website item = WebsiteRepository.websites.get(position);

        // A recycled view keeps its old content until the name and drawable below replace it.
        if(view == null)
            view = LayoutInflater.from(context).inflate(R.layout.websites_icon_template, viewGroup, false);

        ImageView imageView = view.findViewById(R.id.website_chImage);

        TextView nameView = view.findViewById(R.id.website_chName);
        nameView.setText(item.name);

        imageView.setImageLevel(item.iconRes);

        // The icon is decoded from resources on every bind, with no caching between calls.
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), item.iconRes);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), src);
        dr.setCornerRadius(10);
        imageView.setImageDrawable(dr);

        return  view;
    }

}
