package com.ixvefen.application.mpos.connections.Retrofit;

import com.ixvefen.application.mpos.utils.AppSettings;

public class ApiServiceFactory2 {
    private static final String BASE_URL = "https://api.pos-vendor.example/API/public/v1/";

    public static ApiService getAPIService() {
        return RetrofitClients.getClientNormal(BASE_URL).create(ApiService.class);
    }

    public static ApiService getAPIServiceBasicInfo() {

        return RetrofitClients.getClientBasicInfo(BASE_URL).create(ApiService.class);
    }


    public static ApiService getClientAPIService() {
        return RetrofitClients.getClientWithHeader(BASE_URL).create(ApiService.class);
    }
    public static ApiService getAPIServiceMySquuare() {
        // Local server address taken from the app settings
        String BASE_URL = "http://" + AppSettings.getIPAddress() + AppSettings.getAPIPath() + "/";

        return RetrofitClients.getClientNormal(BASE_URL).create(ApiService.class);
    }
    /**
     * Builds the same local-server URL as the method above but pairs it with the header-adding
     * client, so the two methods differ only in client setup.
     */
    public static ApiService getAPIServiceMySquuareHeader() {
        String BASE_URL = "http://" + AppSettings.getIPAddress() + AppSettings.getAPIPath() + "/";

        return RetrofitClients.getClientWithHeader(BASE_URL).create(ApiService.class);
    }

    public static ApiService generateQrForImark() {
        return RetrofitClients.getImarkDqrClient().create(ApiService.class);
    }
    public static ApiService genrateFonePayQr() {
        return RetrofitClients.getFonePayClient().create(ApiService.class);
    }

    public static ApiService getPineLabDyanamicQr(){
        return RetrofitClients.getPineLabDynamicQr().create(ApiService.class);
    }

    /**
     * forDayClosed is handed to the RxJava client builder unchanged; its effect lives in
     * RetrofitClients.
     */
    public static ApiService getClientApiServicesByRxJava(boolean forDayClosed){
        return RetrofitClients.getClientWithHeaderRxJava(BASE_URL,forDayClosed).create(ApiService.class);
    }

    /**
     * page and limit go to the client builder, not to the endpoint methods, so every call on the
     * returned service uses the paging fixed here; a different page needs a new service.
     */
    public static ApiService getClientApiServicesForProduct(int page,int limit){
        return RetrofitClients.getClientWithHeaderForProducts(BASE_URL,page,limit).create(ApiService.class);
    }

    public static ApiService getClientApiServicesCustomerAppInfo(int page,int limit){
        return RetrofitClients.getClientWithHeaderForCustomerApp(BASE_URL,page,limit).create(ApiService.class);
    }
    public static ApiService getClientForMswipeQR() {
        String BASE_URL = "https://mswipelive.com/MQR/api/Values/";
        return RetrofitClients.getClientForMswipe(BASE_URL).create(ApiService.class);
    }
    public static ApiService getClientForMswipeQRForLogin() {
        String BASE_URL = "https://mswipelive.com/MQR/api/Values/";
        return RetrofitClients.getClientForMswipeForLogin(BASE_URL).create(ApiService.class);

    }
    public static ApiService getBankInfoUsingIfsc(){
        String BASE_URL = "https://ifsc.razorpay.com";
        return RetrofitClients.getClientNormal(BASE_URL).create(ApiService.class);

    }



}
