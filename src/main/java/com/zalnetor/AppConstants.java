package com.zalnetor;

/** The app version tag the receipt and balance requests carry, as WebServiceClient defines it. */
public class AppConstants {

    public static final String appVersionTag = WebServiceClient.appVersionTag;
}
