/*
 * Empty activity that adds nothing to Activity's default behaviour.
 */
package innovative.news.telugulive;

import android.app.Activity;

public class NewsWebView extends Activity {
}
