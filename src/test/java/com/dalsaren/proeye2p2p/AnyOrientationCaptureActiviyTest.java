/*
 * Builds a scan intent with ScanOptions for AnyOrientationCaptureActiviy and launches that
 * activity from it. Checks that the activity shows the ZXing DecoratedBarcodeView, asks for the
 * camera permission and nothing else, and is registered to follow the sensor in every direction.
 * The plain caller activity only gives createScanIntent a Context.
 */
package com.dalsaren.proeye2p2p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ScanOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnyOrientationCaptureActiviyTest {

    @Test
    public void showsScannerAsksForCameraAndTurnsWithPhone() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The orientation check further down reads the ActivityInfo the package manager holds for
        // the activity, not anything set on this intent.
        Intent scan = new ScanOptions().setCaptureActivity(AnyOrientationCaptureActiviy.class)
                .setOrientationLocked(false).createScanIntent(caller);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        AnyOrientationCaptureActiviy activity =
                Robolectric.buildActivity(AnyOrientationCaptureActiviy.class, scan).setup().get();
        assertTrue(activity.findViewById(R.id.zxing_barcode_scanner) instanceof DecoratedBarcodeView);
        // Robolectric keeps the last permission request made while the activity was set up, so
        // this checks the whole request, not just that the camera is in it.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
    }
}
