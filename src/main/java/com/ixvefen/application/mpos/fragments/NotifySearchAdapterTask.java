/*
 * Runs nothing in the background, then on the main thread notifies the fragment's search adapter;
 * fragment must be set first.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.AsyncTask;

class NotifySearchAdapterTask extends AsyncTask<Void, Void, Void> {
    NewCustomerDetailsFragment fragment;

    NotifySearchAdapterTask() {
    }

    @Override
    public Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.searchAdapter.notifyDataSetChanged();
    }
}
