// TODO-STANDIN
package com.hp.android.possdk;

public class DirectIOData {
}
