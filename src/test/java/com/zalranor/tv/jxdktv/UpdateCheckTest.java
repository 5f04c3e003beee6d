/*
 * Each test resets Function's static bCheckedVersion, starts MediaServer reporting a chosen
 * version, launches MainActivity and waits until the flag turns true. A higher version must show a
 * focused update dialog whose positive button deletes an earlier download and queues the new one.
 * The download-complete broadcast then opens the installer only for an archive carrying the app's
 * package and signature.
 */
package com.zalranor.tv.jxdktv;

import static com.zalranor.tv.jxdktv.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** Function.checkVersion as MainActivity runs it at start, against version.php of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    static final String PACKAGE = "com.zalranor.tv.jxdktv";
    /**
     * The signature given to the installed app, which the archive's signature is compared against.
     */
    static final Signature OURS = new Signature("0a0b0c");
    Field checked;

    @Before
    public void newProcess() throws Exception {
        // only the first completed check of a process counts; each test is a new process
        checked = Function.class.getDeclaredField("bCheckedVersion");
        checked.setAccessible(true);
        checked.set(null, false);
    }

    @After
    public void stop() throws Exception {
        Host.stop();
        Host.stopServer();
    }

    MainActivity startWithServerVersion(String version) throws Exception {
        Host.startServer(version);
        MainActivity activity = Host.start();
        // The finished check shows only through the flag, so the test polls it while running the
        // main looper.
        until(() -> {
            try {
                return checked.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    Intent downloadComplete(MainActivity activity, String packageName, Signature signature) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{signature};
        // The archive at Function.mDownloadApk gets the given package and signature, and the
        // installed app gets OURS, so each call tests one pairing.
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(Function.mDownloadApk, archive);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[]{OURS};
        // Cleared so that the returned activity can only be one started by this broadcast; null
        // means none was started.
        shadowOf(activity).clearNextStartedActivities();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Runs the pending main-looper tasks so that the receiver gets the broadcast.
        Host.idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newerVersionAsksThenDownloadsAndOpensInstallerForOurArchive() throws Exception {
        MainActivity activity = startWithServerVersion("2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("更新", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).isFocused());

        File stale = new File(Environment.getExternalStorageDirectory(), "Download/app.apk");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[]{1}); // left by an earlier update
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        // The click deletes the leftover app.apk before queueing the download to the same path.
        assertFalse(stale.exists());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("http://update.example/app.apk", request.getUri().toString());
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/app.apk", Function.mDownloadApk);

        Intent install = downloadComplete(activity, PACKAGE, OURS);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider, with a read grant.
        assertEquals("content://com.zalranor.tv.jxdktv.fileprovider/download/app.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A different package or a different signature starts nothing.
        assertNull(downloadComplete(activity, "com.example.other", OURS));
        assertNull(downloadComplete(activity, PACKAGE, new Signature("0d0e0f")));
    }

    @Test
    public void equalOrNonNumberVersionShowsNothing() throws Exception {
        // Version 1 is the equal case and 1.5 the non-number case; neither shows a dialog.
        startWithServerVersion("1");
        assertNull(ShadowDialog.getLatestDialog());
        // Between the two checks, the activity is stopped and newProcess resets the flag as a new
        // process would; startServer restarts the server with the new version.
        Host.stop();
        newProcess();
        startWithServerVersion("1.5");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
