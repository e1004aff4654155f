/*
 * Holds raw byte arrays for magnetic tracks 1 to 3, filled by MagReader from the service's
 * TrackData. The getters and setters store and return the same array references without copying,
 * so a caller's changes to an array show through this object. A track that was never set stays
 * null.
 */
package com.bellevan.library.smartpos.magreader;

/**
 *  磁条track信息类
 *
 */
public class MagTrackData {
    /**
     * 磁道1信息
     */
    byte[] track1Data;
    /**
     * 磁道2信息
     */
    byte[] track2Data;
    /**
     * 磁道3信息
     */
    byte[] track3Data;

    /**
     * 获取磁道1数据
     * @return
     */
    public byte[] getmTrack1Data() {
        return track1Data;
    }

    /**
     * 设置磁道1数据
     * @param track1Data
     */
    public void setmTrack1Data(byte[] track1Data) {
        this.track1Data = track1Data;
    }

    /**
     * 设置磁道2数据
     * @param track2Data
     */
    public void setmTrack2Data(byte[] track2Data) {
        this.track2Data = track2Data;
    }

    /**
     * 设置磁道3数据
     * @param track3Data
     */
    public void setmTrack3Data(byte[] track3Data) {
        this.track3Data = track3Data;
    }

    /**
     * 获取磁道2数据
     * @return
     */
    public byte[] getmTrack2Data() {
        return track2Data;
    }

    /**
     * 获取磁道3数据
     * @return
     */
    public byte[] getmTrack3Data() {
        return track3Data;
    }
}
