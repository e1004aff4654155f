/*
 * An empty class with a no-argument constructor and no state or behaviour.
 */
package com.ixvefen.application.mpos.fragments;

public class Placeholder {

    public Placeholder() {
    }
}
