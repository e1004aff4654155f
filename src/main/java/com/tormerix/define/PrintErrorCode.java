package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 打印机对应的异常码
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PrintErrorCode {
}
