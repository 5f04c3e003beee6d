package com.zalranor.tv.jxdktv;

/**
 * One entry of the play queue, filled from getfidx.php's "id,p2pid,tracker,name" reply.
 */
public class song {
    public String p2pid = "";
    public String tracker = "";
    public String name_tw = "";
    // 0 means ready to play
    public int iStatus = 0;
}
