/*
 * Lifecycle hooks every fragment inherits: ButterKnife fields live from onViewCreated to
 * onDestroyView, and bus delivery is limited to the resumed state.
 */
package be.briravan.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import be.briravan.otto.BusProvider;

import butterknife.ButterKnife;

/**
 * Injects views once the view exists, resets them with it, and is registered on the bus while
 * resumed (producers then hand the current data to the new subscriber at once).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that override onViewCreated must call super before touching injected fields.
        ButterKnife.inject(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears injected fields so a fragment kept without its view holds no old views.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view exists while resumed, so subscribers may call getView.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }
}
