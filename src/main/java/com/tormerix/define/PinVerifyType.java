package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * 密码锁定
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PinVerifyType {
}
