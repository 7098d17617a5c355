/*
 * Subclasses get injected views, bus events and up navigation from these lifecycle overrides, and
 * need only call setContentView and, where wanted, override goUp.
 */
package be.briravan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import be.briravan.otto.BusProvider;

import butterknife.ButterKnife;

/**
 * Injects views after setContentView, is registered on the bus while resumed, and sends the up
 * button to goUp() when the activity has a parent.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity with no declared parent shows no up arrow.
        if (NavUtils.getParentActivityName(this) != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection needs the inflated layout, so it runs after super; only this layout-id
        // overload injects.
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribers and producers in the subclass act only between onResume and onPause; events
        // posted while paused do not reach it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, the mirror of onResume, so no event arrives once
        // pausing has begun.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a parent (MainActivity) the home button is left to the drawer
        if (item.getItemId() == android.R.id.home && NavUtils.getParentActivityName(this) != null) {
            goUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * By default returns to the declared parent in the same task; subclasses may override it to go
     * up another way.
     */
    protected void goUp() {
        NavUtils.navigateUpFromSameTask(this);
    }
}
