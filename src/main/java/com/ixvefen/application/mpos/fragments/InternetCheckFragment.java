/*
 * A fragment that inflates the testing layout and, on each resume, checks internet connectivity
 * through CommonUtils, showing error toast 14 when the device is offline; its click and task
 * callbacks are empty.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class InternetCheckFragment extends Fragment implements View.OnClickListener, SetupQueueBuster.OnTaskCompleted
{
    private View rootView;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_testing, container, false);
        activity = getActivity();

        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Runs on every return to the foreground, not only on first display, so the offline toast can
     * repeat each time the user comes back.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if(!CommonUtils.isConnectedToInternet(QBApp.getInstance())){
            ErrorHelper.showToast(14);
        }
    }

    @Override
    public void taskCompleted(boolean result, String message)
    {
    }
}
