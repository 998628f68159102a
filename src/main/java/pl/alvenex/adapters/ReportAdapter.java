/*
 * Lists reports with name, brand and model, and creation time. Row and button clicks go through
 * ReportItemViewHolder to a ReportCallback. reports starts null, which shows zero rows, until
 * updateItems supplies a collection and rebinds every row.
 */
package pl.alvenex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import pl.alvenex.R;
import pl.alvenex.model.Report;
import pl.alvenex.model.ReportWithPhotos;

public class ReportAdapter extends RecyclerView.Adapter<ReportItemViewHolder> {

    /**
     * The pattern is fixed at construction in the default locale, giving year-month-day and
     * 24-hour time to the minute.
     */
    public final SimpleDateFormat dateFormat;
    public Collection<ReportWithPhotos> reports;
    public final Context context;

    public final ReportCallback callback;

    public ReportAdapter(Context context, ReportCallback callback) {
        this.context = context;
        this.callback = callback;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override
    public int getItemCount() {
        return reports == null ? 0 : reports.size();

    }

    public void updateItems(Collection<ReportWithPhotos> items) {
        reports = items;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ReportItemViewHolder holder, int position) {
        // Each bind copies the collection to an array and picks by iteration order.
        Report report = ((ReportWithPhotos)reports.toArray()[position]).getReport();
        holder.textViewReportName.setText(report.name+"\n"+report.brand+" "+report.model);
        // createdAt is read as seconds and scaled to milliseconds; the long literal makes the
        // product long, so it cannot overflow int arithmetic.
        holder.textViewReportDate.setText(dateFormat.format(new Date(report.createdAt*1000L)));

        // Reset to visible first because a recycled holder may still be GONE from an older report.
        // Reports with reportVersion below 3 hide the edit button, so only version 3 and later
        // show it.
        holder.imageButtonReportEdit.setVisibility(View.VISIBLE);
        if (report.reportVersion<3){
            holder.imageButtonReportEdit.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    public ReportItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_report,null);
        return new ReportItemViewHolder(view, callback);
    }


    /**
     * Each method takes an index identifying the clicked row; the four methods match the row and
     * its delete, edit and share buttons.
     */
    public interface ReportCallback {
        void onReportItemClick(int index);

        void onReportDeleteClick(int index);

        void onReportEditClick(int index);

        void onReportShareClick(int index);
    }
}
