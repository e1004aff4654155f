package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * PBOC选项
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PBOCOption {
}
