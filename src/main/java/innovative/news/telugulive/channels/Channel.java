/*
 * Turns a JSON array of channel records into Channel objects and also stores each record's embed
 * URL under its slug in the shared ChannelRegistry map.
 */
package innovative.news.telugulive.channels;

import innovative.news.telugulive.ChannelRegistry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel {
    public String name;
    public String image;
    public String slug;
    public String embed;

    /**
     * On a missing key the error is printed, and that field and later ones stay null.
     */
    public Channel(JSONObject chn) {
        try {
            this.name = chn.getString("name");
            this.image = chn.getString("image");
            this.slug = chn.getString("slug");
            this.embed = chn.getString("embed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Channel> fromJsonArray(JSONArray jsonObjects) {
        ArrayList<Channel> channels = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                JSONObject chn = jsonObjects.getJSONObject(i);
                // Added before the registry put, so a record lacking slug or embed stays listed
                // without a URL entry.
                channels.add(new Channel(chn));
                // Remember each channel's embed URL by its slug
                ChannelRegistry.channelUrls.put(chn.getString("slug"), chn.getString("embed"));
            } catch (JSONException e) {
                // Elements that are not objects are skipped.
                e.printStackTrace();
            }
        }
        return channels;
    }
}
