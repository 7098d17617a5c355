package be.briravan.ui.fragment;

import android.app.Activity;

import be.briravan.otto.BusProvider;

/**
 * Top-level screen fragment.
 * <p/>
 * When attached, it announces its title and analytics screen to the {@link be.briravan.ui.fragment.NavigationDrawerFragment}.
 */
public abstract class TopLevelFragment extends BaseFragment {

    @Override
    public void onAttach(Activity activity) {
        // Posted on every attach, so re-attaching the fragment announces its title and analytics
        // screen to the drawer again.
        super.onAttach(activity);
        BusProvider.getInstance().post(new NavigationDrawerFragment.NavigationSwitchExecutedEvent(getTitle(), getAnalyticsScreen()));
    }

    protected abstract String getAnalyticsScreen();
    protected abstract String getTitle();
}
