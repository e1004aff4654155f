package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * 字体类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FontsType {
}
