// Stand-in for the Newland N-series SDK's MSDAlgorithmType: track data encryption model.
package com.newland.sdk.module.swiper;

public enum MSDAlgorithmType {
    UNIONPAY_MODEL, SM4_MODEL
}
