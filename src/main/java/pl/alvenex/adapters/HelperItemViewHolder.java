/*
 * Holds one guide row and its checkbox, and attaches the adapter's shared change listener once, at
 * creation. On each bind the adapter tags the checkbox with its position, and that tag lets the
 * shared listener find the matching guide.
 */
package pl.alvenex.adapters;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import pl.alvenex.R;

public class HelperItemViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public AppCompatCheckBox checkBox;
    public CompoundButton.OnCheckedChangeListener listener;


    public HelperItemViewHolder(View view, CompoundButton.OnCheckedChangeListener listener) {
        super(view);
        container = view;
        this.listener = listener;

        checkBox = view.findViewById(R.id.checkBox);
        // Attached before any bind, so the adapter's setChecked calls during binding also reach
        // this listener.
        checkBox.setOnCheckedChangeListener(listener);
    }
}
