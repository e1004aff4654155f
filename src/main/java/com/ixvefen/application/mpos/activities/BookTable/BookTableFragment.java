/*
 * Runs the dine-in table screen. It loads restaurant tables for the chosen floor or room on a
 * background task, shows them in a grid, and sends each table tap through option dialogs to
 * actions such as adding items, viewing the cart, printing a bill, checkout, reset, reopen,
 * change, merge and split. Many actions first load the table's stored order JSON off the main
 * thread in getOldOrderObject, then branch on an action string in handleOrderAction. The fields
 * selectedTable, selectedTablePosition and selectedOrder carry the target from a dialog to its
 * later callback, so they must be set before the confirmation step that reads them. Screen changes
 * go through MainActivity, and a local broadcast receiver reloads the grid or logs out while the
 * view exists.
 */
package com.ixvefen.application.mpos.activities.BookTable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.BookTable.Adapter.TableAdapter;
import com.ixvefen.application.mpos.activities.BookTable.Dialog.ChangeTableDialog;
import com.ixvefen.application.mpos.activities.BookTable.Dialog.FloorRoomDialog;
import com.ixvefen.application.mpos.activities.BookTable.Dialog.MergeTableDialog;
import com.ixvefen.application.mpos.activities.BookTable.Dialog.OrderOptionDialog;
import com.ixvefen.application.mpos.activities.BookTable.Dialog.SplitTableDialog;
import com.ixvefen.application.mpos.activities.BookTable.Dialog.TableMenuOptionDialog;
import com.ixvefen.application.mpos.activities.BookTable.Dialog.TableSelectionDialog;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.OnGoingOrderFragment;
import com.ixvefen.application.mpos.activities.BookTable.Presenter.BookTablePresenter;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SplitBillPayDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.KotVoidDetail;
import com.ixvefen.application.mpos.models.KotVoid;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Overrides BaseFragment2's setUp(View) hook, which onCreateView calls right after inflating. View
 * binding, the first data load and receiver registration all happen there.
 */
public class BookTableFragment extends BaseFragment2 {

    public static String tag = "BookTableFragment";


    public static  String statusText = "";
    @BindView(R.id.rv_tables)
    RecyclerView rvTablesRecyclerView;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_hold_order_count)
    TextView tvHoldOrderCount;
    @BindView(R.id.tv_hold_order_view)
    TextView tvViewOnGoingOrder;
    @BindView(R.id.iv_delete)
    ImageView ivDel;
    @BindView(R.id.ll_more_option)
    LinearLayout llMoreOptions;
    @BindView(R.id.bt_checkout)
    LinearLayout btStartNewOrder;
    @BindView(R.id.tv_badge_count)
    TextView textBadgeCount;
    @BindView(R.id.badge)
    FrameLayout badgeView;
    @BindView(R.id.ll_notification)
    LinearLayout notificationView;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamburger;
    @BindView(R.id.item_count)
    TextView itemCount;
    @BindView(R.id.ll_table_selection_view)
    LinearLayout llRoomSelection;
    @BindView(R.id.rl_hold_order_view)
    RelativeLayout rlHoldOrder;
    @BindView(R.id.ll_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.ll_disable)
    LinearLayout disableLayout;
    /**
     * Created once in initializeRecyclerView over the shared tables list. refreshTableList and
     * updateTableDetails only notify it, so the list must be changed in place rather than
     * replaced.
     */
    TableAdapter tableAdapter;
    /**
     * Kept as a field so the TableSelectionDialog callback in addTableToMerge can add a chosen
     * table to the merge dialog while it is still open.
     */
    MergeTableDialog mergeTableDialog;
    /**
     * Saved in onCreateView and handed to SplitBillPayDialog and TableMenuOptionDialog; the other
     * dialogs use getLayoutInflater() instead.
     */
    LayoutInflater inflater;
    /**
     * Null means a whole floor was chosen; fetchAndRefreshTables and FetchTablesTask.onPostExecute
     * then fall back to selectedFloor. It starts as a fresh Room rather than null, so the room
     * branch applies until a selection is made.
     */
    private Room selectedRoom = new Room();
    private Floor selectedFloor = new Floor();
    /**
     * Final so the adapter, which was given this exact list in initializeRecyclerView, keeps
     * drawing it. FetchTablesTask clears and refills it.
     */
    private final ArrayList<RestaurantTable> tables = new ArrayList<>();
    /**
     * The target of the pending table action. handleLeftClick, handleRightClick, checkPermission
     * and printBill set it; the confirmation callbacks, printBillForOrder and resetTableOrder read
     * it; resetTableOrder clears it.
     */
    private RestaurantTable selectedTable;
    /**
     * Set only for CLEAR_ORDER from the order option dialog. resetTable falls back to it when no
     * table is selected, and resetTableOrder clears it.
     */
    private Order selectedOrder;
    /**
     * Stays -1 until a table action records the grid position that is later passed to
     * MainActivity.refreshFineDineHomePage.
     */
    private int selectedTablePosition = -1;
    Unbinder unbinder;
    /**
     * Receives the two local actions added in registerRefreshReceiver. REFRESH_TABLE reloads the
     * grid, including the ongoing-order count, and asks MainActivity to refresh its ongoing
     * orders. ON_LOGOUT forwards to MainActivity.onLogout.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("REFRESH_TABLE")) {
                fetchAndRefreshTables();
               // The host check skips the activity call when the fragment is detached or hosted by
               // another activity; the grid reload above still runs.
               if(getActivity()!=null && getActivity() instanceof MainActivity)
               {
                   ((MainActivity) getActivity()).refreshOnGoingOrder();
               }
            } else if (intent.getAction().equalsIgnoreCase("ON_LOGOUT")) {
                // Call the onLogout method here
                if(getActivity() instanceof MainActivity)
                {
                    ((MainActivity) getActivity()).onLogout();
                }
            }

        }
    };

    public BookTableFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and binds and loads it through setUp. It then restores the pending
     * online-order badge from AppPreferences.getLastCount, and shows the notification icon when
     * either online-order preference is on.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_booking_table, container, false);

        this.inflater = inflater;
        setUp(rootView);
        // A stored count of zero or less leaves the badge as laid out. A positive count, such as
        // 3, goes through setPendingOrder("3"), which also vibrates the device.
        if(AppPreferences.getLastCount() >0)
        {
            setPendingOrder(""+AppPreferences.getLastCount());
        }
        // updateNotificationVisibility can still hide the icon when the getEnablePunjabMunciple
        // preference is set.
        if(AppPreferences.getUrbanPiperStatus(getContext())
                ||  AppPreferences.getQbOnlineOrderStatus(getContext())) {
            updateNotificationVisibility(true);
            }
            return rootView;
        }

/**
 * Click listeners are set on every resume rather than once. Setting a listener replaces the
 * previous one, so repeated resumes do not stack handlers.
 */
public void onResume(){
            super.onResume();


            notificationView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onNotificationClicked();
                }
            });


            llRoomSelection.setOnClickListener(v -> onRoomSelectorClicked(v));


            btStartNewOrder.setOnClickListener(v -> onNewOrderClicked(v));
            tvViewOnGoingOrder.setOnClickListener(v -> onOngoingOrderClicked(v));
            ivHamburger.setOnClickListener(v -> onHamburgerClicked(v));


        }

/**
 * FloorRoomDialog's callback delivers a room, or null when a whole floor was picked, together with
 * the floor.
 */
private void onRoomSelectorClicked(View view) {
        new FloorRoomDialog().showDialog(
        getContext(),
        getLayoutInflater(),
        (room, floor) -> onRoomFloorSelected(room, floor)
        );
        }

private void onRoomFloorSelected(Room room, Floor floor) {
        callOnRoomClick(room, floor);

        // A null room means the whole floor was picked, so the floor name is used as the label.
        String table_name = room != null ? room.getRoomName() : floor.getFloorName();

        // Floor ID -1 is the all-rooms choice, which replaces both names with the all_rooms
        // string.
        tvRoomName.setText(

        floor.getFloorID() == -1
        ? requireActivity().getResources().getString(R.string.all_rooms)
        : table_name
        );
        }

/**
 * Passes no table, position -1 and no order, so the details screen starts a fresh order. The
 * global non-KOT-printed item list is emptied so nothing from a previous order carries over.
 */
private void onNewOrderClicked(View view) {
        addTableDetails(null, -1, null);
        QBApp.getInstance().getNonKotPrintedItems().clear();
        }

private void onOngoingOrderClicked(View view) {
        // Does anything only when MainActivity is the host; otherwise the tap is ignored.
        if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).attachFragmentToActivity(
                OnGoingOrderFragment.newInstance(), "OnGoingOrderFragment", false
                );
        }
        }

private void onHamburgerClicked(View view) {
        if (getActivity() instanceof MainActivity)
        ((MainActivity) getActivity()).openDrawer();
        }

        @Override
public void onDestroyView(){
        // Unregisters the receiver that setUp registered, so a broadcast never reaches a destroyed
        // view. The next onCreateView runs setUp again and registers it anew, keeping the pair
        // balanced for each view.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
        }

public static BookTableFragment newInstance() {
        BookTableFragment fragment = new BookTableFragment();
        // Attaches an empty arguments bundle; this fragment reads no arguments from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
        }

@Override
public void setUp(View view){
        // Binding must come first, because initData and the visibility calls below use the bound
        // views.
        unbinder=ButterKnife.bind(this,view);
        initData();

        // On tablet layouts (isTabLayout) the bottom bar and the ongoing-order strip are hidden.
        // On phones the bottom button gets the new_order label.
        if(getResources().getBoolean(R.bool.isTabLayout)){
        rlBottom.setVisibility(View.GONE);
        rlHoldOrder.setVisibility(View.GONE);
        }else{
        itemCount.setText(getString(R.string.new_order));
        }
        registerRefreshReceiver();
        llMoreOptions.setVisibility(View.GONE);
        ivDel.setVisibility(View.GONE);
        }

private void registerRefreshReceiver(){
final IntentFilter filter=new IntentFilter();
        filter.addAction("REFRESH_TABLE");
        filter.addAction("ON_LOGOUT");
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshReceiver,filter);
        }

public void initializeRecyclerView(){

// Five columns on tablet layouts, two otherwise.
final GridLayoutManager gridLayoutManager=requireActivity().getResources().getBoolean(R.bool.isTabLayout)?new GridLayoutManager(getActivity(),5):new GridLayoutManager(getActivity(),2);

        // The adapter gets the shared tables list itself, not a copy, so refills made later in
        // FetchTablesTask show after notifyDataSetChanged.
        tableAdapter=new TableAdapter(getActivity(),getTables(),(table,position)->onTableClicked(table,position));
        rvTablesRecyclerView.setAdapter(tableAdapter);

        rvTablesRecyclerView.setHasFixedSize(false);
        rvTablesRecyclerView.setLayoutManager(gridLayoutManager);
        }

private void onTableClicked(RestaurantTable table,int position){
        // Passes a null order so showTableOption takes the table branch.
        showTableOption(table,position,null);
        }

public void refreshTableList(){
        // Expects initializeRecyclerView to have run. FetchTablesTask calls it after refilling the
        // list.
        tableAdapter.notifyDataSetChanged();
        }

public void updateRoomName(String table_name){
        tvRoomName.setText(table_name);
        }

/**
 * A non-null table opens the table menus. Otherwise the order opens in OrderOptionDialog, so
 * callers pass one of the two.
 */
public void showTableOption(RestaurantTable selectedTab,int selectedPos,Order order){

        if(selectedTab!=null){

        ArrayList<Order> orders=OngoingOrderStore.getOrdersForTable(selectedTab.getTableID());
        // Two or more stored orders with a non-empty second order ID mark a table holding split
        // bills. For example, orders [A, B] open SplitBillPayDialog listing both. A single order,
        // or a second order with an empty ID, goes to the regular table menu.
        if(orders.size()>1&&!orders.get(1).getOrderID().isEmpty()){
        new SplitBillPayDialog().showDialog(
        getActivity(),
        this.inflater,
        orders,
        (s,i)->onSplitBillOrderSelected(orders,s,i)
        );
        }else{
        // The listener routes four callbacks: the right and left buttons, the empty-table action,
        // and a general menu item.
        new TableMenuOptionDialog().showDialog(getContext(),inflater,selectedTab,selectedPos,new TableMenuOptionDialog.OnTableMenuListener(){
public void onRightClickListener(RestaurantTable table,int position,String action){

        handleRightClick(table,position,action);
        }

public void onLeftClickListener(RestaurantTable table,int position,String action){
        handleLeftClick(table,position,action);
        }

public void onEmptyClickListener(RestaurantTable table,int position){


        // An occupied table goes straight to checkPermission. Any other status first needs a user
        // login authorized for ENABLE_EMPTY_TABLE, and checkPermission runs only when that login
        // succeeds.
        if(table.getCurrentTableStatus().equalsIgnoreCase("TABLE_OCCUPIED")){
        checkPermission(table,selectedPos);
        }else{
        new UserLoginDialog(getActivity(),"ENABLE_EMPTY_TABLE",(b,s)->{
        onUserLoginResult(table,position,b,s);
        }).showUserLoginDialog();
        }
        }

private void onUserLoginResult(RestaurantTable emptyTable,int position,boolean b,String s){
        // The boolean is the login outcome. A failed or cancelled login leaves the table as it is.
        if(b)checkPermission(emptyTable,position);
        }

public void onMenuSelected(RestaurantTable table,int position,String action){
        callOnMenuSelected(table,position,action);
        }
        });
        }
        }else{
        // Order-only path; the option chosen comes back through onOrderMenuSelected with the same
        // order and position.
        new OrderOptionDialog().showDialog(
        getContext(),
        getLayoutInflater(),
        order,
        selectedPos,
        this::onOrderMenuSelected
        );
        }
        }

private void onSplitBillOrderSelected(ArrayList orders,String s,int position){
        // The position indexes the list given to SplitBillPayDialog, so the chosen split order is
        // the one opened for adding items.
        prepareAddItemsOrder((Order)orders.get(position));
        }

public void addTableDetails(RestaurantTable table,int position,Order order){
        if(getActivity()instanceof MainActivity){
        // Looks up the details fragment by its tag and attaches a new one only when none exists or
        // it is not added, so repeated taps do not stack duplicate detail screens.
        TableOrderDetailsFragment fragment=(TableOrderDetailsFragment)getActivity().getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG);
        if(fragment==null||!fragment.isAdded()){
        ((MainActivity)getActivity()).attachFragmentToActivity(TableOrderDetailsFragment.newInstance(table,position,order),TableOrderDetailsFragment.TAG,true);
        }
        }
        }

public void updateTableDetails(RestaurantTable table,int position,String customer_name){

        // Redraws only the row at position from the adapter's own list.
        tableAdapter.notifyItemChanged(position);
        }

@SuppressLint("NewApi")
public void showSellFragment(Order order){


        if(getActivity()instanceof MainActivity){
        // Tablet layouts go straight to the checkout page; phones get the sell screen.
        if(getResources().getBoolean(R.bool.isTabLayout)){
        ((MainActivity)getActivity()).showCheckoutPage(order);
        }else{
        ((MainActivity)getActivity()).showSellFragment(order);
        }
        }

        }

public void showCartFragment(Order order){
        if(getActivity()instanceof MainActivity){
        ((MainActivity)getActivity()).showCheckoutPage(order);
        }
        }

public void showResetOrderWarningDialog(boolean isDineIn,Boolean userRole){

        // userRole is the permission flag: false only shows a no-permission toast. isDineIn picks
        // the reset-table wording over the delete-order wording, and confirming runs resetTable.
        if(userRole){
        GenericDialog dialog=new GenericDialog();
        dialog.showDialog(getActivity(),4,getString(isDineIn?R.string.reset_table:R.string.delete_this_order),getString(isDineIn?R.string.clear_table_txt:R.string.confirm_delete_order),getString(R.string.no_cancel),getString(R.string.yes_clear),(value,b)->onResetOrderConfirmed(value,b));
        }else{
        CommonUtils.showToast(getString(R.string.err_no_permission));
        }
        }

private void onResetOrderConfirmed(int value,boolean b){
        // Only a confirmed dialog resets. Cancelling leaves the table and order untouched.
        if(b)resetTable();
        }

public void printVoidOrderKot(Order order,OrderRecord orderRecord){
        if(getActivity()instanceof MainActivity){
        ((MainActivity)getActivity()).PrintKotVoidDetails(orderRecord,order);
        // The ongoing-order list is refreshed only in fine-dine mode, after the void KOT is sent
        // to print.
        if(((MainActivity)getActivity()).isFineDine())
        ((MainActivity)getActivity()).refreshOnGoingOrder();
        }
        }

public void updateTableStatus(RestaurantTable table,int selectedTablePosition,String status){
        // MainActivity updates its home page for the table's new status, using the grid position
        // recorded earlier.
        if(getActivity()instanceof MainActivity){
        ((MainActivity)getActivity()).refreshFineDineHomePage(table,selectedTablePosition,status);
        }
        }

public void printReceiptForOrder(Order order){

        if(getActivity()instanceof MainActivity){
        ((MainActivity)getActivity()).PrintBillForFineDine(order,new ArrayList<>());
        }

        }

public void showOpenOrderWarning(Boolean checkIfPermitted){

        // Confirming calls reOpenOrder, which reads selectedTable, so the caller must store the
        // table first, as handleLeftClick does.
        if(checkIfPermitted){
        new GenericDialog().showDialog(getActivity(),7,getString(R.string.open_order),getString(R.string.open_order_txt),getString(R.string.no_cancel),getString(R.string.yes_open_it),(value,b)->onOpenOrderConfirmed(value,b));
        }else{
        CommonUtils.showToast(getString(R.string.err_no_permission));
        }
        }

private void onOpenOrderConfirmed(int value,boolean b){
        if(b)reOpenOrder();
        }

public void showBillConfirmationDialog(final RestaurantTable mSelectedTable){


        GenericDialog dialog=new GenericDialog();
        // Confirmation leads to printBill, which can open the batch view instead of printing.
        dialog.showDialog(getActivity(),33,getString(R.string.print_bill),getString(R.string.print_fine_dine_bill),getString(R.string.no_cancel),getString(R.string.yes_print),(value,b)->onBillPrintConfirmed(mSelectedTable,value,b));


        }

private void onBillPrintConfirmed(RestaurantTable table,int value1,boolean b){
        if(b)printBill(table);
        }

@SuppressLint("NewApi")
public void showPaymentPage(Order order){

        if(getActivity()instanceof MainActivity){
        // Copies the order's customer list into the QBApp global before the payment screen opens.
        QBApp.getInstance().setCustomerList(order.getCustomerList());
        ((MainActivity)getActivity()).showFineDinePaymentFragment(order);
        }

        }

public void updateOrderCount(int count){


        // The count arrives asynchronously, so views are touched only while the fragment is
        // attached to an activity.
        if(getActivity()!=null&&isAdded()){
        // Hidden on tablets whatever the count. On phones, 0 hides the strip, and 4 shows "4"
        // followed by the ongoing_orders string.
        if(getActivity().getResources().getBoolean(R.bool.isTabLayout)){
        rlHoldOrder.setVisibility(View.GONE);
        }else{
        if(count==0){
        rlHoldOrder.setVisibility(View.GONE);
        }else{
        rlHoldOrder.setVisibility(View.VISIBLE);
        tvHoldOrderCount.setText(count+" "+getString(R.string.ongoing_orders));
        }
        }
        }

        }

public void refreshOrderCount(){
        loadOngoingOrderCount();
        }

public void showChangeTableDialog(final RestaurantTable fromTable,int position){

        // The dialog reports the source table, its position and the chosen target to
        // onChangeTableSelected.
        new ChangeTableDialog().showDialog(getContext(),getLayoutInflater(),fromTable,position,(s,i1,mSelectedTable)->onChangeTableSelected(s,i1,mSelectedTable));

        }

private void onChangeTableSelected(RestaurantTable fromTable,int position,RestaurantTable mSelectedTable){
        // Reads the target table again from the database instead of using the dialog's copy, so a
        // table that became occupied in the meantime is refused.
        RestaurantTable table=DatabaseHelper.getsInstance(getActivity()).fetchTableDetails(mSelectedTable.getTableID());
        // Only an empty status or "Empty" (any case) allows the move; any other status shows a
        // toast naming the table.
        if(table.getCurrentTableStatus().equalsIgnoreCase("")||table.getCurrentTableStatus().equalsIgnoreCase("Empty")){
        moveTable(fromTable,position,mSelectedTable);
        }else{
        CommonUtils.showToast(table.getTableName()+" "+getString(R.string.not_empty_choose_another_table));
        }
        }

public void showMergeTableDialog(final RestaurantTable mSelectedTab,int position){


        // The dialog is kept in mergeTableDialog so tables picked through onChooseTable can be
        // added to it.
        mergeTableDialog=new MergeTableDialog();
        mergeTableDialog.showDialog(getContext(),getLayoutInflater(),mSelectedTab,position,new MergeTableDialog.OnTableChangeListener(){
public void onMergeTable(RestaurantTable table,int position,ArrayList<RestaurantTable> mergeTableList,List<RestaurantTable> removeMergeTableList){



        // Unmerging runs before merging. When both lists are given, the parent's mergedTableIds is
        // cleared first and then set to exactly the IDs in mergeTableList.
        if(removeMergeTableList!=null&&removeMergeTableList.size()>0){
        removeMergeTable(table,(ArrayList<RestaurantTable>)removeMergeTableList);
        }
        if(mergeTableList.size()>0){
        mergeTable(table,position,mergeTableList);
        }
        }


public void onRemoveMergeTable(RestaurantTable table,int position,ArrayList<RestaurantTable> mergeTableList){
        }


public void onChooseTable(RestaurantTable table){

        onChooseTableForMerge(table);
        }
        });

        }

private void onChooseTableForMerge(RestaurantTable table){
        // Opens a table picker; the chosen table is added to the merge dialog that is still open.
        new TableSelectionDialog().showDialog(getContext(),getLayoutInflater(),table,(mergeTable)->addTableToMerge(mergeTable));
        }

private void addTableToMerge(RestaurantTable mergeTable){

        // A null field means no merge dialog was ever created, so the pick is dropped.
        if(mergeTableDialog!=null){
        mergeTableDialog.addTable(mergeTable);
        }
        }

public void showSplitTableDialog(final RestaurantTable mSelectedTab,int position){


        // Split and remove-all callbacks both run their database work on the io scheduler and
        // reload the grid on success.
        new SplitTableDialog().showDialog(getContext(),getLayoutInflater(),mSelectedTab,position,new SplitTableDialog.OnSplitTableDialogListener(){
public void onSplitTableListener(RestaurantTable table,int position,ArrayList<RestaurantTable> splitTables){
        onSplitTable(table,position,splitTables);
        }

public void onRemoveAllSplitTable(RestaurantTable parentTable,int position,ArrayList<RestaurantTable> splitTables){
        callOnRemoveAllSplitTable(parentTable,position,splitTables);
        }
        });

        }

public void updateOnGoingView(){
        // Reloads with -1/-1, the all-rooms arguments, whatever the current selection. The label
        // set in onPostExecute still follows the stored selection.
        if(getActivity()instanceof MainActivity){
        ((MainActivity)getActivity()).refreshOnGoingOrder();
        fetchAllActiveTables(-1,-1);
        }

        }

public void openBatchView(){
        if(getActivity()instanceof MainActivity){
        ((MainActivity)getActivity()).openBatchView(true);
        }
        }

public void printBillForInProgressTable(){
        printBillForInProgressOrder();
        }

public void prepareOrder(Order kot_opened_order){
        prepareAddItemsOrder(kot_opened_order);
        }

public void initData(){
        // Order matters: the adapter must exist before the fetch task's onPostExecute calls
        // refreshTableList.
        initializeRecyclerView();
        fetchAllActiveTables(-1,-1);
        loadOngoingOrderCount();
        }

public void fetchAllActiveTables(int floor_id,int room_id){

    // The IDs travel as strings through the AsyncTask varargs and are parsed back in
    // doInBackground. THREAD_POOL_EXECUTOR lets several fetches run at once, and each
    // onPostExecute replaces the list, so the fetch that finishes last decides what the grid
    // shows.
    FetchTablesTask fetchTablesTask = new FetchTablesTask();
        fetchTablesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+floor_id,""+room_id );

        }
    /**
     * Inner class, so it reads the fragment's context, tables, selectedRoom and selectedFloor
     * directly.
     */
    class FetchTablesTask extends AsyncTask<String, Void, ArrayList<RestaurantTable>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<RestaurantTable> doInBackground(String... strings) {


            // The query fills a separate list, and the shared list the adapter draws from is
            // refilled from it, with merged child tables left out, on the main thread in onPostExecute.
            ArrayList<RestaurantTable> fetchedTables = new ArrayList<>(); // Temporary list
            fetchedTables.clear();
            fetchedTables.addAll(
                    DatabaseHelper.getsInstance(getContext()).getAllTablesWithStatus(StringUtils.parseInt(strings[0]), StringUtils.parseInt(strings[1]))
            );

            return filterUnmergedTables(fetchedTables);
        }

        @Override
        protected void onPostExecute(ArrayList<RestaurantTable> fetchedTables) {
            super.onPostExecute(fetchedTables);
            // Clearing and refilling in place keeps the adapter's reference valid; the final field
            // cannot be reassigned anyway.
            tables.clear();
            tables.addAll(fetchedTables);
            refreshTableList();
            // A null room means a floor was chosen, so the floor's name and ID are used. An ID of
            // -1 shows the all_rooms string instead of a name.
            String room_name = selectedRoom != null ? selectedRoom.getRoomName() : selectedFloor.getFloorName();

            int room_id = selectedRoom != null ? selectedRoom.getRoomID() : selectedFloor.getFloorID();

            // getActivity is null once the fragment is detached, so the label update is skipped
            // then.
            if (getActivity() != null) {
                updateRoomName(room_id == -1 ?
                        getActivity().getString(R.string.all_rooms) : room_name);
            }

        }
    }

private void loadOngoingOrderCount(){
        // Counts ongoing orders on the io scheduler and applies the result through
        // updateOrderCount on the main thread. Errors are only logged, so the previous count stays
        // on screen.
        io.reactivex.Observable.fromCallable(()->{
        return OngoingOrderStore.onGoingOrderCount();
        }).doOnNext(result->onOngoingCountLoaded(result)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result->updateOrderCount(result),throwable->ErrorHelper.LogD("Exception",throwable.getMessage()));
        }

        private static void onOngoingCountLoaded(Integer result)throws Exception{}

private ArrayList<RestaurantTable> filterUnmergedTables(ArrayList<RestaurantTable> tables){
        // Keeps tables whose isMerged is false, in their original order. For example, [T1, T2
        // merged into T1, T3] becomes [T1, T3].
        ArrayList<RestaurantTable> filteredTables=new ArrayList<>();
        for(RestaurantTable rs_table:tables){
        if(!rs_table.isMerged()){
        filteredTables.add(rs_table);
        }
        }
        return filteredTables;
        }

private ArrayList<RestaurantTable> getTables(){
        return tables;
        }

public void callOnRoomClick(Room room,Floor floor){
        // The selection is stored before the fetch, because the task's onPostExecute builds the
        // label from it.
        selectedRoom=room;
        selectedFloor=floor;
        // Floor ID -1 means all rooms. Otherwise the floor ID is sent with the room ID, or with -1
        // when a whole floor was picked. floor must not be null.
        if(floor.getFloorID()==-1)
        fetchAllActiveTables(-1,-1);
        else
        fetchAllActiveTables(floor.getFloorID(),room!=null?room.getRoomID():-1);
        }

public void handleLeftClick(RestaurantTable table,int position,String action){


        // ADD ITEMS loads the table's stored order and opens it for adding items.
        if(action.equalsIgnoreCase("ADD ITEMS")){
        getOldOrderObject(table.getTableID(),action);
        }else if(action.equalsIgnoreCase("OPEN_ORDER")){
        // OPEN_ORDER stores the table and position for reOpenOrder. The warning shows directly
        // when the logged-in employee has ENABLE_OPEN_ORDER, and only after a successful login
        // otherwise.
        selectedTable=table;
        selectedTablePosition=position;
        if(CommonUtils.checkPermissions("ENABLE_OPEN_ORDER",EmployeeStore.getLoggedInEmployee()))
        showOpenOrderWarning(true);
        else{
        new UserLoginDialog(getActivity(),"ENABLE_OPEN_ORDER",(b,s)->onRealtimeDiscountLogin(b,s)).showUserLoginDialog();
        }
        }

        }

private void onRealtimeDiscountLogin(boolean b,String s){

        // Callback of the ENABLE_OPEN_ORDER login; only a successful login leads on to the
        // warning.
        if(b)showOpenOrderWarning(true);

        }

public void callOnMenuSelected(final RestaurantTable table,int position,String action){



        // VIEW CART needs the stored order, so it goes through the async loader; the other actions
        // open dialogs or the details screen directly.
        if(action.equalsIgnoreCase("VIEW CART")){
        getOldOrderObject(table.getTableID(),action);
        }else if(action.equalsIgnoreCase("CHANGE_TABLE")){
        showChangeTableDialog(table,position);
        }else if(action.equalsIgnoreCase("MERGE_TABLE")){
        showMergeTableDialog(table,position);
        }else if(action.equalsIgnoreCase("SPLIT_TABLE")){
        // A non-empty mergedTableIds means other tables are merged into this one. Such a table
        // cannot be split, and a toast says so.
        if(StringUtils.isEmpty(table.getMergedTableIds())){
        showSplitTableDialog(table,position);
        }else{
        CommonUtils.showToast(requireActivity().getString(R.string.table_merged_no_split));
        }
        }else if(action.equalsIgnoreCase("EDIT_TABLE")){

        addTableDetails(table,position,null);
        }
        }

/**
 * Reads the table's saved order JSON. getOldOrderObject runs it on the io scheduler.
 */
private static String loadTableOrderJson(int tableID)throws Exception{
        return TableRepository.getTableOrderObject(tableID);
        }

public void getOldOrderObject(int tableID,final String action){
        // Loads the table's stored order JSON off the main thread, then hands it with the action
        // to handleOrderAction on the main thread. Errors are only logged, including a
        // JSONException thrown by handleOrderAction, so a failure leaves the screen unchanged.
        io.reactivex.Observable.fromCallable(()->loadTableOrderJson(tableID)).doOnNext(result->onOrderJsonLoaded(result)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result->handleOrderAction(action,result),throwable->ErrorHelper.LogD("Exception",throwable.getMessage()));
        }

private static void onOrderJsonLoaded(String result)throws Exception{}

private void handleOrderAction(String action,String result)throws Exception{

        // A null or empty JSON means the table has no stored order, and every action is skipped
        // without notice.
        if(result!=null&&!StringUtils.isEmpty(result)&&!result.equalsIgnoreCase("")){


        // The text is parsed as a JSONObject first, which rejects malformed text, before Gson maps
        // it to Order.
        JSONObject orderObject=new JSONObject(result);
        Order order=GsonFactory.getGson().fromJson(orderObject.toString(),Order.class);
        // Each action string maps to exactly one handler; an unknown action does nothing.
        if(action.equalsIgnoreCase("ADD ITEMS")){


        prepareAddItemsOrder(order);
        }else if(action.equalsIgnoreCase("VIEW CART")){
        showOrderCart(order);
        }else if(action.equalsIgnoreCase("RESET_ORDER")){
        resetTableOrder(order);
        }else if(action.equalsIgnoreCase("PRINT_BILL")){
        printBillForOrder(order);
        }else if(action.equalsIgnoreCase("CHECKOUT")){

        prepareOrderCheckout(order);
        }else if(action.equalsIgnoreCase("OPEN_ORDER")){
        openOrderFromTable(order);
        }

        }

        }

private void openOrderFromTable(Order order){
        // Clears the printed flag and resets the receipt count to 0, so the reopened order starts
        // billing again.
        order.setBillPrinted(false);order.setNumReceiptPrints(0);
        ContentValues values=new ContentValues();
        values.put("currentTableStatus","ORDER_RUNNING");
        ContentValues contentValues=new ContentValues();
        contentValues.put("tableStatus","ORDER_RUNNING");
        contentValues.put("orderInformation",GsonFactory.getGson().toJson(order));
        try{
        // Rewrites the order's currentTableStatus row, matched by its temp order ID, with status
        // ORDER_RUNNING and the updated JSON. A failed write is only logged, and the in-memory
        // status below still changes.
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("currentTableStatus", contentValues, "orderID = ? ",new String[]{""+order.getTempOrderID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        // Table ID -1 marks the no-table case, which has no grid cell to update.
        if(selectedTable!=null&&selectedTable.getTableID()!=-1){
        selectedTable.setCurrentTableStatus("ORDER_RUNNING");
        updateTableStatus(selectedTable,selectedTablePosition,"ORDER_RUNNING");
        }
        }

private void resetTableOrder(Order order){
        // Voids every item. Each line's full ordered quantity becomes its void quantity, and a
        // matching KotVoidDetail carries the order ID, user, remarks and time. For example, 2 x
        // tea and 1 x cake give two void lines with quantities 2 and 1.
        OrderRecord orderRecord=new OrderRecord(order);
        // Remarks come from the static BookTablePresenter.voidRemarks, so they must be set there
        // before a reset.
        orderRecord.setVoidRemarks(BookTablePresenter.voidRemarks);
        orderRecord.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
        orderRecord.setUserName(EmployeeStore.getLoggedInEmployee().getUserName());
        ArrayList<OrderLineItem> orderItemList=new ArrayList<>();
        ArrayList<KotVoidDetail> kotVoidItems=new ArrayList<>();
        for(OrderItem orderItem:order.getProductsList()){
        OrderLineItem orderLineItem=new OrderLineItem(orderItem);
        orderLineItem.setVoidQuantity(orderItem.getQuantityOrdered());
        orderItemList.add(orderLineItem);
        KotVoidDetail kotVoidItem=new KotVoidDetail(orderLineItem);
        kotVoidItem.setOrderID(order.getOrderID());
        kotVoidItem.setUserName(EmployeeStore.getLoggedInEmployee().getUserName());
        kotVoidItem.setVoidRemarks(orderRecord.getVoidRemarks());
        kotVoidItem.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
        kotVoidItems.add(kotVoidItem);
        }
        orderRecord.setOrderItemList(orderItemList);
        // An order with no items stores no void record.
        if(kotVoidItems.size()>0){
        KotVoid kotVoid=new KotVoid();
        kotVoid.setKotVoidDetails(kotVoidItems);
        OrderRepository.storeVoidInCatalogue(order.getOrderID(),"insert",GsonFactory.getGson().toJson(kotVoid));
        }
        // The void KOT is printed only when the order has KOT details.
        if(order.getKotDetails().size()>0){
        printVoidOrderKot(order,orderRecord);
        }
        // With a selected table, its status row is deleted by table ID and its cell refreshed.
        // Without one, as in an order-only reset, the row is deleted by temp order ID.
        if(selectedTable!=null){
        selectedTable.setCurrentTableStatus("");
        updateTableStatus(selectedTable,selectedTablePosition,"");
        ContentValues values=new ContentValues();
        values.put("currentTableStatus","");
        try{
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "tableID = ? ",new String[]{""+order.getTableID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        }else{
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "orderID = ? ",new String[]{""+order.getTempOrderID()});
        }

        // Both selections are cleared last, so the next action cannot reuse this target.
        loadOngoingOrderCount();
        updateOnGoingView();
        selectedOrder=null;
        selectedTable=null;
        }

        /**
         * Totals shared between recalculateAmount and printBillForOrder. Each call overwrites
         * them, so they hold only the last computation.
         */
        double netAmount=0,grossBill=0,grossAmount=0,taxes=0,additionalChargesTotal=0,rounding=0;
/**
 * Example: one item at base price 100 with modifiers, quantity 2, tax 18.4, charge 5, discount 10.
 * The net is 200 - 10 = 190 and the gross is 190 + 18.4 + 5 = 213.4. With rounding on, the bill is
 * 213 and the rounding is -0.4.
 */
public void recalculateAmount(List<OrderItem> productsList){

        netAmount=0;
        additionalChargesTotal=0;
        grossAmount=0;
        taxes=0;
        rounding=0;
        grossBill=0;
        double productDiscount=0;
        for(OrderItem orderItem:productsList){
        // Each line's price times quantity is rounded to CommonUtils.ROUNDING_NUMBER before
        // summing, so the net is a sum of rounded lines.
        netAmount=netAmount+StringUtils.roundDouble(CommonUtils.getProductBasePriceWithModifier(orderItem)*orderItem.getQuantityOrdered(),CommonUtils.ROUNDING_NUMBER);
        for(AdditionalCharge charge:orderItem.getOrderAdditionalChargeList()){
        additionalChargesTotal+=charge.getChargePrice();
        }
        for(Tax productTax:orderItem.getOrderTaxList()){
        taxes+=productTax.getTaxValue();
        }
        productDiscount+=orderItem.getDiscountValues();
        }
        // Item discounts are subtracted once, from the summed net, after all lines.
        netAmount=netAmount-productDiscount;
        grossAmount+=netAmount+taxes+additionalChargesTotal;


        if(AppPreferences.getRoundFinalAmount(getContext())){
        // Math.round rounds half up to a whole unit; for example, 213.5 becomes 214 with a
        // rounding of +0.5.
        grossBill=Math.round(grossAmount);

        rounding=grossBill-grossAmount;
        }else{
        grossBill=grossAmount;
        }
        }

private void printBillForOrder(Order order){
        // An order with no items only shows a toast. Nothing is printed and no status changes.
        if(order.getProductsList().size()==0){
        CommonUtils.showToast(requireActivity().getString(R.string.add_items_in_order));
        return;
        }
        // The order's billing fields are filled from recalculateAmount, the store info and the
        // device data. selectedTable must be set before this runs; handleRightClick stores it
        // before PRINT_BILL.
        recalculateAmount(order.getProductsList());
        Store store=StoreDbUtils.getStoreInfo();
        String deviceID=DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        double totalAdditionalItemCharges=CommonUtils.getProductAdditionalChargeAmount(order.getProductsList());
        order.setChainID(store.getChainID());
        order.setPosDate(CommonUtils.getCurrentDate());
        order.setOrderRounded(AppPreferences.getRoundFinalAmount(getContext()));
        order.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
        order.setDeviceID(deviceID);
        // The net bill adds the product-level additional charges from CommonUtils to the
        // discounted net.
        order.setNetBill(netAmount+totalAdditionalItemCharges);
        order.setGrossBill(grossBill);
        order.setGrossAmountDecimal(grossAmount);
        order.setTaxes(taxes);
        order.setProductLevelAdditionalChargeValue(additionalChargesTotal);
        order.setRounding(rounding);
        order.setDiscountValue(CommonUtils.getDiscountAmount(order.getProductsList()));
        order.setTimezone(store.getTimezone());
        order.setUserName(DatabaseHelper.getsInstance(getContext()).getLoggedInUserName());
        // A first print stamps the print time. Later prints only raise the receipt print count, so
        // the first time is kept.
        if(!order.getBillPrinted()){
        order.setBillPrintTimeLocal(CommonUtils.getCurrentDateTime());
        }else{
        order.setNumReceiptPrints(order.getNumReceiptPrints()+1);
        }
        // An empty or "0" invoice number takes the last saved number plus one and saves it back;
        // for example, 41 gives invoice 42 and stores 42. An order that already has a number keeps
        // it on reprint.
        if(StringUtils.isEmpty(order.getInvoiceNumber())||order.getInvoiceNumber().equalsIgnoreCase("0")){
        order.setInvoiceNumber(String.valueOf(AppPreferences.getLastInvoiceNumber(requireActivity())+1));
        AppPreferences.saveLastInvoiceNumber(requireActivity(),AppPreferences.getLastInvoiceNumber(requireActivity())+1);
        }

        // The gross bill and rounding are set again from the sum of each item's getProductValue,
        // rounded the same way. For example, 99.3 and 50.4 total 149.7, which becomes 150 with a
        // rounding of 0.3.
        double total=0,round=0;
        for(OrderItem orderItem:order.getProductsList()){
        total+=orderItem.getProductValue();
        }

        if(AppPreferences.getRoundFinalAmount(getContext())){
        double bill=total;
        total=Math.round(total);
        round=total-bill;
        }
        order.setGrossBill(total);
        order.setRounding(round);

        ContentValues values=new ContentValues();
        values.put("currentTableStatus","BILL_PRINTED");
        // The in-memory status and MainActivity's home page change before the database write. The
        // screen therefore shows BILL_PRINTED even when the write fails and is only logged.
        selectedTable.setCurrentTableStatus("BILL_PRINTED");
        updateTableStatus(selectedTable,selectedTablePosition,"BILL_PRINTED");
        ContentValues contentValues=new ContentValues();
        contentValues.put("tableStatus","BILL_PRINTED");
        contentValues.put("OrderInformation",GsonFactory.getGson().toJson(order));

        try{
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("currentTableStatus", contentValues, "tableID = ? ",new String[]{""+selectedTable.getTableID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        // The ongoing view refreshes before the receipt goes to MainActivity for printing.
        updateOnGoingView();
        printReceiptForOrder(order);
        }

public void reOpenOrder(){
        // Needs selectedTable to be set. The OPEN_ORDER result is handled by openOrderFromTable.
        getOldOrderObject(selectedTable.getTableID(),"OPEN_ORDER");
        }

public void prepareOrderCheckout(Order order){
        showPaymentPage(order);
        }

private static Boolean doMoveTable(RestaurantTable selectedTab,RestaurantTable mSelectedTable)throws Exception{
        return TableRepository.moveTableOrder(selectedTab,mSelectedTable);
        }

public void moveTable(RestaurantTable selectedTab,final int position,RestaurantTable mSelectedTable){
        // Moves the order on the io scheduler. Only a true result reloads the grid and the ongoing
        // view; a false or failed move leaves the screen as it was.
        io.reactivex.Observable.fromCallable(()->{

        return doMoveTable(selectedTab,mSelectedTable);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result->onMoveTableResult(result),throwable->ErrorHelper.LogD("Exception",throwable.getMessage()));
        }

private void onMoveTableResult(Boolean result)throws Exception{
        if(result){
        fetchAndRefreshTables();
        updateOnGoingView();
        }
        }

public void mergeTable(RestaurantTable selectedTab,final int position,ArrayList<RestaurantTable> mergeTableList){

        // Marks each chosen table as merged under the parent (mergeParentTableID set, isMerged =
        // 1) and collects their IDs. For example, tables 4 and 7 build "4,7,", which
        // removeLastChar trims to "4,7" for the parent.
        StringBuilder builder=new StringBuilder();
        for(RestaurantTable table:mergeTableList){
        ContentValues values=new ContentValues();
        values.put("mergeParentTableID",selectedTab.getTableID());
        values.put("isMerged",1);
        // A failed row update is only logged and the loop goes on; that table's ID is still
        // appended for the parent.
        try{
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", values, "tableID = ? ",new String[]{""+table.getTableID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        builder.append(table.getTableID());
        builder.append(",");
        }
        CommonUtils.removeLastChar(builder.toString());
        ContentValues values=new ContentValues();
        values.put("mergedTableIds",CommonUtils.removeLastChar(builder.toString()));
        try{
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", values, "tableID = ? ",new String[]{""+selectedTab.getTableID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        // The reload drops the newly merged tables from the grid through filterUnmergedTables.
        fetchAndRefreshTables();
        }

public void removeMergeTable(RestaurantTable selectedTab,ArrayList<RestaurantTable> mergeTableList){
        // Undoes mergeTable for the listed tables by clearing their parent link and isMerged flag.
        for(RestaurantTable table:mergeTableList){
        ContentValues values=new ContentValues();
        values.put("mergeParentTableID","");
        values.put("isMerged",0);
        try{
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", values, "tableID = ? ",new String[]{""+table.getTableID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        }
        ContentValues values=new ContentValues();
        // Clears the parent's whole mergedTableIds, not just the listed IDs.
        values.put("mergedTableIds","");
        try{
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", values, "tableID = ? ",new String[]{""+selectedTab.getTableID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        fetchAndRefreshTables();
        }

/**
 * Also refreshes the ongoing-order count. Tables are refetched by room, with the floor passed
 * as -1, or by floor when a whole floor was chosen.
 */
public void fetchAndRefreshTables(){
        loadOngoingOrderCount();
        if(selectedRoom==null) fetchAllActiveTables(selectedFloor.getFloorID(),-1);
        else if(selectedRoom.getRoomID()==-1) fetchAllActiveTables(-1,-1);
        else fetchAllActiveTables(-1,selectedRoom.getRoomID());

        }

private static Boolean doSplitTable(RestaurantTable selectedTab,ArrayList<RestaurantTable> splitTableList)throws Exception{
        return TableRepository.splitTable(selectedTab,splitTableList);
        }

public void onSplitTable(RestaurantTable selectedTab,final int position,ArrayList<RestaurantTable> splitTableList){
        // Splits on the io scheduler. Only a true result reloads the grid; errors are logged.
        io.reactivex.Observable.fromCallable(()->doSplitTable(selectedTab,splitTableList)).doOnNext(result->onSplitPrepared(result)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result->onSplitTableResult(result),throwable->ErrorHelper.LogD("Exception",throwable.getMessage()));
        }

private static void onSplitPrepared(Boolean result)throws Exception{}

private void onSplitTableResult(Boolean result)throws Exception{
        if(result){
        fetchAndRefreshTables();
        }
        }

private static Boolean doRemoveAllSplitTables(RestaurantTable selectedTab,ArrayList<RestaurantTable> splitTableList)throws Exception{
        return TableRepository.removeAllSplitTable(selectedTab,splitTableList);
        }

public void callOnRemoveAllSplitTable(RestaurantTable selectedTab,final int position,ArrayList<RestaurantTable> splitTableList){
        // Removes all split tables on the io scheduler. Only a true result reloads the grid;
        // errors are logged.
        io.reactivex.Observable.fromCallable(()->doRemoveAllSplitTables(selectedTab,splitTableList)).doOnNext(result->onRemoveSplitPrepared(result)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result->onRemoveSplitResult(result),throwable->ErrorHelper.LogD("Exception",throwable.getMessage()));
        }

private static void onRemoveSplitPrepared(Boolean result)throws Exception{}

private void onRemoveSplitResult(Boolean result)throws Exception{
        if(result){
        fetchAndRefreshTables();
        }
        }

private void showOrderCart(Order order){
        // Resets the QBApp global cart and non-KOT list before loading this order into them.
        QBApp.getInstance().getCartItems().clear();
        QBApp.getInstance().getNonKotPrintedItems().clear();
        // The items and customers go into new ArrayLists, so adding or removing cart lines does
        // not change the order's own lists.
        ArrayList<OrderItem> orderItems=new ArrayList<>(order.getProductsList());
        QBApp.getInstance().setCartItems(orderItems);
        QBApp.getInstance().setCustomerList(new ArrayList<>(order.getCustomerList()));
        showCartFragment(order);
        }

public void prepareAddItemsOrder(Order order){
        // Same global reset as showOrderCart, plus the additional-charge list. The customer list
        // is left as it was.
        QBApp.getInstance().getCartItems().clear();
        QBApp.getInstance().getNonKotPrintedItems().clear();
        QBApp.getInstance().clearAdditionalChargeList();
        ArrayList<OrderItem> orderItems=new ArrayList<>(order.getProductsList());
        QBApp.getInstance().setCartItems(orderItems);
        // Logs a millisecond timestamp under START_ORDER8 just before the sell screen opens.
        ErrorHelper.LogD("START_ORDER8",""+System.currentTimeMillis());
        showSellFragment(order);
        }

public void onOrderMenuSelected(Order order,int position,String action){

        if(action.equalsIgnoreCase("VIEW CART")){
        showOrderCart(order);
        }else if(action.equalsIgnoreCase("ADD ITEMS")){
        prepareAddItemsOrder(order);
        }else if(action.equalsIgnoreCase("CHECKOUT")){
        prepareOrderCheckout(order);
        }else if(action.equalsIgnoreCase("CLEAR_ORDER")){
        // CLEAR_ORDER stores the order for resetTable. Any role other than Staff (any case) counts
        // as permitted, and Dine In orders get the reset-table wording.
        selectedOrder=order;
        showResetOrderWarningDialog(order.getOrderType().equalsIgnoreCase("Dine In"),!EmployeeStore.getLoggedInEmployee().getUserRole().getName().equalsIgnoreCase("Staff"));
        }else if(action.endsWith("EDIT_TABLE")){
        addTableDetails(null,-1,order);
        }
        }

public void handleRightClick(RestaurantTable table,int position,String action){

        // The table and position are stored before any branch, so the bill confirmation, checkout
        // load and the printing steps that follow all read them.
        selectedTable=table;
        selectedTablePosition=position;
        if(action.equalsIgnoreCase("PRINT_BILL")){
        showBillConfirmationDialog(table);
        }else if(action.equalsIgnoreCase("CHECKOUT")){
        getOldOrderObject(table.getTableID(),action);
        }else if(action.equalsIgnoreCase("NEW_ORDER")){
        addTableDetails(table,position,null);
        }
        }

public void printBillForInProgressOrder(){
        // Needs selectedTable to be set; the loaded order goes to printBillForOrder.
        getOldOrderObject(selectedTable.getTableID(),"PRINT_BILL");
        }

public void checkPermission(RestaurantTable table,int position){
        //Table should be reset
        selectedTable=table;
        selectedTablePosition=position;
        // A split child table with no status is removed instead of reset. Its row is deleted and
        // its ID dropped from the parent's splitTableIDs.
        if(table.isTableSplit()&&StringUtils.isEmpty(table.getCurrentTableStatus())){
        TableRepository.deleteSplitTable(table.getTableID());
        RestaurantTable parentTable=TableRepository.fetchTableDetails(table.getSplitParentTableID());

        String splitTableIds=parentTable.getSplitTableIDs();
        // contains is a substring test, so ID 1 also matches "11,12". The exact comparison in the
        // loop then finds no element, and the list is rebuilt unchanged.
        if(splitTableIds.contains(String.valueOf(table.getTableID()))){
        String[] splitTables=splitTableIds.split(",");
        int item=-1;

        //updating the split table
        for(int i=0;i<splitTables.length;i++){
        // Example: parent "11,12,13" and child 12 give the elements ["11","12","13"]. Index 1 is
        // blanked, the rebuild skips empty entries to make "11,13,", and removeLastChar leaves
        // "11,13".
        if(splitTables[i].equalsIgnoreCase(String.valueOf(table.getTableID()))) item=i;
        }
        if(item!=-1){
        splitTables[item]="";
        }
        StringBuilder stringBuffer=new StringBuilder();
        for(String i:splitTables){
        if(!StringUtils.isEmpty(i)) {stringBuffer.append(i);
        stringBuffer.append(",");}
        }
        splitTableIds=CommonUtils.removeLastChar(stringBuffer.toString());
        }
        //parent table need to update

        ContentValues values=new ContentValues();
        values.put("splitTableIDs",splitTableIds);
        try{
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", values, "tableID = ? ",new String[]{""+parentTable.getTableID()});
        }catch(Exception exception){
        ErrorHelper.LogD("Exception",exception.getMessage());
        }
        fetchAndRefreshTables();

        // Returns early so a removed split child never reaches the reset flow below.
        return;

        }

        // TABLE_OCCUPIED resets without confirmation. Any other status asks first, with dine-in
        // wording and permission granted.
        if(table.getCurrentTableStatus().equalsIgnoreCase("TABLE_OCCUPIED")){
        resetTable();
        }else{
        showResetOrderWarningDialog(true,true);
        }
        }

public void resetTable(){

        // Prefers the selected table: its stored order is loaded and sent through RESET_ORDER to
        // resetTableOrder. With no table, selectedOrder is reset directly; with neither, nothing
        // happens.
        if(selectedTable!=null)
        getOldOrderObject(selectedTable.getTableID(),"RESET_ORDER");
        else if(selectedOrder!=null)
        resetTableOrder(selectedOrder);
        }

public void printBill(RestaurantTable table){
        // When day-and-batch management is on and no batch is open, the batch view opens instead
        // of printing, and the table is kept in selectedTable. In every other case the stored
        // order is loaded and printed.
        if(AppPreferences.getManageDayAndBatchStatus(requireActivity())){
        if(!BatchStore.batchAlreadyOpen()){
        selectedTable=table;
        openBatchView();
        }else{
        //PrintBill Directly
        getOldOrderObject(table.getTableID(),"PRINT_BILL");
        }

        }else{
        getOldOrderObject(table.getTableID(),"PRINT_BILL");
        }
        }
private void updateNotificationVisibility(boolean isNotificationVisible) {
    // The getEnablePunjabMunciple preference hides the icon whatever the argument.
    if(AppPreferences.getEnablePunjabMunciple()){
        notificationView.setVisibility(View.GONE);

    }else{
        notificationView.setVisibility(isNotificationVisible ? View.VISIBLE : View.GONE);

    }
}
    void onNotificationClicked() {
        // With both online-order preferences on, a chooser dialog opens. With only one on, an
        // analytics event is logged and that preference's order activity opens directly. With
        // neither, nothing happens.
        if (AppPreferences.getUrbanPiperStatus(getContext()) && AppPreferences.getQbOnlineOrderStatus(getContext())) {
            showDialog();
        } else if (AppPreferences.getUrbanPiperStatus(getContext())) {
            QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check urban piper order");
            Intent intent = new Intent(getContext(), OnlineOrderActivity.class);
            startActivity(intent);
        } else if (AppPreferences.getQbOnlineOrderStatus(getContext())) {
            QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check Estore order");
            Intent intent = new Intent(getContext(), QbOnlineOrderActivity.class);
            startActivity(intent);
        }
    }
    public void showDialog() {
        // A full-width dialog with no title and two rows; each row logs an analytics event, opens
        // its order activity and then dismisses the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_online_order_page);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        RelativeLayout rlUrbanPiper = (RelativeLayout) dialog.findViewById(R.id.rl_urbanPiper_order);
        RelativeLayout rlEstoreOrder = (RelativeLayout) dialog.findViewById(R.id.rl_estore_order);

        TextView tvEstoreOrderCount = (TextView) dialog.findViewById(R.id.tv_estore_order_count);
        TextView tvUrbanPiperCount = (TextView) dialog.findViewById(R.id.tv_urbanPiper_order_count);



        rlEstoreOrder.setOnClickListener(v -> onEstoreOrderClicked(dialog, v));
        rlUrbanPiper.setOnClickListener(v -> onUrbanPiperOrderClicked(dialog, v));

        dialog.show();
    }

    private void onEstoreOrderClicked(Dialog dialog, View view) {
        QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check Estore order");
        Intent intent = new Intent(getContext(), QbOnlineOrderActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    private void onUrbanPiperOrderClicked(Dialog dialog, View view) {
        QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check urban piper order");
        Intent intent = new Intent(getContext(), OnlineOrderActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    private void updateBadgeText(String orderCount) { // Show the order count on the badge
        // Skipped when the fragment is detached, leaving the badge text as it was.
        if (isAdded()) {
            textBadgeCount.setText(orderCount);

        }
    }

    public void setPendingOrder(String pendingOrder){
    // Saves the count as the last count, vibrates once, then shows the badge with its text.
    AppPreferences.setLastCount(StringUtils.parseInt(pendingOrder));
    // Get the vibrator system service
    Vibrator vibrator = (Vibrator) QBApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

    // Vibrate for 1.5 seconds (1500 milliseconds)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // New API requires VibrationEffect for newer devices
        vibrator.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
        // Old API for older devices
        vibrator.vibrate(1500);
    }
        // The string must be a plain integer, because Integer.parseInt throws on anything else,
        // such as "" or "3a", after the vibration has already run. "0" hides the badge but still
        // sets its text to 0.
        showBadge(Integer.parseInt(pendingOrder)>0);
    updateBadgeText(pendingOrder);
}



    public void showBadge(boolean showBadge) {
        if (isAdded()) {
            // The isAdded check keeps the view untouched while the fragment is detached.
            badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
            if (showBadge) {
                Animation firedAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip);
                // One run plus 11 repeats plays the flip animation 12 times; hiding the badge
                // skips the animation.
                int firedRepeat = 11;
                firedAnimation.setRepeatCount(firedRepeat);
                badgeView.startAnimation(firedAnimation);
            }
        }
    }

    public void updateData() {
        // Unlike fetchAndRefreshTables, this sends both the floor and room IDs, using -1 for a
        // null selection.
        int floor_id = selectedFloor != null ? selectedFloor.getFloorID() : -1;
        int room_id = selectedRoom != null ? selectedRoom.getRoomID() : -1;
        fetchAllActiveTables(floor_id, room_id);
    }

    public void showDisableState(boolean enable){
        // Only tablet layouts show or hide the overlay, and true shows it. The null check covers
        // calls made before the views are bound.
        if(disableLayout!=null && getResources().getBoolean(R.bool.isTabLayout))
            disableLayout.setVisibility(enable?View.VISIBLE:View.GONE);

    }

}
