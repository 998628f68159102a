/*
 * Caches one report row's name, date and three buttons. At creation it wires the row and each
 * button to a ReportItemClickListener, built from this holder, the callback and an action code, so
 * binding never has to set listeners.
 */
package pl.alvenex.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import listeners.ReportItemClickListener;

import pl.alvenex.R;

public class ReportItemViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView textViewReportName, textViewReportDate;
    public MaterialButton imageButtonReportDelete, imageButtonReportEdit, imageButtonReportShare;

    public static final int defaultValue = 0;


    /**
     * Listeners are attached once here rather than per bind, so a recycled holder keeps its four
     * listeners and only its shown data changes.
     */
    public ReportItemViewHolder(View view, ReportAdapter.ReportCallback callback) {
        super(view);
        container = view;
        textViewReportName = view.findViewById(R.id.textViewReportName);
        textViewReportDate = view.findViewById(R.id.textViewReportDate);

        imageButtonReportDelete = view.findViewById(R.id.imageButtonReportDelete);

        imageButtonReportEdit = view.findViewById(R.id.imageButtonReportEdit);

        imageButtonReportShare = view.findViewById(R.id.imageButtonReportShare);

        // 0: item, 1: delete, 2: edit, 3: share
        container.setOnClickListener(new ReportItemClickListener(ReportItemViewHolder.this,callback,0));
        imageButtonReportDelete.setOnClickListener(new ReportItemClickListener(ReportItemViewHolder.this,callback,1));
        imageButtonReportEdit.setOnClickListener(new ReportItemClickListener(ReportItemViewHolder.this,callback,2));
        imageButtonReportShare.setOnClickListener(new ReportItemClickListener(ReportItemViewHolder.this,callback,3));
    }


    }
