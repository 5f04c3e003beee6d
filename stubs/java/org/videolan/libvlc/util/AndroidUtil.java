// Stand-in for libVLC's AndroidUtil (see ../LibVLC.java): a location string becomes a Uri.
package org.videolan.libvlc.util;

import android.net.Uri;

public class AndroidUtil {
    public static Uri LocationToUri(String location) {
        Uri uri = Uri.parse(location);
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("location has no scheme: " + location);
        }
        return uri;
    }
}
