/*
 * Shows stores as list rows under sticky headers grouped by the first letter of each store's sort
 * name. getView marks favorite stores with a star drawable at the end of the name. getHeaderView
 * renders the initial letter, and getHeaderId decides which adjacent rows share a header. Row and
 * header views are both recycled through holders kept in their tags.
 */
package be.briravan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.model.Store;

import butterknife.ButterKnife;
import butterknife.InjectView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StoreAdapter extends ArrayAdapter<Store> implements StickyListHeadersAdapter {

    public StoreAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_1, null /* no root */);
            new ViewHolder(view);
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        Store store = getItem(position);
        holder.title.setText(store.name);
        // All four drawable slots are set on every bind, where 0 means none. A recycled row that
        // showed a star therefore loses it when the new store is not a favorite.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, store.isFavorite() ? R.drawable.ic_star_10 : 0, 0);

        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_header, parent, false);
            // HeaderViewHolder has no binding constructor, so injection and tagging are done here,
            // only for newly inflated headers.
            holder = new HeaderViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        Store store = getItem(position);
        // The letter shows as written, so a sort name of "bakery" shows "b" even though its header
        // id uses 'B'. A null or empty sort name shows a blank header.
        if (!TextUtils.isEmpty(store.getSortName())) {
            holder.text1.setText(String.valueOf(store.getSortName().charAt(0)));
        } else {
            holder.text1.setText("");
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with an empty sort name all get id 0, so adjacent ones share one blank header.
        Store store = getItem(position);
        // Upper case puts 'b' and 'B' under one header, as the list sorts ignoring case; every
        // other initial keeps its own id. Adjacent rows with equal ids share one header.
        return TextUtils.isEmpty(store.getSortName())
                ? 0
                : Character.toUpperCase(store.getSortName().charAt(0));
    }

    static class ViewHolder {
        @InjectView(android.R.id.text1) public TextView title;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
            view.setTag(this);
        }
    }

    static class HeaderViewHolder {
        @InjectView(android.R.id.text1) public TextView text1;
    }

}
