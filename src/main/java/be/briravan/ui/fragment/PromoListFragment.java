/*
 * Lists promos with their expiry dates and announces a tapped promo on the event bus. The list
 * starts empty when the activity is created, and rows arrive only through onPromosAvailableEvent,
 * which replaces the adapter's contents with the promos the data manager posts. A tap records an
 * analytics event and posts a PromoClickedEvent, leaving the reaction to whichever subscriber
 * handles it. Rows reuse views through a holder stored in each view's tag.
 */
package be.briravan.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Promo;
import be.briravan.otto.BusProvider;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.Utils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

public class PromoListFragment extends TopLevelFragment implements AdapterView.OnItemClickListener {

    @InjectView(android.R.id.list)
    ListView mListView;
    @InjectView(android.R.id.empty)
    View mEmpty;

    private PromoAdapter mAdapter;

    public static TopLevelFragment newInstance() {
        TopLevelFragment fragment = new PromoListFragment();
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here because it needs the activity as context, so bus events must
        // reach this fragment only after this point. setEmptyView shows mEmpty whenever the
        // adapter has no items, which holds until the first promos event.
        mAdapter = new PromoAdapter(getActivity(), R.layout.item_list_2);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(mEmpty);
    }

    @Override protected String getTitle() {
        return getString(R.string.promos);
    }

    @Override protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.PROMOS;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Promo promo = mAdapter.getItem(position);

        // The promo's name is the analytics label, with a value of zero.
        AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.PROMO_CHOSEN, promo.name, 0L);

        BusProvider.getInstance().post(new PromoClickedEvent(promo));
    }

    /**
     * Clearing first makes each event a full replacement, so repeated events do not duplicate
     * rows; by default ArrayAdapter refreshes the list after each of these calls.
     */
    @Subscribe public void onPromosAvailableEvent(DataManager.PromosAvailableEvent event) {
        mAdapter.clear();
        mAdapter.addAll(event.promos);
    }

    //region inner classes

    public class PromoClickedEvent {

        /**
         * The tapped promo is the object the adapter holds, not a copy.
         */
        public final Promo promo;

        public PromoClickedEvent(Promo promo) {
            this.promo = promo;
        }
    }

    /**
     * Array-backed adapter that builds each row from the item_list_2 layout, reusing a recycled
     * view when the list offers one.
     */
    private class PromoAdapter extends ArrayAdapter<Promo> {

        public PromoAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A fresh row gets a ViewHolder, whose constructor binds the text views and stores
            // itself as the view's tag. Recycled rows already carry one, so the tag cast below
            // works on both paths.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_2, parent,
                        false);
                new ViewHolder(view);
            } else {
                view = convertView;
            }

            ViewHolder vh = (ViewHolder) view.getTag();
            Promo promo = getItem(position);

            vh.title.setText(promo.name);
            // The subtitle shows only the expiry date, through the same date_until string as the
            // detail screen.
            vh.subtitle.setText(getString(R.string.date_until, Utils.DATE_FORMAT.format(promo.expiryDate)));
            return view;
        }
    }

    /**
     * Holds one row's text views so rebinding does not search the view tree; creating it also
     * attaches it to the row as its tag.
     */
    static class ViewHolder {

        @InjectView(android.R.id.text1)
        public TextView title;

        @InjectView(android.R.id.text2)
        public TextView subtitle;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
            v.setTag(this);
        }
    }

    //endregion
}
