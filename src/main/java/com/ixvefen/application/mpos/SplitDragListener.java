/*
 * Moves an OrderItem between split lists when a dragged row is dropped on another list or on a
 * row. The dragged row arrives as the drag's local state, and its tag indexes its adapter's list.
 * The item is removed from the source adapter and inserted into the target, and
 * Listener.updateViews is called for each. The list with id rcv is index 0; QBApp's shared
 * orderItems gains items that leave it and loses items that enter it. onDrag returns true for
 * every event, so this view keeps receiving the drag's events.
 */
package com.ixvefen.application.mpos;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.OrderItem;

import java.util.List;

public class SplitDragListener implements View.OnDragListener {

    /**
     * Set to true on the first drop and cleared nowhere in this class, so from then on the
     * visibility step at the end of onDrag is skipped for every event this listener sees.
     */
    private boolean dropHandled = false;
    private Listener listener;

    SplitDragListener(Listener listener){
        this.listener = listener;
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {

        int action = event.getAction();
        switch (action) {

            case DragEvent.ACTION_DROP:
                dropHandled = true;
                // The row being moved, supplied as local state when the drag started.
                View view = (View) event.getLocalState();
                RecyclerView owner;
                int toParent = -1, toposition = -1;
                // Dropping on a list container appends to that list (toposition -1). Dropping on a
                // row inserts at that row's tag index in the row's parent list, and toParent is 0
                // when that list is rcv, else it stays -1.
                switch (v.getId()) {

                    case R.id.rcv:
                        toParent = 0;
                        toposition = -1;
                        owner = v.getRootView().findViewById(R.id.rcv);
                        break;

                    case R.id.rcv1:
                        toParent = 1;
                        toposition = -1;
                        owner = v.getRootView().findViewById(R.id.rcv1);
                        break;

                    case R.id.rcv2:
                        toParent = 2;
                        toposition = -1;
                        owner = v.getRootView().findViewById(R.id.rcv2);
                        break;

                    case R.id.rcv3:
                        toParent = 3;
                        toposition = -1;
                        owner = v.getRootView().findViewById(R.id.rcv3);
                        break;

                    case R.id.rcv4:
                        toParent = 4;
                        toposition = -1;
                        owner = v.getRootView().findViewById(R.id.rcv4);
                        break;

                    default:
                        owner = (RecyclerView) v.getParent();
                        toposition = (int) v.getTag();
                        if (owner.getId() == R.id.rcv) {
                            toParent = 0;
                        }
                        break;
                }
                if (view != null) {
                    // Stays -1 when the source list has none of the five ids.
                    int fromParent = -1;
                    RecyclerView source = (RecyclerView) view.getParent();
                    switch(source.getId())
                    {
                        case R.id.rcv1:
                            fromParent = 1;
                            break;
                        case R.id.rcv2:
                            fromParent = 2;
                            break;
                        case R.id.rcv3:
                            fromParent = 3;
                            break;
                        case R.id.rcv4:
                            fromParent = 4;
                            break;
                        case R.id.rcv:
                            fromParent = 0;
                            break;
                    }

                    SplitListAdapter sourceAdapter = (SplitListAdapter) source
                            .getAdapter();



                    int i = (int) view.getTag();
                    source.getId();
                    // The item is read before removal, since removing shifts the later indices.
                    OrderItem orderItem = sourceAdapter.getOrderItems().get(i);
                    if (fromParent == 0) {
                       QBApp.getInstance().orderItems.add(orderItem);
                    }


                    List<OrderItem> orderItems = sourceAdapter.getOrderItems();

                    // Because the item is removed from the source first, a move within one list
                    // uses the shortened list. Dragging A (tag 0) onto C's row (tag 2) in [A, B,
                    // C] gives [B, C], then inserts at 2, producing [B, C, A].
                    orderItems.remove(i);

                    sourceAdapter.setOrderItems(orderItems);
                    sourceAdapter.notifyDataSetChanged();
                    listener.updateViews(sourceAdapter, fromParent);

                    SplitListAdapter targetAdapter = (SplitListAdapter) owner
                            .getAdapter();
                    List<OrderItem> orderItems2 = targetAdapter
                            .getOrderItems();
                    if (toParent == 0) {
                        // remove(Object) matches by equals. A move from rcv to rcv adds the item
                        // and then removes it, leaving the shared list as it was.
                        QBApp.getInstance().orderItems.remove(orderItem);
                    }
                    if (toposition >= 0) {
                        orderItems2.add(toposition, orderItem);

                    } else {
                        orderItems2.add(orderItem);
                    }


                    targetAdapter.setOrderItems(orderItems2);
                    targetAdapter.notifyDataSetChanged();
                    listener.updateViews(targetAdapter, toParent);
                }
                break;

            default:
                break;
        }
        // For events other than a handled drop, such as the end of the drag, the dragged row is
        // set visible.
        if (!dropHandled && event.getLocalState() != null) {
            View view = (View) event.getLocalState();
            view.setVisibility(View.VISIBLE);

        }

        return true;
    }


}
