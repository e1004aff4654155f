/*
 * Marks CardData as Serializable and adds no fields or methods of its own.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

public class CardDataRecord extends CardData implements Serializable {

}
