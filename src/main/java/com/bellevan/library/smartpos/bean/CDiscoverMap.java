/*
 * Wraps a private String-keyed map of CDiscoverBean instances, which the constructor creates
 * empty.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CDiscoverMap implements Serializable {
    private HashMap<String, CDiscoverBean> beans = null;

    public CDiscoverMap() {
        beans = new HashMap<String, CDiscoverBean>() {
        };
    }
}
