/*
 * Binds the views of SettingActivity's layout to that activity's fields, and later releases them.
 * The constructor looks up each view by its resource id inside the given source view, casts it to
 * the field's declared type and stores it straight on the target. unbind sets the same fields back
 * to null and drops the target reference. The layout must already be inflated into source when the
 * constructor runs. unbind works once: a second call throws.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the activity's fields. Clearing it to null is how a
   * repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Every lookup uses ButterKnife's findRequiredViewAsType. If the id is absent from source, or
   * the view is not of the given class, it throws an IllegalStateException that quotes the
   * description string, so no field is ever left silently null. Each id and class here must match
   * the layout file. A field added to SettingActivity also needs a line here and a matching null
   * assignment in unbind.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // ivPlus holds a TextView, not an image view: it is bound to tv_add_new. Code in the activity
    // that uses it must treat it as a TextView, or this cast fails at bind time.
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.switchGeneralScanner = Utils.findRequiredViewAsType(source, R.id.sw_general_scanner, "field 'switchGeneralScanner'", Switch.class);
    target.switchAskQuantity = Utils.findRequiredViewAsType(source, R.id.sw_ask_quantity, "field 'switchAskQuantity'", Switch.class);
    target.switchManageInventory = Utils.findRequiredViewAsType(source, R.id.switch_manage_inventory, "field 'switchManageInventory'", Switch.class);
    target.switchShowImages = Utils.findRequiredViewAsType(source, R.id.switch_show_images, "field 'switchShowImages'", Switch.class);
    target.tvCurrentLang = Utils.findRequiredViewAsType(source, R.id.tv_current_lang, "field 'tvCurrentLang'", TextView.class);
    target.switchShowProductOnHome = Utils.findRequiredViewAsType(source, R.id.sw_show_product, "field 'switchShowProductOnHome'", Switch.class);
    target.switchVariablePricing = Utils.findRequiredViewAsType(source, R.id.switch_variable_pricing, "field 'switchVariablePricing'", Switch.class);
    target.switchCustomItem = Utils.findRequiredViewAsType(source, R.id.switch_custom_item, "field 'switchCustomItem'", Switch.class);
    target.switchVideoToggle = Utils.findRequiredViewAsType(source, R.id.switch_videos_toggle, "field 'switchVideoToggle'", Switch.class);
    target.switchCustomBill = Utils.findRequiredViewAsType(source, R.id.switch_custom_bill, "field 'switchCustomBill'", Switch.class);
    target.switchHideOutOfStockProduct = Utils.findRequiredViewAsType(source, R.id.switch_hide_out_of_stock_product, "field 'switchHideOutOfStockProduct'", Switch.class);
    target.switchLowStockAlert = Utils.findRequiredViewAsType(source, R.id.switch_low_stock, "field 'switchLowStockAlert'", Switch.class);
    target.switchRoundingOff = Utils.findRequiredViewAsType(source, R.id.switch_rounding_off, "field 'switchRoundingOff'", Switch.class);
    target.switchBillingUser = Utils.findRequiredViewAsType(source, R.id.switch_billing_user, "field 'switchBillingUser'", Switch.class);
    // The "layout" fields are bound as RelativeLayout or LinearLayout, each to match its view in
    // the XML. Changing a container's type in the layout file without changing the class here
    // makes binding throw.
    target.layoutDeveloper = Utils.findRequiredViewAsType(source, R.id.layout_developer, "field 'layoutDeveloper'", RelativeLayout.class);
    target.tvChangeLang = Utils.findRequiredViewAsType(source, R.id.tv_change_language, "field 'tvChangeLang'", TextView.class);
    target.layoutPrinter = Utils.findRequiredViewAsType(source, R.id.layout_printer, "field 'layoutPrinter'", RelativeLayout.class);
    target.tvSelectedPaymentTerminal = Utils.findRequiredViewAsType(source, R.id.tv_selected_payment_terminal, "field 'tvSelectedPaymentTerminal'", TextView.class);
    target.tvSaveSetting = Utils.findRequiredViewAsType(source, R.id.tv_save_settings, "field 'tvSaveSetting'", TextView.class);
    // layoutChainLevelSettings and layoutCurrency are LinearLayouts, while the other layout fields
    // in this constructor are RelativeLayouts.
    target.layoutChainLevelSettings = Utils.findRequiredViewAsType(source, R.id.layout_chain_level_setting, "field 'layoutChainLevelSettings'", LinearLayout.class);
    target.tvChainLevel = Utils.findRequiredViewAsType(source, R.id.tv_chain_level, "field 'tvChainLevel'", TextView.class);
    target.layoutCurrency = Utils.findRequiredViewAsType(source, R.id.layout_currency, "field 'layoutCurrency'", LinearLayout.class);
    target.tvSelectedCurrency = Utils.findRequiredViewAsType(source, R.id.tv_selected_currency, "field 'tvSelectedCurrency'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.layoutPaymentTerminal = Utils.findRequiredViewAsType(source, R.id.layout_payment_terminal, "field 'layoutPaymentTerminal'", RelativeLayout.class);
    target.switchManageStoreDayAndBatch = Utils.findRequiredViewAsType(source, R.id.switch_day_and_batch, "field 'switchManageStoreDayAndBatch'", Switch.class);
    target.switchCustomerInfo = Utils.findRequiredViewAsType(source, R.id.switch_customer_info, "field 'switchCustomerInfo'", Switch.class);
    target.switchDisableAutomaticPrint = Utils.findRequiredViewAsType(source, R.id.switch_disable_automatic_print, "field 'switchDisableAutomaticPrint'", Switch.class);
    target.switchProformaInvoice = Utils.findRequiredViewAsType(source, R.id.switch_enable_pi, "field 'switchProformaInvoice'", Switch.class);
    // editTextTimeDelay is the only EditText bound here. Any value the activity reads from it is
    // free text, not a switch state.
    target.editTextTimeDelay = Utils.findRequiredViewAsType(source, R.id.editText_timeDelay, "field 'editTextTimeDelay'", EditText.class);
    target.weighingMachine = Utils.findRequiredViewAsType(source, R.id.layout_weighing_machine, "field 'weighingMachine'", RelativeLayout.class);
    target.rlVideoToggle = Utils.findRequiredViewAsType(source, R.id.rl_video_toggle, "field 'rlVideoToggle'", RelativeLayout.class);
    target.clearMemory = Utils.findRequiredViewAsType(source, R.id.rl_clear_memory, "field 'clearMemory'", RelativeLayout.class);
    target.layoutGoldPrice = Utils.findRequiredViewAsType(source, R.id.layout_gold_price, "field 'layoutGoldPrice'", RelativeLayout.class);
    target.layoutCloseAudit = Utils.findRequiredViewAsType(source, R.id.layout_close_audit, "field 'layoutCloseAudit'", RelativeLayout.class);
    // The resource id and the field keep the spelling "langauge". Renaming one side alone breaks
    // either compilation or the lookup.
    target.layoutLangauge = Utils.findRequiredViewAsType(source, R.id.layout_langauge, "field 'layoutLangauge'", RelativeLayout.class);
    target.layoutTimeout = Utils.findRequiredViewAsType(source, R.id.layout_timeout, "field 'layoutTimeout'", RelativeLayout.class);
    target.layoutMySquare = Utils.findRequiredViewAsType(source, R.id.layout_mysquare, "field 'layoutMySquare'", RelativeLayout.class);
    target.switchEnableNotificationSound = Utils.findRequiredViewAsType(source, R.id.sw_enable_notification_sound, "field 'switchEnableNotificationSound'", Switch.class);
    target.switchMosamabeeScannerSettings = Utils.findRequiredViewAsType(source, R.id.sw_mosamabee_scanner, "field 'switchMosamabeeScannerSettings'", Switch.class);
    target.subCategorySwitch = Utils.findRequiredViewAsType(source, R.id.switch_enable_subcategory, "field 'subCategorySwitch'", Switch.class);
    target.rlMosamabeeScannerSettings = Utils.findRequiredViewAsType(source, R.id.enable_mosamabee_scanner_layout, "field 'rlMosamabeeScannerSettings'", RelativeLayout.class);
    target.swExternalFingerPrint = Utils.findRequiredViewAsType(source, R.id.sw_fingerprint_scanner, "field 'swExternalFingerPrint'", Switch.class);
    target.rlFingerPrintScannerSettings = Utils.findRequiredViewAsType(source, R.id.enable_finger_scanner_layout, "field 'rlFingerPrintScannerSettings'", RelativeLayout.class);
    // tvTestNotification is bound to the id named just "test". A rename of that id in the layout
    // must be repeated here.
    target.tvTestNotification = Utils.findRequiredViewAsType(source, R.id.test, "field 'tvTestNotification'", TextView.class);
    target.rlDayBatchSetting = Utils.findRequiredViewAsType(source, R.id.rl_open_day_batch_setting, "field 'rlDayBatchSetting'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the null assignments below
    // still reach the activity. The instance itself is marked unbound from this point on.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order. After unbind, any
    // activity code that touches these fields gets null. Calls made after the activity releases
    // its bindings must therefore not rely on them.
    target.ivPlus = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.switchGeneralScanner = null;
    target.switchAskQuantity = null;
    target.switchManageInventory = null;
    target.switchShowImages = null;
    target.tvCurrentLang = null;
    target.switchShowProductOnHome = null;
    target.switchVariablePricing = null;
    target.switchCustomItem = null;
    target.switchVideoToggle = null;
    target.switchCustomBill = null;
    target.switchHideOutOfStockProduct = null;
    target.switchLowStockAlert = null;
    target.switchRoundingOff = null;
    target.switchBillingUser = null;
    target.layoutDeveloper = null;
    target.tvChangeLang = null;
    target.layoutPrinter = null;
    target.tvSelectedPaymentTerminal = null;
    target.tvSaveSetting = null;
    target.layoutChainLevelSettings = null;
    target.tvChainLevel = null;
    target.layoutCurrency = null;
    target.tvSelectedCurrency = null;
    target.fragmentContainer = null;
    target.layoutPaymentTerminal = null;
    target.switchManageStoreDayAndBatch = null;
    target.switchCustomerInfo = null;
    target.switchDisableAutomaticPrint = null;
    target.switchProformaInvoice = null;
    target.editTextTimeDelay = null;
    target.weighingMachine = null;
    target.rlVideoToggle = null;
    target.clearMemory = null;
    target.layoutGoldPrice = null;
    target.layoutCloseAudit = null;
    target.layoutLangauge = null;
    target.layoutTimeout = null;
    target.layoutMySquare = null;
    target.switchEnableNotificationSound = null;
    target.switchMosamabeeScannerSettings = null;
    target.subCategorySwitch = null;
    target.rlMosamabeeScannerSettings = null;
    target.swExternalFingerPrint = null;
    target.rlFingerPrintScannerSettings = null;
    target.tvTestNotification = null;
    target.rlDayBatchSetting = null;
  }
}
