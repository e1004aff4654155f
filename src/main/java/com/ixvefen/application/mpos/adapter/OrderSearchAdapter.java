/*
 * Fills a filterable dropdown with order suggestions fetched from the server. The Filter from
 * getFilter makes the request on its worker thread and passes the parsed OrderSuggestion list to
 * publishResults, which swaps in the new list on the UI thread. getCount, getItem and getView read
 * only that list. searchMode can change between searches and names the JSON key that carries the
 * typed text.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Suggestions for the advance order search. The typed text is sent to the server's order
 * suggestions under the key of the current search mode (order ID, customer phone or date), and
 * each suggestion is an order ID with the store it belongs to. Picking a row hands both to the
 * listener.
 */
public class OrderSearchAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Used as the property name of the request body; its value is not checked here.
     */
    private String searchMode;
    /**
     * publishResults replaces this list as a whole and never edits it. It starts empty, so
     * getCount is 0 before the first search.
     */
    private List<OrderSuggestion> suggestions = new ArrayList<>();
    private OnOrderSelectListener selectListener;

    public OrderSearchAdapter(Context context, String searchMode, OnOrderSelectListener selectListener) {
        this.context = context;
        this.searchMode = searchMode;
        this.selectListener = selectListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The next search sends the text under this key.
     */
    public void setAdvanceSearchMode(String searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public OrderSuggestion getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever a new result list is published.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_item_search, parent, false);
        }
        TextView orderIdText = convertView.findViewById(R.id.searchOrderId);
        // The listener below captures this suggestion, not the position, so each tap reports the
        // row's current data.
        final OrderSuggestion suggestion = suggestions.get(position);
        orderIdText.setText(suggestion.orderID);
        // Set on every bind, so a recycled row reports the suggestion it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListener.onOrderSelected(suggestion.orderID, suggestion.storeID);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, so each caller gets its own instance.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs off the UI thread, so the request is made synchronously here.
                FilterResults results = new FilterResults();
                // Null or empty text returns results with null values and count 0, which
                // publishResults turns into an empty list without a request.
                if (constraint == null || constraint.length() == 0)
                    return results;
                List<OrderSuggestion> found = new ArrayList<>();
                try {
                    JsonObject body = new JsonObject();
                    body.addProperty(searchMode, constraint.toString());
                    Response<JsonObject> response = ApiServiceFactory2.getClientAPIService()
                            .orderSuggestions(AppPreferences.getChainID(context), body).execute();
                    // A non-2xx reply, a missing body, or a data field that is absent or not an
                    // array yields no suggestions rather than an error.
                    if (response.isSuccessful() && response.body() != null && response.body().has("data")
                            && response.body().get("data").isJsonArray()) {
                        JsonArray data = response.body().getAsJsonArray("data");
                        for (JsonElement element : data) {
                            JsonObject item = element.getAsJsonObject();
                            // Entries without orderID are skipped. A non-object entry makes
                            // getAsJsonObject throw, which ends the loop but keeps the suggestions
                            // already found.
                            if (!item.has("orderID"))
                                continue;
                            // A missing or null storeID falls back to the saved store ID, parsed
                            // with StringUtils.parseInt. For example, an entry holding only an
                            // orderID becomes a suggestion for the current store.
                            int storeID = item.has("storeID") && !item.get("storeID").isJsonNull()
                                    ? item.get("storeID").getAsInt() : StringUtils.parseInt(AppPreferences.getStoreID(context));
                            found.add(new OrderSuggestion(item.get("orderID").getAsString(), storeID));
                        }
                    }
                } catch (Exception e) {
                    // Network and parsing failures are only logged; the results below still carry
                    // whatever was collected before the failure.
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    suggestions = (List<OrderSuggestion>) results.values;
                } else {
                    suggestions = new ArrayList<>();
                }
                // A non-empty list redraws the rows; an empty one invalidates the data set
                // instead.
                if (suggestions.size() > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the text placed in the input when a suggestion is picked: its order ID, or
                // an empty string for any other object.
                return resultValue instanceof OrderSuggestion ? ((OrderSuggestion) resultValue).orderID : "";
            }
        };
    }

    /**
     * An order the server suggests, with the store that holds it.
     */
    public static class OrderSuggestion {
        /**
         * Both fields are fixed at construction and read directly by getView and the click
         * listener.
         */
        final String orderID;
        final int storeID;

        OrderSuggestion(String orderID, int storeID) {
            this.orderID = orderID;
            this.storeID = storeID;
        }
    }

    public interface OnOrderSelectListener {
        void onOrderSelected(String orderID, int storeID);
    }
}
