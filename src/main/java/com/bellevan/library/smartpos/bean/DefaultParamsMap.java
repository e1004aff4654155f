/*
 * Serializable wrapper around a private map from String keys to DefaultParamsBean values, which
 * the constructor creates empty.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.HashMap;

public class DefaultParamsMap implements Serializable {
    private HashMap<String, DefaultParamsBean> paramsMap = null;

    public DefaultParamsMap(){
        this.paramsMap = new HashMap<>();
    }

}
