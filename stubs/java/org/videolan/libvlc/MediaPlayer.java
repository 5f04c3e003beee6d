// Stand-in for libVLC's MediaPlayer (see LibVLC.java): it keeps the media it is given, whether it
// plays (play() starts, stop() ends) and the audio track chosen, and logs each call. A karaoke
// song has two audio tracks (accompaniment and vocal) and, here, no video track.
package org.videolan.libvlc;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public class MediaPlayer {
    private static final String TAG = LibVLC.TAG;
    private Media media;
    private boolean playing;
    private int audioTrack = -1;
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder) {
            Log.i(TAG, "setVideoSurface");
        }

        @Override
        public void attachViews() {
            Log.i(TAG, "attachViews");
        }

        @Override
        public void setWindowSize(int width, int height) {
            Log.i(TAG, "setWindowSize " + width + "x" + height);
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        Log.i(TAG, "MediaPlayer created");
    }

    public void setMedia(Media media) {
        this.media = media;
        Log.i(TAG, "setMedia " + media.uri + " " + media.options);
    }

    public void play() {
        if (media != null) {
            playing = true;
            Log.i(TAG, "play " + media.uri);
        }
    }

    public void stop() {
        if (playing) {
            playing = false;
            Log.i(TAG, "stop " + media.uri);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getAudioTracksCount() {
        return media == null ? 0 : 2;
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        Log.i(TAG, "setAudioTrack " + audioTrack);
        return true;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public void setAspectRatio(String aspect) {
        Log.i(TAG, "setAspectRatio " + aspect);
    }

    public void setScale(float scale) {
        Log.i(TAG, "setScale " + scale);
    }

    public IVLCVout getVLCVout() {
        return vout;
    }
}
