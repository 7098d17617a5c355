/*
 * Hosts the navigation drawer and a content container, and handles bus events through its
 * @Subscribe methods. onCreate wires up the drawer. On a fresh start it also shows page 0, starts
 * a data load when DataManager asks for a sync, and records a page requested by the intent, which
 * onResume then selects once. Drawer switch requests swap the container fragment, and executed
 * switches update the title the action bar shows. List item clicks open detail activities, the
 * network call count drives the progress bar, and a successful feedback send returns to page 0 and
 * offers sharing.
 */
package be.briravan.ui.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.otto.StoreClickedEvent;
import be.briravan.ui.fragment.EventListFragment;
import be.briravan.ui.fragment.NavigationDrawerFragment;
import be.briravan.ui.fragment.PoiListFragment;
import be.briravan.ui.fragment.PromoListFragment;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class MainActivity extends BaseActivity {
    //region Private members

    private CharSequence mTitle;
    /**
     * Looked up from the layout in onCreate; every handler below dereferences it.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Package-private so the generated MainActivity$$ViewInjector, in the same package, can assign
     * it.
     */
    @InjectView(R.id.progress)
    SmoothProgressBar mProgress;
    /**
     * Drawer position requested through EXTRA_PAGE, or -1 for none; onResume consumes it.
     */
    private int mPage = -1;

    /**
     * Intent extra key holding a drawer position, e.g. InformationDetailActivity sends 4 and
     * StoreDetailActivity sends 1 when navigating up.
     */
    public static final String EXTRA_PAGE = "PAGE";

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // When state is being restored, the fragment manager brings back the existing fragments,
        // so the first page, data load and page request run only on a fresh start.
        if (savedInstanceState == null) {
            // show the first page right away
            onNavigationSwitchRequested(new NavigationDrawerFragment.NavigationSwitchRequestedEvent(0));
            // load initial data
            if (DataManager.getInstance().shouldSyncData()) {
                DataManager.getInstance().loadData();
            }

            // Only read here; it is applied in onResume, after the drawer has been set up. A
            // missing extra yields -1, meaning no page.
            mPage = getIntent().getIntExtra(EXTRA_PAGE, -1);

            AnalyticsUtils.trackPageView(AnalyticsUtils.Pages.HOME);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset after use so that later resumes do not reselect the same page.
        if (mPage != -1) {
            mNavigationDrawerFragment.selectItem(mPage);
            mPage = -1;
        }
    }

    @Subscribe
    public void onNavigationSwitchRequested(NavigationDrawerFragment.NavigationSwitchRequestedEvent event) {
        FragmentManager fragmentManager = getFragmentManager();
        // Asks the drawer for the fragment at the requested position and swaps it into the
        // container; onCreate uses the same path for position 0.
        fragmentManager.beginTransaction()
                .replace(R.id.container, mNavigationDrawerFragment.getFragment(event.position))
                .commit();
    }

    @Subscribe
    public void onNavigationSwitchExecuted(NavigationDrawerFragment.NavigationSwitchExecutedEvent event) {
        // Stores the title for restoreActionBar and logs a page view for the screen just shown.
        mTitle = event.title;
        AnalyticsUtils.trackPageView(event.screen);
    }

    public void restoreActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is closed, restores this screen's title and reports the menu as shown;
        // while it is open, defers to the default handling.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }



    //endregion

    //region Event listeners

    @Subscribe
    public void onEventClicked(EventListFragment.EventClickedEvent event) {
        // Each item click event opens the matching detail screen with the item it carries; points
        // of interest open on a map.
        EventDetailActivity.start(MainActivity.this, event.event);
    }

    @Subscribe
    public void onPromoClicked(PromoListFragment.PromoClickedEvent event) {
        PromoDetailActivity.start(MainActivity.this, event.promo);
    }

    @Subscribe
    public void onStoreClicked(StoreClickedEvent event) {
        StoreDetailActivity.start(MainActivity.this, event.store);
    }

    @Subscribe
    public void onPoiClicked(PoiListFragment.PoiClickedEvent event) {
        PoiMapActivity.start(MainActivity.this, event.poi);
    }

    @Subscribe
    public void onNetworkStatusUpdated(DataManager.NetworkStatusUpdatedEvent event) {
        // The bar shows while any network call is outstanding. The visibility checks make start
        // and stop run only on a change: counts 0, 2, 1, 0 start it once at 2, do nothing at 1 and
        // stop it once at 0.
        boolean visible = event.getOutstandingNetworkCalls() > 0;
        if (mProgress.getVisibility() == View.INVISIBLE && visible) {
            mProgress.progressiveStart();
            mProgress.setVisibility(View.VISIBLE);
        } else if (mProgress.getVisibility() == View.VISIBLE && !visible) {
            mProgress.progressiveStop();
            mProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onSendFeedbackResult(DataManager.SendFeedbackResultEvent event) {
        // Acts only when the event carries feedback: it returns to drawer item 0, thanks the user
        // and offers to share the star rating.
        if (event.feedback != null) {
            mNavigationDrawerFragment.selectItem(0);
            Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            DialogFragment newFragment = ShareDialogFragment.newInstance(event.feedback.nrOfStars);
            newFragment.show(getFragmentManager(), "share");
        }
    }

    //endregion

    //region Static nested classes

    public static class ShareDialogFragment extends DialogFragment {
        private static final String ARG_RATING = "ARG_POLL_STRING";

        /**
         * The rating travels in the fragment arguments, so it is still there if the dialog is
         * recreated.
         */
        public static DialogFragment newInstance(int rating) {
            DialogFragment f = new ShareDialogFragment();

            Bundle args = new Bundle(1);
            args.putInt(ARG_RATING, rating);
            f.setArguments(args);

            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The same rating fills both the question and the shared text.
            final int rating = getArguments().getInt(ARG_RATING);
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.share_feedback_question, rating))
                    .setTitle(R.string.share_title)
                    .setPositiveButton(R.string.share,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    // The shared plain text is the formatted rating sentence
                                    // followed by a space and Utils.PLAYSTORE_URL.
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_feedback_text, rating) + " " + Utils.PLAYSTORE_URL);

                                    startActivity(sendIntent);
                                }
                            }
                    )
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                // The negative button does nothing beyond the dialog's own
                                // dismissal.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }
                    )
                    .create();
        }
    }

    //endregion
}
