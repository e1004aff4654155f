/*
 * Exercises modifiers and modifier groups. ModifierActivity opens AddModifierFragment from Add new
 * when started with the MODIFIER extra set to true, and AddModifierGroupFragment when started
 * without it. Other tests open the group list in ModifierGroupActivity, drive ModifierListAdapter2
 * directly, round-trip a group's Bundle through a Parcel, and reopen a product's price dialog in
 * AssignProductsFragment. The last test places ModifierGroupFragment over the billing screen that
 * SellingFixture builds and tears down. Results are read back through ModifierDao, through
 * catalogueSyncTable rows, or from view state such as checked buttons, field text and background
 * resources.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** From the catalogue's Modifiers entry, a modifier named in the add form is stored and queued for sync. */
@RunWith(RobolectricTestRunner.class)
public class ModifierTest {

    @Test
    public void addsModifier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);

        // The MODIFIER extra makes Add new open the modifier form rather than the group form that
        // newGroupOpensFromTheListWithItsMode gets.
        ModifierActivity activity = Robolectric.buildActivity(ModifierActivity.class,
                new Intent(app, ModifierActivity.class).putExtra("MODIFIER", true)).setup().get();
        // Idling before the tap lets the activity's posted start-up work finish first.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("AddModifierFragment");
        ((EditText) form.getView().findViewById(R.id.et_modifier_name)).setText("Extra cheese");
        // The save finishes asynchronously, so the DAO is polled with await instead of being
        // checked right after the click.
        form.getView().findViewById(R.id.modifier_save).performClick();

        assertTrue(StoreSetup.await(() -> ModifierDao.getModifierList(null).size() > 0));
        List<Modifier> modifiers = ModifierDao.getModifierList(null);
        assertEquals(1, modifiers.size());
        assertEquals("Extra cheese", modifiers.get(0).getModifierName());
        // The new modifier is expected to have a negative ID, like the -1 that the next test gives
        // its seeded group.
        assertTrue(modifiers.get(0).getModifierID() < 0);
        // The queued row for the modifiers table must record the operation "insert".
        try (Cursor queued = helper.rawQuery("SELECT operations FROM catalogueSyncTable WHERE tableName = 'modifiers'", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }

    /** A group picked in the add form is stored with the modifier and queued with it (the picked groups were dropped on save). */
    @Test
    public void pickedGroupIsSavedWithTheModifier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);
        // The group is stored directly with ID -1 and mode MULTIPLE, so the picker dialog lists it
        // as its only entry, at position 0.
        ModifierGroup group = new ModifierGroup();
        group.setModifierGroupID(-1);
        group.setModifierGroupName("Toppings");
        group.setMode("MULTIPLE");
        ModifierDao.insertModifierGroup(group);
        ModifierActivity activity = Robolectric.buildActivity(ModifierActivity.class,
                new Intent(app, ModifierActivity.class).putExtra("MODIFIER", true)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        Fragment form = JobState.awaitFragment(activity, "AddModifierFragment");
        ((EditText) form.getView().findViewById(R.id.et_modifier_name)).setText("Extra cheese");
        // This tap opens the group picker dialog. Item 0 is checked, and iv_done confirms the
        // choice back to the form.
        form.getView().findViewById(R.id.layout_modifier_group).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sorting_list)).setItemChecked(0, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_done).performClick();
        form.getView().findViewById(R.id.modifier_save).performClick();

        assertTrue(StoreSetup.await(() -> ModifierDao.getModifierList(null).size() > 0));
        // The saved modifier's ID is read back to look up the groups linked to it.
        int modifierID = ModifierDao.getModifierList(null).get(0).getModifierID();
        assertEquals("Toppings", ModifierDao.getSelectedModifierGroups(modifierID).get(0).getModifierGroupName());
        try (Cursor queued = helper.rawQuery("SELECT fieldInformation FROM catalogueSyncTable WHERE tableName = 'modifiers'", null)) {
            assertTrue(queued.moveToFirst());
            // The queued payload must list the group's ID -1 under modifierGroupList. The payload
            // itself is the failure message, so a failed check shows it.
            assertTrue(queued.getString(0), queued.getString(0).contains("\"modifierGroupList\":[-1]"));
        }
    }

    /** A group saved from Add new opens from the list with its mode (stored without it: NPE in setModifierValues), and a changed mode is stored. */
    @Test
    public void newGroupOpensFromTheListWithItsMode() throws Exception {
        StoreSetup.setUp(RuntimeEnvironment.getApplication());
        // Started without extras, the activity's Add new opens the group form.
        ModifierActivity activity = Robolectric.buildActivity(ModifierActivity.class).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        Fragment form = JobState.awaitFragment(activity, "AddModifierGroupFragment");
        ((EditText) form.getView().findViewById(R.id.et_group_name)).setText("Toppings");
        form.getView().findViewById(R.id.radio_single).performClick();
        form.getView().findViewById(R.id.group_save).performClick();
        ShadowLooper.idleMainLooper();
        // The list is laid out at phone size first so that its first row has a size and can be
        // tapped.
        JobState.layOutOnPhone(activity);
        JobState.tapOnPhone(activity, ((ListView) activity.findViewById(R.id.modifier_listview)).getChildAt(0));
        form = JobState.awaitFragment(activity, "AddModifierGroupFragment");
        // On reopening, the form must show SINGLE, the mode saved from Add new.
        assertTrue(((RadioButton) form.getView().findViewById(R.id.radio_single)).isChecked());
        form.getView().findViewById(R.id.radio_multiple).performClick();
        form.getView().findViewById(R.id.group_save).performClick();
        // The only stored group must now carry the changed mode, MULTIPLE. It is read straight
        // after the click, with no looper idle or await.
        assertEquals("MULTIPLE", ModifierDao.getModifierGroups(null, true).get(0).getMode());
    }

    /** A group tapped in the modifier groups' own list opens its edit form filled in (the form was handed no group and opened empty). */
    @Test
    public void groupListOpensTheTappedGroup() throws Exception {
        StoreSetup.setUp(RuntimeEnvironment.getApplication());
        ModifierGroup group = new ModifierGroup();
        group.setModifierGroupID(-1);
        group.setModifierGroupName("Toppings");
        group.setMode("SINGLE");
        // One SINGLE group named Toppings is stored, so the group list's first row is that group.
        ModifierDao.insertModifierGroup(group);
        ModifierGroupActivity activity = Robolectric.buildActivity(ModifierGroupActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        JobState.layOutOnPhone(activity);
        JobState.tapOnPhone(activity, ((ListView) activity.findViewById(R.id.category_listview)).getChildAt(0));
        ShadowLooper.idleMainLooper();
        // The tapped group's form is looked up in fragment_container, and its name field must hold
        // the stored name.
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Toppings", ((EditText) form.getView().findViewById(R.id.et_group_name)).getText().toString());
    }

    /** A modifier group's picker: Select all selects the listed modifiers (it selected only those already assigned: none for a new group). */
    @Test
    public void selectAllPicksTheListedModifiers() {
        Application app = RuntimeEnvironment.getApplication();
        Modifier ice = new Modifier();
        ice.setModifierName("Ice");
        // The adapter is built with one listed modifier, Ice, and an empty second list. After
        // addAllModifiers(true), the selected list must equal the listed modifiers.
        com.ixvefen.application.mpos.adapter.ModifierListAdapter2 picker = new com.ixvefen.application.mpos.adapter.ModifierListAdapter2(
                app, new java.util.ArrayList<>(List.of(ice)), new java.util.ArrayList<>(), android.view.LayoutInflater.from(app));
        picker.addAllModifiers(true);
        assertEquals(List.of(ice), picker.getSelectedModifierList());
    }

    /** A group opened for editing comes back whole once its arguments are parcelled, as when a stopped app is restored (it had no CREATOR, and its modifiers were written in another order than read). */
    @Test
    public void openedGroupSurvivesParcelling() {
        Modifier cheese = new Modifier();
        cheese.setModifierID(5);
        cheese.setModifierName("Cheese");
        cheese.setModifierPrice(20);
        ModifierGroup group = new ModifierGroup();
        group.setModifierGroupID(4);
        group.setMode("SINGLE");
        // The group carries one modifier, ID 5, Cheese, at price 20, so the round trip must bring
        // back both the group's fields and the nested modifier.
        group.setModifiers(new java.util.ArrayList<>(List.of(cheese)));
        // As ModifierActivity.showAddModifierGroupFragment passes it to the form.
        Bundle args = new Bundle();
        args.putSerializable("MODIFIER_GROUP", group);
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back serializes the group, as happens when
        // a fragment's arguments are saved and restored.
        args.writeToParcel(parcel, 0);
        // The Parcel's position is rewound to 0 before reading; otherwise reading would start at
        // the end of the written data.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader is set so the Serializable ModifierGroup and its Modifier list can be
        // resolved when the value is read.
        restored.setClassLoader(ModifierGroup.class.getClassLoader());
        ModifierGroup back = (ModifierGroup) restored.getSerializable("MODIFIER_GROUP");
        assertEquals("SINGLE", back.getMode());
        assertEquals("Cheese", back.getModifiers().get(0).getModifierName());
        // The modifier price is compared as a double with a 0.001 tolerance.
        assertEquals(20, back.getModifiers().get(0).getModifierPrice(), 0.001);
    }

    /** A product's price dialog reopened in the modifier's picker shows its remarks, so saving it again keeps them (the field started empty and saving stored ""). */
    @Test
    public void reopenedPriceDialogKeepsTheRemarks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        // Tea, product 7, is the only product, so the picker lists exactly one row.
        JobState.addProduct(7, "Tea", 120, 10);
        ModifierActivity activity = Robolectric.buildActivity(ModifierActivity.class,
                new Intent(app, ModifierActivity.class).putExtra("MODIFIER", true)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        // Assign in the modifier form opens AssignProductsFragment, which shows the products to
        // price.
        JobState.awaitFragment(activity, "AddModifierFragment").getView().findViewById(R.id.assign_new).performClick();
        RecyclerView items = JobState.awaitFragment(activity, "AssignProductsFragment").getView().findViewById(R.id.item_listview);
        // Layout runs inside the polling loop because the rows exist only after the adapter has
        // filled.
        assertTrue(StoreSetup.await(() -> {
            JobState.layOutOnPhone(activity);
            return items.getChildCount() == 1;
        }));
        // The first tap opens the price dialog, where a remark is typed and saved.
        items.getChildAt(0).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_modifier_remarks)).setText("no sugar");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_product).performClick();
        // The second tap reopens the dialog and saves it with nothing typed. The third tap then
        // shows whether the remark survived that save.
        items.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_product).performClick();
        items.getChildAt(0).performClick();
        assertEquals("no sugar", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_modifier_remarks)).getText().toString());
    }

    /** An order item's modifier grid, opened as its cart row's modifiers tap opens it, shows the item's modifier as selected (it had the unselected rows' background). */
    @Test
    public void modifierGridHighlightsTheItemsModifiers() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            // Two modifiers, IDs 5 and 6, are stored and both linked to product 11, at prices 20
            // and 30.
            ModifierDao.storeModifiers(new org.json.JSONObject("{\"data\":[{\"modifierID\":5,\"modifierName\":\"Cheese\"},{\"modifierID\":6,\"modifierName\":\"Olives\"}]}"));
            ModifierDao.storeModifiersProduct(new org.json.JSONObject("{\"data\":[{\"modifierID\":5,\"productID\":11,\"modifierPrice\":20},{\"modifierID\":6,\"productID\":11,\"modifierPrice\":30}]}"));
            MainActivity activity = com.ixvefen.application.mpos.SellingFixture.openBilling();
            com.ixvefen.application.mpos.models.OrderItem item = new com.ixvefen.application.mpos.models.OrderItem();
            item.setProductID(11);
            // The item carries only the first of product 11's non-group modifiers, so exactly one
            // of the grid's rows should be drawn as selected.
            item.setOrderModifierList(new java.util.ArrayList<>(List.of(ModifierDao.getNonGroupModifiers(11).get(0))));
            Bundle args = new Bundle();
            args.putParcelable("ARG_ORDER_ITEM", item);
            Fragment grid = new com.ixvefen.application.mpos.fragments.ModifierGroupFragment();
            grid.setArguments(args);
            // commitNow adds the grid over the whole content synchronously, so its view exists
            // when the test looks it up.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
            ShadowLooper.idleMainLooper();
            JobState.layOutOnPhone(activity);
            RecyclerView rows = grid.getView().findViewById(R.id.modifierListview);
            // Both of product 11's modifiers show as rows. The first, the item's own modifier,
            // uses the blue-stroke background; the second uses the plain stroke.
            assertEquals(2, rows.getChildCount());
            assertEquals(R.drawable.white_rounded_with_blue_stroke, org.robolectric.Shadows.shadowOf(
                    rows.getChildAt(0).findViewById(R.id.modifier_layout).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.white_rounded_corner_with_stroke, org.robolectric.Shadows.shadowOf(
                    rows.getChildAt(1).findViewById(R.id.modifier_layout).getBackground()).getCreatedFromResId());
        } finally {
            // The till set up by SellingFixture is torn down even when an assertion fails.
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }
}
