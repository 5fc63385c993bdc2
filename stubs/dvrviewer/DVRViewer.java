/*
 * Stand-in for DVRViewer, the maker's native renderer and DVR client, which can't be had here.
 * A Robolectric shadow of RendererActivity: it takes the place of the natives that RendererActivity
 * calls (the others stay Robolectric's no-ops) and of its System.loadLibrary block. It draws nothing;
 * connectFromJNI only opens a TCP connection to the DVR and closes it, and post() stands for the DVR's
 * on-screen controls, whose events nativeOnCheck hands on.
 */
package dvrviewer;

import com.dalsaren.proeye2p2p.RendererActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@Implements(RendererActivity.class)
public class DVRViewer extends ShadowActivity {
    /** nativeOnStart's arguments: width, height, motion, OSD, alarm, split, HD, window mode. */
    public static int[] started;
    public static String model;
    /** Each touch as "down|up|move pointer x y". */
    public static final List<String> actions = new ArrayList<>();

    private static boolean connected;
    private static int event;
    private static int value;
    private static String text;

    /** An event of the DVR's on-screen controls, handed on once by nativeOnCheck. */
    public static void post(int newEvent, int newValue, String newText) {
        event = newEvent;
        value = newValue;
        text = newText;
    }

    public static void reset() {
        started = null;
        model = text = null;
        event = value = 0;
        actions.clear();
        connected = false;
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeOnStart(int nWidth, int nHeight, int nMotion, int nOSD, int nAlarm, int nSplit, int nHDUse, int nWindowMode) {
        started = new int[] {nWidth, nHeight, nMotion, nOSD, nAlarm, nSplit, nHDUse, nWindowMode};
    }

    @Implementation
    protected static int nativeOnDestroy() {
        return connected ? 1 : 0;
    }

    @Implementation
    protected static int nativeOnCheck() {
        int posted = event;
        event = 0;
        return posted;
    }

    @Implementation
    protected static int nativeGetValue(int nMyValue) {
        return value;
    }

    @Implementation
    protected static String nativeGetStringValue(int nMyValue) {
        return text;
    }

    @Implementation
    protected static void nativeActionDown(int nAction, int nX, int nY) {
        actions.add("down " + nAction + " " + nX + " " + nY);
    }

    @Implementation
    protected static void nativeActionUp(int nAction, int nX, int nY) {
        actions.add("up " + nAction + " " + nX + " " + nY);
    }

    @Implementation
    protected static void nativeActionMove(int nAction, int nX, int nY) {
        actions.add("move " + nAction + " " + nX + " " + nY);
    }

    @Implementation
    protected static void nativeSetModel(String strModel, String strRelease) {
        model = strModel;
    }

    /** NETTYPE 1: strPort is the relay server as host:port; NETTYPE 2: strMacAddr is the DVR's address. */
    @Implementation
    protected int connectFromJNI(int nType, String strSiteName, String strMacAddr, String strID, String strPass, String strPort) {
        String host = strMacAddr;
        String port = strPort;
        if (nType == 1) {
            int colon = strPort.lastIndexOf(':');
            host = strPort.substring(0, colon);
            port = strPort.substring(colon + 1);
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 5000);
            connected = true;
            return 1;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
