package com.gardalor.equipment.videosdk.progress;

/**
 * Progress of a video-platform call, reported on the main thread.
 */
public interface SurfingProgress {
    void createProgress();

    void errorProgress(int code, String message);

    void finishProgress(Object obj);

    void finishProgress(Object obj, int what);
}
