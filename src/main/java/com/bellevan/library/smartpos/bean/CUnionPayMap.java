/*
 * Wraps a private String-keyed HashMap of CUnionPayBean entries in a serializable class.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CUnionPayMap implements Serializable {

    private HashMap<String, CUnionPayBean> beanMap = new HashMap<String,CUnionPayBean>(){
    };

}
