package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * pin输入状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PinInputState {
}
