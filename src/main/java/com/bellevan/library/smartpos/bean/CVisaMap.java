/*
 * Wraps a private String-keyed HashMap of CVisaBean entries in a serializable class.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CVisaMap implements Serializable {

    private HashMap<String, CVisaBean> beanMap = new HashMap<String,CVisaBean>(){
    };

}
