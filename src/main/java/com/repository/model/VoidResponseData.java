/*
 * Empty Serializable type with no fields or methods.
 */
package com.repository.model;

import java.io.Serializable;

public class VoidResponseData implements Serializable {
}
