/*
 * Wraps a private String-keyed map of CEftposBean instances, which the constructor creates empty.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CEftposMap implements Serializable {
    private HashMap<String, CEftposBean> beans = null;

    public CEftposMap() {
        beans = new HashMap<String, CEftposBean>() {
        };
    }
}
