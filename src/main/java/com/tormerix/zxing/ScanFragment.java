/*
 * Hosts a camera preview supplied by an external decoder library inside a fragment and switches
 * scanning on and off with the fragment lifecycle. onCreateView inflates the layout, initialises
 * the decode engine, and obtains the shared DecoderLibrary. If that succeeds, it registers this
 * fragment as the library's callback and adds the library's preview view to the container.
 * onResume starts preview and decoding, onPause stops both and closes the camera, and hiding or
 * showing the fragment toggles decoding only; each of these returns early when the library could
 * not be obtained.
 */
package com.tormerix.zxing;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.tormerix.log.SdkLog;
import com.tormerix.utils.ResourceUtils;
import com.tormerix.zxing.utils.BeepManager;
import com.imagealgorithmlab.barcode.DecodeEngine;
import com.imagealgorithmlab.barcode.camera.DecoderLibrary;

public class ScanFragment extends Fragment implements DecoderLibrary.DecoderLibraryCallBack {

    private View rootView = null;
    private ImageView scanLine;
    private BeepManager beepManager;
    private FrameLayout previewContainer;


    private DecoderLibrary decoderLibrary;
    private View cameraPreview;

    private void initCamera(){
        SdkLog.si(getClass(),"----------------initCamera-----------------");
        // Registers this fragment for the library's decode callbacks before the preview view is
        // taken and placed in the container.
        decoderLibrary.setCallback(this);
        cameraPreview=decoderLibrary.getCameraPreview();
        if(cameraPreview!=null){
            SdkLog.si(getClass(),"cameraPreview:hashcode "+cameraPreview.hashCode());
        }
        previewContainer.addView(cameraPreview);

        // The scan line moves down to 80% of the parent's height over 3 seconds, then back up,
        // repeating forever.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.8f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(animation);
    }

    private void initViews(){
        SdkLog.si(getClass(),"----------------initViews-----------------");
        previewContainer = (FrameLayout) rootView.findViewById(ResourceUtils.getIdByName(getActivity(), "id", "capture_preview"));
        scanLine = (ImageView) rootView.findViewById(ResourceUtils.getIdByName(getActivity(), "id", "capture_scan_line"));
    }

    void startScanning() {
        SdkLog.si(getClass(),"----------------startScanning-----------------");
        // decoderLibrary stays null when sharedObject threw in onCreateView, which makes this
        // method and the other control methods do nothing.
        if (decoderLibrary == null) return;
        // The preview is started before decoding, and stopScanning undoes the two in reverse
        // order.
        decoderLibrary.startCameraPreview();
        decoderLibrary.startDecoding();
    }



    void stopScanning(){
        SdkLog.si(getClass(),"----------------stopScanning-----------------");
        if (decoderLibrary == null) return;
        decoderLibrary.stopDecoding();
        decoderLibrary.stopCameraPreview();
    }

    public void closeCamera(){
        SdkLog.si(getClass(),"----------------closeCamera-----------------");
        if (decoderLibrary == null) return;
        // Stops decoding and the preview itself before closing the camera, so it does not rely on
        // stopScanning being called first.
        decoderLibrary.stopDecoding();
        decoderLibrary.stopCameraPreview();
        decoderLibrary.closeCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SdkLog.si(getClass(),"----------------onCreateView-----------------");
        // Inflated without a parent; the fragment machinery attaches the returned view.
        rootView = inflater.inflate(ResourceUtils.getIdByName(getActivity(), "layout", "activity_zbar"), null);
        // Locks the host activity to portrait orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        beepManager = new BeepManager(getActivity());
        initViews();

        // The engine is initialised with a license key before the shared decoder object is
        // requested.
        DecodeEngine.init(getActivity(), "YOUR_DECODE_ENGINE_LICENSE_KEY");
        SdkLog.si(getClass(),"----------------DecodeEngine.init-----------------");
        try {
            // Any exception here is only printed, which leaves decoderLibrary null, so the preview
            // is never added and scanning stays off.
            decoderLibrary=DecoderLibrary.sharedObject(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkLog.si(getClass(),"----------------DecoderLibrary.sharedObject-----------------");
        if (decoderLibrary != null) {
            initCamera();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SdkLog.si(getClass(),"----------------onDestroyView-----------------");
        beepManager.close();
        // Detaches the library's preview view from this layout's container when the view hierarchy
        // goes away.
        previewContainer.removeView(cameraPreview);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SdkLog.si(getClass(),"----------------onHiddenChanged-----------------");
        SdkLog.si(getClass(),"hidden = "+hidden);
        if (decoderLibrary == null) return;
        // Only decoding is toggled, so the camera preview keeps running while the fragment is
        // hidden.
        if(hidden){
            //界面被隐藏
            decoderLibrary.stopDecoding();
        }else{
            //界面显示
            decoderLibrary.startDecoding();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkLog.si(getClass(),"----------------onPause-----------------");
        stopScanning();
        // The camera is released on each pause, and onResume brings scanning back only through
        // startScanning.
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLog.si(getClass(),"----------------onResume-----------------");
        startScanning();
    }
}
