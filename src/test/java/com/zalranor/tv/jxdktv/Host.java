package com.zalranor.tv.jxdktv;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;

/** The host's part of a run: Android builds MainActivity, then creates its video surface. */
class Host {
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SurfaceView video = activity.findViewById(R.id.videoViewP2P);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        return activity;
    }
}
