/*
 * Fills each points-of-interest row with the events row layout and its holder, showing the poi
 * name and loading its icon with Picasso.
 */
package be.briravan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import be.briravan.R;
import be.briravan.data.model.Poi;

import com.squareup.picasso.Picasso;

/**
 * Backs the points of interest list: each row shows the name and the icon.
 */
public class PoiAdapter extends ArrayAdapter<Poi> {
    /**
     * resource goes to ArrayAdapter, but getView inflates item_list_2 for every row whatever is
     * passed here.
     */
    public PoiAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_2, parent, false);
            // Same row as the events list, so its holder serves here too
            new EventsAdapter.ViewHolder(view);
        }
        // The holder's constructor must store itself as the view's tag, since its return value is
        // dropped and the tag is read back here.
        EventsAdapter.ViewHolder holder = (EventsAdapter.ViewHolder) view.getTag();

        Poi poi = getItem(position);
        holder.title.setText(poi.name);
        // Set on every bind, recycled or new, because a poi row has no subtitle.
        holder.subtitle.setVisibility(View.GONE);
        // Picasso cancels an earlier load into the same ImageView, so a recycled row does not end
        // up with another poi's icon.
        Picasso.with(getContext())
                .load(poi.getIconUrl())
                .into(holder.icon);

        return view;
    }
}
