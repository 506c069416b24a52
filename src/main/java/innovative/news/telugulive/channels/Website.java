/*
 * Plain holder of a site's display name, home page URL and drawable resource id, all public and
 * mutable.
 */
package innovative.news.telugulive.channels;

/**
 * A news website shown in the websites grid: its name, home page and bundled icon.
 */
public class Website {
    public String name;
    public String url;
    public int iconRes;

    public Website(String name, String url, int iconRes) {
        this.name = name;
        this.url = url;
        this.iconRes = iconRes;
    }
}
