/*
 * Builds the home screen from data pushed over an Otto bus: a header image, the events running
 * now, the events that follow them, the new stores and the active polls. Each @Subscribe handler
 * filters its payload with a Guava predicate and rebuilds one section by emptying its LinearLayout
 * and adding a fresh row per item, hiding the section and its plural title when nothing is left.
 * Rows carry their model object as a tag, so click handlers can log an analytics event and open
 * the detail screen. Answering a poll goes through DataManager, and a PollAnsweredEvent opens a
 * share dialog.
 */
package be.briravan.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Event;
import be.briravan.data.model.Poll;
import be.briravan.data.model.Store;
import be.briravan.ui.activity.EventDetailActivity;
import be.briravan.ui.activity.StoreDetailActivity;
import be.briravan.ui.adapter.EventsAdapter;
import be.briravan.ui.adapter.StoreAdapter;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import hugo.weaving.DebugLog;

import java.util.Collection;

/**
 * A generic fragment with an image, the current and next events, the new stores and some polls.
 */
public class HomeFragment extends TopLevelFragment {

    /**
     * Set in onCreateOptionsMenu and read in onPrepareOptionsMenu, which relies on the menu having
     * been created first.
     */
    private MenuItem mRefreshMenuItem;
    /**
     * Kept from onCreateView so showPoll can inflate poll rows later; poll events must therefore
     * not arrive before the view is created.
     */
    private LayoutInflater mInflater;

    @InjectView(R.id.image) ImageView mImage;
    @InjectView(R.id.events_current_title) TextView mCurrentEventsTitle;
    @InjectView(R.id.events_current) LinearLayout mCurrentEventsView;
    private EventsAdapter mCurrentEventsAdapter;

    @InjectView(R.id.events_next_title) TextView mNextEventsTitle;
    @InjectView(R.id.events_next) LinearLayout mNextEventsView;
    private EventsAdapter mNextEventsAdapter;

    @InjectView(R.id.stores_title) TextView mStoresTitle;
    @InjectView(R.id.stores) LinearLayout mStoresView;
    private StoreAdapter mStoresAdapter;

    @InjectView(R.id.polls_title) TextView mPollsTitle;
    @InjectView(R.id.polls) LinearLayout mPollsView;

    /**
     * Takes no arguments; all content arrives later through bus events.
     */
    public static TopLevelFragment newInstance() {
        TopLevelFragment f = new HomeFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, so the refresh item would
        // not exist.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate, so the handlers that call showCurrentEvents,
        // showNextEvents or showStores need onViewCreated to have run first. The adapters only
        // turn items into row views; they are never attached to a list widget.
        mCurrentEventsAdapter = new EventsAdapter(getActivity(), android.R.layout.simple_list_item_2);
        mNextEventsAdapter = new EventsAdapter(getActivity(), android.R.layout.simple_list_item_2);
        mStoresAdapter = new StoreAdapter(getActivity(), android.R.layout.simple_list_item_2);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.home);
    }

    @Override
    protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.HOME;
    }

    @Subscribe
    public void onInfoAvailableEvent(DataManager.InfoAvailableEvent event) {
        // The snippet names the image; a null or empty value hides the header instead of loading
        // anything.
        String image = event.general.eventSnippet;
        if (TextUtils.isEmpty(image)) {
            mImage.setVisibility(View.GONE);
        } else {
            // Picasso loads into the view asynchronously; the view is made visible right away and
            // shows the image once it arrives.
            Picasso.with(getActivity()).load(Utils.getEventImageUrl(image)).into(mImage);
            mImage.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventsAvailableEvent(final DataManager.EventsAvailableEvent event) {
        // Collections2.filter returns a live view of event.events, so the predicates run when the
        // result is iterated, not at this call.
        Collection<Event> currentEvents = Collections2.filter(event.events, new Predicate<Event>() {
            boolean wasPreviousActive = true;
            @Override
            public boolean apply(Event event) {
                return event.isActive();
            }
        });
        showCurrentEvents(currentEvents);

        // Trace for the order A, B, C, D, E where only A and D are active: B is kept because A
        // before it was active, C is dropped because B was not, and E is kept after D. A leading
        // inactive event is also kept, since the flag starts as true. The result therefore depends
        // on the order of event.events.
        Collection<Event> nextEvents = Collections2.filter(event.events, new Predicate<Event>() {
            // Keeps an inactive event only when the one before it was active
            boolean wasPreviousActive = true;
            @Override
            public boolean apply(Event event) {
                boolean active = event.isActive();
                boolean result = !active && wasPreviousActive;
                // Updated after the result is computed, so each call compares with the event
                // before it; the one predicate object carries this flag across the whole pass.
                wasPreviousActive = active;
                return result;
            }
        });
        showNextEvents(nextEvents);
    }

    /**
     * Replaces the current-events section: the adapter and the layout are both emptied first, so a
     * repeated event redraws the list instead of appending to it.
     */
    private void showCurrentEvents(Collection<Event> activeEvents) {
        mCurrentEventsAdapter.clear();
        mCurrentEventsAdapter.addAll(activeEvents);

        mCurrentEventsView.removeAllViews();
        final int adapterCount = mCurrentEventsAdapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            // No convertView; each view is added to the layout directly
            View v = mCurrentEventsAdapter.getView(i, null, mCurrentEventsView);
            makeBackgroundSelectable(v);
            // The tag carries the Event to the click listener, which reads it back from the
            // clicked view rather than capturing the loop index.
            v.setTag(mCurrentEventsAdapter.getItem(i));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = ((Event) v.getTag()).name;
                    AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.EVENT_CHOSEN_FROM_HOME, title, 0);
                    EventDetailActivity.start(getActivity(), (Event) v.getTag());
                }
            });
            mCurrentEventsView.addView(v);
        }
        mCurrentEventsView.setVisibility(adapterCount == 0 ? View.GONE : View.VISIBLE);
        // The count is passed both as the plural quantity and as the format argument, so with 3
        // events the plural form for 3 is chosen and filled with 3.
        mCurrentEventsTitle.setText(getResources().getQuantityString(R.plurals.current_events, adapterCount, adapterCount));
        // Title and list follow the same rule, so an empty section disappears entirely.
        mCurrentEventsTitle.setVisibility(adapterCount == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Same steps as showCurrentEvents for the next-events section; only the layout, adapter and
     * plural resource differ.
     */
    private void showNextEvents(Collection<Event> activeEvents) {
        mNextEventsAdapter.clear();
        mNextEventsAdapter.addAll(activeEvents);

        mNextEventsView.removeAllViews();
        final int adapterCount = mNextEventsAdapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            // No convertView; each view is added to the layout directly
            View v = mNextEventsAdapter.getView(i, null, mNextEventsView);
            makeBackgroundSelectable(v);
            v.setTag(mNextEventsAdapter.getItem(i));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event event = (Event) v.getTag();
                    AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.EVENT_CHOSEN_FROM_HOME, event.name, 0);
                    EventDetailActivity.start(getActivity(), event);
                }
            });
            mNextEventsView.addView(v);
        }
        mNextEventsView.setVisibility(adapterCount == 0 ? View.GONE : View.VISIBLE);
        mNextEventsTitle.setText(getResources().getQuantityString(R.plurals.next_events, adapterCount, adapterCount));
        mNextEventsTitle.setVisibility(adapterCount == 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Gives every row built by the three show methods the same background drawable.
     */
    private void makeBackgroundSelectable(View v) {
        v.setBackgroundResource(R.drawable.wsc_list_selector_holo_dark);
    }

    @Subscribe
    public void onStoresAvailableEvent(final DataManager.StoresAvailableEvent event) {
        // Only stores whose isNew() returns true are listed.
        Collection<Store> newStores = Collections2.filter(event.stores, new Predicate<Store>() {
            @Override
            public boolean apply(Store store) {
                return store.isNew();
            }
        });
        showStores(newStores);
    }

    /**
     * Same rebuild as the event sections, but a click logs STORE_CHOSEN_FROM_HOME and opens
     * StoreDetailActivity.
     */
    private void showStores(Collection<Store> newStores) {
        mStoresAdapter.clear();
        mStoresAdapter.addAll(newStores);

        mStoresView.removeAllViews();
        final int adapterCount = mStoresAdapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            // No convertView; each view is added to the layout directly
            View v = mStoresAdapter.getView(i, null, mStoresView);
            makeBackgroundSelectable(v);
            v.setTag(mStoresAdapter.getItem(i));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Store store = (Store) v.getTag();
                    AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.STORE_CHOSEN_FROM_HOME, store.name, 0);
                    StoreDetailActivity.start(getActivity(), store);
                }
            });
            mStoresView.addView(v);
        }
        mStoresView.setVisibility(adapterCount == 0 ? View.GONE : View.VISIBLE);
        mStoresTitle.setText(getResources().getQuantityString(R.plurals.new_stores, adapterCount, adapterCount));
        mStoresTitle.setVisibility(adapterCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onPollsAvailableEvent(final DataManager.PollsAvailableEvent event) {
        // Keeps active polls only; the filtered view is iterated once for the rows and again by
        // size() below.
        Collection<Poll> polls = Collections2.filter(event.polls, new Predicate<Poll>() {
            @Override
            public boolean apply(Poll poll) {
                return poll.isActive();
            }
        });
        // Polls use no adapter; old rows are removed and each poll then builds its own row in
        // showPoll.
        mPollsView.removeAllViews();
        for (Poll poll : polls) {
            showPoll(poll);
        }
        int pollCount = polls.size();
        mPollsView.setVisibility(pollCount == 0 ? View.GONE : View.VISIBLE);
        mPollsTitle.setText(getResources().getQuantityString(R.plurals.polls, pollCount, pollCount));
        mPollsTitle.setVisibility(pollCount == 0 ? View.GONE : View.VISIBLE);
    }

    @DebugLog
    private void showPoll(final Poll poll) {
        // attachToRoot is false, so the layout parameters come from mPollsView while the row is
        // added explicitly at the end of showPoll.
        View v = mInflater.inflate(R.layout.item_poll, mPollsView, false);
        ((TextView) v.findViewById(R.id.question)).setText(poll.question);
        RadioGroup answersView = (RadioGroup) v.findViewById(R.id.answers);
        // Zero means no answer is preselected; it stays zero unless an answer reports
        // isSelected(), and if several do, the last one wins.
        int selectedViewId = 0;
        for (int i = 0; i < poll.answers.size(); i++) {
            Poll.Answer answer = poll.answers.get(i);
            RadioButton answerView = (RadioButton) mInflater.inflate(R.layout.item_answer, answersView, false);
            answerView.setText(answer.answer);
            // The answer id travels on the button's tag and is read back as a String when the
            // selection changes.
            answerView.setTag(answer.id);
            answersView.addView(answerView);
            if (answer.isSelected()) {
                selectedViewId = answerView.getId();
            }
        }
        // Checked before the listener is set, so restoring the selection doesn't answer the poll again
        if (selectedViewId != 0) {
            answersView.check(selectedViewId);
        }
        // Fires on every change of selection, so switching to another answer calls answerPoll
        // again with the new id.
        answersView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @DebugLog
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String answerId = (String) group.findViewById(checkedId).getTag();
                DataManager.getInstance().answerPoll(poll, answerId);
            }
        });

        mPollsView.addView(v);
    }

    @Subscribe
    public void onPollAnswered(DataManager.PollAnsweredEvent event) {
        DialogFragment newFragment = ShareDialogFragment.newInstance(event.poll);
        newFragment.show(getFragmentManager(), "share");
    }

    /**
     * Static so the framework can recreate it without the enclosing fragment; the poll travels as
     * JSON in its arguments, which are kept when the dialog is recreated.
     */
    public static class ShareDialogFragment extends DialogFragment {
        private static final String ARG_POLL_STRING = "ARG_POLL_STRING";

        public static DialogFragment newInstance(Poll poll) {
            DialogFragment f = new ShareDialogFragment();

            Bundle args = new Bundle(1);
            args.putString(ARG_POLL_STRING, DataManager.GSON.toJson(poll));
            f.setArguments(args);

            return f;
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads back the poll that newInstance serialised with the same GSON instance.
            Poll poll = DataManager.GSON.fromJson(getArguments().getString(ARG_POLL_STRING), Poll.class);

            return new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.share_poll_question))
                    .setTitle(R.string.share_title)
                    .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A plain-text ACTION_SEND lets the user pick any app that
                                    // shares text; the message is the share text, a space and the
                                    // Play Store URL.
                                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_poll_text) + " " + Utils.PLAYSTORE_URL);
                                    startActivity(intent);
                            }
                        }
                    )
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            }
                    )
                    .create();
        }
    }

    // Menu

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_home, menu);
        // Kept so onPrepareOptionsMenu can change the item's visibility.
        mRefreshMenuItem = menu.findItem(R.id.action_refresh);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, so the refresh item is hidden again every time,
        // whatever its state was.
        mRefreshMenuItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // Refresh asks DataManager to reload everything; any other item goes to the parent class,
        // whose answer is returned.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                DataManager.getInstance().loadData();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
