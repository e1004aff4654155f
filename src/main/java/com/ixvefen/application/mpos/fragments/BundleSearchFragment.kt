/*
 * Lets the cashier build one or more product bundles by searching for or scanning products, then
 * puts them in the app-wide cart or replaces a bundle already there. Each chosen Product goes into
 * selectedProducts, and its bundleIndex points at a slot in bundleDetailsList. addProductToList
 * picks or opens that slot, and bundleTotal keeps the running price shown on the add-to-cart
 * button. The adapter callback undoes these steps when a product is removed or its quantity drops.
 * On confirm, validateBundles fills in each slot's product list and counts, and the onClick
 * handler turns each slot into child order items plus a parent cart line. loadEditedBundle must
 * run before setupSearchInput, because the search adapter reads selectedBundleId when it is
 * created.
 */
package com.ixvefen.application.mpos.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.adapter.BundleProductSearchAdapter
import com.ixvefen.application.mpos.adapter.HamperAdapter
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.database.ProductBundleStore
import com.ixvefen.application.mpos.databinding.BarcodeScannerBaseBinding
import com.ixvefen.application.mpos.dialogs.GlobalDialog
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Modifier
import com.ixvefen.application.mpos.models.OrderItem
import com.ixvefen.application.mpos.models.Product
import com.ixvefen.application.mpos.models.ProductBundle
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.OrderTaxCalculator
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import kotlin.math.roundToInt

class BundleSearchFragment : BaseFragment2(), View.OnClickListener {
    companion object

    private lateinit var binding: BarcodeScannerBaseBinding
    /**
     * Created each time the scanner panel opens and destroyed when it closes. It stays null while
     * no scan is running, so every call on it is null-safe.
     */
    private var captureManager: BarcodeCaptureManager? = null
    private var scanning: Boolean = false
    /**
     * Running price shown on the button. A fixed-price bundle adds its bundle price once per slot,
     * and a dynamically priced one adds each product's price times its quantity. Tax is added when
     * the price is exclusive. It goes back to 0 whenever selectedProducts becomes empty.
     */
    var bundleTotal = 0.0
    /**
     * Set only when the arguments carry IS_EDIT = true. In edit mode, reloaded quantities are
     * kept, a new slot opens only while the list is empty, and emptied slots are not removed.
     */
    var editMode = false
    /**
     * The parent cart line being edited, found in cartItems by its bundleSubID.
     */
    private var bundleItem: OrderItem? = null
    /**
     * Rebuilt for each bundle during checkout and cleared at the start of each bundle's pass.
     */
    private val bundleOrderItems = mutableListOf<OrderItem>()
    /**
     * Each product's bundleIndex is its position in bundleDetailsList. The list is kept sorted by
     * that index.
     */
    val selectedProducts = mutableListOf<Product>()
    /**
     * One entry per bundle slot. The same ProductBundle can fill several slots when earlier ones
     * are full, and its selectedQuantity counts the units chosen for it.
     */
    var bundleDetailsList = mutableListOf<ProductBundle>()

    private val adapter: HamperAdapter by lazy {
        // Callback arguments: a null index means a quantity step on product, where addToCart true
        // adds one unit and false takes one away. A non-null index means product was taken out of
        // slot index.
        HamperAdapter(this.requireContext(), selectedProducts, LayoutInflater.from(this.requireContext())) { index, product, addToCart ->
            if (index == null) {
                if (addToCart) {
                    addProductToList(product, true)
                } else {
                    // The quantity step only ever changes one unit, so one unit price is taken off
                    // the total. Example: price 100 with 5% exclusive tax subtracts 105.
                    product.quantity -= 1
                    bundleDetailsList[product.bundleIndex].selectedQuantity -= 1
                    adapter.notifyDataSetChanged()
                    if (product.dynamicPricing)
                        bundleTotal = bundleTotal.minus(if (product.isPriceInclusive) product.productPrice else (product.productPrice.plus(product.productPrice.calculateTax(product.taxIds))))
                }
            } else {
                if (product.dynamicPricing)
                    // Removal takes away the whole line, for example an inclusive price of 100
                    // with quantity 3 subtracts 300.
                    bundleTotal = bundleTotal.minus(if (product.isPriceInclusive) product.productPrice.times(product.quantity) else (product.productPrice.plus(product.productPrice.calculateTax(product.taxIds))).times(product.quantity))

                // When no product is left in that slot, a fixed-price bundle gives back the one
                // bundle price that addProductToBundle added for the slot.
                if (selectedProducts.none { it.bundleIndex == index }) {
                    val cartBundle = bundleDetailsList.get(index)
                    if (!product.dynamicPricing)
                        bundleTotal = bundleTotal.minus(if (cartBundle.isPriceInclusive) cartBundle.bundlePrice else (cartBundle.bundlePrice.plus(cartBundle.bundlePrice.calculateTax(cartBundle.taxIds))))
                    // Edit mode keeps the empty slot, so the indices already held by products stay
                    // valid.
                    if (!editMode) {
                        bundleDetailsList.removeAt(index)
                        // After removing slot 1 from slots [0,1,2], products in slot 2 move to
                        // slot 1. No product is left at index itself, so only later slots shift.
                        if (index <= bundleDetailsList.size - 1) {
                            selectedProducts.filter { it.bundleIndex >= index }.forEach {
                                it.bundleIndex = it.bundleIndex.minus(1)
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // The slot still has products, so only the removed product's quantity comes
                    // off its count.
                    bundleDetailsList.get(index).selectedQuantity -= product.quantity
                }
            }

            // The total is rounded to a whole number before formatting, so 104.6 is shown as 105.
            binding.tvAddToCart.text = getString(R.string.add_to_cart) + " (Pay " + StringUtils.getCurrencyFormate(bundleTotal.roundToInt().toDouble(), com.ixvefen.application.mpos.app.QBApp.countryCode) + ")"
            updateBundleVisibility()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_bundles, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = "Bundle"
        binding.rvProducts.adapter = adapter
        binding.etProductSearch.clearFocus()

        binding.ivBarcode.setOnClickListener(this)
        binding.ivCross.setOnClickListener(this)
        binding.ivSearchCross.setOnClickListener(this)
        binding.ivCancelBarcode.setOnClickListener(this)
        binding.tvAddToCart.setOnClickListener(this)

        // This must run before setupSearchInput so that selectedBundleId is set when the search
        // adapter is built. Outside edit mode it stays -1.
        loadEditedBundle()
        setupSearchInput()
    }

    /**
     * Rebuilds the selection from the cart when editing. It finds the parent line by
     * BUNDLE_SUB_ID, reads its child items from productBundleHashMap, and re-adds each one with
     * addToCart = true so its cart quantity is kept.
     */
    private fun loadEditedBundle() {
        if (arguments != null && requireArguments().containsKey("IS_EDIT")) {
            if (requireArguments().getBoolean("IS_EDIT")) {
                editMode = true
                val bundle_sub_id = requireArguments().getInt("BUNDLE_SUB_ID")
                bundleItem = com.ixvefen.application.mpos.app.QBApp
                    .getInstance()
                    .cartItems.filter { it.bundleSubID == bundle_sub_id }[0]

                val orderItems = com.ixvefen.application.mpos.app.QBApp
                    .getInstance()
                    .productBundleHashMap[bundleItem?.bundleSubID] as List<OrderItem>

                for (orderItem in orderItems) {
                    addProductToList(Product(orderItem), addToCart = true)
                }
                // Every child shares the parent's bundle, so the first child's bundleID limits
                // later searches and scans to that bundle.
                selectedBundleId = orderItems[0].bundleID
            }
        }
    }

    private var selectedBundleId: Int = -1
    private fun setupSearchInput() {
        binding.etProductSearch.typeface = Typeface.createFromAsset(resources.assets, CommonUtils.SemiBold)
        // Suggestions come only from selectedBundleId, and a picked suggestion goes through
        // onProductSelected.
        binding.etProductSearch.setAdapter(BundleProductSearchAdapter(activity as Context, LayoutInflater.from(this.requireContext()), selectedBundleId, true, false) {
            onProductSelected(it)
        })
        binding.etProductSearch.setLoadingIndicator(
            binding.progressBar,
            binding.ivSearchCross
        )

        // The dropdown is made as wide as the display in pixels.
        val size = Point()
        requireActivity().windowManager.defaultDisplay.getSize(size)
        binding.etProductSearch.dropDownWidth = size.x

        binding.etProductSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // no need to implement this
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // no need to implement this
            }

            override fun afterTextChanged(editable: Editable) {
                // An empty search field has nothing to clear or load, so both the clear icon and
                // the spinner are hidden.
                if (editable.length == 0) {
                    binding.ivSearchCross.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                }
            }
        })
    }

    private fun onProductSelected(product: Product) {
        addProductToList(product)
        binding.etProductSearch.setText("")
        CommonUtils.hideKeyboard(requireActivity())
    }

    /**
     * Places one product in a bundle slot. First it raises the quantity in a slot that already
     * holds it and has room. Otherwise it joins another slot of the same bundle that has room.
     * Otherwise it opens a new slot. temp becomes null when nothing was added, so the total does
     * not change. incrementSameProduct stops a quantity step from opening a new slot. A product
     * whose bundle is not found only refreshes the screen.
     */
    private fun addProductToList(product: Product, incrementSameProduct: Boolean = false, addToCart: Boolean = false) {
        val productBundle = ProductBundleStore.getBundleDetails(product.bundleID)
        var temp: Product? = null

        if (productBundle != null) {
            temp = DatabaseHelper.getsInstance(com.ixvefen.application.mpos.app.QBApp.getInstance()).getProduct(this.activity, product.productID)
            temp?.discountIds = product.discountIds
            // A new pick always starts at 1. Only an edit-mode reload (addToCart = true) keeps the
            // quantity from the cart.
            if (!editMode || !addToCart)
                temp?.quantity = 1.0
            else
                temp?.quantity = product.quantity

            // The bundle's own product record. Its tax settings become the bundle's when the price
            // is fixed.
            val rawProduct = DatabaseHelper.getsInstance(this.requireContext()).getProduct(this.requireActivity(), productBundle.bundleProductID)

            temp?.bundleID = productBundle.bundleID
            temp?.bundleProductID = productBundle.bundleProductID
            temp?.bundleName = productBundle.bundleName
            temp?.bundleQuantity = productBundle.totalBundleQuantity
            temp?.dynamicPricing = productBundle.isEnableDynamicPricing
            // A fixed-price bundle stores its inclusive flag and tax ids on the shared
            // ProductBundle, which the total code reads later. A dynamic bundle gets
            // minBundlePrice as bundlePrice instead.
            if (!productBundle.isEnableDynamicPricing) {
                temp?.bundlePrice = productBundle.bundlePrice
                productBundle.isPriceInclusive = rawProduct.isPriceInclusive
                productBundle.taxIds = rawProduct.taxIds
            } else temp?.bundlePrice = productBundle.minBundlePrice

            temp?.maximumQuantity = product.maximumQuantity
            temp?.minimumQuantity = product.minimumQuantity

            //check if bundle exist
            if (bundleDetailsList.contains(productBundle)) {
                // check if product exist
                var allow = true
                if (selectedProducts.contains(temp)) {
                    selectedProducts.filter { temp?.productID == it.productID }.forEach { existingProduct ->
                        //increase quantity if allow
                        if (allow && existingProduct.quantity < existingProduct.maximumQuantity && existingProduct.bundleID == temp?.bundleID) {
                            // A dynamic slot has no unit limit. A fixed slot must still have room:
                            // with a size of 3 and 2 chosen, the quantity rises and the count
                            // becomes 3, and the next try fails.
                            if (existingProduct.dynamicPricing || (existingProduct.bundleIndex > -1 && bundleDetailsList[existingProduct.bundleIndex].totalBundleQuantity > bundleDetailsList[existingProduct.bundleIndex].selectedQuantity) || existingProduct.dynamicPricing) {
                                existingProduct.quantity += 1
                                // temp takes the slot index so the search for another slot below
                                // skips it. temp.quantity is still 1, so a dynamic total adds one
                                // unit.
                                temp?.bundleIndex = existingProduct.bundleIndex
                                bundleDetailsList[existingProduct.bundleIndex].selectedQuantity = bundleDetailsList[existingProduct.bundleIndex].selectedQuantity.plus(1)
                                allow = false
                            }
                        }
                    }
                }
                // When no increment happened, look for a slot of the same bundle that does not
                // hold this product yet.
                if (allow) { //check if we can add product to any existing bundle
                    bundleDetailsList.forEachIndexed { index, cartBundle ->
                        if (product.bundleID > 0 && cartBundle.bundleID == productBundle.bundleID && temp?.bundleIndex == -1) {
                            // The slot's count is worked out again from its products before
                            // checking room, for example lines of 1 and 2 give 3.
                            val productQuantitySum = selectedProducts.filter { index == it.bundleIndex }.sumOf { it.quantity }
                            cartBundle.selectedQuantity = productQuantitySum
                            if (!selectedProducts.filter { index == it.bundleIndex }.contains(temp) && (cartBundle.isEnableDynamicPricing || (productQuantitySum < cartBundle.totalBundleQuantity))) {
                                temp?.bundleIndex = index
                                selectedProducts.add(temp!!)
                                cartBundle.selectedQuantity = cartBundle.selectedQuantity.plus(1)
                                allow = false
                            }
                        }
                    }
                }

                // Every matching slot is full. A quantity step or edit mode discards the product,
                // and otherwise a new slot of the same bundle opens.
                if (allow && !incrementSameProduct && !editMode) {
                    addProductToBundle(temp!!, productBundle)
                } else if (allow) {
                    temp = null
                }
            } else { //add new if bundle not exist
                // In edit mode a new slot may only seed an empty list, which is the first reloaded
                // item. Products from another bundle are then rejected.
                if (!editMode || bundleDetailsList.isEmpty()) {
                    addProductToBundle(temp!!, productBundle)
                } else {
                    temp = null
                }
            }

            if (selectedProducts.size > 1) {
                // Sorting by slot keeps the products of each bundle next to each other in the
                // adapter.
                selectedProducts.sortWith(ProductBundleIndexComparator())
            }

            adapter.notifyDataSetChanged()

            if (temp != null && productBundle.isEnableDynamicPricing)
                // Only a dynamic bundle adds a per-product amount. Example: price 50 with 10%
                // exclusive tax and quantity 2 adds (50 + 5) × 2 = 110.
                bundleTotal = bundleTotal.plus(if (temp.isPriceInclusive) temp.productPrice.times(temp.quantity) else (temp.productPrice.plus(temp.productPrice.calculateTax(temp.taxIds))).times(temp.quantity))
        }
        updateBundleVisibility()
        binding.tvAddToCart.text = getString(R.string.add_to_cart) + " (Pay " + StringUtils.getCurrencyFormate(bundleTotal.roundToInt().toDouble(), com.ixvefen.application.mpos.app.QBApp.countryCode) + ")"
    }

    private fun addProductToBundle(temp: Product, productBundle: ProductBundle) {
        // Opens a new slot. A fixed-price bundle adds its price once, for example 200 with 5%
        // exclusive tax adds 210. The slot index is the list size taken before appending, so it
        // matches the new entry's position.
        if (!productBundle.isEnableDynamicPricing) bundleTotal = bundleTotal.plus(if (productBundle.isPriceInclusive) temp.bundlePrice else (temp.bundlePrice.plus(productBundle.bundlePrice.calculateTax(productBundle.taxIds))))

        temp.bundleIndex = bundleDetailsList.size
        selectedProducts.add(temp)
        productBundle.selectedQuantity = 1.0
        // In edit mode the reloaded quantity becomes the slot's starting count instead of 1.
        if (editMode) productBundle.selectedQuantity = temp.quantity

        bundleDetailsList.add(productBundle)
    }

    override fun setUp(view: View?) {
    }

    /**
     * Handles one scanned code. The scanner is paused while the lookup runs. One match is added at
     * once, several open a chooser, and none shows a toast. Every path resumes decoding
     * afterwards.
     */
    fun searchByBarcode(barcode: String) {
        vibrate()
        captureManager?.onPause()

        // With scale labelling on, a code starting with "DG" loses its last five characters, so a
        // 12-character code keeps its first 7.
        val finalBarcode = if (AppPreferences.getEnableDigiLabelingWeighingScale() && barcode.startsWith("DG"))
            barcode.substring(0, barcode.length - 5) else barcode

        val productsList = DatabaseHelper.getsInstance(com.ixvefen.application.mpos.app.QBApp.getInstance()).getProductByBundles(this.activity, finalBarcode, "OTHER", selectedBundleId)

        // Only products of type OTHER from the bundle-limited lookup can be added.
        val filteredProducts = productsList.filter {
            it.productType == "OTHER"
        }

        if (filteredProducts.isNotEmpty()) {
            if (filteredProducts.size == 1) {
                addProductToList(filteredProducts.get(0))
                captureManager?.decode()
                captureManager?.onResume()
            } else {
                val multiBarcodeProductDialog = MultiBarcodeProductDialog()

                multiBarcodeProductDialog.showDialog(this.activity as Context, LayoutInflater.from(this.requireContext()), filteredProducts, object: MultiBarcodeProductDialog.OnProductSelection {
                    override fun onProductClick(product: Product) {
                        addProductToList(product)
                        captureManager?.decode()
                        captureManager?.onResume()
                    }

                    // Closing the chooser without a pick still restarts scanning.
                    override fun onDismiss() {
                        captureManager?.decode()
                        captureManager?.onResume()
                    }
                }, false)
            }
        } else {
            CommonUtils.showToast(getString(R.string.product_not_found))

            captureManager?.decode()
            captureManager?.onResume()
        }

        // The search text is cleared whatever the result.
        binding.etProductSearch.text.clear()
    }

    /**
     * Vibrate the Device
     */
    protected fun vibrate() {
        // Vibrates for 500 ms, using VibrationEffect on API 26 and above and the older
        // long-duration call below that.
        val vibe = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibe.vibrate(500)
        }
    }

    /**
     * Switches the scanner panel on or off. Closing pauses and destroys the capture manager and
     * slides the panel out. Opening slides it in and creates a new manager on the scanner view,
     * set up from the activity's intent and saved state. It is reached only after the camera
     * permission is granted.
     */
    fun onScanBarcodeClick() {
        if (!CommonUtils.isCameraAvailable(this.requireContext())) {
            CommonUtils.showToast("Camera not available")
            return
        }
        if (scanning) {
            scanning = false
            if (captureManager != null) {
                captureManager!!.onPause()
                captureManager!!.onDestroy()
            }

            val animationExitToLeft = AnimationUtils.loadAnimation(
                this.requireContext(),
                R.anim.exit_to_left
            )
            binding.layoutBarcode.startAnimation(animationExitToLeft)
            binding.layoutBarcode.visibility = View.GONE
        } else {
            scanning = true
            val animationEnterFromLeft = AnimationUtils.loadAnimation(
                this.requireContext(),
                R.anim.enter_from_left
            )
            binding.layoutBarcode.startAnimation(animationEnterFromLeft)
            binding.layoutBarcode.visibility = View.VISIBLE

            captureManager = BarcodeCaptureManager(requireActivity(), binding.barcodeScannerView)
            captureManager?.initializeFromIntent(requireActivity().intent, (requireActivity() as MainActivity).savedInstanceState)
            captureManager?.decode()
            captureManager?.onResume()
        }
    }

    override fun onClick(v: View?) {
        // Both icons run the permission check, which then switches the scanner, so the cancel icon
        // closes a panel that is open.
        if (v == binding.ivBarcode || v == binding.ivCancelBarcode) {
            requestCameraPermission()
        } else if (v == binding.ivCross) {
            // Leaving asks for confirmation only when selectedProducts holds items.
            if (selectedProducts.isNotEmpty()) {
                // Only a positive answer leaves the screen, and the selection is not kept.
                GlobalDialog().openDialog(requireContext(), getString(R.string.clear_cart_txt), 0) { isPositive, identity ->
                    onClearCartConfirmed(isPositive, identity)
                }
            } else {
                (requireActivity() as MainActivity).onBackPressed()
            }
        } else if (v == binding.ivSearchCross) {
            binding.etProductSearch.setText("")
            CommonUtils.hideKeyboard(requireActivity())
        } else if (v == binding.tvAddToCart) {
            // Editing with nothing selected means deleting the whole bundle, so the user is asked
            // first.
            if (editMode && selectedProducts.isEmpty()) {

                GlobalDialog().openDialog(requireContext(), getString(R.string.are_you_sure_remove_bundle), 0) { isPositive, identity ->
                    onBundleRemoveConfirmed(isPositive, identity)
                }
            } else {
                if (selectedProducts.isEmpty()) {
                    CommonUtils.showToast(getString(R.string.add_product_warning))
                } else {
                    // validateBundles must run first because it fills in each bundle's
                    // selectedProductList, totalProductsQuantity and selectedQuantity, which are
                    // read below.
                    if (validateBundles()) {
                        bundleDetailsList.forEach { bundle ->
                            bundleOrderItems.clear()
                            // The bundle's own product, which becomes the parent cart line.
                            val rawProduct = DatabaseHelper.getsInstance(this.requireContext()).getProduct(this.requireActivity(), bundle.bundleProductID)

                            rawProduct.dynamicPricing = bundle.isEnableDynamicPricing
                            rawProduct.additionalChargeIds

                            // A dynamic bundle's parent pricing is left to
                            // QBApp.calculateBundlePricing, given the selected quantity and
                            // products.
                            if (bundle.isEnableDynamicPricing) com.ixvefen.application.mpos.app.QBApp.getInstance().calculateBundlePricing(rawProduct, bundle.selectedQuantity, bundle.selectedProductList)

                            // The fixed price is spread over all chosen units, so a bundlePrice of
                            // 300 over 6 units gives 50 each.
                            val unitPrice = bundle.bundlePrice / bundle.totalProductsQuantity

                            bundle.selectedProductList.forEach { product ->
                                product.taxIds = rawProduct.taxIds
                                // with dynamic pricing the product keeps its own price
                                if (!bundle.isEnableDynamicPricing) {
                                    product.productPrice = unitPrice
                                    product.isPriceInclusive = rawProduct.isPriceInclusive
                                    product.additionalChargeIds = rawProduct.additionalChargeIds
                                }
                                
                                val orderItem = addToCart(product, product.quantity)

                                // In edit mode each child line is tied to the existing parent's
                                // sub id.
                                if (editMode && bundleItem != null) {
                                    orderItem.bundleSubID = bundleItem!!.bundleSubID
                                    orderItem.orderSubID = bundleItem!!.bundleSubID
                                }

                                bundleOrderItems.add(orderItem)
                            }

                            // A new bundle stores its child items under the bundle product's id.
                            // It then adds the parent line with bundle.selectedQuantity, which for
                            // a fixed bundle is the number of whole bundles.
                            if (!editMode) {
                                com.ixvefen.application.mpos.app.QBApp
                                    .getInstance()
                                    .addToProductBundleHashMap(
                                        rawProduct.productID, bundleOrderItems
                                    )
                                com.ixvefen.application.mpos.app.QBApp.getInstance()
                                    .addItemToCart(
                                        rawProduct, bundle.selectedQuantity,
                                        -1, "", ArrayList<Modifier>(), 0.0,
                                        ArrayList(),
                                        (context as MainActivity?)?.storeInfo,
                                        (context as MainActivity?)?.loggedInEmployee?.userName,
                                        rawProduct.serial, rawProduct.imei, "", null, false
                                    )
                            } else {

                                // In edit mode the existing parent line is updated in place.
                                // Taxes, prices, the tax list, reverse tax for inclusive prices
                                // and additional charges are all worked out again from rawProduct.
                                bundleItem!!.taxIDs = rawProduct.taxIds
                                bundleItem!!.productBasePrice = rawProduct.productPrice
                                bundleItem!!.productOriginalPrice = rawProduct.productPrice
                                bundleItem!!.productActualPrice = rawProduct.productPrice
                                bundleItem!!.orderTaxList = OrderTaxCalculator.getProductTaxList(rawProduct, com.ixvefen.application.mpos.app.QBApp.getInstance().getmTaxIdMap())
                                if (rawProduct.isPriceInclusive) {
                                    bundleItem!!.priceIncludesTaxes = true
                                    OrderTaxCalculator.calculateReverseTaxableAmount(bundleItem!!, com.ixvefen.application.mpos.app.QBApp.getInstance().getmTaxInfoList())
                                } else {
                                    bundleItem!!.priceIncludesTaxes = false
                                }
                                bundleItem!!.orderAdditionalChargeList = OrderTaxCalculator.getProductAdditionalChargeList(rawProduct, com.ixvefen.application.mpos.app.QBApp.getInstance().getmAdditionalChargeIdMap())
                                OrderTaxCalculator.calculateItemAdditionalChargeAmount(bundleItem!!)
                                OrderTaxCalculator.calculateItemTaxableAmount(bundleItem!!, com.ixvefen.application.mpos.app.QBApp.getInstance().getmTaxInfoList())
                                // Removing at the same position and adding back keeps the cart
                                // order. indexOf gives -1 if the line is missing, and removeAt(-1)
                                // would then throw.
                                val orderPosition = com.ixvefen.application.mpos.app.QBApp.getInstance().cartItems.indexOf(bundleItem)
                                com.ixvefen.application.mpos.app.QBApp.getInstance().cartItems.removeAt(orderPosition)
                                com.ixvefen.application.mpos.app.QBApp.getInstance().cartItems.add(orderPosition, bundleItem)
                                com.ixvefen.application.mpos.app.QBApp.getInstance().productBundleHashMap[bundleItem!!.bundleSubID] = bundleOrderItems
                            }
                        }

                        (requireActivity() as MainActivity).recalculateCartValues()
                        (requireActivity() as MainActivity).updateDiscount()
                        (requireActivity() as MainActivity).onBackPressed()
                    }
                }
            }
        }
    }

    private fun onClearCartConfirmed(isPositive: Boolean, identity: Int) {
        if (isPositive)
            (requireActivity() as MainActivity).onBackPressed()
    }

    /**
     * A positive answer drops the parent line from cartItems and recalculates the cart. A negative
     * answer only shows the add-product warning.
     */
    private fun onBundleRemoveConfirmed(isPositive: Boolean, identity: Int) {
        if (isPositive) {
            com.ixvefen.application.mpos.app.QBApp
                .getInstance()
                .cartItems.remove(bundleItem)
            (requireActivity() as MainActivity)
                .recalculateCartValues()
            (requireActivity() as MainActivity)
                .onBackPressed()
        } else {
            CommonUtils.showToast(getString(R.string.add_product_warning))
        }
    }

    /**
     * Checks the bundles one slot at a time. It stops at the first failure, shows a toast and
     * returns false. Each slot gets its products, its unit and price totals, and a shared discount
     * if there is one. minOrderItem is declared outside the loop, so the first product below its
     * minimum fails that slot.
     */
    private fun validateBundles(): Boolean {
        var minOrderItem: Product? = null
        bundleDetailsList.forEachIndexed { index, bundle ->
            bundle.selectedProductList = selectedProducts.filter { index == it.bundleIndex }
            // The first product's discount ids are the reference for the shared-discount check.
            val discountID = bundle.selectedProductList[0].discountIds
            var totalProductsPrice = 0.0
            var totalProductsQuantity = 0.0
            var sameDiscount = true
            bundle.selectedProductList.forEach { productInBundle ->
                totalProductsPrice = totalProductsPrice.plus(productInBundle.productPrice * productInBundle.quantity)
                totalProductsQuantity = totalProductsQuantity.plus(productInBundle.quantity)
                if (minOrderItem == null && productInBundle.quantity < productInBundle.minimumQuantity) {
                    minOrderItem = productInBundle
                }

                // Only products with non-null discount ids that differ from the reference break
                // the match, so products without discount ids do not.
                if (productInBundle.discountIds?.length != null && productInBundle.discountIds != discountID) {
                    sameDiscount = false
                }
            }

            if (sameDiscount) bundle.discountID = discountID
            var bundleTimes = 1.0

            // For a fixed bundle, bundleTimes is the number of bundles: 6 units with a size of 3
            // give 2. Dynamic bundles stay at 1.
            if (!bundle.isEnableDynamicPricing && bundle.totalBundleQuantity > 0)
                bundleTimes = totalProductsQuantity / bundle.totalBundleQuantity

            // A fixed bundle's price is bundlePrice × bundleTimes, whatever the products cost.
            if (!bundle.isEnableDynamicPricing) totalProductsPrice = bundle.bundlePrice * bundleTimes

            bundle.totalProductsQuantity = totalProductsQuantity
            // This becomes the parent cart quantity and the quantity passed to dynamic pricing.
            bundle.selectedQuantity = bundleTimes
            if (minOrderItem != null) {
                CommonUtils.showToast(getString(R.string.minimum_order_quantity_should_be, minOrderItem?.productName, minOrderItem?.minimumQuantity.toString()))
                return false
            } else if (bundle.isEnableDynamicPricing && totalProductsQuantity < bundle.totalBundleQuantity) {
                CommonUtils.showToast(getString(R.string.minimum_order_quantity_should_be, bundle.bundleName, bundle.totalBundleQuantity.toString()))
                return false
            } else if (!bundle.isEnableDynamicPricing && bundle.totalBundleQuantity != 0.0 && totalProductsQuantity != bundle.totalBundleQuantity && totalProductsQuantity % bundle.totalBundleQuantity != 0.0) {
                CommonUtils.showToast(getString(R.string.total_quantity_multiple_of, bundle.bundleName, bundle.totalBundleQuantity.toString()))
                return false
            } else if (bundle.isEnableDynamicPricing && bundle.minBundlePrice != 0.0 && (totalProductsPrice / bundleTimes + totalProductsPrice % bundleTimes) < bundle.minBundlePrice) {
                CommonUtils.showToast(getString(R.string.minimum_order_amount_should_be, bundle.bundleName, bundle.minBundlePrice.toString()))
                return false
            } else if (bundle.isEnableDynamicPricing && bundle.maxBundlePrice != 0.0 && (totalProductsPrice / bundleTimes + totalProductsPrice % bundleTimes) > bundle.maxBundlePrice) {
                CommonUtils.showToast(getString(R.string.maximum_order_amount_should_be, bundle.bundleName, bundle.maxBundlePrice.toString()))
                return false
            }
        }

        return true
    }

    private fun addToCart(temp: Product, bundleQty: Double): OrderItem {
        // Makes one child line with no modifiers, using the store and employee from MainActivity.
        // The last flag is true here, while the parent line passes false.
        return QBApp.getInstance().addItemToCart(temp, bundleQty,
            -1, "", ArrayList<Modifier>(), 0.0,
            ArrayList(), (context as MainActivity).storeInfo,
            (context as MainActivity).loggedInEmployee.userName,
            temp.serial, temp.imei, "", null, true
        )
    }

    private fun requestCameraPermission() {
        // A grant switches the scanner and a permanent denial offers the settings page. A plain
        // denial does nothing. When a rationale is due, the request just goes on without one.
        Dexter.withActivity(requireActivity())
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    onScanBarcodeClick()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    if (response.isPermanentlyDenied)
                        showPermissionDialog()
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            }).check()
    }

    private fun showPermissionDialog() {
        val alertDialog = AlertDialog.Builder(this.requireContext())
        alertDialog.setTitle(R.string.permission_required)
        alertDialog.setMessage(R.string.permission_required_message)
        alertDialog.setPositiveButton(R.string.go_to_setting) { dialog, which -> onGoToSettingsClicked(dialog, which) }
        alertDialog.setNegativeButton(getString(R.string.cancel)) { dialog, which -> onPermissionCancelClicked(dialog, which) }
        alertDialog.show()
    }

    private fun onGoToSettingsClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        openAppSettings()
    }

    private fun onPermissionCancelClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * Opens this app's details page in system settings, found through its package URI, with
     * request code 101.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    @SuppressLint("SetTextI18n")
    fun updateBundleVisibility() {
        if (selectedProducts.size == 0) {
            binding.groupEmptyCart.visibility = View.VISIBLE
            if (!editMode) binding.tvAddToCart.visibility = View.GONE
            else binding.tvAddToCart.text = getString(R.string.delete_bundle)
            bundleTotal = 0.0
        } else {
            binding.groupEmptyCart.visibility = View.GONE
            binding.tvAddToCart.visibility = View.VISIBLE
        }
    }

    /**
     * Adds up receiver × percent / 100 for each comma-separated tax id that matches the app's tax
     * list: 200 with taxes of 5 and 12 gives 10 + 24 = 34. Unknown ids add nothing, a repeated id
     * counts twice, and a non-numeric id makes toInt throw.
     */
    private fun Double.calculateTax(strTaxIds: String): Double {
        var taxAmt = 0.0
        if (!StringUtils.isEmpty(strTaxIds)) {
            if (strTaxIds.split(",").isNotEmpty()) {
                for (taxInfo in com.ixvefen.application.mpos.app.QBApp
                    .getInstance()
                    .getmTaxInfoList()) {
                    for (taxID in strTaxIds.split(",")) {
                        if (taxInfo.taxID == taxID.toInt()) {
                            taxAmt += this.times(taxInfo.taxPercent) / 100
                        }
                    }
                }
            }
        }
        return taxAmt
    }

    override fun onDestroyView() {
        // Releases the camera and resets the flag, so a recreated view starts with the scanner
        // closed.
        captureManager?.onPause()
        captureManager?.onDestroy()
        captureManager = null
        scanning = false
        super.onDestroyView()
    }
}
