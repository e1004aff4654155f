package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * 密码类型类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KeyType {
}
