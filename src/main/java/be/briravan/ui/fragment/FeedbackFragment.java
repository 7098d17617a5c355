/*
 * Collects a feedback text and a whole-star rating and passes them to DataManager when the send
 * action is tapped; this fragment shows no result itself.
 */
package be.briravan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Feedback;
import be.briravan.util.AnalyticsUtils;

/**
 * Text and a star rating, sent to the server from the send action. MainActivity handles the
 * result.
 */
public class FeedbackFragment extends TopLevelFragment {

    /**
     * A new instance on each call; no arguments are set.
     */
    public static TopLevelFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the send action from the fragment_feedback menu would not be added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The feedback_text and rating views are not kept in fields; they are looked up only when
        // sending.
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.feedback);
    }

    @Override
    protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.FEEDBACK;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_feedback, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, such as the drawer's home button, falls through to super.
        if (item.getItemId() == R.id.action_send) {
            Feedback feedback = new Feedback();
            feedback.text = ((EditText) getView().findViewById(R.id.feedback_text)).getText().toString();
            // The float rating is truncated: 3.5 stars is sent as 3, and 0.5 as 0.
            feedback.nrOfStars = (int) ((RatingBar) getView().findViewById(R.id.rating)).getRating();
            // The fields are read at tap time and sent as they stand, even an empty text;
            // returning true marks the item as handled.
            DataManager.getInstance().sendFeedback(feedback);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
