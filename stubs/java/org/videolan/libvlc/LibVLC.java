// Stand-in for libVLC's LibVLC (a video renderer whose served package holds only Android native
// libraries, which don't load on the JVM): it keeps its options and logs its creation.
package org.videolan.libvlc;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class LibVLC {
    static final String TAG = "libVLC";

    public LibVLC(Context context, List<String> options) {
        Log.i(TAG, "LibVLC " + options);
    }
}
