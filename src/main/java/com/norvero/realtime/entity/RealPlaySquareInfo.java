package com.norvero.realtime.entity;

/**
 * A square camera named by a scheme address: its square id, channel, name, sound type and cover.
 */
public class RealPlaySquareInfo {
    /**
     * An unfilled info has every number 0 and both strings null.
     */
    public int mSquareId = 0;
    public int mChannelNo = 0;
    public String mCameraName = null;
    public int mSoundType = 0;
    public String mCoverUrl = null;
}
