/*
 * Shows one list of tables, rooms or floors, chosen by the "TAG" intent extra, and opens add or
 * edit form fragments over it. onCreate reads the tag, wires the toolbar and the add and delete
 * buttons, then loads the list through setAdapter. Each form fragment is added on top of the list
 * with its own back stack entry, and onBackPressed restores the add button, the delete button and
 * the title as entries pop. Forms report results through the update methods, which change the
 * in-memory list, refresh the adapter and close the form.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.TableListAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.RoomDao;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.FloorFragment;
import com.ixvefen.application.mpos.fragments.RoomFragment;
import com.ixvefen.application.mpos.fragments.TableFragment;
import com.ixvefen.application.mpos.fragments.TableListFragment;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TableManagementActivity extends BaseSessionActivity implements TableListAdapter.OnTableItemClickListener {

    /**
     * Only the list for the current tag is filled by setAdapter; the other two keep their initial
     * empty lists unless an update method adds to them.
     */
    List<Floor> floors = new ArrayList<>();
    List<RestaurantTable> tables = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;

    /**
     * Puts back the plain list name for the current tag; a tag matching none of the three leaves
     * the title unchanged.
     */
    public void setHeaderTitle(){
        if(tag.equals(tablesTag)){
            tvHeaderTitle.setText(getString(R.string.tables));
        }else if(tag.equals(floorsTag)){
            tvHeaderTitle.setText(getString(R.string.floors));
        }else if(tag.equals(roomsTag)){
            tvHeaderTitle.setText(getString(R.string.rooms));
        }
    }
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.table_listview)
    RecyclerView tablesListView;
    TableListAdapter adapter;
    int selectedIndex = -1;
    /**
     * tag is only compared against these three constants; any other value loads no list and makes
     * the add button do nothing.
     */
    private String tag,tablesTag = "TABLES",floorsTag = "FLOORS", roomsTag = "ROOMS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_management);
        ButterKnife.bind(TableManagementActivity.this);
        // getExtras() must not be null here or this throws; a missing "TAG" key falls back to the
        // tables list.
        tag = getIntent().getExtras().getString("TAG",tablesTag);
        setupToolbar();
        setupClickListeners();
        // Loads the list and sets its title, overwriting the title set in setupToolbar.
        setAdapter();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.manager_layout));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is not null here because the icon was set on the line above.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      onBackPressed();
                                                  }
                                              }
        );

    }

    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch opens an empty form; because the arguments are null, showFragment
                // leaves the delete button hidden.
                if(tag.equals(tablesTag)){
                    TableFragment fragment = new TableFragment();
                    showFragment("TableFragment",null, fragment);
                    tvHeaderTitle.setText(getString(R.string.add_table));
                }else if(tag.equals(floorsTag)){
                    showFloorFragment(null);
                }else if(tag.equals(roomsTag)){
                    showRoomFragment(null);
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up all three form tags and deletes through the first one still added, in
                // table, floor, room order; with no form open the click does nothing.
                TableFragment fragment = (TableFragment) getSupportFragmentManager().findFragmentByTag("TableFragment");
                FloorFragment fragment1 = (FloorFragment) getSupportFragmentManager().findFragmentByTag("FloorFragment");
                RoomFragment fragment2 = (RoomFragment) getSupportFragmentManager().findFragmentByTag("RoomFragment");
                if (fragment != null && fragment.isAdded()) {
                    fragment.deleteTable();
                } else if (fragment1 != null && fragment1.isAdded()) {
                    fragment1.deleteTable();
                }else if (fragment2 != null && fragment2.isAdded()) {
                    fragment2.deleteTable();
                }
            }
        });
    }

    public void setAdapter() {
        if (tag.equals(tablesTag)) {
            // The cast needs getAllTables to return an ArrayList, otherwise it throws
            // ClassCastException; each list type uses a different TableListAdapter constructor,
            // told apart by argument order.
            tables = DatabaseHelper.getsInstance(this).getAllTables(false);
            adapter = new TableListAdapter(this, (ArrayList<RestaurantTable>) tables, getLayoutInflater(),this);
            tvHeaderTitle.setText(getString(R.string.tables));
        } else if (tag.equals(roomsTag)) {
            rooms = RoomDao.getAllRooms();
            adapter = new TableListAdapter(this, getLayoutInflater(), rooms, this);
            tvHeaderTitle.setText(getString(R.string.rooms));
        } else if (tag.equals(floorsTag)) {
            floors = FloorStore.getAllActiveFloors();
            adapter = new TableListAdapter(this, getLayoutInflater(), this, floors);
            tvHeaderTitle.setText(getString(R.string.floors));
        }
        AppLinearLayoutManager layoutManager = new AppLinearLayoutManager(this, AppLinearLayoutManager.VERTICAL, false);
        tablesListView.setAdapter(adapter);
        tablesListView.setLayoutManager(layoutManager);
    }
    /**
     * Uses add rather than replace, so the list stays underneath and each call pushes one back
     * stack entry that onBackPressed counts. commitAllowingStateLoss lets the commit go through
     * even after the activity state was saved. Non-null args mark an edit, the only case that
     * shows the delete button.
     */
    final void showFragment(String name, Bundle args, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, name).addToBackStack(null).commitAllowingStateLoss();
        ivAddNew.setVisibility(View.GONE);
        if(args!= null) tvDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Both counts below are read before super.onBackPressed pops, so they describe the stack
        // as it was before this back press.
        TableListFragment fragment = (TableListFragment) getSupportFragmentManager().findFragmentByTag("TableListFragment");
        if (fragment != null && fragment.isAdded()) {
            // Two entries with the table list fragment present means this pop returns to that
            // fragment, so delete is hidden and the tables title comes back.
            if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                tvDelete.setVisibility(View.GONE);
                tvHeaderTitle.setText(getString(R.string.tables));
            }
        }
        // One entry means this pop removes the last form and reveals the list: for example with
        // one form open the count is 1, so add reappears, delete hides and setHeaderTitle restores
        // the list name. At 0, super handles the press with no fragment to pop.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            ivAddNew.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            setHeaderTitle();
        }
        super.onBackPressed();
    }

    /**
     * A null floor opens an empty add form; a given floor goes into the arguments under "floor",
     * which also makes showFragment show the delete button.
     */
    public void showFloorFragment(Floor floor) {
        FloorFragment fragment = new FloorFragment();
        Bundle args = null;
        if (floor != null) {
            args = new Bundle();
            args.putParcelable("floor", floor);
            tvHeaderTitle.setText(getString(R.string.edit_floor));
        } else tvHeaderTitle.setText(getString(R.string.add_floor));
        showFragment("FloorFragment", args, fragment);

    }

    /**
     * Same pattern as showFloorFragment, with the room passed under the "room" key.
     */
    public void showRoomFragment(Room room) {
        RoomFragment fragment = new RoomFragment();
        Bundle args = null;
        if (room != null) {
            args = new Bundle();
            tvHeaderTitle.setText(getString(R.string.edit_room));
            args.putParcelable("room", room);
        } else tvHeaderTitle.setText(getString(R.string.add_room));
        showFragment("RoomFragment", args, fragment);

    }

    /**
     * Same pattern as showFloorFragment, with the table passed under the "table" key.
     */
    public void showTableFragment(RestaurantTable restaurantTable) {
        TableFragment fragment = new TableFragment();
        Bundle args = null;
        if (restaurantTable != null) {
            args = new Bundle();
            tvHeaderTitle.setText(getString(R.string.edit_table));
            args.putParcelable("table", restaurantTable);
        } else tvHeaderTitle.setText(getString(R.string.add_room));
        showFragment("TableFragment", args, fragment);
    }

    @Override
    public void onTableClick(RestaurantTable table) {
        // Tables that are merged or split may not be edited
        RestaurantTable details = TableRepository.fetchTableDetails(table.getTableID());
        // Details are fetched again by ID, so the merge and split state comes from the repository
        // and not from the clicked item; the form opens only when all four checks pass, otherwise
        // a toast is shown.
        if (!details.isMerged() && StringUtils.isEmpty(details.getMergedTableIds()) && !details.isTableSplit() && StringUtils.isEmpty(details.getSplitTableIDs()))
            showTableFragment(table);
        else CommonUtils.showToast(getString(R.string.clear_ongoing_operation_from_table));
    }

    @Override
    public void onFloorClick(Floor floor) {
        showFloorFragment(floor);
    }

    @Override
    public void onRoomClick(Room room) {
        showRoomFragment(room);
    }
    /**
     * A table already in the list is removed when existing is true and left in place otherwise; a
     * table not found is appended. Either way the adapter is refreshed and onBackPressed closes
     * the form, which with one back stack entry also restores the add button and title. contains
     * and remove rely on RestaurantTable's equals.
     */
    public void updateTableList(RestaurantTable table,boolean existing){
        if (tables.contains(table)) {
            if (existing)
                tables.remove(table);
            adapter.notifyDataSetChanged();
        }else {
            tables.add(table);
            adapter.notifyDataSetChanged();
        }
        onBackPressed();
    }
    /**
     * Same steps as updateTableList, applied to the floor list.
     */
    public void updateFloorList(Floor floor, boolean existing){
        if (floors.contains(floor)) {
            if (existing)
                floors.remove(floor);
            adapter.notifyDataSetChanged();
        }else {
            floors.add(floor);
            adapter.notifyDataSetChanged();
        }
        onBackPressed();
    }
    /**
     * Same steps as updateTableList, applied to the room list.
     */
    public void updateRoomList(Room room, boolean existing){
        if (rooms.contains(room)) {
            if (existing)
                rooms.remove(room);
            adapter.notifyDataSetChanged();
        }else {
            rooms.add(room);
            adapter.notifyDataSetChanged();
        }
        onBackPressed();
    }
}
