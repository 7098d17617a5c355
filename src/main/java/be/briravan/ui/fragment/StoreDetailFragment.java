/*
 * Shows the details of one store that is passed in as a JSON string in the fragment arguments.
 * onViewCreated parses that string with Gson, and bindData then fills the fixed views, rebuilds
 * the list of optional sections and toggles the favorite, phone and map areas. Otto subscriptions
 * re-bind the view when a StoreUpdatedEvent arrives for the same store id, and open a share dialog
 * on a StoreFavoritedEvent. The nested ShareDialogFragment receives the same argument bundle and
 * parses the store again to build its message.
 */
package be.briravan.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Store;
import be.briravan.ui.activity.StoreMapActivity;
import be.briravan.ui.view.StaticMapView;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.IntentUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Joiner;
import com.squareup.otto.Subscribe;

public class StoreDetailFragment extends BaseFragment {
    /**
     * Key under which the store JSON sits in the arguments; ShareDialogFragment reads the same key
     * from the bundle it is handed.
     */
    private static final String ARG_STORE_STRING = "ARG_STORE_STRING";
    /**
     * skipNulls drops null entries instead of failing, so branches "A", null, "B" are shown as "A,
     * B".
     */
    private static Joiner JOINER_COMMA = Joiner.on(", ").skipNulls();

    @InjectView(R.id.favorite) View mFavorite;
    @InjectView(R.id.unfavorite) View mUnfavorite;
    @InjectView(R.id.sections) ViewGroup mSections;
    @InjectView(R.id.category) TextView mCategory;
    @InjectView(R.id.name) TextView mName;
    @InjectView(R.id.debug) TextView mDebug;
    @InjectView(R.id.num_favorites) TextView mNumFavorites;
    @InjectView(R.id.map) StaticMapView mMap;
    @InjectView(R.id.map_wrapper) View mMapWrapper;
    @InjectView(R.id.phone) TextView mPhone;
    @InjectView(R.id.phone_wrapper) View mPhoneWrapper;
    @InjectView(R.id.floor) ImageView mFloor;

    /**
     * Parsed in onViewCreated and replaced by onStoreUpdated; bindData and the click handlers read
     * it, so it must be set before any of them runs.
     */
    Store mStore;
    /**
     * Kept from onCreateView so that addSection can inflate section rows whenever bindData runs
     * again later.
     */
    LayoutInflater mLayoutInflater;

    public static Fragment newInstance(String storeString) {
        Fragment f = new StoreDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORE_STRING, storeString);
        f.setArguments(args);
        return f;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is enabled here because setFavoriteStatus calls invalidateOptionsMenu
        // to have the activity rebuild it.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // The layout is inflated with attachToRoot set to false because the fragment framework
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The store is always parsed from the arguments here, so if the view is created again the
        // data set by an earlier onStoreUpdated is replaced by the argument JSON.
        mStore = DataManager.GSON.fromJson(getArguments().getString(ARG_STORE_STRING), Store.class);
        bindData();
        AnalyticsUtils.trackPageView(AnalyticsUtils.Pages.STORE);
    }

    /**
     * Can run more than once for the same view, so the sections are cleared first. Without the
     * removeAllViews call, each update event would append a second copy of every row. Sections
     * appear in a fixed order: products, brands, website, email, bank cards. Only non-empty values
     * produce a row.
     */
    private void bindData() {
        mName.setText(mStore.name);
        mCategory.setText(JOINER_COMMA.join(mStore.branches));
        mNumFavorites.setText(String.valueOf(mStore.nrOfFavorites));
        mSections.removeAllViews();

        if (!TextUtils.isEmpty(mStore.phone)) {
            // formatNumber formats the raw number for display; the unformatted mStore.phone is
            // what phoneClicked dials.
            mPhone.setText(PhoneNumberUtils.formatNumber(mStore.phone));
            mPhoneWrapper.setVisibility(View.VISIBLE);
        } else {
            mPhoneWrapper.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mStore.products)) {
            addSection(getString(R.string.products), mStore.products);
        }
        if (!TextUtils.isEmpty(mStore.brands)) {
            addSection(getString(R.string.brands), mStore.brands);
        }
        if (!TextUtils.isEmpty(mStore.siteUrl)) {
            addSection(getString(R.string.website), mStore.siteUrl, IntentUtils.getWebsiteIntent(mStore.siteUrl));
        }
        if (!TextUtils.isEmpty(mStore.email)) {
            addSection(getString(R.string.email), mStore.email, IntentUtils.getEmailIntent(mStore.email));
        }
        // Unlike the string fields, bankCards is checked with isEmpty() directly, so it has to be
        // a non-null list.
        if (!mStore.bankCards.isEmpty()) {
            addSection(getString(R.string.bank_cards), JOINER_COMMA.join(mStore.bankCards));
        }

        setFavoriteStatus();

        // The map area is shown only when the store has a shape to draw; otherwise the whole
        // wrapper is hidden.
        if (mStore.hasShape()) {
            mMap.setStore(mStore);
            mMapWrapper.setVisibility(View.VISIBLE);
        } else {
            mMapWrapper.setVisibility(View.GONE);
        }
        mFloor.setImageResource(Utils.getFloorDrawable(mStore.getFloor()));
    }

    /**
     * Events for other stores are ignored by comparing ids. When the id matches, the event's store
     * replaces mStore and the whole view is re-bound.
     */
    @Subscribe public void onStoreUpdated(DataManager.StoreUpdatedEvent event) {
        if (mStore.id.equals(event.store.id)) {
            mStore = event.store;
            bindData();
        }
    }

    @OnClick(R.id.map) public void mapClicked() {
        StoreMapActivity.start(getActivity(), mStore);
    }

    /**
     * Any exception from starting the dial activity is swallowed, so the tap does nothing if it
     * fails, for example when no app can handle the intent.
     */
    @OnClick(R.id.phone) public void phoneClicked() {
        try {
            startActivity(IntentUtils.getTelephoneIntent(mStore.phone));
        } catch (Exception e) {
        }
    }

    private void addSection(String title, String text) {
        addSection(title, text, null);
    }

    /**
     * The row is inflated against mSections for its layout parameters but not attached, then
     * appended at the end. When intent is null the text stays plain. Otherwise tapping the text
     * starts the intent, and any failure to start it is ignored.
     */
    private void addSection(String title, String text, final Intent intent) {
        View v = mLayoutInflater.inflate(R.layout.item_store_detail_section, mSections, false);
        ((TextView) v.findViewById(R.id.title)).setText(title);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(text);
        if (intent != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }
        mSections.addView(v);
    }

    /**
     * Exactly one of the two buttons is visible: favorite when the store is not yet a favorite,
     * unfavorite when it is. Then the activity is asked to rebuild its options menu.
     */
    private void setFavoriteStatus() {
        mFavorite.setVisibility(mStore.isFavorite() ? View.GONE : View.VISIBLE);
        mUnfavorite.setVisibility(mStore.isFavorite() ? View.VISIBLE : View.GONE);
        getActivity().invalidateOptionsMenu();
    }

    @OnClick(R.id.favorite) public void favoriteStore() {
        // After the DataManager call, setFavoriteStatus reads mStore.isFavorite() again to switch
        // which button is shown.
        DataManager.getInstance().favorite(mStore);
        setFavoriteStatus();
    }

    @OnClick(R.id.unfavorite) public void unfavoriteStore() {
        DataManager.getInstance().unfavorite(mStore);
        setFavoriteStatus();
    }

    /**
     * Does not check which store was favorited. The dialog gets this fragment's own arguments, so
     * it always names the store shown here.
     */
    @Subscribe public void onStoreFavorited(DataManager.StoreFavoritedEvent event) {
        DialogFragment newFragment = ShareDialogFragment.newInstance(getArguments());
        newFragment.show(getFragmentManager(), "share");
    }

    /**
     * Confirmation dialog that offers to share the store as plain text through an ACTION_SEND
     * chooser.
     */
    public static class ShareDialogFragment extends DialogFragment {

        public static DialogFragment newInstance(Bundle args) {
            DialogFragment f = new ShareDialogFragment();
            f.setArguments(args);
            return f;
        }

        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the store JSON from the bundle passed to newInstance, under the outer class's
            // key.
            final Store store = DataManager.GSON.fromJson(getArguments().getString(ARG_STORE_STRING), Store.class);

            return new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.share_store_question, store.name))
                    .setTitle(R.string.share_title)
                    .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT,
                                    getString(R.string.share_store_text, store.name) + " " + Utils.PLAYSTORE_URL);
                            startActivity(intent);
                            // The analytics event is recorded after startActivity returns, with
                            // the store name as label and value 0.
                            AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.FAVORITE_SHARED, store.name, 0L);
                        }
                    }).setNegativeButton(android.R.string.no,
                    new DialogInterface.OnClickListener() {
                        // The negative button has no action of its own; AlertDialog dismisses the
                        // dialog when any button is pressed.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
        }
    }
}
