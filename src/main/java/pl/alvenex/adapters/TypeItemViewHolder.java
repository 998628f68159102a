/*
 * Holds one row of the type list, an icon and a label, and forwards a click with the last bound
 * position to the adapter's listener. The constructor picks the icon for mode 1 and an initial
 * tint from night mode. bind sets the label and recolors the row; in mode 0 with
 * MainActivity.demoMode set, it greys out every row except the first.
 */
package pl.alvenex.adapters;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;
import pl.alvenex.activities.MainActivity;
import pl.alvenex.model.Settings;

public class TypeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View container;
    public final TextView textView;
    public final ImageView imageView;
    public final TypeRecyclerViewAdapter.OnItemClickListener listener;
    /**
     * Captured at construction; bind reads nightMode from this reference each time.
     */
    public final Settings settings;

    /**
     * Set in bind and passed by onClick, so a click before any bind reports 0.
     */
    public int position;

    public TypeItemViewHolder(View view, TypeRecyclerViewAdapter.OnItemClickListener listener, int mode) {
        super(view);
        container = view;
        this.listener = listener;
        view.setOnClickListener(this);
        imageView = view.findViewById(R.id.imageView);
        textView = view.findViewById(R.id.textViewCarType);

        // Mode 1 replaces the layout's icon with the extras icon; other modes keep the layout's
        // own image.
        if (mode == 1) {
            imageView.setImageResource(R.drawable.ic_menu_extras);
        }

        NexPTGApplication app = NexPTGApplication.Companion.getApp();
        settings = app.getAppSettings();
        if (settings.nightMode) {
            imageView.setColorFilter(Color.WHITE);
        } else {
            imageView.setColorFilter(Color.BLACK);
        }
    }

    public void bind(String text, int position, int mode) {
        this.position = position;
        textView.setText(text);
        // in demo mode only the first type is available
        if (mode == 0 && MainActivity.demoMode && position!=0) {
            imageView.setColorFilter(container.getResources().getColor(R.color.secondaryText2));
            textView.setTextColor(container.getResources().getColor(R.color.secondaryText2));
        } else {
            // Both colors are restored on each bind because a recycled holder may still carry the
            // grey from a demo row.
            if (settings.nightMode) {
                imageView.setColorFilter(Color.WHITE);
                textView.setTextColor(container.getResources().getColor(R.color.primaryTextInverse));
            } else {
                imageView.setColorFilter(Color.BLACK);
                textView.setTextColor(container.getResources().getColor(R.color.primaryText));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With a null listener, clicks are ignored.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
