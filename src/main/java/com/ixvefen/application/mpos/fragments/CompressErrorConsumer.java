/*
 * Handles an RxJava compression error by logging its message and showing it through the fragment's
 * showError; fragment must be assigned before accept runs.
 */
package com.ixvefen.application.mpos.fragments;

import com.ixvefen.application.mpos.error.ErrorHelper;

import io.reactivex.functions.Consumer;

class CompressErrorConsumer implements Consumer<Throwable> {
    AddEditProductFragment fragment;


    @Override
    public void accept(Throwable throwable) {
        ErrorHelper.LogD("Exception", throwable.getMessage());
        fragment.showError(throwable.getMessage());
    }
}
