/*
 * Binds MainActivity's progress bar view to its field and clears it again. inject fails through
 * findRequiredView if the layout lacks R.id.progress.
 */
package be.briravan.ui.activity;

import android.view.View;

import be.briravan.R;

import butterknife.ButterKnife;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final be.briravan.ui.activity.MainActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        // The cast throws if the view with that id is not a SmoothProgressBar.
        target.mProgress = (SmoothProgressBar) view;
    }

    public static void reset(be.briravan.ui.activity.MainActivity target) {
        target.mProgress = null;
    }
}
