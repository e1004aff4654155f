package com.zalnetor;

/** The app and platform tags the card requests carry, as WebServiceClient defines them. */
public class ServiceURL {

    public static final String appName = WebServiceClient.appName;
    public static final String appVersionTag = WebServiceClient.appVersionTag;
    public static final String platformCode = WebServiceClient.platformCode;
}
