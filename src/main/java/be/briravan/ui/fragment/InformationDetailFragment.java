/*
 * Shows one static information page, chosen by a section number passed in the fragment arguments.
 * onViewCreated matches the section and fills the injected title and text from string resources.
 * For the baby corner and the info desk it also calls enableLink, which asks DataManager for a
 * point of interest and, when one exists, shows a link that opens it in PoiMapActivity. Any other
 * section number falls back to the car park text.
 */
package be.briravan.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Poi;
import be.briravan.ui.activity.InformationDetailActivity;
import be.briravan.ui.activity.PoiMapActivity;

import butterknife.InjectView;

public class InformationDetailFragment extends BaseFragment {

    private static final String ARG_SECTION = "ARG_SECTION";

    /**
     * The section is the only argument and is read back in onViewCreated, so the fragment must be
     * created through this method.
     */
    public static Fragment newInstance(int section) {
        Fragment f = new InformationDetailFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SECTION, section);
        f.setArguments(args);

        return f;
    }

    @InjectView(R.id.info_title) TextView mTitle;
    @InjectView(R.id.info_text) TextView mText;
    @InjectView(R.id.info_link) View mLink;

    /**
     * Public and empty so the framework can recreate the fragment; the section survives in the
     * arguments.
     */
    public InformationDetailFragment() { }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt yields 0 when the key is absent, and a value that matches none of the cases ends
        // in the default branch.
        switch (getArguments().getInt(ARG_SECTION)) {
            case InformationDetailActivity.SECTION_CAR_PARK:
                mTitle.setText(R.string.car_park_title);
                mText.setText(R.string.car_park_text);
                break;
            case InformationDetailActivity.SECTION_BABYCORNER:
                mTitle.setText(R.string.baby_corner);
                mText.setText(R.string.baby_corner_text);
                enableLink(Poi.ID_BABY_CORNER);
                break;
            case InformationDetailActivity.SECTION_INFO_DESK:
                mTitle.setText(R.string.info_desk);
                mText.setText(R.string.info_desk_text);
                enableLink(Poi.ID_INFO_DESK);
                break;
            case InformationDetailActivity.SECTION_SIGNPOSTING:
                mTitle.setText(R.string.signposting_title);
                mText.setText(R.string.signposting_text);
                break;
            case InformationDetailActivity.SECTION_VACANCIES:
                mTitle.setText(R.string.vacancies);
                mText.setText(R.string.vacancies_text);
                break;
            default:
                mTitle.setText(R.string.car_park_title);
                mText.setText(R.string.car_park_text);
        }
    }

    /**
     * A missing Poi leaves the link as the layout defined it, with no listener; the Poi is final
     * so the click listener can capture it.
     */
    private void enableLink(String id) {
        final Poi poi = DataManager.getInstance().getPoi(id);
        if (poi != null) {
            mLink.setVisibility(View.VISIBLE);
            mLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PoiMapActivity.start(getActivity(), poi);
                }
            });

        }
    }
}
