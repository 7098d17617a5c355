/*
 * Shows one information section, chosen by an int passed in the launching intent. start packs the
 * section id and a title string resource into extras. onCreate reads them back, puts the matching
 * fragment into the content view and sets the title. Up navigation returns to the parent with page
 * index 4, so the main screen opens on that drawer item.
 */
package be.briravan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import be.briravan.R;
import be.briravan.ui.fragment.InformationContactFragment;
import be.briravan.ui.fragment.InformationDetailFragment;
import be.briravan.ui.fragment.OpeningHoursFragment;

public class InformationDetailActivity extends BaseActivity {
    //region Private members

    private static final String EXTRA_SECTION = "EXTRA_SECTION";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    //endregion

    //region Public members

    public static final int SECTION_OPENING_HOURS = 0;
    /**
     * Section ids are plain ints sent through the intent; only contact and opening hours get their
     * own fragment class, and the rest share InformationDetailFragment.
     */
    public static final int SECTION_CONTACT = 1;
    public static final int SECTION_CAR_PARK = 2;
    public static final int SECTION_BABYCORNER = 3;
    public static final int SECTION_INFO_DESK = 4;
    public static final int SECTION_SIGNPOSTING = 5;
    public static final int SECTION_VACANCIES = 6;

    //endregion

    //region Helper methods

    public static void start(Context context, int section, int title) {
        // The title argument is a string resource id, not text, because onCreate passes it to
        // setTitle(int).
        Intent i = new Intent(context, InformationDetailActivity.class);
        i.putExtra(EXTRA_SECTION, section);
        i.putExtra(EXTRA_TITLE, title);
        context.startActivity(i);
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to the contact section.
        int section = getIntent().getIntExtra(EXTRA_SECTION, InformationDetailActivity.SECTION_CONTACT);
        switch (section) {
            case SECTION_CONTACT:
                getFragmentManager().beginTransaction().replace(android.R.id.content, new InformationContactFragment()).commit();
                break;

            case SECTION_OPENING_HOURS:
                getFragmentManager().beginTransaction().replace(android.R.id.content, new OpeningHoursFragment()).commit();
                break;

            // Every other id is passed on to the shared fragment, e.g. SECTION_CAR_PARK (2)
            // becomes InformationDetailFragment.newInstance(2).
            default:
                getFragmentManager().beginTransaction().replace(android.R.id.content, InformationDetailFragment.newInstance(section)).commit();
                break;
        }
        // Falls back to the general_info string when the launcher gave no title.
        setTitle(getIntent().getIntExtra(EXTRA_TITLE, R.string.general_info));
    }

    @Override
    protected void goUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // MainActivity reads EXTRA_PAGE and selects that drawer position on resume, so 4 brings
        // the user back to that page.
        upIntent.putExtra(MainActivity.EXTRA_PAGE, 4);
        NavUtils.navigateUpTo(this, upIntent);
    }

    //endregion
}
