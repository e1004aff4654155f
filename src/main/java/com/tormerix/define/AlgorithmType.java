package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * 密钥类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AlgorithmType {
}
