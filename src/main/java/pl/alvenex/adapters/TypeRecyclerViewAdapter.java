/*
 * Shows an array of type names as rows. The same mode goes to each holder at creation and at bind,
 * and clicks are forwarded as the row index through OnItemClickListener. The array, listener and
 * mode are fixed at construction.
 */
package pl.alvenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pl.alvenex.R;

public class TypeRecyclerViewAdapter extends RecyclerView.Adapter<TypeItemViewHolder> {

    public final String[] types;
    public final OnItemClickListener listener;
    public final int mode;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public TypeRecyclerViewAdapter(String[] types, OnItemClickListener listener, int mode) {
        this.types = types;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // types must be non-null; a null array throws here.
        return types.length;
    }

    @Override
    public void onBindViewHolder(TypeItemViewHolder holder, int position) {
        holder.bind(types[position], position, mode);
    }

    @Override
    public TypeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root element are
        // not applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_type, null);
        return new TypeItemViewHolder(view, listener, mode);
    }
}
