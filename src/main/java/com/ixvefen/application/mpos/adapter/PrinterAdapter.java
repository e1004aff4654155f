/*
 * Lists configured printers with name and connection type, and forwards taps on a row or its
 * delete button to a printerClickListener along with the row position. Rows whose printer ID is
 * negative get no delete button. Nothing here changes the list passed to the constructor.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PrinterSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.PrinterViewHolder> {

    /**
     * Starts as an empty list until the constructor replaces it with the caller's list.
     */
    List<PrinterSettings> printers = Collections.emptyList();
    Boolean flag;
    private Context context;
    private printerClickListener printerListener;
    private HashSet<PrinterSettings> selectedPrinters = new HashSet<>();
    private LayoutInflater inflater;

    public PrinterAdapter(Context context, List<PrinterSettings> printers, LayoutInflater inflater, printerClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.printers = printers;
        this.printerListener = listener;
        this.flag = flag;
    }

    @Override
    public PrinterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.printer_item_snippet, parent, false);
        return new PrinterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrinterViewHolder holder, final int position) {
        final PrinterSettings printer = printers.get(position);
        // A negative ID hides the delete button, while zero or above shows it; both branches run
        // so recycled holders get the right state.
        if (printer.getPrinterID() < 0) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        holder.printerName.setText(printer.getPrinterName());
        // An empty connection type clears the extras text.
        if (!StringUtils.isEmpty(printer.getConnectionType())) {
            holder.extras.setText(printer.getConnectionType());
        } else {
            holder.extras.setText("");
        }

        // The position sent is the one from this bind, captured along with the printer; rebinding
        // refreshes both.
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                printerListener.onPrinterClick(printer, position);
            }
        });
        holder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printerListener.onPrinterDeleteClick(printer, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return printers.size();
    }

    /**
     * The host gets the tapped printer and its list position for both a row tap and a delete tap.
     */
    public interface printerClickListener {
        void onPrinterClick(PrinterSettings printerSettings, int position);

        void onPrinterDeleteClick(PrinterSettings printerSettings, int position);
    }

    class PrinterViewHolder extends RecyclerView.ViewHolder {
        TextView printerName;
        TextView extras;
        ImageView deleteButton;

        public PrinterViewHolder(View itemView) {
            super(itemView);
            printerName = (TextView) itemView.findViewById(R.id.tv_printer_name);
            extras = (TextView) itemView.findViewById(R.id.tv_printer_extras);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_printer);
        }
    }
}
