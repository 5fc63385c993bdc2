/*
 * A capture screen that inherits all behaviour from the barcode scanner's CaptureActivity.
 */
package com.dalsaren.proeye2p2p;

import com.journeyapps.barcodescanner.CaptureActivity;

public class AnyOrientationCaptureActiviy extends CaptureActivity {
}
