package com.ixvefen.application.mpos;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * With NONE, no HTTP request or response lines are logged wherever this level is applied.
 */
public final class LoggingConfig {

    /**
     * Level for the HTTP logging interceptor.
     */
    public static final HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;

}
