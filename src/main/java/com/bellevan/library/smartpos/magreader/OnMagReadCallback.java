package com.bellevan.library.smartpos.magreader;

/**
 * 磁条卡读卡返回数据
 *
 */
public interface OnMagReadCallback {
    /**
     * 磁条卡暗数据返回
     * @param trackData
     */
    void onTrackData(MagTrackData trackData);

    /**
     * 读卡错误或失败
     * @param retCode 错误码
     */
    void onError(int retCode);
}
