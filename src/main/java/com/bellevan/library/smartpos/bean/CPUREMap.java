/*
 * Wraps a private String-keyed HashMap of CPUREBean entries in a serializable class.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CPUREMap implements Serializable {

    private HashMap<String, CPUREBean> beanMap = new HashMap<String,CPUREBean>(){
    };

}
