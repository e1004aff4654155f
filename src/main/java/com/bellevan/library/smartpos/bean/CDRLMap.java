/*
 * Wraps a private String-keyed map of CDRLBean instances, which the constructor creates empty.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CDRLMap implements Serializable {
    private HashMap<String, CDRLBean> beans = null;

    public CDRLMap() {
        beans = new HashMap<String, CDRLBean>() {
        };
    }
}
