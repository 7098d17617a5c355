/*
 * Shows one promo in detail, with its store as a link to that store's own screen. The promo
 * travels as a JSON string in the fragment arguments: newInstance stores it, and onViewCreated
 * parses it with the shared Gson instance. onViewCreated then looks up the store by the promo's
 * store id and fills the views, hiding each optional section whose data is empty or absent. The
 * injected view fields must already be set when onViewCreated reads them.
 */
package be.briravan.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Promo;
import be.briravan.data.model.Store;
import be.briravan.ui.activity.StoreDetailActivity;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;
import butterknife.OnClick;

public class PromoDetailFragment extends BaseFragment {

    private static final String ARG_PROMO_STRING = "ARG_PROMO_STRING";

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.description_short)
    TextView mDescriptionShort;
    @InjectView(R.id.description_long)
    TextView mDescriptionLong;
    @InjectView(R.id.description_long_wrapper)
    View mDescriptionLongWrapper;
    @InjectView(R.id.date)
    TextView mDate;
    @InjectView(R.id.store_wrapper)
    View mStoreWrapper;
    @InjectView(R.id.store)
    TextView mStoreView;

    /**
     * Rebuilt each time the view is created; mStore may be null, and both the store section and
     * the click handler check for that.
     */
    Promo mPromo;
    Store mStore;

    /**
     * The string must be a Promo in the form DataManager.GSON can parse, and keeping it in the
     * arguments Bundle lets a recreated fragment rebuild the same screen.
     */
    public static Fragment newInstance(String promoString) {
        Fragment fragment = new PromoDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROMO_STRING, promoString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Parsing from the arguments on every view creation means the fragment keeps no saved
        // state of its own.
        mPromo = DataManager.GSON.fromJson(getArguments().getString(ARG_PROMO_STRING), Promo.class);
        mStore = DataManager.getInstance().getStore(mPromo.storeId);

        mTitle.setText(mPromo.name);
        // TextUtils.isEmpty is true for both null and the empty string, so either hides the line;
        // otherwise surrounding whitespace is trimmed for display.
        if (TextUtils.isEmpty(mPromo.shortDescription)) {
            mDescriptionShort.setVisibility(View.GONE);
        } else {
            mDescriptionShort.setText(mPromo.shortDescription.trim());
        }
        // The expiry date is formatted with the shared date format and passed as the format
        // argument of the date_until string.
        mDate.setText(getString(R.string.date_until, Utils.DATE_FORMAT.format(mPromo.expiryDate)));
        // Hiding the wrapper removes both the store label and its clickable text when no store
        // matched.
        if (mStore == null) {
            mStoreWrapper.setVisibility(View.GONE);
        } else {
            mStoreView.setText(mStore.name);
        }
        // The wrapper is hidden, not just the text view, so the whole long-description section
        // disappears.
        if (TextUtils.isEmpty(mPromo.longDescription)) {
            mDescriptionLongWrapper.setVisibility(View.GONE);
        } else {
            mDescriptionLong.setText(mPromo.longDescription.trim());
        }

        AnalyticsUtils.trackPageView(AnalyticsUtils.Pages.PROMO);
    }

    /**
     * Opens the store's detail screen; with no store the view is hidden and the null check makes
     * the call a no-op.
     */
    @OnClick(R.id.store)
    public void onStoreClicked() {
        if (mStore != null) {
            StoreDetailActivity.start(getActivity(), mStore);
        }
    }
}
