/*
 * Runs the app once under Robolectric through JUnitCore and prints a text picture of the launched
 * screen: the activity title, the toolbar descriptions, the bottom bar items with the checked one
 * in brackets, and the cells of every grid in each shown fragment. The launcher activity is looked
 * up from the package's launch intent, not named, so it follows whatever the manifest declares.
 */
package innovative.news.telugulive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android launches it and prints what the main screen shows.
 * Not a test (surefire does not pick this name up): run it with mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Going through JUnitCore gives start() the Robolectric runner and its Android
        // environment, which a direct call would not have.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Failure traces go to stderr, and the exit code is 1 on any failure, so a build step
        // running this fails with it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the activity's window, which printGrids needs before isShown can be
        // true.
        Activity activity = Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: [" + toolbar.getNavigationContentDescription() + "] [" + activity.findViewById(R.id.shareID).getContentDescription() + "]");
        Menu bottom = ((BottomNavigationView) activity.findViewById(R.id.nav_bottomID)).getMenu();
        StringBuilder items = new StringBuilder("Bottom bar:");
        for (int i = 0; i < bottom.size(); i++) {
            // The checked item is wrapped in brackets, so " [A] B" means the first of two items is
            // selected.
            items.append(bottom.getItem(i).isChecked() ? " [" : " ").append(bottom.getItem(i).getTitle()).append(bottom.getItem(i).isChecked() ? "]" : "");
        }
        System.out.println(items);
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Hidden fragments and ones with no view are skipped, so only the tab on screen is
            // printed.
            if (fragment.isHidden() || fragment.getView() == null) {
                continue;
            }
            System.out.println("Shown: " + fragment.getClass().getSimpleName());
            printGrids(fragment.requireView());
        }
    }

    private static void printGrids(View view) {
        // isShown is false for a grid under any hidden or gone ancestor, so such grids are not
        // printed.
        if (view instanceof GridView && view.isShown()) {
            GridView grid = (GridView) view;
            System.out.println(grid.getResources().getResourceEntryName(grid.getId()) + ":");
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
                // Takes each cell's second child to be its name TextView; a cell laid out
                // otherwise throws ClassCastException.
                System.out.println("  " + ((TextView) cell.getChildAt(1)).getText());
            }
        } else if (view instanceof ViewGroup) {
            // Depth-first walk, so grids nested at any depth are printed in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printGrids(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
