/*
 * Opens the downloads page of HistoryorFavActivity and answers its storage permission request. A
 * refusal must show tips_permission and start the system screen with this app's details. A grant,
 * or permissions already held, must show no toast and open no settings.
 */
package com.norrolin.hjbox.allutils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.norrolin.hjbox.ApiTestBase;
import com.norrolin.hjbox.R;
import com.norrolin.hjbox.historyactivity.HistoryorFavActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The downloads page asks for storage; a refusal shows tips_permission and opens the app's settings. */
public class StoragePermissionTest extends ApiTestBase {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The downloads page, as the My tab's 离线下载 cell opens it. */
    private static Activity openDownloads() {
        // hisType 2 selects the downloads page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryorFavActivity.class)
                .putExtra("hisType", 2);
        return Robolectric.buildActivity(HistoryorFavActivity.class, intent).setup().get();
    }

    /**
     * Replays the last request with the given results, one per permission, then idles the main
     * looper so posted toasts and intents run.
     */
    private static void answer(Activity activity, int... results) {
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusalShowsTipAndOpensAppSettings() {
        Activity activity = openDownloads();
        // Both permissions are asked for in one request, write before read.
        assertEquals(Arrays.asList(STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answer(activity, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.tips_permission), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app's package.
        assertEquals(Uri.parse("package:com.norrolin.hjbox"), settings.getData());
    }

    @Test
    public void grantedShowsNothing() {
        // granted when asked
        Activity activity = openDownloads();
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // already held: not even asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity again = openDownloads();
        assertNull(shadowOf(again).getLastRequestedPermission());
        // Neither the granted answer nor the already-held case shows any toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // the last activity started is the system's permission prompt, not the settings
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
