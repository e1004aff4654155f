/*
 * Holds the customer's purchased memberships and the services chosen from them for the
 * avail-membership screen. init seeds selectedServices from either appointment services or cart
 * items in the Bundle. MembershipFetchTask then loads allMemberships in the background, and
 * fetchMemberShipItems loads one membership's items on demand, each refreshing the view on the
 * main thread. The view edits selectedServices through addService, removeService and updateItem,
 * and removeEmptyServices drops empty quantities before the selection is handed out.
 * comingFromOrder, set by init, is passed to both database reads.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.Presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.View.AvailMembershipView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class AvailMembershipPresenter<V extends AvailMembershipView> extends BaseMvpPresenter<V> implements AvailMembershipMvpPresenter<V> {


    /**
     * Filled by MembershipFetchTask; getMembershipList returns this same list, so callers see it
     * refilled in place.
     */
    ArrayList<Product> allMemberships = new ArrayList<>();
    /**
     * The working selection: every add, remove, count and match operation edits or searches this
     * list.
     */
    ArrayList<Product> selectedServices = new ArrayList<>();

    Boolean comingFromOrder = false;


    public AvailMembershipPresenter(Context mContext, StorageHolder mStorageComponent) {
        super(mContext, mStorageComponent);

    }


    @Override
    public void init(Bundle mBundle) {
        getMvpView().initializeMembershipRecyclerView();
        // Keeps only items whose tracker has a membership ID other than -1, so services not tied
        // to a membership are dropped. Appointment services are reset to quantity 1.
        if (mBundle.containsKey("APPOINTMENT_SERVICE_LIST")) {
            comingFromOrder = false;
            ArrayList<Product> serviceArrayList = mBundle.getParcelableArrayList("APPOINTMENT_SERVICE_LIST");
            selectedServices.clear();
            for (Product product : serviceArrayList) {
                if (product.getMembershipTracker().getMembershipID() != -1) {
                    product.setQuantity(1);
                    selectedServices.add(product);
                }
            }
        }
        // Checked after the appointment list, so when both keys are present the cart items replace
        // the selection and comingFromOrder ends up true.
        if (mBundle.containsKey("CART_ITEM_LIST")) {
            comingFromOrder = true;
            ArrayList<OrderItem> cartItemList = mBundle.getParcelableArrayList("CART_ITEM_LIST");
            selectedServices.clear();
            for (OrderItem product : cartItemList) {
                if (product.getMembershipTracker().getMembershipID() != -1) {
                    selectedServices.add(new Product(product));
                }
            }
        }

        getMvpView().updateBottomText();
        // Reads the first customer in QBApp's list, and the task itself looks up that same
        // customer's phone.
        fetchAllMembership(QBApp.getInstance().getCustomerList().get(0));
    }

    /**
     * Runs the task on the shared thread pool rather than the serial default executor, so it is
     * not queued behind other AsyncTasks.
     */
    public void fetchAllMembership(Customer mCustomer) {
        new MembershipFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public ArrayList<Product> getMembershipList() {
        return allMemberships;
    }


    @Override
    public void fetchMemberShipItems(Product mProduct) {

        // The query runs on the io scheduler and the result is applied on the main thread, because
        // the view refresh touches the UI.
        Observable.fromCallable(new Callable<List<Product>>() {
            @Override
            public List<Product> call() throws Exception {
                return DatabaseHelper.getsInstance(getContext()).getPurchasedMembershipItems(mProduct.getMembershipTracker(), comingFromOrder);
            }
        }).doOnNext(new Consumer<List<Product>>() {
            @Override
            public void accept(List<Product> products) throws Exception {
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Product>>() {
                    @Override
                    public void accept(List<Product> products) {
                        // The items belong to this membership, as in fetchPurchasedMembership.
                        mProduct.setMembershipItemList(new ArrayList<>(products));
                        getMvpView().refreshMembershipRecyclerView();
                    }
                });
    }

    public ArrayList<Product> getSelectedServiceList() {
        return selectedServices;
    }

    public ArrayList<Product> getSelectedServiceForOrder() {
        removeEmptyServices();
        return selectedServices;
    }

    /**
     * Expands each selected service into one entry per unit. For example, a product with quantity
     * 3 gives three entries that are the same object, and the loop sets its quantity to 1. The
     * number of passes is fixed by the value read before the loop.
     */
    public ArrayList<Product> getSelectedServices() {
        removeEmptyServices();
        ArrayList<Product> finalArrayList = new ArrayList<>();
        for (Product product : selectedServices) {
            double quantity = product.getQuantity();
            for (int i = 0; i < quantity; i++) {
                product.setQuantity(1);
                finalArrayList.add(product);
            }
        }

        return finalArrayList;
    }


    @Override
    public void addService(Product mProduct) {
        // Adds without checking for duplicates, so the same product can appear more than once.
        selectedServices.add(mProduct);
    }

    @Override
    public void removeService(Product mProduct) {
        // contains and remove rely on Product.equals, and remove drops only the first equal entry.
        if (selectedServices.contains(mProduct))
            selectedServices.remove(mProduct);
    }

    @Override
    public Boolean getIsAssigned(Product mProduct) {
        if (selectedServices.contains(mProduct))
            return true;
        return false;
    }

    @Override
    public ArrayList<Product> getSelectedServiceVariant(Product mSerice) {
        // Returns the selected services that match the given one on everything except the variant,
        // in selection order.
        ArrayList<Product> mData = new ArrayList<>();
        ArrayList<Product> matching = findMatchingItems(mSerice);
        for (Product product : selectedServices) {
            if (matching.contains(product)) {
                mData.add(product);
            }
        }
        return mData;
    }

    @Override
    public void updateItem(Product mProduct, Boolean isAdd) {
        // For example, adding a variant already selected with quantity 2 raises it to 3, while a
        // new variant goes in with quantity 1. Removing only decrements, leaving the entry in the
        // list for removeEmptyServices to judge.
        if (isAdd) {
            Product matchingProduct = findMatchingItem(mProduct);
            if (matchingProduct != null) {
                matchingProduct.setQuantity(matchingProduct.getQuantity() + 1);
            } else {
                mProduct.setQuantity(1);
                selectedServices.add(mProduct);
            }
        } else {
            Product matchingProduct = findMatchingItem(mProduct);
            if (matchingProduct != null) {
                matchingProduct.setQuantity(matchingProduct.getQuantity() - 1);
            }
        }
    }

    @Override
    public void updateItemForAppointment(Product selectedProduct, int position, Boolean isAssigned) {
        // The view is asked to show the variant dialog only when at least one selected service
        // matches; otherwise nothing happens.
        ArrayList<Product> selectedProductVariants = findMatchingItems(selectedProduct);
        if (selectedProductVariants.size() > 0) {
            getMvpView().listServiceVariantDialog(selectedProduct, isAssigned, position, selectedProductVariants);

        }
    }

    // Matches on membership, purchase and product, ignoring the variant
    private ArrayList<Product> findMatchingItems(Product selectedProduct) {
        ArrayList<Product> matchingProductList = new ArrayList<>();
        for (Product product : selectedServices) {
            // The purchased order ID and sub ID compare case-insensitively; the IDs and product ID
            // compare with ==.
            if (product.getMembershipTracker().getMembershipID() == selectedProduct.getMembershipTracker().getMembershipID() &&
                    product.getMembershipTracker().getMembershipVariantID() == selectedProduct.getMembershipTracker().getMembershipVariantID() &&
                    product.getMembershipTracker().getPurchasedOrderID().equalsIgnoreCase(selectedProduct.getMembershipTracker().getPurchasedOrderID()) &&
                    product.getMembershipTracker().getPurchasedOrderSubID().equalsIgnoreCase(selectedProduct.getMembershipTracker().getPurchasedOrderSubID()) &&
                    product.getProductID() == selectedProduct.getProductID()) {
                matchingProductList.add(product);
            }
        }
        return matchingProductList;
    }

    /**
     * Applies the findMatchingItems test plus the variant ID and returns the first hit or null, so
     * each variant of a purchased service accumulates its quantity on one entry.
     */
    private Product findMatchingItem(Product mProduct) {
        for (Product product : selectedServices) {
            if (product.getMembershipTracker().getMembershipID() == mProduct.getMembershipTracker().getMembershipID() &&
                    product.getMembershipTracker().getMembershipVariantID() == mProduct.getMembershipTracker().getMembershipVariantID() &&
                    product.getMembershipTracker().getPurchasedOrderID().equalsIgnoreCase(mProduct.getMembershipTracker().getPurchasedOrderID()) &&
                    product.getMembershipTracker().getPurchasedOrderSubID().equalsIgnoreCase(mProduct.getMembershipTracker().getPurchasedOrderSubID()) &&
                    product.getProductID() == mProduct.getProductID() &&
                    product.getVariantID() == mProduct.getVariantID()) {
                return product;

            }
        }
        return null;
    }


    private void removeEmptyServices() {
        ArrayList<Product> finalArrayList = new ArrayList<>();
        // Removing through the iterator edits selectedServices in place without a
        // ConcurrentModificationException.
        Iterator<Product> iterator = selectedServices.iterator();
        while (iterator.hasNext()) {
            Product product = iterator.next();
            // Whether a quantity counts as empty is decided by StringUtils.isEmpty.
            if (StringUtils.isEmpty(product.getQuantity()))
                iterator.remove();
        }
    }

    /**
     * The context must be a MainActivity, because the progress indicator is shown and hidden
     * through that cast.
     */
    class MembershipFetchTask extends AsyncTask<String, Void, List<Product>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) getContext()).showProgress("Fetching info", false);
        }

        @Override
        protected List<Product> doInBackground(String... strings) {
            // Clears and refills the shared list off the main thread, and the returned value is
            // allMemberships itself.
            allMemberships.clear();
            allMemberships.addAll(MembershipDao.fetchPurchasedMembership(QBApp.getInstance().getCustomerList().get(0).getPhone(), comingFromOrder));
            return allMemberships;
        }

        @Override
        protected void onPostExecute(List<Product> products) {
            super.onPostExecute(products);
            ((MainActivity) getContext()).hideProgress();
            // Runs on the main thread after the progress indicator is hidden, so the view reads
            // the refilled list.
            getMvpView().refreshMembershipRecyclerView();
        }
    }

    /**
     * Is true only when init found CART_ITEM_LIST in the Bundle.
     */
    public Boolean getComingFromOrder() {
        return comingFromOrder;
    }
}
