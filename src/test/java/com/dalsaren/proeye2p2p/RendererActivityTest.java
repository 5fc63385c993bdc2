/*
 * Runs RendererActivity against a real loopback server socket in the DVR's place, while DVRViewer
 * records what the activity hands to its native calls. open() sets the activity up, reports a
 * 640x480 surface and idles the main looper, so the start and connect steps run. The tests then
 * check the connection, the touches passed on, the endings by back press, pause and DVR event with
 * their result codes, and the DVR warnings. DVRViewer's static fields and RendererActivity.mNot
 * outlive a single activity, so each test clears them first.
 */
package com.dalsaren.proeye2p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import dvrviewer.DVRViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RendererActivityTest {
    private ServerSocket dvr;
    private String host;

    @Before
    public void startDvr() throws Exception {
        DVRViewer.reset();
        RendererActivity.mNot = 0; // a new process, as after the viewer killed its own
        // Port 0 lets the system pick a free port, and the backlog lets the activity's connection
        // wait until the test calls accept.
        dvr = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // accept gives up after 5 seconds, so a test fails instead of hanging when nothing
        // connects.
        dvr.setSoTimeout(5000);
        host = dvr.getInetAddress().getHostAddress();
    }

    @After
    public void stopDvr() throws Exception {
        dvr.close();
    }

    /**
     * Extras are listed as key and value pairs and copied two at a time, so the array needs an
     * even length. For NETTYPE 2 the DVR is found through IPADDRESS and DVRPORT; for NETTYPE 1 it
     * is found through SERVER given as host:port.
     */
    private Intent viewer(String netType, String port, String server) {
        String[] extras = {"TYPE", "1", "NETTYPE", netType, "SITENAME", "home", "MACADDRESS", "001122334455",
                "IPADDRESS", host, "DVRPORT", port, "SERVER", server, "UserID", "admin", "Password", "1234",
                "Push", "0", "SPLIT", "2", "MOTION", "1", "OSD", "1", "ALARMOUT", "0", "HDSHOW", "0"};
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    private static ActivityController<RendererActivity> open(Intent intent) {
        ActivityController<RendererActivity> viewer = Robolectric.buildActivity(RendererActivity.class, intent).setup();
        SurfaceView surface = viewer.get().findViewById(R.id.surfaceview);
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
        poll();
        return viewer;
    }

    /**
     * Advances the main looper by 500 ms of simulated time, running whatever the activity posted
     * that falls due within it.
     */
    private static void poll() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static String latestWarning() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Builds one MotionEvent with a pointer for each x,y pair, with ids 0, 1 and so on in order.
     * Two pairs make the two-finger move used below.
     */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void connectsDirectlyTakesTouchesAndEndsOnBack() throws Exception {
        RendererActivity activity = open(viewer("2", String.valueOf(dvr.getLocalPort()), "")).get();

        // Waits for the activity's connection to the DVR port. A successful connect must leave no
        // warning dialog.
        dvr.accept().close();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Build.MODEL, DVRViewer.model);
        // SPLIT "2" in the intent reaches nativeOnStart as 4.
        assertEquals(4, DVRViewer.started[5]);
        assertEquals('1', activity.openFileInput("startConfig.cfg").read());

        View surface = activity.findViewById(R.id.surfaceview);
        touch(surface, MotionEvent.ACTION_DOWN, 10, 20);
        touch(surface, MotionEvent.ACTION_MOVE, 10, 20, 110, 120);
        touch(surface, MotionEvent.ACTION_UP, 10, 20);
        // The move brings in pointer 1 without its own down, and the activity reports a down for
        // it first. On ACTION_UP, which lists only pointer 0, it releases pointer 1 at its last
        // position (110,120) before pointer 0.
        assertEquals(Arrays.asList("down 0 10 20", "move 0 10 20", "down 1 110 120", "move 1 110 120",
                "up 1 110 120", "up 0 10 20"), DVRViewer.actions);

        // Three back presses leave the viewer open, and the fourth finishes it with result code 3.
        for (int i = 0; i < 3; i++) activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());

        // A TYPE 2 viewer paused right after setup finishes itself with result code 4.
        RendererActivity paused = Robolectric.buildActivity(RendererActivity.class,
                viewer("2", "", "").putExtra("TYPE", "2")).setup().pause().get();
        assertTrue(paused.isFinishing());
        assertEquals(4, shadowOf(paused).getResultCode());
    }

    @Test
    public void connectsThroughRelayAndWarnsWhenDvrCantBeReached() throws Exception {
        // NETTYPE 1 reaches the DVR through SERVER's host:port, and the accept that follows proves
        // that address was used.
        open(viewer("1", "", host + ":" + dvr.getLocalPort()));
        dvr.accept().close();
        assertEquals(Build.MODEL, DVRViewer.model);

        // Binding and then closing a socket leaves a port with nothing listening, so the direct
        // connect fails and msg_002 is shown.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        RendererActivity activity = open(viewer("2", String.valueOf(closed.getLocalPort()), "")).get();
        assertEquals(activity.getString(R.string.msg_002), latestWarning());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the dialog button posted before the test checks that the activity finished.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dvrEventsWarnOpenTheWebPageAndClose() {
        ActivityController<RendererActivity> screen = open(viewer("2", String.valueOf(dvr.getLocalPort()), ""));
        RendererActivity activity = screen.get();

        // DVRViewer.nativeOnCheck hands out each posted event once, when the looper runs. Event 10
        // shows a fixed unsupported-function text. Event 9 with value 0 shows msg_005, and with
        // value 1 it opens the string value in a browser through ACTION_VIEW.
        DVRViewer.post(10, 0, null);
        poll();
        assertEquals("This is unsupported function!", latestWarning());

        DVRViewer.post(9, 0, null);
        poll();
        assertEquals(activity.getString(R.string.msg_005), latestWarning());

        DVRViewer.post(9, 1, "http://dvr.example/");
        poll();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://dvr.example/", browser.getDataString());

        // nativeOnStart always stores a new array. assertSame therefore shows that stopping,
        // destroying the surface, restarting and a fresh surfaceChanged don't start the viewer
        // again.
        int[] started = DVRViewer.started;
        FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        screen.pause().stop();
        // surfaceDestroyed is delivered by hand to every callback registered on the fake holder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        screen.restart().resume();
        holder.emitSurfaceChanged(0, 640, 480);
        assertFalse(activity.isFinishing());
        assertSame(started, DVRViewer.started);

        // Event 1 finishes the viewer, and after pause the result code is 3, the same as when
        // leaving by back presses.
        DVRViewer.post(1, 0, null);
        poll();
        assertTrue(activity.isFinishing());
        screen.pause();
        assertEquals(3, shadowOf(activity).getResultCode());
    }
}
