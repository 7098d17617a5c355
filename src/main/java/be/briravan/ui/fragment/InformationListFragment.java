/*
 * Builds the static list on the general-information screen and opens a detail screen for the row
 * the user taps. The adapter is filled once in its constructor with seven fixed entries. Each
 * entry pairs a string resource for its label with a section constant of
 * InformationDetailActivity. A tap looks up the entry by list position and passes both values to
 * InformationDetailActivity.start.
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
import be.briravan.ui.activity.InformationDetailActivity;
import be.briravan.util.AnalyticsUtils;

public class InformationListFragment extends TopLevelFragment {

    /**
     * Created in onCreateView just after the click listener is set; the listener reads it only
     * when a tap arrives, so by then it is always assigned.
     */
    private ItemAdapter mAdapter;
    private ListView mListView;

    public static TopLevelFragment newInstance() {
        TopLevelFragment f = new InformationListFragment();
        return f;
    }


    @Override
    protected String getTitle() {
        return getString(R.string.general_info);
    }


    @Override
    protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.GENERAL;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is itself the ListView, so the cast holds only while
        // fragment_information_list keeps a ListView as its top-level view.
        mListView = (ListView) inflater.inflate(R.layout.fragment_information_list, container, false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's fixed list directly, because the list has no
                // header or footer rows that would shift positions.
                Item item = mAdapter.getItem(position);
                InformationDetailActivity.start(getActivity(), item.section, item.text);
            }
        });
        mAdapter = new ItemAdapter(inflater.getContext(), android.R.layout.simple_list_item_activated_1);
        mListView.setAdapter(mAdapter);

        return mListView;
    }


    /**
     * Holds Item entries and draws each row with item_navigation rather than through
     * ArrayAdapter's default toString-based rendering.
     */
    private class ItemAdapter extends ArrayAdapter<Item> {
        public ItemAdapter(Context context, int resource) {
            super(context, resource);
            // The adapter is new at this point, so clear() leaves it empty before the seven
            // entries are added in display order.
            clear();
            add(new Item(R.string.opening_hours, InformationDetailActivity.SECTION_OPENING_HOURS));
            add(new Item(R.string.contact, InformationDetailActivity.SECTION_CONTACT));
            add(new Item(R.string.car_park, InformationDetailActivity.SECTION_CAR_PARK));
            add(new Item(R.string.baby_corner, InformationDetailActivity.SECTION_BABYCORNER));
            add(new Item(R.string.info_desk, InformationDetailActivity.SECTION_INFO_DESK));
            add(new Item(R.string.signposting, InformationDetailActivity.SECTION_SIGNPOSTING));
            add(new Item(R.string.vacancies, InformationDetailActivity.SECTION_VACANCIES));
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused as is; only its label is rewritten below, so any other
            // state in the row layout carries over between positions.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_navigation, parent, false);
            } else {
                view = convertView;
            }
            Item item = getItem(position);

            // item_navigation must contain a TextView with id android.R.id.text1, or the cast or
            // the setText call fails.
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            // text is a string resource id, so the int overload of setText resolves it to the
            // localized label.
            tv.setText(item.text);

            return view;
        }
    }


    /**
     * Immutable pair of a label string resource id and a section constant that is forwarded to the
     * detail screen.
     */
    private class Item {
        final int text;
        final int section;


        private Item(int text, int section) {
            this.text = text;
            this.section = section;
        }
    }
}
