/*
 * Shows the editable shopping list: a tap checks an item off, a swipe removes it with undo, a long
 * press edits it, and the menu adds a new one. Each change is written through DataManager and
 * mirrored in the adapter. Edits run in a dialog that receives a JSON copy of the item and, on
 * save, posts an ItemSavedEvent; this fragment's subscriber then adds the item, or removes and
 * re-adds it, so the list stays sorted. The full list arrives through
 * onShoppingListAvailableEvent, which replaces the adapter contents.
 */
package be.briravan.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.ShoppingItem;
import be.briravan.otto.BusProvider;
import be.briravan.util.AnalyticsUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import de.timroes.android.listview.EnhancedListView;

import java.util.Comparator;

public class ShoppingListFragment extends TopLevelFragment implements AdapterView.OnItemClickListener, EnhancedListView.OnDismissCallback, AdapterView.OnItemLongClickListener {

    @InjectView(android.R.id.list)
    EnhancedListView mListView;

    @InjectView(android.R.id.empty)
    View mEmpty;

    private ItemAdapter mAdapter;

    public static TopLevelFragment newInstance() {
        TopLevelFragment fragment = new ShoppingListFragment();
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host would not call onCreateOptionsMenu here, and the add action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_list, container, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter needs the activity as context, so it is created here. setEmptyView shows
        // mEmpty while the adapter is empty, and swipe-to-dismiss routes each removal through
        // onDismiss below.
        mAdapter = new ItemAdapter(getActivity(), R.layout.item_list_checked);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setEmptyView(mEmpty);
        mListView.setDismissCallback(this);
        mListView.enableSwipeToDismiss();
    }

    @Override protected String getTitle() {
        return getString(R.string.shopping_list);
    }

    @Override protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.GROCERY;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckedTextView checkedTextView = (CheckedTextView) view;
        // The checked state read from the row view becomes the item's done flag.
        boolean done = checkedTextView.isChecked();
        ShoppingItem item = mAdapter.getItem(position);
        item.done = done;
        // the adapter holds the model's own item objects, so saving is enough
        DataManager.getInstance().saveShoppingList();
    }

    /**
     * The item leaves both model and adapter at once. The returned Undoable keeps a final
     * reference to that same object, so undo puts it back through addItem, which also sorts it
     * into place.
     */
    @Override public EnhancedListView.Undoable onDismiss(EnhancedListView enhancedListView, int position) {
        final ShoppingItem item = mAdapter.getItem(position);
        removeItem(item);

        return new EnhancedListView.Undoable() {
            @Override
            public void undo() {
                addItem(item);
            }
        };
    }

    /**
     * Adds to the model first, then to the adapter, and sorts the adapter by ShoppingItem's own
     * compareTo, so a new or restored item lands in order instead of at the end.
     */
    private void addItem(ShoppingItem item) {
        DataManager.getInstance().addShoppingItem(item);
        mAdapter.add(item);
        mAdapter.sort(new Comparator<ShoppingItem>() {
            @Override
            public int compare(ShoppingItem lhs, ShoppingItem rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }

    /**
     * ArrayAdapter.remove drops the first entry equal to item, so when item is not the adapter's
     * own object, the match rests on ShoppingItem equality.
     */
    private void removeItem(ShoppingItem item) {
        DataManager.getInstance().removeShoppingItem(item);
        mAdapter.remove(item);
    }

    /**
     * Opens the edit dialog on the pressed item as an existing one; returning true consumes the
     * long press, so no ordinary click follows.
     */
    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DialogFragment newFragment = EditItemFragment.newInstance(mAdapter.getItem(position), false);
        newFragment.show(getFragmentManager(), "edit_item");
        return true;
    }

    /**
     * Clearing first makes each posted list a full replacement, so repeated events do not
     * duplicate rows.
     */
    @Subscribe public void onShoppingListAvailableEvent(DataManager.ShoppingListAvailableEvent event) {
        mAdapter.clear();
        mAdapter.addAll(event.shoppingList.items);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_list_shopping, menu);
    }

    /**
     * The add action opens the same edit dialog with a blank ShoppingItem flagged as new; other
     * menu items fall through to the base handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                DialogFragment newFragment = EditItemFragment.newInstance(new ShoppingItem(), true);
                newFragment.show(getFragmentManager(), "edit_item");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The item here was parsed back from JSON by the dialog, so for an edit it is a separate
     * object from the one in the list.
     */
    @Subscribe public void onItemSaved(ItemSavedEvent event) {
        ShoppingItem item = event.item;
        if (event.isNew) {
            addItem(item);
        } else {
            // re-add because item order might have changed
            removeItem(item);
            addItem(item);
        }
    }

    //region inner classes

    private class ItemAdapter extends ArrayAdapter<ShoppingItem> {

        public ItemAdapter(Context context, int resource) {
            super(context, resource);
        }

        /**
         * Recycled rows keep their ViewHolder in the tag; new rows are inflated without a parent
         * and get one. The checked state goes to the list through setItemChecked, not to the row
         * view, so the list's own checked-state tracking follows each item's done flag as rows are
         * bound.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_checked, null);
                new ViewHolder(view);
            } else {
                view = convertView;
            }

            ViewHolder vh = (ViewHolder) view.getTag();
            ShoppingItem item = getItem(position);
            vh.text.setText(item.text);
            mListView.setItemChecked(position, item.done);

            return view;
        }

        /**
         * Row ids come from each item's id field, not from its position, so an item keeps its id
         * when sorting moves it.
         */
        @Override public long getItemId(int position) {
            return getItem(position).id;
        }
    }

    /**
     * Dialog for creating or renaming one item. It rebuilds the item from the JSON in its
     * arguments, and on save it posts the item with the new text; it never writes to DataManager
     * itself.
     */
    public static class EditItemFragment extends DialogFragment {

        private static final String ARG_ITEM_STRING = "ARG_ITEM_STRING";
        private static final String ARG_IS_NEW = "ARG_IS_NEW";
        private EditText mEditText;

        public static DialogFragment newInstance(ShoppingItem item, boolean isNew) {
            DialogFragment fragment = new EditItemFragment();
            Bundle args = new Bundle(2);
            args.putString(ARG_ITEM_STRING, DataManager.GSON.toJson(item));
            args.putBoolean(ARG_IS_NEW, isNew);
            fragment.setArguments(args);
            return fragment;
        }

        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            final ShoppingItem item = DataManager.GSON.fromJson(getArguments().getString(ARG_ITEM_STRING), ShoppingItem.class);
            // When the flag is absent, the dialog treats the item as new.
            final boolean isNew = getArguments().getBoolean(ARG_IS_NEW, true);

            mEditText = new EditText(getActivity());
            mEditText.setSingleLine();
            mEditText.setText(item.text);
            mEditText.setHint(R.string.item_hint);
            // ORing in the flag adds sentence capitalisation while keeping the default input type
            // bits.
            mEditText.setInputType(mEditText.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // Each edit re-checks whether Save may be pressed.
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // NOP
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateButtons();
                }

                @Override public void afterTextChanged(Editable s) {
                    // NOP
                }
            });

            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(isNew ? R.string.new_item : R.string.edit_item)
                    .setView(mEditText)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The text is trimmed before posting, the same way updateButtons
                            // checks it, so the saved text has at least one non-space character.
                            item.text = mEditText.getText().toString().trim();
                            BusProvider.getInstance().post(new ItemSavedEvent(item, isNew));
                        }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // NOP
                        }
                    })
                    .create();

            // The dialog's buttons are only available once it is shown, so the first updateButtons
            // runs here, and for a blank new item Save starts disabled. The soft keyboard is then
            // requested for the text field.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override public void onShow(DialogInterface dialog) {
                    updateButtons();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            return dialog;
        }

        /**
         * Save is enabled only when the trimmed text is non-empty: "  " trims to length 0 and
         * disables it, while " milk " trims to "milk", length 4, and enables it.
         */
        private void updateButtons() {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setEnabled(mEditText.getText().toString().trim().length() > 0);
        }
    }

    /**
     * Holds a row's CheckedTextView; the constructor binds it and stores the holder as the view's
     * tag, which getView reads back for recycled rows.
     */
    static class ViewHolder {

        @InjectView(android.R.id.text1)
        public CheckedTextView text;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
            v.setTag(this);
        }
    }

    /**
     * Carries a saved item to this fragment's subscriber, where isNew chooses between a plain add
     * and a remove followed by an add.
     */
    public static class ItemSavedEvent {

        public ShoppingItem item;
        public boolean isNew;

        public ItemSavedEvent(ShoppingItem item, boolean isNew) {
            this.item = item;
            this.isNew = isNew;
        }
    }

    //endregion
}
