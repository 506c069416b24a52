/*
 * Holds the channel data the whole app shares through static fields, which AppSkeleton fills on
 * startup and ChannelAdapter reads. Each instance also builds a map from a channel slug to a
 * bundled logo drawable. A slug missing from that map makes ChannelAdapter load the channel's
 * remote image instead.
 */
package innovative.news.telugulive;

import innovative.news.telugulive.channels.Channel;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelRegistry {
    /**
     * Replaced as a whole in AppSkeleton.onCreate; being static, it outlives activity recreation
     * for as long as the process runs.
     */
    public static ArrayList<Channel> channels = new ArrayList<Channel>();
    public static HashMap<String, String> channelUrls = new HashMap<>();
    /**
     * Rebuilt by every constructor call; keys must equal Channel.slug exactly, including the mix
     * of "_live" and "-live" endings, or the remote image is used.
     */
    public HashMap<String, Integer> logoIcons = new HashMap<>();

    /**
     * Each of the 32 puts pairs one slug with one drawable resource; a repeated slug would keep
     * only the later drawable.
     */
    public ChannelRegistry() {

        logoIcons.put("abn-andhra-jyothi_live",R.drawable.abn_andhra_jyothi_live);
        logoIcons.put("sakshi-tv_live",R.drawable.sakshi_tv_live);
        logoIcons.put("tv9-telugu_live",R.drawable.tv9_telugu_live);
        logoIcons.put("t-news_live",R.drawable.t_news_live);
        logoIcons.put("ntv_live",R.drawable.ntv_live);
        logoIcons.put("99-telugu-tv-live",R.drawable.c_99_telugu_tv_live);
        logoIcons.put("mahaa-news-live",R.drawable.mahaa_news_live);
        logoIcons.put("ap-24-7-live",R.drawable.ap_24_7_live);
        logoIcons.put("10tv_live",R.drawable.c_10tv_live);
        logoIcons.put("vanitha-tv_live",R.drawable.vanitha_tv_live);
        logoIcons.put("hmtv_live",R.drawable.hmtv_live);
        logoIcons.put("ntv-global-live",R.drawable.ntv_global_live);
        logoIcons.put("mango-music-live",R.drawable.mango_music_live);
        logoIcons.put("etv-telangana-live",R.drawable.etv_telangana_live);
        logoIcons.put("etv-andhra-pradesh-live", R.drawable.etv_andhra_pradesh_live);
        logoIcons.put("omcvr-tv-live", R.drawable.omcvr_tv_live);
        logoIcons.put("jayajaya-shankara-live", R.drawable.jayajaya_shankara_live);
        logoIcons.put("bhakthi-tv-live", R.drawable.bhakthi_tv_live);
        logoIcons.put("sai-tv-live", R.drawable.sai_tv_live);
        logoIcons.put("tv1-telugu-live", R.drawable.tv1_telugu_live);
        logoIcons.put("bhaarat-today-live", R.drawable.bhaarat_today_live);
        logoIcons.put("raj-news-telugu_live", R.drawable.raj_news_telugu_live);
        logoIcons.put("prime9-news-live", R.drawable.prime9_news_live);
        logoIcons.put("v6-telugu-live", R.drawable.v6_telugu_live);
        logoIcons.put("tv5-news-live", R.drawable.tv5_news_live);
        logoIcons.put("tv5-money-live", R.drawable.tv5_money_live);
        logoIcons.put("cvr-news-live", R.drawable.cvr_news_live);
        logoIcons.put("studio-one-live", R.drawable.studio_one_live);
        logoIcons.put("yoyo-tv-live", R.drawable.yoyo_tv_live);
        logoIcons.put("i-news_live", R.drawable.i_news_live);
        logoIcons.put("v5-news-live", R.drawable.v5_news_live);
        logoIcons.put("mojo-tv-live", R.drawable.mojo_tv_live);

    }



}
