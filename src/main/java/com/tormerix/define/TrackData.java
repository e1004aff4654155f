package com.tormerix.define;

import android.content.Intent;

/**
 * TrackData 磁道信息类
 *
 */
public class TrackData extends IntentWrapper {

    public TrackData(Intent intent) {
        super(intent);
    }

    /**
     * 获取磁道数据
     *
     * @param index 磁道索引 1:1轨道 2:2轨道 3:三轨道
     * @return 一个字符串传给 index 代表的磁道
     */
    public String getTrack(int index) {
        // Valid indexes are 1 to 3; any other index, or a missing tracks extra, gives null.
        if (index < 1 || 3 < index) {
            return null;
        }

        String[] tracks = getTracks();

        if (tracks == null) {
            return null;
        }

        // An array shorter than index throws ArrayIndexOutOfBoundsException, e.g. two tracks and
        // index 3.
        return tracks[index - 1];
    }

    /**
     * 获取磁道数据
     *
     * @return 传入 字符串均是 index 代表的磁道
     */
    public String[] getTracks() {
        return intent.getStringArrayExtra("tracks");
    }

    public TrackData setHasTracks(boolean[] hasTrack) {
        intent.putExtra("hasTrack", hasTrack);
        return this;
    }

    public TrackData setTracks(String[] tracks) {
        // Returns this so setters can be chained.
        intent.putExtra("tracks", tracks);
        return this;
    }
}
