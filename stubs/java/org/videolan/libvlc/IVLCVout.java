// Stand-in for libVLC's video output (see LibVLC.java): nothing is drawn.
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IVLCVout {
    void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder);

    void attachViews();

    void setWindowSize(int width, int height);
}
