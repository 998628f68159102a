/*
 * Shows guides as a checkbox list and keeps each guide's checked state in the "guides"
 * SharedPreferences file, keyed by the guide text. The constructor loads each saved flag into the
 * guide. onBindViewHolder tags each checkbox with its position and sets its text and state. The
 * shared checkListener reads that tag, updates the guide and writes the flag back.
 */
package pl.alvenex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import pl.alvenex.Config;
import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;
import pl.alvenex.model.Guide;

public class HelperRecyclerViewAdapter extends RecyclerView.Adapter<HelperItemViewHolder> {

    public final Context context;
    public final Collection<Guide> guides;
    public final SharedPreferences.Editor editor;

    /**
     * One editor is kept for the adapter's lifetime. checkListener applies it after every change,
     * which is why the lint warning about an uncommitted edit is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public HelperRecyclerViewAdapter(Context context,   Collection<Guide> guides) {
        this.context = context;
        this.guides = guides;

        SharedPreferences preferences = context.getSharedPreferences(Config.SETTINGS_GUIDES,Context.MODE_PRIVATE);
        editor = preferences.edit();

        if (guides != null) {
            for (Guide guide : guides) {
                // A guide with no stored entry starts unchecked; guides with identical text share
                // one preference key.
                guide.selected = preferences.getBoolean(guide.text, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return guides != null ? guides.size() : 0;

    }

    @Override
    public void onBindViewHolder(@NonNull HelperItemViewHolder holder, int position) {
        // Every bind copies the collection to an array, so position-to-guide mapping relies on the
        // collection's iteration order staying the same between bind and click.
        Guide guide = (Guide) guides.toArray()[position];

        // Tag is set before setChecked because setChecked fires checkListener when the state
        // changes; on a recycled holder the old tag would otherwise update the previous row's
        // guide.
        holder.checkBox.setTag(position);
        holder.checkBox.setText(guide.text);
        holder.checkBox.setChecked(guide.selected);
    }

    @Override
    @NonNull
    public HelperItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_helper, null);
        HelperItemViewHolder viewHolder = new HelperItemViewHolder(view, checkListener);

        // Text colors are chosen once per created holder, from the night-mode setting at that
        // moment.
        boolean nightMode = NexPTGApplication.Companion.getApp().getAppSettings().nightMode;
        if (nightMode) {
            viewHolder.checkBox.setTextColor(context.getResources().getColorStateList(R.color.guide_checkbox_night));
        } else {
            viewHolder.checkBox.setTextColor(context.getResources().getColorStateList(R.color.guide_checkbox));
        }
        return viewHolder;
    }

    public final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Rebinding also lands here whenever the checkbox state changes, which rewrites the
            // same value to preferences.
            Guide            guide = ((Guide)guides.toArray()[(Integer)buttonView.getTag()]);
            guide.selected         = isChecked;

            editor.putBoolean(guide.text, isChecked);
            // apply saves asynchronously, so the click handler does not block the UI thread.
            editor.apply();

        }
    };

}
