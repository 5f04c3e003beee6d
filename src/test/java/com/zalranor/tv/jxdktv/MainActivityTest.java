package com.zalranor.tv.jxdktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("libVLC").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void startShowsTitleLoadsFrontPageAndMakesPlayerWithSurface() {
        MainActivity activity = Host.start();
        String id = Function.getDeviceID(activity);
        TextView name = activity.findViewById(R.id.tvCH_NAME);
        assertEquals("網路歡唱 1.0(" + id + ")", name.getText().toString());
        WebView front = activity.findViewById(R.id.wvFront);
        assertEquals("http://media.example/front.php?sn=" + id, shadowOf(front).getLastLoadedUrl());
        assertTrue(logged("MediaPlayer created"));
    }
}
