/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds an implementation at
 * runtime from each method's annotations: @Path values go into the URL, @Body objects are written
 * by the converter registered on the Retrofit instance, and @Header and @Query values are added to
 * the request. Each method returns either a Call, which is run once with execute or enqueue, or an
 * RxJava 2 Observable of Response, which sends a fresh request on each subscription. Relative
 * paths resolve against the base URL of the Retrofit instance that built the proxy, and @Url
 * parameters let the caller give the whole address. Most methods take an id in the path and a
 * hand-built Gson JsonObject body, and return raw JSON or a model class that the converter fills.
 */
package com.ixvefen.application.mpos.connections.Retrofit;

import com.ixvefen.application.mpos.activities.Base.BaseResponse;
import com.ixvefen.application.mpos.activities.ExpenseManagement.Model.ExpenseInfoModel;
import com.ixvefen.application.mpos.activities.ExpenseManagement.Model.ProductExpenseInfoModel;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesResponse;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutResponse;
import com.ixvefen.application.mpos.activities.StockMovement.model.StockMovementModel;
import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditDate;
import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditItem;
import com.ixvefen.application.mpos.connections.Retrofit.Dto.CustomerAddressDTO;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.EmployeeWiseSalesModel;
import com.ixvefen.application.mpos.models.FetchExpenseListModel;
import com.ixvefen.application.mpos.models.InvoiceImageModel;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ReservationSlotModel;
import com.ixvefen.application.mpos.models.ReservationTrackerModel;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.TMCFineCategoryModel;
import com.ixvefen.application.mpos.models.TNMCBankModel;
import com.ixvefen.application.mpos.models.ConfirmEasyPointsRedemptionResponse;
import com.ixvefen.application.mpos.models.CustomerAvailablePointsResponse;
import com.ixvefen.application.mpos.models.CustomerInfo2;
import com.ixvefen.application.mpos.models.EasyPointsRedemptionModel;
import com.ixvefen.application.mpos.models.PrepaidPackage;
import com.ixvefen.application.mpos.models.ClientRegistration;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.CustomerInfoResponse;
import com.ixvefen.application.mpos.models.CouponResponse;
import com.ixvefen.application.mpos.models.SendVerificationResponse;
import com.ixvefen.application.mpos.models.ProductResponse;
import com.ixvefen.application.mpos.models.Product2;
import com.ixvefen.application.mpos.models.SubCategory2;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.ManufacturerListResponse;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.models.ProductItem;
import com.ixvefen.application.mpos.models.OrdersResponse;
import com.ixvefen.application.mpos.models.RedeemEasyRewardzCouponModel;
import com.ixvefen.application.mpos.models.RedeemMloyaltyPointsResponse;
import com.ixvefen.application.mpos.models.ReservationListResponse;
import com.ixvefen.application.mpos.models.SignUpResponse;
import com.ixvefen.application.mpos.models.StoreResponse;
import com.ixvefen.application.mpos.models.DeliveryPlatformResponse;
import com.ixvefen.application.mpos.models.AddressResponse;
import com.ixvefen.application.mpos.models.AvailableCouponModel;
import com.ixvefen.application.mpos.models.ActiveSlotsResponse;
import com.ixvefen.application.mpos.models.CheckCouponAvailabilityModel;
import com.ixvefen.application.mpos.models.CityResponse;
import com.ixvefen.application.mpos.models.StoreRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit.create turns this interface into a proxy. Each method needs exactly one HTTP-method
 * annotation, and a method whose annotations Retrofit rejects throws IllegalArgumentException when
 * it is first used, or at create time if eager validation is on. The interface fixes no host, so a
 * proxy reaches these routes only under its own base URL.
 */
public interface ApiService {


    /**
     * The chain id is written into the path URL-encoded, so a value containing a slash is sent as
     * %2F inside one segment, not as two segments. Like the two payment calls below, this returns
     * a raw JsonObject. Its get returns null for any key the server leaves out, so code reading
     * the reply has to handle missing fields.
     */
    @LocalLog(endPoint = "PayPhi - refundOrder")
    @POST("merchant/{chainID}/refundOrder")
    Call<JsonObject> doVoidPaymentForWorldLine(@Path("chainID") String chainID, @Body JsonObject map);

    /**
     * A status lookup sent as a POST, with the details the server needs in the JsonObject body
     * rather than the query string. A Call can be executed only once, so repeated polling needs
     * clone() or a new call for each attempt.
     */
    @LocalLog(endPoint = "PayPhi - updateOrderStatus")
    @POST("merchant/{chainID}/updateOrderStatus")
    Call<JsonObject> checkWorldLinePaymentStatus(@Path("chainID") String chainID, @Body JsonObject map);

    /**
     * Has the same chain-scoped POST shape as the refund and status calls above. The three differ
     * only in the route segment, so a change to the base URL or to the chain id affects all three
     * together.
     */
    @LocalLog(endPoint = "PayPhi - createInvoicePayphi")
    @POST("merchant/{chainID}/createInvoicePayphi")
    Call<JsonObject> createOrderInvoiceForWorldLine(@Path("chainID") String chainID, @Body JsonObject map);


    /**
     * The converter registered on the Retrofit instance decodes the reply into SignUpResponse. A
     * field the server omits keeps the model's default. A reply that is not valid JSON shows up as
     * a failure in onFailure, or as an exception from execute.
     */
    @LocalLog(endPoint = "SIGN UP")
    @POST("merchant/signUp")
    Call<SignUpResponse> signUpTask(@Body JsonObject jsonObject);

    /**
     * The OTP check returns raw JSON, while sign-up and login return typed models. The route has
     * no id segment, so the server identifies the request only from what the body carries.
     */
    @LocalLog(endPoint = "CHECK OTP")
    @POST("merchant/checkOtp")
    Call<JsonObject> checkOtp(@Body JsonObject jsonObject);

    /**
     * This login route and the next one both decode into LoginResponse. A field added to that
     * model is read from either reply, and a field the server renames stays unset in both.
     */
    @LocalLog(endPoint = "LOGIN APP")
    @POST("merchant/loginApp")
    Call<LoginResponse> loginTask(@Body JsonObject jsonObject);

    @LocalLog(endPoint = "CHECK PINE LABS LOGIN")
    @POST("merchant/checkPinelabsLogin")
    Call<LoginResponse> checkPinelabLogin(@Body JsonObject jsonObject);

    /**
     * The two OTP senders have the same signature and differ only in route. Calling the wrong one
     * sends the same JSON to a different server handler, and the compiler cannot catch it.
     */
    @LocalLog(endPoint = "SEND OTP")
    @POST("merchant/sendOtp")
    Call<JsonObject> sendOTP(@Body JsonObject jsonObject);

    @LocalLog(endPoint = "SEND PINE LABS OTP")
    @POST("merchant/sendPinelabsOtp")
    Call<JsonObject> sendOTPPineLabs(@Body JsonObject jsonObject);

    /**
     * checkEmail and verifyLoginOtp have no LocalLog label, unlike the sign-up, login and
     * OTP-sending calls above.
     */
    @POST("merchant/checkEmail")
    Call<JsonObject> checkEmail(@Body JsonObject jsonObject);

    @POST("merchant/verifyLoginOtp")
    Call<JsonObject> verifyOtp(@Body JsonObject jsonObject);

    @FormUrlEncoded
    @POST
    Call<JsonArray> getStoreId(@Url String url, @Field("client_id") String client_id, @Field("client_secret") String client_secret);


    /**
     * Posts to oauth/ rather than merchant/, so it resolves directly under the base URL, beside
     * the merchant routes.
     */
    @LocalLog(endPoint = "NEW CLIENT")
    @POST("oauth/newClient")
    Call<ClientRegistration> generateClient(@Body JsonObject jsonObject);

    @GET
    Call<JsonObject> getStoreInfo(@Url String url);

    @GET
    Call<JsonObject> getDeviceId(@Url String url);

    @FormUrlEncoded
    @POST
    Call<JsonObject> getLoginToken(@Url String url,@Field("grant_type") String grant_type,@Field("client_id") String client_id,
                                   @Field("client_secret") String client_secret,@Field("serialNumber") String serialNumber,
                                   @Field("manufacturer") String manufacturer,
                                   @Field("modelNumber") String modelNumber,
                                   @Field("os") String os,
                                   @Field("osVersion") String osVersion,
                                   @Field("deviceSerialNumber") String deviceSerialNumber,
                                   @Field("plutusTerminalID") String plutusTerminalID,
                                   @Field("apkName") String apkName);

    /**
     * Observable<Response<JsonObject>> needs the RxJava 2 call adapter on the Retrofit instance.
     * Nothing is sent until subscription, and each new subscription sends the request again.
     * Because of the Response wrapper, a non-2xx reply arrives in onNext with code() and
     * errorBody() set; only transport failures reach onError.
     */
    @GET("merchant/{chainId}/getStoreListApp")
    io.reactivex.Observable<Response<JsonObject>> getAllStoreUrl(@Path("chainId") String chainId);

    @GET("merchant/{storeId}/productCount")
    io.reactivex.Observable<Response<JsonObject>> getProductCount(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/global")
    io.reactivex.Observable<Response<JsonObject>> getGlobalTypeURL(@Path("storeId") String storeId);


    /**
     * Uses the same productsTest route as getStoreProductsURL and getProductsInfo. The three
     * differ only in return type and in the Java type of the id, so a route change must be made in
     * all three.
     */
    @GET("merchant/{storeId}/productsTest")
    Call<JsonObject> getProductStoreUrl(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/productsTest")
    io.reactivex.Observable<Response<JsonObject>> getStoreProductsURL(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/getMaxLogID")
    io.reactivex.Observable<Response<JsonObject>> getMaxlogIDUrl(@Path("storeId") String storeId);


    /**
     * The int id is converted to text before substitution, so 42 becomes merchant/42/productsTest.
     * A negative id keeps its minus sign in the path.
     */
    @GET("merchant/{id}/productsTest")
    Call<JsonObject> getProductsInfo(@Path("id") int id);

    /**
     * getLicenceInfoUrl and getLicenseInfoUrl, further down, differ by one letter and by return
     * type. This one is an Observable and that one is a Call; both take the full address from the
     * caller.
     */
    @GET
    io.reactivex.Observable<Response<JsonObject>> getLicenceInfoUrl(@Url String url);

    @GET("merchant/{storeId}/payments")
    io.reactivex.Observable<Response<JsonObject>> getPaymentTypesURL(@Path("storeId") String storeId);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getLastBatchURL(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getProductsBatchVariantURL(@Url String url);

    @GET
    Call<JsonObject> getLastAppointmentURL(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getMeasurementUnitUrl(@Url String url);

    /**
     * This and the other store-id GETs around it share one shape: a path id, no body, and a raw
     * JSON reply wrapped in Response, so the subscriber sees the status code.
     */
    @GET("merchant/{storeId}/getRoles")
    io.reactivex.Observable<Response<JsonObject>> getEmployeeRolesURL(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/accounts")
    io.reactivex.Observable<Response<JsonObject>> getStoreAccountURL(@Path("storeId") String storeId);


    @GET("merchant/{storeId}/employees")
    io.reactivex.Observable<Response<JsonObject>> getStoreEmployeeURL(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/getStoreInfo")
    io.reactivex.Observable<Response<JsonObject>> getStoreInfoURL(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/brands")
    io.reactivex.Observable<Response<JsonObject>> getStoreBrand(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/categories")
    io.reactivex.Observable<Response<JsonObject>> getStoreCategory(@Path("storeId") String storeId);


    /**
     * getPrinters is reached with a chain id here and with a device id in getPrinterUrlUpdated.
     * Retrofit only fills the template, so which id the server reads depends on the route, not on
     * the placeholder name.
     */
    @GET("merchant/{chainId}/getPrinters")
    io.reactivex.Observable<Response<JsonObject>> getPrinterUrl(@Path("chainId") String chainId);

    @GET("merchant/{deviceID}/getPrinters")
    Call<JsonObject> getPrinterUrlUpdated(@Path("deviceID") String deviceId);


    /**
     * The chain-scoped GETs for receipt settings, services, vendors, warehouses and app settings
     * each return a cold Observable. Combining them with zip or merge sends all of the requests
     * when the combined stream is subscribed.
     */
    @GET("merchant/{chainId}/getPrintReceiptSettingsInfoApp")
    io.reactivex.Observable<Response<JsonObject>> getReceiptSettingUrl(@Path("chainId") String chainId);

    @GET("merchant/{chainId}/services")
    io.reactivex.Observable<Response<JsonObject>> getServiceUrl(@Path("chainId") String chainId);

    @GET("merchant/{chainId}/getVendors")
    io.reactivex.Observable<Response<JsonObject>> getVendorsURL(@Path("chainId") String chainId);

    @GET("merchant/{chainId}/getWarehouses")
    io.reactivex.Observable<Response<JsonObject>> getWarehousesURL(@Path("chainId") String chainId);

    @GET("merchant/{chainId}/getAppSettings")
    io.reactivex.Observable<Response<JsonObject>> getAppSettingUrl(@Path("chainId") String chainId);

    @GET("merchant/{storeId}/discounts")
    io.reactivex.Observable<Response<JsonObject>> getStoreDiscountURL(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/permissions")
    io.reactivex.Observable<Response<JsonObject>> getStoreEmpPermissionURL(@Path("storeId") String storeId);

    @GET("merchant/{storeId}/chargeList")
    io.reactivex.Observable<Response<JsonObject>> getStorechargesURL(@Path("storeId") String storeId);


    /**
     * Despite the get prefix, this is a POST that sends the order JSON to the store's order route.
     * Executing the same Call twice throws IllegalStateException, so a resend needs clone().
     */
    @POST("merchant/{storeID}/order")
    Call<JsonObject> getOrderUrl(@Path("storeID") String storeID, @Body JsonObject jsonObject);

    /**
     * login, generateDynamicQR and checkStatus have no merchant/ prefix. They resolve directly
     * under the base URL of whichever Retrofit instance built the proxy, beside the merchant
     * routes rather than inside them.
     */
    @POST("login")
    Call<JsonObject> doMswipeLogin(@Body JsonObject jsonObject);

    @POST("generateDynamicQR")
    Call<JsonObject> generateQrForMswipe(@Body JsonObject jsonObject);

    @POST("checkStatus")
    Call<JsonObject> mswipeTransactionCheck(@Body JsonObject jsonObject);

    /**
     * The iems/ prefix resolves beside merchant/ under the same base URL, with the chain id as the
     * second segment.
     */
    @POST("iems/{chainId}/fetchPOFromIEMS")
    Call<JsonObject> fetchPOFromIEMS(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    /**
     * The token and store id go in the Authorization and StoreID headers. Retrofit sends each
     * header value exactly as passed, so any scheme prefix must already be part of accessToken. A
     * null argument drops that header from the request.
     */
    @POST("merchant/{chainID}/tenderCurrencyValidation")
    Call<JsonObject> tenderCurrencyValidation(@Path("chainID") String chainId, @Header("Authorization") String accessToken, @Header("StoreID") String storeId, @Body JsonObject jsonObject);

    /**
     * Uses the same header pair as tenderCurrencyValidation, but as a GET with no body.
     */
    @GET("merchant/{chainID}/getCurrencyConversionsApp")
    Call<JsonObject> fetchCurrencyConversion(@Path("chainID") String chainId, @Header("Authorization") String accessToken, @Header("StoreID") String storeId);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getAllAttributesUrl(@Url String url);

    @POST
    io.reactivex.Observable<Response<JsonObject>> getEStoreSettingUrl(@Url String url, @Body JsonObject jsonObject);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getModifierUrl(@Url String url);

    @GET
    Call<JsonObject> getLicenseInfoUrl(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getModifierGroupUrl(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getAllCustomerInfoURL(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getMembershipUrl(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getPastDaysURL(@Url String url);

    @GET
    Call<JsonObject> getLastOrderUrl(@Url String url);

    @POST
    io.reactivex.Observable<Response<JsonObject>> getPurchasedMembershipUrl(@Url String url, @Body JsonObject jsonObject);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getModifierGroupMap(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getModifierProductMap(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getBatchDetailUrl(@Url String url);

    @POST
    io.reactivex.Observable<Response<JsonObject>> getAttendanceUrl(@Url String url, @Body JsonObject jsonObject);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getKhataCustomersUrl(@Url String url);

    @POST
    Call<JsonObject> getAllTableInfoURL(@Url String url, @Body JsonObject jsonObject);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getGlobalRemarksUrl(@Url String url);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getComboBoxListUrl(@Url String url);

    @POST
    Call<JsonObject> getAppointmentUrl(@Url String url, @Body JsonObject jsonObject);

    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<AddressResponse> getCityWithPin(@Query("address") String pincode, @Query("key") String key);

    /**
     * The body is a CityRequest object serialised by the converter, not a hand-built JsonObject.
     * The model's field names therefore decide the JSON keys.
     */
    @POST("merchant/findCity")
    Call<CityResponse> getCityResponse(@Body CityResponse.CityRequest cityRequest);

    @POST
    io.reactivex.Observable<Response<JsonObject>> getKhataCustomersLedgerReportUrl(@Url String url, @Body JsonObject jsonObject);

    @GET
    io.reactivex.Observable<Response<JsonObject>> getStateListUrl(@Url String url);

    /**
     * Takes a caller-built address. getChainData further down reaches chain info through a fixed
     * route with an int id instead.
     */
    @GET
    Call<JsonObject> getChainInfo(@Url String url);


    @POST("merchant/{chainId}/stockAuditClosing")
    Call<JsonObject> stockAuditClosing(@Path("chainId") String chainId,@Body JsonObject jsonObject);


    /**
     * Retrofit keeps the generic return type, so the converter decodes into BaseResponse
     * parameterised with StockAuditDate. The detail call below uses the same wrapper with
     * StockAuditItem.
     */
    @POST("merchant/{chainId}/stockAuditSummary")
    Call<BaseResponse<StockAuditDate>> stockAuditSummary(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/stockAuditDetail")
    Call<BaseResponse<StockAuditItem>> stockAuditDetail(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    /**
     * Chain settings are fetched with a GET. The store settings call below is a POST, whose body
     * says which store to read.
     */
    @GET("merchant/{chainId}/getOnlineChainSettingsApp")
    Call<JsonObject> getQBPocketChainSettings(@Path("chainId") String chainId);

    @POST("merchant/{chainId}/getOnlineStoreSettingsApp")
    Call<JsonObject> getQBPocketStoreSettings(@Path("chainId") String chainId, @Body JsonObject jsonObject);


    @GET("merchant/{chainId}/qbOnlineOrderCreditsInfoApp")
    Call<JsonObject> qbOnlineOrderCreditsInfoApp(@Path("chainId") String chainId);

    @POST("merchant/{chainId}/renewQBOnlineOrderCreditsApp")
    Call<JsonObject> renewQBOnlineOrderCreditsApp(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/saveQBOnlineOrderPaymentApp")
    Call<JsonObject> saveQBOnlineOrderPaymentApp(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    /**
     * Decodes into the same generic BaseResponse wrapper as the stock audit calls, here holding
     * PrepaidPackage entries.
     */
    @POST("merchant/{chainId}/getChainCreditPackagesApp")
    Call<BaseResponse<PrepaidPackage>> getChainCreditPackagesApp(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/validateAadhaarForUPAgriculture")
    Call<JsonObject> authenticateAadhaar(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/chainInquiryMailApp")
    Call<JsonObject> chainInquiryMailApp(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    @GET("merchant/{chainId}/customerLedgerBalanceApp")
    Call<JsonObject> customerLedgerBalanceApp(@Path("chainId") String chainId);

    /**
     * These reservation routes take the id as an int, so 7 gives merchant/7/listOfReservationsApp.
     * The converter fills the typed reply models from the JSON.
     */
    @POST("merchant/{id}/listOfReservationsApp")
    Call<ReservationListResponse> listOfReservationsApp(@Path("id") int id, @Body JsonObject jsonObject);

    @POST("merchant/{id}/activeSlotsApp")
    Call<ActiveSlotsResponse> activeSlotsApp(@Path("id") int id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/generateReservationSlots")
    Call<JsonObject> generateReservationSlots(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    /**
     * Each coupon and points call from here through unblockCoupon is a chain-scoped POST with a
     * JSON body. Several of them decode into GenericResponse, so one model change affects all of
     * those replies.
     */
    @POST("merchant/{chainID}/checkCouponAvailability")
    Call<CheckCouponAvailabilityModel> checkCouponAvailability(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/getAvailableCoupons")
    Call<AvailableCouponModel> getAvailableCoupon(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/validateCoupon")
    Call<JsonObject> validateCoupon(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/sendCouponOtp")
    Call<GenericResponse> sendCouponOtp(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/registerEasyAccount")
    Call<GenericResponse> registerEasyAccount(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    /**
     * Coupon redemption decodes into its own RedeemEasyRewardzCouponModel, while the OTP resend
     * that follows returns GenericResponse.
     */
    @POST("merchant/{chainID}/redeemCoupon")
    Call<RedeemEasyRewardzCouponModel> redeemCoupon(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/resendCouponOTP")
    Call<GenericResponse> resendCouponOTP(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    /**
     * The points check, confirm and release calls pass the same chain id. This interface keeps no
     * state between them, so whatever links the three steps has to travel in each JSON body.
     */
    @POST("merchant/{chainID}/checkForEasyPointsRedemption")
    Call<EasyPointsRedemptionModel> checkForEasyPointRedemption(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    @POST("merchant/{chainID}/confirmEasyPointsRedemption")
    Call<ConfirmEasyPointsRedemptionResponse> confirmEasyPointsRedemption(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    @POST("merchant/{chainID}/releaseRedemptionPoints")
    Call<GenericResponse> releaseRedemptionPoints(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    @POST("merchant/{chainID}/customerAvailablePoints")
    Call<CustomerAvailablePointsResponse> getCustomerAvailablePoint(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    @POST("merchant/{chainID}/confirmOTP")
    Call<GenericResponse> confirmEasyRewardzOTP(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    @POST("merchant/{chainID}/resendOTP")
    Call<GenericResponse> resendEasyRewardzOTP(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    /**
     * unBlockCoupon here and unblockCoupon below differ only in the case of one letter. Retrofit
     * sends each path segment as written, so on a case-sensitive server they reach two distinct
     * routes.
     */
    @POST("merchant/{chainID}/unBlockCoupon")
    Call<GenericResponse> unBlockEasyRewardzCoupon(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    @POST("merchant/{chainID}/unblockCoupon")
    Call<GenericResponse> unBlockCoupon(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * Checks a customer and returns GenericResponse. The OTP verification below returns raw JSON.
     */
    @POST("merchant/{chainID}/validCustomer")
    Call<GenericResponse> checkValidCustomer(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/customerOtpVerification")
    Call<JsonObject> CustomerOtpVerifictaion(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * The mqloyal/ routes resolve beside merchant/ under the same base URL. Redeem and reverse
     * share RedeemMloyaltyPointsResponse, so both replies are read with one model.
     */
    @POST("mqloyal/{chainID}/getCustomerTransInfo")
    Call<CustomerInfoResponse> getCustomerLoyaltyInfo(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("mqloyal/{chainID}/getPointValidationAction")
    Call<SendVerificationResponse> getCustomerLoyaltyValidation(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("mqloyal/{chainID}/redeemLoyaltyPoints")
    Call<RedeemMloyaltyPointsResponse> redeemLoyaltyPoints(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("mqloyal/{chainID}/reversePointByTransId")
    Call<RedeemMloyaltyPointsResponse> reversePointByTransId(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("mqloyal/{chainID}/getPromoUniqueCouponValiAction")
    Call<CouponResponse> redeemMLoyalCouponCode(@Path("chainID") String chainId, @Body JsonObject jsonObject);
    /**
     * Sends the target store in the JSON body; the path carries only the chain id.
     */
    @POST("merchant/{chainId}/switchStore")
    Call<JsonObject> switchStore(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/importGlobalProducts")
    Call<JsonObject> uploadProducts(@Path("chainId") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{id}/orderSuggestions")
    Call<JsonObject> orderSuggestions(@Path("id") String id, @Body JsonObject jsonObject);

    /**
     * The argument named checkSum is sent unchanged as the Authorization header.
     * updateOnlineOrder, manageStorePlatforms and onlineSinglePIDetail use the same header-plus-id
     * shape under the same route prefix.
     */
    @POST("urbanpiper/{id}/changeItemStatus")
    Call<JsonObject> changeItemStatus(@Header("Authorization") String checkSum, @Path("id") String id, @Body JsonObject jsonObject);

    @POST("urbanpiper/{id}/onlineOrderStatusUpdate")
    Call<JsonObject> updateOnlineOrder(@Header("Authorization") String checkSum, @Path("id") String id, @Body JsonObject jsonObject);

    @POST("merchant/{id}/updateOnlineOrderStatusQB")
    Call<JsonObject> updateOnlineOrderStatusQB(@Path("id") String id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/updateStoreUrbpiperPricesApp")
    Call<JsonObject> updateUrbanPiperPrice(@Path("chainId") String id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/editOnlineSingleProdCatalogueApp")
    Call<JsonObject> editOnlineSingleProdCatalogueApp(@Path("chainId") String id, @Body JsonObject jsonObject);

    /**
     * The two bulk routes take identical arguments, so the compiler cannot catch one being called
     * in place of the other.
     */
    @POST("merchant/{chainId}/bulkStoreProductUnmap")
    Call<JsonObject> bulkDeleteProductsStore(@Path("chainId") String id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/deleteProductsBulk")
    Call<JsonObject> bulkDeleteProducts(@Path("chainId") String id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/editOnlineStoreSettingsApp")
    Call<JsonObject> editOnlineStoreSettingsApp(@Path("chainId") String id, @Body JsonObject jsonObject);

    /**
     * These reservation updates take an int id like the reservation list calls above. The reply is
     * raw JSON rather than a typed model.
     */
    @POST("merchant/{id}/updateReservationStatusApp")
    Call<JsonObject> updateReservationStatus(@Path("id") int id, @Body JsonObject jsonObject);

    @POST("merchant/{id}/updateReservationSlotDetail")
    Call<JsonObject> updateReservationSlotDetail(@Path("id") int id, @Body JsonObject jsonObject);
    @POST("merchant/{id}/updateReservationSettingsApp")
    Call<JsonObject> updateReservationSettingsApp(@Path("id") int id, @Body JsonObject jsonObject);

    @POST("merchant/{id}/getReservationSettingsApp")
    Call<JsonObject> getReservationSettingsApp(@Path("id") int id, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/updateReservationTicketStatus")
    Call<JsonObject> updateReservation(@Path("chainID") String id, @Body JsonObject jsonObject);

    /**
     * The caller supplies the full address, and the expense order JSON is posted as the body.
     */
    @POST
    Call<JsonObject> expenseOrderApp(@Url String url, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/expenseOrderInfoApp")
    Call<ExpenseInfoModel> expenseOrderInfoApp(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * A GET with no body. The expense category reply is decoded straight into
     * FetchExpenseListModel.
     */
    @GET("merchant/{chainID}/fetchExpenseCategory")
    Call<FetchExpenseListModel> getExpenseList(@Path("chainID") String chainId);

    /**
     * The customer address reply is decoded into CustomerAddressDTO from the Dto package, not into
     * a class under models.
     */
    @POST("merchant/{chainID}/fetchCustomerAddress")
    Call<CustomerAddressDTO> getCustomersAddress(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/updateCustomerPhone")
    Call<JsonObject> updateCustomerPhoneNumber(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/expenseOrderDetailApp")
    Call<JsonObject> fetchExpenseOrdersApp(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/productExpenseOrderInfoApp")
    Call<ProductExpenseInfoModel> productExpenseOrderInfoApp(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * The employee-wise sales report is decoded into EmployeeWiseSalesModel. The request filters
     * travel in the body.
     */
    @POST("merchant/{chainID}/employeeSalesApp")
    Call<EmployeeWiseSalesModel> getEmployeeWiseSalesReport(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * productSaleSummary posts to productSalesApp, and productStockMovement posts to
     * prodStockOutSummary. The second decodes into StockOutResponse, which its method name does
     * not show.
     */
    @POST("merchant/{id}/productSalesApp")
    Call<ProductSalesResponse> productSaleSummary(@Path("id") String id, @Body JsonObject jsonObject);

    @POST("merchant/{id}/prodStockOutSummary")
    Call<StockOutResponse> productStockMovement(@Path("id") String id, @Body JsonObject jsonObject);


    /**
     * Decodes into OrdersResponse. Paging or date filters, if any, have to be put in the JSON body
     * by the caller.
     */
    @POST("merchant/{chainID}/fetchOnlineOrdersApp")
    Call<OrdersResponse> fetchOnlineOrdersApp(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    @POST("merchant/{chainID}/fetchTNMAssessmentDetail")
    Call<JsonObject> generateAssessmentDetails(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    @POST("merchant/{chainID}/fetchPaymentIntentStatus")
    Call<JsonObject> checkPaymentStatusForPluralIntegration(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchStoreCounters")
    Call<JsonObject> fetchStoreCounter(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    @POST("merchant/{chainID}/fetchUPPCLBillDetail")
    Call<JsonObject> fetchUppclBillDetails(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchTMCPaymentHistory")
    Call<JsonObject> fetchTamilNaduPaymentHistory(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchTNMIncentiveDetail")
    Call<JsonObject> fetchTnmIncentiveDetail(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * The cancel and void calls have the same shape, a chain id plus a JSON body. Only the route
     * separates them.
     */
    @POST("merchant/{chainID}/cancelPluralPaymentLink")
    Call<JsonObject> cancelPluralPayment(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/voidPluralOrder")
    Call<JsonObject> madeVoidRequestForPluralPayment(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/sendOrderMessage")
    Call<JsonObject> sendShareOrderMessage(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * viewOrder and viewPI have no id in the path, so everything the server needs travels in the
     * body.
     */
    @POST("merchant/viewOrder")
    Call<JsonObject> sendViewInvoiceRequest(
            @Body JsonObject jsonObject);

    @POST("merchant/viewPI")
    Call<JsonObject> sendShareProformaInvoiceMessage(
            @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/generatePluralPaymentLink")
    Call<JsonObject> genratePluralPaymentLink(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchTNMBankList")
    Call<TNMCBankModel> generateBankListForTNMC(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST
    Call<TMCFineCategoryModel> getSpotFineValueForTMC(@Url String url, @Body JsonObject jsonObject);


    @POST("merchant/{chainID}/fetchTMCReceiptDetail")
    Call<JsonObject> getTamilNaduRecieptDetails(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    @POST("merchant/{chainID}/generatePBMAuthToken")
    Call<JsonObject> generateTmcOrPunjabAuthToken(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/generatePBMChallan")
    Call<JsonObject> generatePunjabMuncipleTaxBill(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/TNMVerifyUser")
    Call<JsonObject> generateTamilNaduAccessToken(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    @POST("merchant/{chainID}/fetchRadiusPaymentStatus")
    Call<JsonObject> getRadiusPaymentStatus(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchRadiusCustomerInfo")
    Call<JsonObject> getRadiusCustomerBillDetails(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * Decodes the slot list into ReservationSlotModel. The slot-date call below returns raw JSON.
     */
    @POST("merchant/{chainID}/fetchActiveSlots")
    Call<ReservationSlotModel> getReservationApiSlot(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchActiveSlotDates")
    Call<JsonObject> getSlotDateForReservation(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    @POST("merchant/{chainID}/fetchTicketData")
    Call<ReservationTrackerModel> getReservationTicketTracker(@Path("chainID") String chainId, @Body JsonObject jsonObject);


    @POST("urbanpiper/{id}/manageStorePlatforms")
    Call<JsonObject> manageStorePlatforms(@Header("Authorization") String checkSum, @Path("id") String id, @Body JsonObject jsonObject);

    /**
     * Takes no arguments and sends no body. The returned Call can be executed only once.
     */
    @GET("merchant/storeDeliveryPlatforms")
    Call<DeliveryPlatformResponse> storeDeliveryPlatforms();

    @POST("merchant/{chainID}/stockTransaction")
    Call<JsonObject> stockTransactionCall(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/mailSLR")
    Call<JsonObject> sentStockLevelViaEmail(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    /**
     * The chain id is an int here, though most chain routes take a String. Both produce the same
     * path text: 12 and "12" each give merchant/12/estoreStatsApp.
     */
    @POST("merchant/{chainID}/estoreStatsApp")
    Call<JsonObject> eStoreStats(@Path("chainID") int chainId, @Body JsonObject jsonObject);

    @GET("merchant/{chainID}/customerCount")
    Call<JsonObject> getCustomerCount(@Path("chainID") String chainId);

    /**
     * The trailing slash in this path is kept, so the request goes to …/status/ and not …/status.
     */
    @POST("api/qr/transaction/status/")
    Call<JsonObject> checkTransactionLookUpStatus(@Body JsonObject jsonObject);

    @POST("api/qr/generate_dynamic/")
    Call<JsonObject> createQrForImark(@Body JsonObject jsonObject);

    @POST("paymentservices/qr/create")
    Call<JsonObject> createDqr(@Body JsonObject jsonObject);

    @POST("paymentservices/qr/status")
    Call<JsonObject> checkDqrStatus(@Body JsonObject jsonObject);

    @POST("atosupi")
    Call<JsonObject> getAtosupi(@Body JsonObject jsonObject);

    @POST("api/merchant/merchantDetailsForThirdParty/thirdPartyDynamicQrDownload")
    Call<JsonObject> generateFonePayQr(@Body JsonObject jsonObject);

    @POST("GenerateQRLink")
    Call<JsonObject> createQrFroPineLabsDevice(@Body JsonObject jsonObject);

    @POST("ResendQRLink")
    Call<JsonObject> RecreateQrFroPineLabsDevice(@Body JsonObject jsonObject);

    /**
     * generalPostRequest and generateQBToken share one signature: a POST of any JsonObject to a
     * caller-given address, with a raw JSON reply.
     */
    @POST
    Call<JsonObject> generalPostRequest(@Url String url, @Body JsonObject jsonObject);

    @POST
    Call<JsonObject> generateQBToken(@Url String url, @Body JsonObject jsonObject);


    @POST("TransactionEnquiry")
    Call<JsonObject> getTransactionStatusofPinLabDevice(@Body JsonObject jsonObject);

    @POST("api/merchant/merchantDetailsForThirdParty/thirdPartyDynamicQrGetStatus")
    Call<JsonObject> checkFonePayStatus(@Body JsonObject jsonObject);

    /**
     * The page is decoded into the nested NonStoreProductsPage type of ProductItem.
     */
    @POST("merchant/{chainId}/getNonStoreProdsAppNew")
    Call<ProductItem.NonStoreProductsPage> getNonStoreProducts(@Path("chainId") String chainID, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/checkOrderPaymentStatus")
    Call<JsonObject> getPaymentStatus(@Path("chainID") String chainID, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/insertDeviceSettlementLog")
    Call<JsonObject> sendDeviceSettlementLog(@Path("chainID") String chainID, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/syncStatus")
    Call<JsonObject> updateSyncStatusOnServer(@Path("chainID") String chainID, @Body JsonObject jsonObject);

    @POST("merchant/v1/authenticate")
    Call<JsonObject> generateSmsAuthAccessToken(@Header("authorization") String token, @Header("merchantid") String merchantId);

    @POST("paymentlink/v1/link")
    Call<JsonObject> createPaymentLink(@Header("Authorization") String token, @Body JsonObject jsonObject);

    /**
     * A PUT with the link id in the path, URL-encoded, and the token in the authorization header.
     * No body is sent.
     */
    @PUT("paymentlink/v1/link/cancel/{paymentLinkId}")
    Call<JsonObject> cancelSmsPaymentLink(@Path("paymentLinkId") String paymentLinkId, @Header("authorization") String token);

    @GET("/{ifsc}")
    Call<JsonObject> getBankInformationThroughIfscCode(@Path("ifsc") String ifsc);



    /**
     * The invoice image travels inside the JSON body, not as multipart, so the caller must encode
     * it into the JsonObject before the call.
     */
    @POST("merchant/{chainID}/uploadImageInvoice")
    Call<JsonObject> uploadImageInvoice(@Path("chainID") String chainID, @Body JsonObject jsonObject);

    /**
     * The token and store id go in headers, and the payload goes in the body. The path has no id.
     */
    @POST("merchant/mailDeviceRequestPayload")
    Call<JsonObject> sendDataToEmail(@Header("Authorization") String token, @Header("storeID") String storeID, @Body JsonObject jsonObject);

    /**
     * Punch-in and punch-out use separate routes with the same chain-id-plus-body shape.
     */
    @POST("merchant/{chainId}/userPunchIn")
    Call<JsonObject> userPunchIn(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/userPunchOut")
    Call<JsonObject> userPuchOut(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/registerFingrePrint")
    Call<JsonObject> registerFingrePrint(@Path("chainId") String chainId,@Body JsonObject jsonObject);
    @POST("merchant/{chainId}/deleteAttribute")
    Call<JsonObject> deleteAttribute(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/addCustomerLedger")
    Call<JsonObject> addCustomerLedger(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/paymentReminder")
    Call<JsonObject> sendPaymentReminnder(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/khataPaymentReminderEmail")
    Call<JsonObject> sendEmailPaymentReminder(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/attribute")
    Call<JsonObject> addAttribute(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/updateAttribute")
    Call<JsonObject> updateAttribute(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    /**
     * A GET with no body that returns the chain's attributes as raw JSON. The add, update and
     * delete calls around it are POSTs.
     */
    @GET("merchant/{chainId}/attributes")
    Call<JsonObject> fetchALlAttribute(@Path("chainId") String chainId);
    @POST("merchant/{chainId}/updatePartnerLicenseDeviceRef")
    Call<JsonObject> updatePineLabsId(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    /**
     * Creation, status, refund and refund-status use four chain-scoped routes with the same
     * argument shape. The route alone picks the operation.
     */
    @POST("merchant/{chainId}/createPaytmDQR")
    Call<JsonObject> createPaytmDQR(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/paytmTransactionStatus")
    Call<JsonObject> checkPaytmTransactionStatus(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/paytmRefund")
    Call<JsonObject> createPaytmRefundRequest(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/paytmRefundStatus")
    Call<JsonObject> checkPaytmRefundStatus(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    /**
     * The whole reply is decoded as one CustomerInfoListItem, a type nested in CustomerInfo2.
     */
    @GET("merchant/{chainId}/customerInfoApp")
    Call<CustomerInfo2.CustomerInfoListItem> fetchAllCustomers(@Path("chainId") String chainId);

    @POST("merchant/{chainId}/createPaytmOfferImage")
    Call<JsonObject> downLoadOfferImageForPaytm(@Path("chainId") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchInvoiceImages")
    Call<InvoiceImageModel> getInvoiceImages(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchAUMBill")
    Call<JsonObject> generateAurangabadMunicipalBill(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchBSESBillDetail")
    Call<JsonObject> getBsesBillDetails(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchBSESPayInConsumerDetail")
    Call<JsonObject> fetchBSESPayInConsumerDetail(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchBSESConsumerDetail")
    Call<JsonObject> getBsesConsumerDetails(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/fetchManufacturersApp")
    Call<ManufacturerListResponse> fetchManufacturerData(@Path("chainID") String chainId, @Body JsonObject jsonObject);

    @Multipart
    @POST("merchant/{chainID}/resetDeviceNew")
    @LocalLog(endPoint = "RESET DEVICE NEW TASK")
    Call<JsonObject> resetDeviceNew(@Path("chainID") String chainID, @Part MultipartBody.Part partShakeHand, @Part("deviceID") RequestBody deviceID);


    @LocalLog(endPoint = "FORGOT PASSWORD UPDATE")
    @POST("merchant/forgotPasswordUpdate")
    Call<JsonObject> resetPasswordUrl(@Body JsonObject jsonObject);

    /**
     * Takes an int chain id and a fixed route, unlike getChainInfo above, which takes a
     * caller-built address.
     */
    @GET("merchant/{id}/getChainInfo")
    Call<JsonObject> getChainData(@Path("id") int id);

    @POST("merchant/{id}/addStore")
    Call<StoreResponse> addStoreTask(@Path("id") int id, @Body StoreRequest storeRequest);

    /**
     * The two editChainInfo overloads post to the same route. Java chooses between them by
     * argument types: an int with a Chain model, or a String with a JsonObject.
     */
    @POST("merchant/{id}/editChainInfo")
    Call<JsonObject> editChainInfo(@Path("id") int id, @Body Chain chain);

    @POST("merchant/{chainId}/editChainInfo")
    Call<JsonObject> editChainInfo(@Path("chainId") String id,@Body JsonObject jsonObject);

    @POST("merchant/{id}/customers")
    Call<JsonObject> getCustomerDetails(@Path("id") String id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/editOnlineChainSettingsApp")
    Call<JsonObject> editOnlineChainSettingsApp(@Path("chainId") String id, @Body JsonObject jsonObject);

    @GET("merchant/{chainId}/fetchGlobalCategories")
    Call<ProductResponse> fetchGlobalCategories(@Path("chainId") String id);

    /**
     * Decoded through the generic BaseResponse wrapper, holding Product entries.
     */
    @POST("merchant/{chainId}/getOnlineStoreProdsApp")
    Call<BaseResponse<Product>> getOnlineStoreProdsApp(@Path("chainId") String id, @Body JsonObject jsonObject);

    /**
     * fetchGlobalProducrs and searchGlobalProducts both decode into GlobalProductsPage, so both
     * replies are read with one model.
     */
    @POST("merchant/{chainId}/fetchGlobalProducts")
    Call<Product2.GlobalProductsPage> fetchGlobalProducrs(@Path("chainId") String id,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/searchGlobalProducts")
    Call<Product2.GlobalProductsPage> searchGlobalProducts(@Path("chainId") String id,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/fetchGlobalSubCategories")
    Call<SubCategory2.GlobalSubCategoriesPage> fetchGlobalSubCategories(@Path("chainId") String id,@Body JsonObject jsonObject);

    @POST("urbanpiper/{id}/onlineSinglePIDetail")
    Call<JsonObject> onlineSinglePIDetail(@Header("Authorization") String auth,@Path("id") String chainId,@Body JsonObject jsonObject);

    @POST("merchant/{id}/checkLicensePromoApp")
    Call<JsonObject> checkLicensePromo(@Path("id") String chainId,@Body JsonObject jsonObject);

    /**
     * The parameter named chain is a Store, and the converter serialises that Store as the body.
     */
    @POST("merchant/{id}/editStoreInfo")
    Call<JsonObject> editStoreInfo(@Path("id") int id, @Body Store chain);

    /**
     * getInventoryData and getInventoryLevel post to the same inventoryLevel route. One decodes
     * into ProductVariants and the other returns raw JSON.
     */
    @POST("merchant/{chainId}/inventoryLevel")
    Call<Product3.ProductVariants> getInventoryData(@Path("chainId") String id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/inventoryLevel")
    Call<JsonObject> getInventoryLevel(@Path("chainId") String id,@Body JsonObject jsonObject);

    @POST("merchant/{chainID}/stockMovementApp")
    Call<StockMovementModel> getStockMovementData(@Path("chainID") String id, @Body JsonObject jsonObject);

    @POST("merchant/{chainId}/vayanaGSTDetail")
    Call<JsonObject> getGstDetails(@Path("chainId") String id, @Body JsonObject jsonObject);

    /**
     * Takes an int chain id in the path, like editStoreInfo.
     */
    @POST("merchant/{chainID}/updateBasicInfoApp")
    Call<JsonObject> updateBasicIfoApp(@Path("chainID") int id, @Body JsonObject jsonObject);

    @POST("merchant/{chainID}/unblockVoucher")
    Call<GenericResponse> unblockVoucher(@Path("chainID") String id, @Body JsonObject jsonObject);

    /**
     * These two routes use their own prefix and resolve beside merchant/ under the base URL.
     */
    @POST("lenskart/{chainId}/getLensPowers")
    Call<JsonObject> getLensKartPowers(@Path("chainId") String id,@Body JsonObject jsonObject);

    @POST("lenskart/{chainId}/checkPowerAvailability")
    Call<JsonObject> checkLensKartInventory(@Path("chainId") String id,@Body JsonObject jsonObject);

    @POST("merchant/{chainId}/updateBulkStoreOnlineCatalogueApp")
    Call<JsonObject> updateBulkStoreOnlineCatalogueApp(@Path("chainId") String id,@Body JsonObject jsonObject);

    /**
     * A GET to a script under the base URL. transactionTime is URL-encoded into the query string.
     */
    @GET("generate_queue_number.php")
    Call<JsonObject> generateQueueNumber(@Query("transactionTime") String transactionTime);

    @POST("get_card_details.php")
    Call<CardDetails> getMySquareCardDetails(@Query("card_number") String cardnumber);

    /**
     * Sends the balance update as a JSON body to a script path under the same base URL as the two
     * calls above.
     */
    @POST("update_card_balance.php")
    Call<JsonObject> updateCardBalance(@Body JsonObject jsonObject);

}
