package com.tormerix.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 信息通道
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Msg {
}
