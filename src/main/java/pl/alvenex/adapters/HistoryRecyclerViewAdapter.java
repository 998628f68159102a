/*
 * Lists measurements as numbered rows showing material type, value, date and a placement icon. The
 * mode field picks the unit: 0 shows whole micrometres, and any other value shows mils converted
 * by Utils.getMils. setItems replaces both the list and the mode, then rebinds every row. The type
 * label's background is tinted by the measurement's interpretation index into a color array loaded
 * from resources.
 */
package pl.alvenex.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import pl.alvenex.R;
import pl.alvenex.common.Utils;
import pl.alvenex.model.Measurement;

public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter<HistoryItemViewHolder> {

    public Collection<Measurement> items;
    public int mode;
    public final int[] interpretationColors;
    public final int defaultColor;

    public HistoryRecyclerViewAdapter(Context context, Collection<Measurement> items, int mode) {
        this.items = items;
        this.mode = mode;
        defaultColor = context.getResources().getColor(R.color.button_color2);
        // Indexed by Measurement.valueInterpretation on every bind; loaded once so binding does
        // not reread resources.
        interpretationColors = context.getResources().getIntArray(R.array.color_interpretations);
    }

    @Override
    public int getItemCount() {
        // Callers pass a non-null collection here and in setItems; a null one throws at this call.
        return items.size();
    }

    public void setItems(Collection<Measurement> items, int mode) {
        this.items = items;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HistoryItemViewHolder holder, int position) {
        // Each bind copies the collection to an array and picks by iteration order.
        Measurement measurement = (Measurement) items.toArray()[position];
        // Shown 1-based, so position 0 displays "1.".
        holder.textViewPosition.setText(String.format(Locale.getDefault(),"%d.",position+1));
        holder.textViewType.setText(measurement.materialTypeName);
        if (mode==0) {
            // The int cast truncates toward zero, so 123.9 shows "123μm".
            holder.textViewValue.setText(String.format(Locale.getDefault(),"%dμm", (int)measurement.value));
        } else {
            // Formatted to two decimals in the default locale, so the decimal separator can be a
            // comma.
            holder.textViewValue.setText(String.format(Locale.getDefault(),"%.2fmils", Utils.getMils(measurement.value)));
        }
        holder.textViewDate.setText(measurement.date);
        holder.textViewType.getBackground().setColorFilter(interpretationColors[0], PorterDuff.Mode.SRC_ATOP);
        // An in-range index picks its color, so 2 with a five-entry array picks the third entry. A
        // negative or too-large value falls back to defaultColor.
        if (measurement.valueInterpretation>=0 && measurement.valueInterpretation<interpretationColors.length) {
            holder.textViewType.getBackground().setColorFilter(interpretationColors[measurement.valueInterpretation], PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.textViewType.getBackground().setColorFilter(this.defaultColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Reset on each bind because holders are recycled; a row hidden for an unknown place would
        // otherwise stay hidden.
        holder.imageView.setVisibility(View.VISIBLE);

        // Place 1 shows the inside icon and 0 the outside icon. Any other value hides the icon but
        // keeps its space, because INVISIBLE is used rather than GONE.
        if (measurement.place == 1) {
            int color = ContextCompat.getColor(holder.container.getContext(), R.color.button_color1);
            holder.imageView.setImageResource(R.drawable.ic_inside);
            holder.imageView.setColorFilter(color);
        } else if (measurement.place == 0) {
            int color = ContextCompat.getColor(holder.container.getContext(), R.color.colorPrimary);
            holder.imageView.setImageResource(R.drawable.ic_outside);
            holder.imageView.setColorFilter(color);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
    }

    @NotNull
    @Override
    public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, null);
        return new HistoryItemViewHolder(view);
    }
}
