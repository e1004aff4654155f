/*
 * Has no members, so Gson serializes an instance as an empty object.
 */
package com.ixvefen.application.mpos.e700;

public class EmptyModel {
}
