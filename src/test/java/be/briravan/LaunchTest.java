/*
 * Launches the app from its launcher intent and checks the first screen while requests are held:
 * MainActivity with its drawer, HomeFragment in the container, the progress view showing, and
 * floor plans already readable from DataManager.
 */
package be.briravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import be.briravan.data.DataManager;
import be.briravan.ui.activity.MainActivity;
import be.briravan.ui.fragment.HomeFragment;
import be.briravan.util.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does. Also the README's start command: the app runs against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule public final Centre centre = new Centre();

    @Test
    public void launcherOpensHomeInTheDrawerOnTheBundledData() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BriravanApplication);
        // The application has handed itself to PrefsUtils by the time the test runs, before any
        // activity exists.
        assertEquals(app, PrefsUtils.getContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Held before launch, so the assertions below see the screen before any sync finishes; the
        // first floor plan then comes from the data the app starts with.
        centre.holdRequests();
        MainActivity activity = centre.launch(MainActivity.class, launch);

        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(activity.getTitle(), activity.getActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals("floor_0_base", DataManager.getInstance().getFloorPlans().get(0).baseImage);
    }
}
