/*
 * Lets a user divide the app-wide current order's items among two to four sub-bills, then pay or
 * print each one and save those left unsettled. onActivityCreated copies the shared order and
 * shows a dialog for the split count. The chosen count drives setupPanels, which builds a
 * SplitListAdapter for the main grid (type 0) and one per panel (types 1 to 4). Each adapter gets
 * this fragment as its Listener, so updateViews refreshes counts or totals and caches each panel's
 * items. A pay-now or print-all action calls disableDragging, which locks every list and arms the
 * Done button. Done runs SettleBillTask, which writes each unsettled sub-order to the
 * currentTableStatus table, deletes the main order's row and closes the fragments.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.Listener;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SplitListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.PaySwiffPrinter;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.SplitItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class SplitBillFragment extends Fragment implements Listener {

	public static String TAG = "SplitBillFragment";
	/**
	 * Copy of the shared order's items, filled once in onActivityCreated and handed out live by
	 * getActualProductList.
	 */
	ArrayList<OrderItem> productList = new ArrayList<>();
	/**
	 * Main grid that holds items not yet put in any panel; every pay-now handler checks that its
	 * adapter's order is empty.
	 */
	@BindView(R.id.rcv)
	RecyclerView rvMain;
	@BindView(R.id.rcv1)
	RecyclerView rvTopLeft;
	@BindView(R.id.rcv2)
	RecyclerView rvTopRight;
	/**
	 * Pay-now buttons, one per panel, wired in the matching setup method.
	 */
	@BindView(R.id.tv_paynow1)
	TextView tvPayNow1;
	@BindView(R.id.tv_paynow2)
	TextView tvPayNow2;
	@BindView(R.id.tv_paynow3)
	TextView tvPayNow3;
	@BindView(R.id.tv_paynow4)
	TextView tvPayNow4;
	@BindView(R.id.tv_done)
	TextView tvDone;
	@BindView(R.id.tv_showItems1)
	TextView tvShowItems1;
	@BindView(R.id.tv_showItems2)
	TextView tvShowItems2;
	@BindView(R.id.tv_showItems3)
	TextView tvShowItems3;
	@BindView(R.id.tv_showItems4)
	TextView tvShowItems4;
	@BindView(R.id.tv_print_all_splitted)
	TextView tvPrintSplitted;
	@BindView(R.id.rcv3)
	RecyclerView rvBottomLeft;
	@BindView(R.id.rcv4)
	RecyclerView rvBottomRight;
	/**
	 * Paid overlays, shown by onResume for the panel whose index MainActivity.selectedIndex holds.
	 */
	@BindView(R.id.rl_paid)
	RelativeLayout rlPaid1;
	@BindView(R.id.rl_paid2)
	RelativeLayout rlPaid2;
	@BindView(R.id.rl_paid3)
	RelativeLayout rlPaid3;
	@BindView(R.id.rl_paid4)
	RelativeLayout rlPaid4;
	/**
	 * Shown by updateViews once the main list is empty; it hosts the print-all button.
	 */
	@BindView(R.id.rl_caught_up)
	RelativeLayout rlCaughtUp;
	/**
	 * Item counts per panel, written only on non-tablet layouts.
	 */
	@BindView(R.id.tv_count1)
	TextView tvCount1;
	@BindView(R.id.tv_count2)
	TextView tvCount2;
	@BindView(R.id.tv_count3)
	TextView tvCount3;
	@BindView(R.id.tv_count4)
	TextView tvCount4;
	@BindView(R.id.ll_rv1_holder)
	LinearLayout rv1Holder;
	@BindView(R.id.ll_rv2_holder)
	LinearLayout rv2Holder;
	@BindView(R.id.ll_rv3_holder)
	LinearLayout rv3Holder;
	@BindView(R.id.ll_rv4_holder)
	LinearLayout rv4Holder;
	/**
	 * Tax, discount and total blocks per panel, used only when the isTabLayout resource is true.
	 */
	@BindView(R.id.ll_bill_detail1)
	LinearLayout billDetails1;
	@BindView(R.id.ll_bill_detail2)
	LinearLayout billDetails2;
	@BindView(R.id.ll_bill_detail3)
	LinearLayout billDetails3;
	@BindView(R.id.ll_bill_detail4)
	LinearLayout billDetails4;

	@BindView(R.id.text_tax1)
	TextView tvTax1;
	@BindView(R.id.text_tax2)
	TextView tvTax2;
	@BindView(R.id.text_tax3)
	TextView tvTax3;
	@BindView(R.id.text_tax4)
	TextView tvTax4;
	@BindView(R.id.text_discount1)
	TextView tvDiscount1;
	@BindView(R.id.text_discount2)
	TextView tvDiscount2;
	@BindView(R.id.text_discount3)
	TextView tvDiscount3;
	@BindView(R.id.text_discount4)
	TextView tvDiscount4;
	@BindView(R.id.text_total1)
	TextView tvTotal1;
	@BindView(R.id.text_total2)
	TextView tvTotal2;
	@BindView(R.id.text_total3)
	TextView tvTotal3;
	@BindView(R.id.text_total4)
	TextView tvTotal4;

	/**
	 * Print-success overlays, shown after a pay-now or a print-all.
	 */
	@BindView(R.id.rl_print_success1)
	RelativeLayout rlPrintSuccess1;
	@BindView(R.id.rl_print_success2)
	RelativeLayout rlPrintSuccess2;
	@BindView(R.id.rl_print_success3)
	RelativeLayout rlPrintSuccess3;
	@BindView(R.id.rl_print_success4)
	RelativeLayout rlPrintSuccess4;
	/**
	 * Item lists per panel, replaced by storeSplitItems on every updateViews call. They start
	 * empty, so show-items before any change only toasts "Please add items".
	 */
	List<OrderItem> layout1Items = new ArrayList<>();
	List<OrderItem> layout2Items = new ArrayList<>();
	List<OrderItem> layout3Items = new ArrayList<>();
	List<OrderItem> layout4Items = new ArrayList<>();
	private View rootView;
	private Unbinder unbinder;
	private LayoutInflater inflater;
	BroadcastReceiver resumeReceiver;
	BusyDialog progressDialog;
	/**
	 * The shared order from QBApp; it stays null if the app had none, yet setupMainList still
	 * builds the main adapter from it.
	 */
	Order order;

	/**
	 * Stays 0 until a count is picked, then holds 2, 3 or 4. setupPanels, disableDragging,
	 * print-all and SettleBillTask all branch on it.
	 */
	int splitCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_split_bill, container, false);
		// Binding must happen here, before any setup method runs, because each one uses the bound
		// views.
		unbinder = ButterKnife.bind(this, rootView);
		// Kept so showSplitItems can pass it to SplitItemAdapter.
		this.inflater = inflater;
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The argument value holds only until the dialog sets the count. If the dialog is
		// dismissed without a choice, setupPanels never runs and no lists get adapters.
		splitCount = getArguments().getInt("noOfBillSplits", 0);
		if (QBApp.getInstance().order != null) {
			order = QBApp.getInstance().order;
			// addAll copies the element references into productList, so adding to or removing from
			// productList leaves the order's own list unchanged.
			productList.addAll(order.getProductsList());
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addCategory("Split_pay");

		resumeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context paramContext, Intent paramIntent) {
				int i = paramIntent.getIntExtra("type", 0);
				onResume();
			}
		};

		// Panels are built only from the dialog's click handlers, not here.
		showSplitCountDialog();
	}

	public ArrayList<OrderItem> getActualProductList() {
		return productList;
	}

	/**
	 * Builds panel 1 around a new empty Order with adapter type 1. That type number is the index
	 * updateViews, storeSplitItems and assignSplitOrderIds switch on.
	 */
	private void setupTopLeftPanel() {
		rv1Holder.setVisibility(View.VISIBLE);
		rvTopLeft.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		Order order = new Order();
		// The adapter also gets rvMain, the list that items are dragged out of and back into.
		final SplitListAdapter splitAdapter = new SplitListAdapter(order, this, rvMain, 1);
		rvTopLeft.setAdapter(splitAdapter);
		rvTopLeft.setOnDragListener(splitAdapter.getDragInstance());
		tvPayNow1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Payment needs every item moved out of the main list first, then at least one
				// item in this panel. For example, 1 item left in the main list gives the toast,
				// whatever this panel holds.
				if (((SplitListAdapter) rvMain.getAdapter()).getOrder().getProductsList().size() > 0) {
					CommonUtils.showToast(getActivity(), "Please remove and arrange all the items from Main Item List first");
				} else if (splitAdapter.getOrder().getProductsList().size() > 0) {
					// The sub-order is flagged printed before MainActivity opens its payment
					// screen with the order and panel type.
					splitAdapter.getOrder().setBillPrinted(true);
					((MainActivity) getActivity()).showPaymentFragmentForSplitPayment(splitAdapter.getOrder(),splitAdapter.getType());
					rlPrintSuccess1.setVisibility(View.VISIBLE);
					// After the first payment starts, no panel's contents can change.
					disableDragging();
				} else {
					CommonUtils.showToast(getActivity(), "No Items in the bill to print");
				}
			}
		});
		// Panel 2's show-items button is wired here, and panel 1's in setupTopRightPanel, so both
		// work whenever two or more panels are built.
		tvShowItems2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSplitItems(layout2Items, tvShowItems2, 2);
			}
		});
	}

	private void setupMainList() {
		// Two-column grid over the shared order, with type 0 marking it as the main list.
		rvMain.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		SplitListAdapter adapter = new SplitListAdapter(order, this, rvMain, 0);
		rvMain.setAdapter(adapter);
		// The drag listener lets the main grid take back items dragged out of a panel.
		rvMain.setOnDragListener(adapter.getDragInstance());
	}

	private void setupTopRightPanel() {
		rv2Holder.setVisibility(View.VISIBLE);
		rvTopRight.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		Order order = new Order();
		// Same pattern as panel 1, with type 2 and its own empty Order.
		final SplitListAdapter splitAdapter = new SplitListAdapter(order, this, rvMain, 2);
		rvTopRight.setAdapter(splitAdapter);
		rvTopRight.setOnDragListener(splitAdapter.getDragInstance());

		tvPayNow2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (((SplitListAdapter) rvMain.getAdapter()).getOrder().getProductsList().size() > 0) {
					CommonUtils.showToast(getActivity(), "Please remove and arrange all the items from Main Item List first");
				} else if (splitAdapter.getOrder().getProductsList().size() > 0) {
					splitAdapter.getOrder().setBillPrinted(true);
					((MainActivity) getActivity()).showPaymentFragmentForSplitPayment(splitAdapter.getOrder(),splitAdapter.getType());
					rlPrintSuccess2.setVisibility(View.VISIBLE);
					disableDragging();
				} else {
					CommonUtils.showToast(getActivity(), "No Items in the bill to print");
				}
			}
		});

		tvShowItems1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows panel 1's cached items; panel 1's list resolves through tvShowItems1 in
				// getTargetRecyclerView.
				showSplitItems(layout1Items, tvShowItems1, 1);
			}
		});

	}

	private void setupBottomLeftPanel() {
		rv3Holder.setVisibility(View.VISIBLE);
		rvBottomLeft.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		Order order = new Order();
		// Type 3 gives this sub-order the "-B" suffix in assignSplitOrderIds.
		final SplitListAdapter splitAdapter = new SplitListAdapter(order, this, rvMain, 3);
		rvBottomLeft.setAdapter(splitAdapter);
		rvBottomLeft.setOnDragListener(splitAdapter.getDragInstance());
		tvPayNow3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (((SplitListAdapter) rvMain.getAdapter()).getOrder().getProductsList().size() > 0) {
					CommonUtils.showToast(getActivity(), "Please remove and arrange all the items from Main Item List first");
				} else if (splitAdapter.getOrder().getProductsList().size() > 0) {
					splitAdapter.getOrder().setBillPrinted(true);
					((MainActivity) getActivity()).showPaymentFragmentForSplitPayment(splitAdapter.getOrder(),splitAdapter.getType());
					// Here dragging is locked before the success overlay appears. The order makes
					// no difference, since both calls run on the UI thread.
					disableDragging();
					rlPrintSuccess3.setVisibility(View.VISIBLE);
				} else {
					CommonUtils.showToast(getActivity(), "No Items in the bill to print");
				}

			}
		});

		tvShowItems3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSplitItems(layout3Items, tvShowItems3, 3);
			}
		});
	}

	private void setupBottomRightPanel() {
		rv4Holder.setVisibility(View.VISIBLE);
		rvBottomRight.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		Order order = new Order();
		// Type 4 is built only when the count is 4, and it gets the "-C" suffix.
		final SplitListAdapter splitAdapter = new SplitListAdapter(order, this, rvMain, 4);
		rvBottomRight.setAdapter(splitAdapter);
		rvBottomRight.setOnDragListener(splitAdapter.getDragInstance());
		tvPayNow4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (((SplitListAdapter) rvMain.getAdapter()).getOrder().getProductsList().size() > 0) {
					CommonUtils.showToast(getActivity(), "Please remove and arrange all the items from Main Item List first");
				} else if (splitAdapter.getOrder().getProductsList().size() > 0) {
					splitAdapter.getOrder().setBillPrinted(true);
					((MainActivity) getActivity()).showPaymentFragmentForSplitPayment(splitAdapter.getOrder(),splitAdapter.getType());

					disableDragging();
					rlPrintSuccess4.setVisibility(View.VISIBLE);
				} else {
					CommonUtils.showToast(getActivity(), "No Items in the bill to print");
				}
			}
		});
		tvShowItems4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSplitItems(layout4Items, tvShowItems4, 4);
			}
		});
	}

	/**
	 * Always builds the main list first, then one panel per split. For a count of 3, the top-left,
	 * top-right and bottom-left panels are built, while rv4Holder is never made visible and
	 * rvBottomRight gets no adapter.
	 */
	private void setupPanels() {
		setupMainList();
		// Any other count (0, 1 or more than 4) builds only the main list.
		switch (splitCount) {
			case 2:
				setupTopLeftPanel();
				setupTopRightPanel();
				break;
			case 3:
				setupTopLeftPanel();
				setupTopRightPanel();
				setupBottomLeftPanel();
				break;
			case 4:
				setupTopLeftPanel();
				setupTopRightPanel();
				setupBottomLeftPanel();
				setupBottomRightPanel();
				break;
		}
	}

	/**
	 * Opens a dialog that lists a panel's items. SplitItemAdapter gets the main list, the dialog
	 * and the panel's list, resolved from the clicked button.
	 */
	private void showSplitItems(List<OrderItem> orderItem, View view, int layoutType) {
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_show_split_items);
		LinearLayout billItemsLayout = (LinearLayout) dialog.findViewById(R.id.layout_bill_items);
		RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_splited_order_list);
		// The panel list comes from matching the clicked view against the four show-items fields.
		SplitItemAdapter splitItemAdapter = new SplitItemAdapter(getActivity(), this, inflater, orderItem, rvMain, dialog, getTargetRecyclerView(view), layoutType);
		recyclerView.setAdapter(splitItemAdapter);
		View ivclose = dialog.findViewById(R.id.iv_cancel);
		ivclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The dialog is built either way but shown only when the panel has items.
		if (orderItem.size() == 0) {
			CommonUtils.showToast("Please add items");
		} else {
			dialog.show();
		}

	}

	/**
	 * Returns the list (rcv1 to rcv4) under the given view's root that belongs to the show-items
	 * view passed in. It returns null when none match.
	 */
	public RecyclerView getTargetRecyclerView(View view) {
		// Comparison is by reference, so only the bound show-items views themselves match.
		if (view == tvShowItems1) {
			return (RecyclerView) view.getRootView().findViewById(R.id.rcv1);
		} else if (view == tvShowItems2) {
			return (RecyclerView) view.getRootView().findViewById(R.id.rcv2);
		} else if (view == tvShowItems3) {
			return (RecyclerView) view.getRootView().findViewById(R.id.rcv3);
		} else if (view == tvShowItems4) {
			return (RecyclerView) view.getRootView().findViewById(R.id.rcv4);
		}
		return null;
	}

	@Override
	public void updateViews(SplitListAdapter adapter, int layoutType) {
		Boolean isTabLayout = getResources().getBoolean(R.bool.isTabLayout);
		switch (layoutType) {
			case 0:
				// When the main list empties, the caught-up view appears and print-all is armed.
				// Each time the count drops to zero the click listener is replaced, so only the
				// latest one is active.
				if (adapter.getItemCount() == 0) {
					rlCaughtUp.setVisibility(View.VISIBLE);
					tvPrintSplitted.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Print-all swaps its own button for Done and locks all lists before
							// printing starts.
							tvPrintSplitted.setVisibility(View.GONE);
							tvDone.setVisibility(View.VISIBLE);
							disableDragging();
							switch (splitCount) {
								case 2:
									// Receipts print one after another on a worker thread, with a
									// one-second pause after each. Two splits take at least about
									// two seconds, but the success overlays below are set at once
									// on the UI thread.
									new Thread() {
										public void run() {
											try {
												// Passes false as printFlag to each receipt print.
												PrintOrderDetails(((SplitListAdapter) rvTopLeft.getAdapter()), false);
												Thread.sleep(1000);
												PrintOrderDetails(((SplitListAdapter) rvTopRight.getAdapter()), false);
												Thread.sleep(1000);
											} catch (InterruptedException e) {
											}
										}
									}.start();

									rlPrintSuccess1.setVisibility(View.VISIBLE);
									rlPrintSuccess2.setVisibility(View.VISIBLE);
									break;
								case 3:
									// Same sequence with three panels, about three seconds plus
									// printing time.
									new Thread() {
										public void run() {
											try {
												PrintOrderDetails(((SplitListAdapter) rvTopLeft.getAdapter()), false);
												Thread.sleep(1000);
												PrintOrderDetails(((SplitListAdapter) rvTopRight.getAdapter()), false);
												Thread.sleep(1000);
												PrintOrderDetails(((SplitListAdapter) rvBottomLeft.getAdapter()), false);
												Thread.sleep(1000);
											} catch (InterruptedException e) {
											}
										}
									}.start();

									rlPrintSuccess1.setVisibility(View.VISIBLE);
									rlPrintSuccess2.setVisibility(View.VISIBLE);
									rlPrintSuccess3.setVisibility(View.VISIBLE);
									break;
								case 4:
									// All four panels in order: top-left, top-right, bottom-left,
									// bottom-right.
									new Thread() {
										public void run() {
											try {
												PrintOrderDetails(((SplitListAdapter) rvTopLeft.getAdapter()), false);
												Thread.sleep(1000);
												PrintOrderDetails(((SplitListAdapter) rvTopRight.getAdapter()), false);
												Thread.sleep(1000);
												PrintOrderDetails(((SplitListAdapter) rvBottomLeft.getAdapter()), false);
												Thread.sleep(1000);
												PrintOrderDetails(((SplitListAdapter) rvBottomRight.getAdapter()), false);
												Thread.sleep(1000);
											} catch (InterruptedException e) {
											}
										}
									}.start();
									rlPrintSuccess1.setVisibility(View.VISIBLE);
									rlPrintSuccess2.setVisibility(View.VISIBLE);
									rlPrintSuccess3.setVisibility(View.VISIBLE);
									rlPrintSuccess4.setVisibility(View.VISIBLE);
									break;

							}

						}
					});

				} else if (adapter.getItemCount() > 0) {
					// Items dragged back into the main list hide the caught-up view again; its
					// print-all listener stays set.
					rlCaughtUp.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (!isTabLayout) {
					// The count is written as text, so 3 items show as "3".
					tvCount1.setText("" + adapter.getItemCount());
				} else {
					if (adapter.getItemCount() > 0) {
						// Tax, discount and total come from the adapter and are shown through
						// toString; an empty panel hides the block.
						billDetails1.setVisibility(View.VISIBLE);
						tvTax1.setText(adapter.getTax().toString());
						tvDiscount1.setText(adapter.getDiscount().toString());
						tvTotal1.setText(adapter.getTotal().toString());
					} else {
						billDetails1.setVisibility(View.GONE);
					}
				}

				break;
			case 2:
				if (!isTabLayout) {
					tvCount2.setText("" + adapter.getItemCount());
				} else {
					if (adapter.getItemCount() > 0) {
						billDetails2.setVisibility(View.VISIBLE);
						tvTax2.setText(adapter.getTax().toString());
						tvDiscount2.setText(adapter.getDiscount().toString());
						tvTotal2.setText(adapter.getTotal().toString());
					} else {
						billDetails2.setVisibility(View.GONE);
					}
				}

				break;
			case 3:
				if (!isTabLayout) {
					tvCount3.setText("" + adapter.getItemCount());
				} else {
					if (adapter.getItemCount() > 0) {
						billDetails3.setVisibility(View.VISIBLE);
						tvTax3.setText(adapter.getTax().toString());
						tvDiscount3.setText(adapter.getDiscount().toString());
						tvTotal3.setText(adapter.getTotal().toString());
					} else {
						billDetails3.setVisibility(View.GONE);
					}
				}

				break;
			case 4:
				if (!isTabLayout) {
					tvCount4.setText("" + adapter.getItemCount());
				} else {
					if (adapter.getItemCount() > 0) {
						billDetails4.setVisibility(View.VISIBLE);
						tvTax4.setText(adapter.getTax().toString());
						tvDiscount4.setText(adapter.getDiscount().toString());
						tvTotal4.setText(adapter.getTotal().toString());
					} else {
						billDetails4.setVisibility(View.GONE);
					}
				}
				break;
		}

		// Runs for every type; storeSplitItems ignores type 0, so only panel lists are cached.
		storeSplitItems(adapter, layoutType);


	}

	/**
	 * Replaces the cached list for panel types 1 to 4 with the list from the adapter's current
	 * order.
	 */
	private void storeSplitItems(SplitListAdapter adapter, int layoutType) {
		switch (layoutType) {
			case 1:
				layout1Items = adapter.getOrder().getProductsList();
				break;
			case 2:
				layout2Items = adapter.getOrder().getProductsList();
				break;
			case 3:
				layout3Items = adapter.getOrder().getProductsList();
				break;
			case 4:
				layout4Items = adapter.getOrder().getProductsList();
				break;
		}
	}

	/**
	 * Gives the sub-order its ID, table name and invoice number, even when empty, then flags it
	 * printed. It prints only when the sub-order has items: always over Bluetooth, then on extra
	 * devices chosen by the device checks.
	 */
	public void PrintOrderDetails(SplitListAdapter adapter, Boolean printFlag) {
		Order o = adapter.getOrder();
		assignSplitOrderIds(adapter);
		assignInvoiceNumber(adapter);
		o.setBillPrinted(true);
		if (o.getProductsList().size() > 0) {
			ReceiptPrinter4.printReceiptByBluetoothPrinter(getActivity(), MainActivity.bluetoothSockets, o, printFlag);
			// The Pine POS and "tormerix" checks are exclusive, but the "newland N910" check is
			// separate, so a matching device can also print through PaySwiffPrinter.
			if (StringUtils.isPinePos()) {
				ReceiptPrinter4.PrintThroughPinelabDevice(getActivity(), o);
			} else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
				ReceiptPrinter4.watchData(getActivity(), o);
			}
			if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
				PaySwiffPrinter.printByPaySwiff(getActivity(), o);
			}
		}
	}

	/**
	 * Type 1 keeps the parent order's ID and table name, and types 2 to 4 add "-A", "-B" or "-C".
	 * For parent ID "105" and table "T4", type 3 gives "105-B" and "T4-B". Any other type leaves
	 * both as empty strings. The method reads QBApp's order directly, so that order must be
	 * non-null.
	 */
	private void assignSplitOrderIds(SplitListAdapter adapter) {
		String orderID = "";
		String tableName = "";
		switch (adapter.getType()) {
			case 1:
				orderID = QBApp.getInstance().order.getOrderID();
				tableName = QBApp.getInstance().order.getTableName();
				break;
			case 2:
				orderID = QBApp.getInstance().order.getOrderID() + "-" + "A";
				tableName = QBApp.getInstance().order.getTableName() + "-" + "A";
				break;
			case 3:
				orderID = QBApp.getInstance().order.getOrderID() + "-" + "B";
				tableName = QBApp.getInstance().order.getTableName() + "-" + "B";
				break;
			case 4:
				orderID = QBApp.getInstance().order.getOrderID() + "-" + "C";
				tableName = QBApp.getInstance().order.getTableName() + "-" + "C";
				break;
		}
		adapter.getOrder().setOrderID(orderID);
		adapter.getOrder().setTableName(tableName);
	}

	private void assignInvoiceNumber(SplitListAdapter adapter) {
		// The second test reads the fragment's shared order, not the sub-order.
		if (StringUtils.isEmpty(adapter.getOrder().getInvoiceNumber()) || order.getInvoiceNumber().equalsIgnoreCase("0")) {
			// Hands out the stored last invoice number and stores it plus one. With 57 stored, the
			// sub-order gets "57" and the preference becomes 58.
			String latestInvoiceNumber = String.valueOf(AppPreferences.getLastInvoiceNumber(getActivity()));
			AppPreferences.saveLastInvoiceNumber(getActivity(), AppPreferences.getLastInvoiceNumber(getActivity()) + 1);
			adapter.getOrder().setInvoiceNumber(String.valueOf(latestInvoiceNumber));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (MainActivity.selectedIndex != -1) {
			switch (MainActivity.selectedIndex) {
				case 1:
					rlPaid1.setVisibility(View.VISIBLE);
					((SplitListAdapter) rvTopLeft.getAdapter()).setHasSettled(true);
					break;
				case 2:
					rlPaid2.setVisibility(View.VISIBLE);
					((SplitListAdapter) rvTopRight.getAdapter()).setHasSettled(true);
					break;
				case 3:
					rlPaid3.setVisibility(View.VISIBLE);
					((SplitListAdapter) rvBottomLeft.getAdapter()).setHasSettled(true);
					break;
				case 4:
					rlPaid4.setVisibility(View.VISIBLE);
					((SplitListAdapter) rvBottomRight.getAdapter()).setHasSettled(true);
					break;
			}
		}

	}

	/**
	 * Shows Done and arms it to settle the bill. It also removes the drag listeners from the main
	 * list and every built panel and turns off clicks in the panels. It can run more than once,
	 * from any pay-now or from print-all; each run re-arms the same Done behaviour.
	 */
	public void disableDragging() {
		tvDone.setVisibility(View.VISIBLE);
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task runs on the shared thread pool, not the serial default executor.
				new SettleBillTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		rvMain.setOnDragListener(null);
		// Only panels that were built are touched, because the others have no adapter to cast.
		switch (splitCount) {
			case 2:
				rvTopLeft.setOnDragListener(null);
				((SplitListAdapter) rvTopLeft.getAdapter()).disableClick();
				rvTopRight.setOnDragListener(null);
				((SplitListAdapter) rvTopRight.getAdapter()).disableClick();
				break;
			case 3:
				rvTopLeft.setOnDragListener(null);
				((SplitListAdapter) rvTopLeft.getAdapter()).disableClick();
				rvTopRight.setOnDragListener(null);
				((SplitListAdapter) rvTopRight.getAdapter()).disableClick();
				rvBottomLeft.setOnDragListener(null);
				((SplitListAdapter) rvBottomLeft.getAdapter()).disableClick();
				break;
			case 4:
				rvTopLeft.setOnDragListener(null);
				((SplitListAdapter) rvTopLeft.getAdapter()).disableClick();
				rvTopRight.setOnDragListener(null);
				((SplitListAdapter) rvTopRight.getAdapter()).disableClick();
				rvBottomLeft.setOnDragListener(null);
				((SplitListAdapter) rvBottomLeft.getAdapter()).disableClick();
				rvBottomRight.setOnDragListener(null);
				((SplitListAdapter) rvBottomRight.getAdapter()).disableClick();
				break;
		}

	}

	private void saveTableStatus(SplitListAdapter adapter) {
		// Builds one row for the sub-order: table ID, status ORDER_RUNNING, the order as Gson
		// JSON, its order ID and table name.
		ContentValues values = new ContentValues();
		values.put("tableID", Integer.valueOf(adapter.getOrder().getTableID()));
		values.put("tableStatus", "ORDER_RUNNING");
		values.put("orderInformation", GsonFactory.getGson().toJson(adapter.getOrder()));
		values.put("orderID", adapter.getOrder().getOrderID());
		values.put("tableName", adapter.getOrder().getTableName());

		ContentValues consumedItemValues = new ContentValues();
		try {
			// An insert failure is logged and swallowed, so SettleBillTask goes on with the
			// remaining panels.
			DatabaseHelper.getsInstance(QBApp.getInstance()).insert("currentTableStatus", values);
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the selected panel so a later split screen does not show a stale paid overlay.
		MainActivity.selectedIndex = -1;
	}

	/**
	 * Saves every unsettled sub-order in the background behind a progress dialog, then removes the
	 * main order's row and leaves the screen.
	 */
	class SettleBillTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressDialog =  CommonUtils.showProgressDialog(getActivity(),getString(R.string.processing));
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The two top panels exist for every valid count; the bottom ones are guarded by
			// splitCount because their adapters exist only for counts of 3 or 4.
			if (!((SplitListAdapter) rvTopLeft.getAdapter()).isHasSettled()) {
				saveTableStatus((SplitListAdapter) rvTopLeft.getAdapter());
			}
			if (!((SplitListAdapter) rvTopRight.getAdapter()).isHasSettled()) {
				saveTableStatus((SplitListAdapter) rvTopRight.getAdapter());
			}
			if (splitCount >= 3 && !((SplitListAdapter) rvBottomLeft.getAdapter()).isHasSettled()) {
				saveTableStatus((SplitListAdapter) rvBottomLeft.getAdapter());
			}
			if (splitCount == 4 && !((SplitListAdapter) rvBottomRight.getAdapter()).isHasSettled()) {
				saveTableStatus((SplitListAdapter) rvBottomRight.getAdapter());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			CommonUtils.hideProgressDialog(getActivity(),progressDialog);
			// Deletes the row keyed by the main order's temporary order ID; the sub-order rows
			// saved above stay.
			DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "orderID = ? ", new String[]{""+((SplitListAdapter) rvMain.getAdapter()).getOrder().getTempOrderID()});
			((MainActivity) getActivity()).removeAllFragment(null);
		}

	}

	/**
	 * Offers 2, 3 or 4 splits; a touch outside closes the dialog without a choice.
	 */
	private void showSplitCountDialog() {
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.dialog_splitbill_count);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		TextView tv2 = (TextView) dialog.findViewById(R.id.tv2);
		TextView tv3 = (TextView) dialog.findViewById(R.id.tv3);
		TextView tv4 = (TextView) dialog.findViewById(R.id.tv4);

		// Each choice sets the count, builds the panels and closes the dialog.
		tv2.setOnClickListener(v -> selectTwoSplits(dialog, v));

		tv3.setOnClickListener(v -> selectThreeSplits(dialog, v));

		tv4.setOnClickListener(v -> selectFourSplits(dialog, v));

		dialog.show();
	}

	private void selectTwoSplits(Dialog dialog, View v) {
		// The count must be set before setupPanels, because setupPanels switches on it.
		splitCount = 2;
		setupPanels();
		dialog.dismiss();
	}

	private void selectThreeSplits(Dialog dialog, View v) {
		splitCount = 3;
		setupPanels();
		dialog.dismiss();
	}

	private void selectFourSplits(Dialog dialog, View v) {
		splitCount = 4;
		setupPanels();
		dialog.dismiss();
	}
}
