/*
 * Base for the SDK's response objects. It holds whether a request succeeded, success and failure
 * messages, an error number, error and response codes, and a captured stack trace. The constructor
 * defaults all of these and setters fill them. Subclasses add their own payload fields on top.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

public abstract class MSDataStore  implements Serializable {
    /**
     * A boxed Boolean. setResponseStatus accepts null, and unboxing a null result from
     * getResponseStatus() throws NullPointerException.
     */
    private Boolean responseStatus;
    private String responseFailureReason;
    private String responseSuccessMessage;
    private int errorNo;
    private String errorCode;
    private String responseCode;
    private String exceptionStackTrace;

    /**
     * A fresh object reports false with empty strings and errorNo 0 until a setter runs.
     */
    public MSDataStore()
    {
        this.responseStatus = false;
        this.responseFailureReason = "";
        this.responseSuccessMessage = "";
        this.errorNo = 0;
        this.errorCode = "";
        this.responseCode = "";
        this.exceptionStackTrace = "";
    }

    public void setResponseStatus(Boolean aResponseStatus) {
        responseStatus = aResponseStatus;
    }
    
    public Boolean getResponseStatus() {
        return responseStatus;
    }
    
    /**
     * setResponseFailedReason and setResponseFailureReason both write responseFailureReason, so
     * whichever runs last wins.
     */
    public void setResponseFailedReason(String responseFailReason) {
        this.responseFailureReason = responseFailReason;
    }

    public void setResponseFailureReason(String responseFailReason) {
        this.responseFailureReason = responseFailReason;
    }
    
    public String getResponseFailureReason() {
        return responseFailureReason;
    }
    
    public void setResponseSuccessMessage(String mResponseSuccessMessage) {
        responseSuccessMessage = mResponseSuccessMessage;
    }
    
    public String getResponseSuccessMessage() {
        return responseSuccessMessage;
    }
    
    public int getErrorNo() {
        return errorNo;
    }
    
    public void setErrorNo(int mErrorNo) {
        errorNo = mErrorNo;
    }
    
    public void setErrorCode(String mErrorCode) {
        errorCode = mErrorCode;
    }
    
    public void setResponseCode(String mResponseCode) {
        responseCode = mResponseCode;
    }
    
    public void setExceptoinStackTrace(String mExceptionStackTrace) {
        exceptionStackTrace = mExceptionStackTrace;
    }
    
}
