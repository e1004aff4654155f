package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * LED灯类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BwLedType {
}
