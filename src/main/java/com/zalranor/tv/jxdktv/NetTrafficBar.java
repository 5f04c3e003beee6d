package com.zalranor.tv.jxdktv;

import android.content.Context;
import android.widget.TextView;

/**
 * The network traffic label that MainActivity adds centered in its layout.
 */
public class NetTrafficBar extends TextView {
    public NetTrafficBar(Context context) {
        super(context);
    }
}
