/*
 * Builds the fixed list of news sites that the websites grid shows and keeps it in a static list
 * that other code reads directly as WebsiteRepository.websites, so a repository must be
 * constructed before that list has any entries.
 */
package innovative.news.telugulive;

import innovative.news.telugulive.channels.Website;

import java.util.ArrayList;

/**
 * websites is static and shared; it is filled by the first construction only, so every site is
 * listed once however often the repository is built.
 */
public class WebsiteRepository {
    public static ArrayList<Website> websites = new ArrayList<Website>();

    public WebsiteRepository() {
        if (!websites.isEmpty()) {
            return;
        }
        // The order of these calls is the order of the grid, and tests index into it, so position
        // 1 is always the second site added here.
        websites.add(new Website("Eenadu", "https://www.eenadu.net", R.drawable.site_eenadu));
        websites.add(new Website("Sakshi", "https://www.sakshi.com", R.drawable.site_sakshi));
        websites.add(new Website("Andhra Jyothy", "https://www.andhrajyothy.com", R.drawable.site_andhrajyothy));
        websites.add(new Website("Namasthe Telangana", "https://www.ntnews.com", R.drawable.site_ntnews));
        websites.add(new Website("Vaartha", "https://www.vaartha.com", R.drawable.site_vaartha));
        websites.add(new Website("Prajasakti", "https://www.prajasakti.com", R.drawable.site_prajasakti));
        websites.add(new Website("Andhra Prabha", "https://www.prabhanews.com", R.drawable.site_prabhanews));
        websites.add(new Website("Great Andhra", "https://www.greatandhra.com", R.drawable.site_greatandhra));
    }
}
