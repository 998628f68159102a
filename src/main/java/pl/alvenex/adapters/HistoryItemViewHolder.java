/*
 * Caches the views of one history row (position, material type, value, date and a placement icon),
 * looked up by id once at creation. HistoryRecyclerViewAdapter then fills them on each bind
 * without repeated lookups.
 */
package pl.alvenex.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.alvenex.R;

public class HistoryItemViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView textViewPosition, textViewType, textViewValue, textViewDate;
    public ImageView imageView;


    public HistoryItemViewHolder(View view) {
        super(view);
        container = view;
        textViewPosition = view.findViewById(R.id.textViewPosition);
        textViewType = view.findViewById(R.id.textViewType);
        textViewValue = view.findViewById(R.id.textViewValue);
        textViewDate = view.findViewById(R.id.textViewDate);
        imageView = view.findViewById(R.id.imageView);
    }
}
