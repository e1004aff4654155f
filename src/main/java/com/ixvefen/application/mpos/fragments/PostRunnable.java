/*
 * Posts an empty task to the main-thread handler that VoidOrderFragment.onCreateView assigns, so
 * that method must run first.
 */
package com.ixvefen.application.mpos.fragments;

class PostRunnable implements  Runnable{
    @Override
    public void run() {

        VoidOrderFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

}
