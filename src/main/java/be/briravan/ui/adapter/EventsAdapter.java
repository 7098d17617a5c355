/*
 * Turns each Event held by the ArrayAdapter into a row showing its name, a date or date range, and
 * an optional icon. getView reuses a recycled row when it is given one. Otherwise it inflates
 * item_list_2, and a new ViewHolder binds the row's views and stores itself as the row's tag,
 * which getView then reads back. Icons load asynchronously through Picasso from the event's icon
 * URL.
 */
package be.briravan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.model.Event;
import be.briravan.util.Utils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

public class EventsAdapter extends ArrayAdapter<Event> {
    public EventsAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_2, parent, false);
            // The holder needs no local variable, because its constructor sets itself as the
            // view's tag and the next line reads it from there.
            new ViewHolder(view);
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        Event event = getItem(position);
        holder.title.setText(event.name);
        // Millisecond equality decides the format: identical instants print one date, and any
        // other pair goes through dates_until with start and end.
        if (event.startDate.getTime() == event.endDate.getTime()) {
            holder.subtitle.setText(Utils.DATE_FORMAT.format(event.startDate));
        } else {
            holder.subtitle.setText(getContext().getString(
                    R.string.dates_until,
                    Utils.DATE_FORMAT.format(event.startDate),
                    Utils.DATE_FORMAT.format(event.endDate)));
        }
        String imageUrl = event.getIconUrl();
        // A null or empty URL hides the icon. The else branch must set VISIBLE again, because a
        // recycled row may still carry GONE from an earlier event.
        if (TextUtils.isEmpty(imageUrl)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(imageUrl)
                    .into(holder.icon);
        }

        return view;
    }

    static class ViewHolder {
        @InjectView(android.R.id.text1) public TextView title;
        @InjectView(android.R.id.text2) public TextView subtitle;
        @InjectView(android.R.id.icon) public ImageView icon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
            view.setTag(this);
        }
    }
}
