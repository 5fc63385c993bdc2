/*
 * Runs a full-screen Android viewer that reads connection and display settings from its launching
 * Intent, hands them to the native DVRViewer library and lets that library draw on a SurfaceView.
 * A Handler ticks every 500 ms. When native start (from onStart) and the surface (from
 * surfaceChanged) are both ready, it calls connectFromJNI and turns failure codes into alert
 * dialogs. On every tick it also polls nativeOnCheck to finish, open a URL or warn. Lifecycle
 * callbacks run native teardown, write a '1' or '0' flag to startConfig.cfg, set result code 3 or
 * 4 by mode and finish, while the static mNot flag skips native calls while a browser opened by
 * CreateWebView is in front.
 */
package com.dalsaren.proeye2p2p;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

public class RendererActivity extends Activity implements Drawable.Callback ,SurfaceHolder.Callback {


	WebView mWebView;

	/**
	 * Pane count taken from the SPLIT extra: '1', '2', '3', '4' give 1, 4, 9, 16; any other first
	 * character leaves 0.
	 */
	int mSplit = 0;
	int mMotion = 0;
	/**
	 * Starts at 1 but onCreate always overwrites it from the OSD extra.
	 */
	int mOSD = 1;
	int mAlarm = 0;
	int mHDUse = 0;
	/**
	 * 1 or 2 from the TYPE extra; picks result code 3 or 4 on every teardown path, and with any
	 * other value no result code is set there.
	 */
	int mRendererMode = 0;
	int mm = 0;
	int nFinishck = 0;

	String mSiteName = null;
	String mStrType = null;
	String mStrNetType = null;
	String mStrMacAddr = null;
	String mStrIPAddr = null;
	String mStrPort = null;
	String mStrID = null;
	String mStrPass = null;
	String mStrServer = null;
	String mStrModel = null;

	int mScreenX = 0;
	int mScreenY = 0;
	/**
	 * 0 before start, 1 after onStart has started the native side, 2 once a connect has been tried
	 * or teardown began; the Handler connects only while it is 1.
	 */
	int mInitRenderer = 0;
	/**
	 * Set to 1 by surfaceChanged; together with mInitRenderer == 1 it allows the connect step.
	 */
	int mInitSurface = 0;
	int mBackPressed = 0;
	/**
	 * Watchdog counter: 0 means off; finish paths set it to 1 and each 500 ms tick adds one, so
	 * going from 1 to 7 takes six ticks, about 3 seconds, before teardown is forced.
	 */
	int mDestoryStart = 0;
	String mStrDeviceID = null;
	int mUsePush = 0;
	/**
	 * 1 makes the connect call use the MAC address and server; any other value uses the IP address
	 * and port.
	 */
	int mNetType = 0;
	/**
	 * Shared with the dialog's click listener, so the value from the most recent call decides what
	 * OK does for any dialog still showing.
	 */
	int gEnd = 0;
	/**
	 * Shows a modal warning; OK sets RESULT_OK and writes '0' to the start flag, and when end is 1
	 * it also finishes the activity and arms the mDestoryStart watchdog.
	 */
	void onCreateAlertDialog(String strMsg,int end)
	{
		gEnd = end;
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle("warning");
		bld.setMessage(strMsg);
		bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_OK);
				Log.e("tag","savestartpoint#5   0");


				savestartpoint(0);
				if( gEnd == 1 ) {
					gEnd = 0;
					nFinishck = 1;
					mInitRenderer = 2;
					finish();
					Log.e("tag", "nativeOnCheck Finish end!!");
					mDestoryStart = 1;
				}
			}
		});
		bld.create().show();
	}
	
	
	/**
	 * Returns false without trying when the source is null or does not exist; otherwise returns
	 * File.renameTo's result.
	 */
	public boolean reNameFile(File oldFileObj, File newFileObj) {
		if( oldFileObj != null && oldFileObj.exists() ) {
			return oldFileObj.renameTo(newFileObj);
		}
		return false;
	}
	/**
	 * Builds a lowercase hex string from exactly the first 32 bytes, so b must hold at least 32
	 * bytes and the result is 64 characters; for example byte -1 gives 0xFF & -1 = 255, "ff", and
	 * byte 10 gives "a", padded to "0a".
	 */
	public  String toHexString_Seed(byte[] b) {
		String szBufLine = null;
		for (int LfCnt = 0; LfCnt < 32; LfCnt++) {
			String sTmp = Integer.toHexString(0xFF & b[LfCnt]);
			while (sTmp.length() < 2) {
                sTmp = "0" + sTmp;
            }		            
		        
		   if(LfCnt == 0) {
             szBufLine = sTmp;      
         }
         else {
      
                 szBufLine += sTmp; 
         }        
	         
		 } 

	      
			return szBufLine;
	} 
	
	
	
	/**
	 * Parses two hex characters per output byte into a 64-byte buffer whose unused tail stays
	 * zero; "0aff" gives 10, -1, then zeros. The input must have even length and at most 128
	 * characters, or the substring or the array index goes out of range.
	 */
	public byte[] toHexByte_Seed(String hex){
        byte[] pBytes = new byte[64];
        byte[] pHex = hex.getBytes();
        int nCount = pHex.length;
        int RefPos = 0;
        int AbsPos = 0;
        while (RefPos < nCount) {
                String strByte = new String(pHex, RefPos, 2);
                pBytes[AbsPos] = (byte) Integer.parseInt(strByte, 16);
                RefPos += 2;
                AbsPos++;
        }

        return pBytes;
	}


	/**
	 * Reads two ASCII hex characters starting at nPos and returns 0 to 255; "1F" gives 31.
	 */
	public int toHexNumber_Seed(byte[] b,int nPos) {
		String szBufLine =  new String(b, nPos, 2);
		return  Integer.parseInt(szBufLine, 16);
	}

	/**
	 * Returns the index of the first zero byte, or the full length when there is none; {65, 66, 0,
	 * 67} gives 2. The log line shows the full array length before the scan.
	 */
	public int getByteBufferSize(byte[] target) {

		int numBytesRead = target.length;
		Log.e("tag","getByteBufferSize RESULT ="+numBytesRead);
		for (int i = 0 ; i < numBytesRead ; i++) {
			if (target[i] == 0x0) {
				numBytesRead = i;
				break;
			}
		}
		return numBytesRead;


	}

	/**
	 * Copies at most 16 bytes of memo and of key, in the platform default charset, into
	 * zero-filled 16-byte arrays, so longer input is cut off and shorter input is zero-padded,
	 * then passes one 16-byte block at offset 0 to SEED_ECB_Encrypt.
	 */
	public byte[] Encryption_string(String memo,String skey)
	{
		int i;
		final int SEED_BLOCK = 16;
		byte[] pMemo = memo.getBytes();
		byte[] pKey = skey.getBytes();
		byte[] seedin = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
		byte[] seedkey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
		for(i=0;i< SEED_BLOCK;i++)
		{
			if( i < pMemo.length )
				seedin[i] = pMemo[i];
			if( i < pKey.length )
				seedkey[i] = pKey[i];
		}
		return KISA_SEED_ECB.SEED_ECB_Encrypt(seedkey, seedin, 0, SEED_BLOCK);
	}
	/**
	 * Copies up to 64 bytes of memo into a zero-padded 64-byte buffer and up to 16 key bytes, then
	 * calls SEED_ECB_Decrypt with offset 0 and length SEED_BLOCK*2 = 32.
	 */
	public byte[] Decryption_make_string(byte[] memo,String skey)
	{
		byte[] seedin = new byte[64];
		int i;
		final int SEED_BLOCK = 16;
		final int SEED_KEY = 16;   
		byte[] pKey = skey.getBytes();
		int nKeyLen = pKey.length;
		byte[] seedkey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
		// Capping the key length keeps the copy loop, which runs to 64, from writing past the
		// 16-byte seedkey array.
		if(nKeyLen > SEED_KEY) nKeyLen = SEED_KEY;

		for(i=0;i< (SEED_BLOCK*4) ;i++)
		{
			if( i < memo.length)
				seedin[i] = memo[i];
			else
				seedin[i] = 0x00;
			if( i < nKeyLen )
				seedkey[i] = pKey[i];
		}
		return KISA_SEED_ECB.SEED_ECB_Decrypt(seedkey, seedin, 0, SEED_BLOCK*2);
	}

	/**
	 * Overwrites startConfig.cfg in app-private storage with two bytes: '1' when bAct is 1, '0'
	 * for any other value, then a zero byte. Write errors are printed and swallowed.
	 */
	public void savestartpoint(int bAct)
	{
		final String FILENAME = "startConfig.cfg";
		byte[] SaveValue = new byte[2];
		FileOutputStream fos;
		try {

			fos = openFileOutput(FILENAME,MODE_PRIVATE);
			if(bAct == 1) SaveValue[0] = '1';

			else SaveValue[0] = '0';

			fos.write(SaveValue);

			fos.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("tag","RenderActivity Create");
		// Lets the viewer appear over the lock screen, turn the screen on and dismiss the
		// keyguard.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
          WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON  |
          WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
          WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
          WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
          WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		WifiManager manager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);

		// The Wi-Fi lock keeps the radio from sleeping, and the bright wake lock keeps the screen
		// on while video plays.
		WifiLock wLock = manager.createWifiLock("wifilock");
		wLock.setReferenceCounted(true);
		wLock.acquire();

		PowerManager powerManager = (PowerManager)getSystemService( Context.POWER_SERVICE );
		PowerManager.WakeLock cpuLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
		cpuLock.acquire();


		Log.e("tag","RenderActivity Create#2");
		mDestoryStart = 0;
		mBackPressed = 0;
		// Marks the start flag '1' before the extras are read.
		savestartpoint(1);
		Log.e("tag","savestartpoint#5   0");




		Intent mintent = getIntent();
		Log.e("tag","savestartpoint#6   0");
		mStrType = mintent.getStringExtra("TYPE");
		// Only the first byte of each extra is checked; a missing extra makes getBytes fail on
		// null, and an empty one fails on index 0. For TYPE, '1' or '2' sets the mode and anything
		// else leaves 0.
		byte[] pType =  mStrType.getBytes();
		if(pType[0] == '1') mRendererMode = 1;
		if(pType[0] == '2') mRendererMode = 2;
		mStrNetType = mintent.getStringExtra("NETTYPE");
		byte[] pNetType =  mStrNetType.getBytes();
		if(pNetType[0] == '1') mNetType = 1;
		if(pNetType[0] == '2') mNetType = 2;

		mSiteName = mintent.getStringExtra("SITENAME");
		mStrMacAddr = mintent.getStringExtra("MACADDRESS");
		mStrIPAddr = mintent.getStringExtra("IPADDRESS");
		mStrPort = mintent.getStringExtra("DVRPORT");
		mStrServer = mintent.getStringExtra("SERVER");


		mStrID = mintent.getStringExtra("UserID");
		mStrPass = mintent.getStringExtra("Password");


		String strUsePush = mintent.getStringExtra("Push");

		String strSplit = mintent.getStringExtra("SPLIT");
		String strMotion = mintent.getStringExtra("MOTION");
		String strOSD = mintent.getStringExtra("OSD");
		String strAlarm = mintent.getStringExtra("ALARMOUT");
		String strHDUse= mintent.getStringExtra("HDSHOW");

		byte[] pPush =  strUsePush.getBytes();
		if(pPush[0] == '0')mUsePush = 0;
		if(pPush[0] == '1')mUsePush = 1;


		// For example SPLIT "3..." gives mSplit 9.
		byte[] pSplit = strSplit.getBytes();
		if(pSplit[0] == '1')mSplit = 1;
		if(pSplit[0] == '2')mSplit = 4;
		if(pSplit[0] == '3')mSplit = 9;
		if(pSplit[0] == '4')mSplit = 16;


		byte[] pMotion = strMotion.getBytes();
		if(pMotion[0] == '1')mMotion = 1;
		else mMotion = 0;


		byte[] pOSD = strOSD.getBytes();
		if(pOSD[0] == '1') mOSD = 1;

		else mOSD = 0;

      byte[] pAlarm = strAlarm.getBytes();
      if(pAlarm[0] == '1') mAlarm = 1;

      else mAlarm = 0;


		byte[] pHDUse = strHDUse.getBytes();
		if(pHDUse[0] == '1') mHDUse = 1;
		else mHDUse = 0;


		// Static reference used by the static CreateWebView to start activities.
		pThis = this;


		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display initDisplay = getWindowManager().getDefaultDisplay();
       
        // Display size in pixels, passed to nativeOnStart.
        mScreenX = initDisplay.getWidth();
        mScreenY = initDisplay.getHeight();

		setContentView(R.layout.activity_renderer);
		SurfaceView sView = findViewById(R.id.surfaceview);
		// Surface callbacks pass the surface to native code and set mInitSurface.
		sView.getHolder().addCallback(this);

		
		// Starts the polling loop; each handleMessage reposts itself.
		mHandler1.sendEmptyMessage(0);
		sView.setOnTouchListener(new View.OnTouchListener() {
			static final int NONE = 0;
			static final int DRAG = 1;
			static final int ZOOM = 2;

			// 0 while one pointer is reported to native code, 1 after pointer 1 has been reported
			// down.
			int old_cnt = 0;
			float mTx1,mTy1;
			float mTx2,mTy2;
			float oldDist =1f;
			float newDist =1f;



			@Override
			public boolean onTouch(View v, MotionEvent event) {



				float cx =  event.getX();
				float cy =  event.getY();

				int cnt = event.getPointerCount();
				// Native code gets the pointer count before every event.
				nativeActionCount(cnt);

				// getAction() is compared without masking, so a second finger's pointer down and
				// up actions match none of these branches; a second pointer is picked up in the
				// MOVE branch instead.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{

					mTx1 = cx;
					mTy1 = cy;

					nativeActionDown(0,(int)cx,(int)cy);
					old_cnt = 0;
				}

				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// After a two-finger gesture, pointer 1 is released at its last move position,
					// then pointer 0 at its last move position rather than where the finger
					// lifted.
					if( old_cnt == 1) {
						nativeActionUp(1, (int) mTx2, (int) mTy2);
						nativeActionUp(0, (int) mTx1, (int) mTy1);
						Log.e("tag", "ACTION_UP2 " + cx + "," + cy);
					}
					else
					{
						nativeActionUp(0,(int)cx,(int)cy);
						Log.e("tag", "ACTION_UP1 " + mTx1 + "," + mTy1);
					}

					old_cnt = 0;
				}

				if(event.getAction() == MotionEvent.ACTION_MOVE)
				{

					mTx1 = cx;
					mTy1 = cy;
					nativeActionMove(0,(int)mTx1,(int)mTy1);

					// a second finger starts a two-point gesture on its first move
					if(cnt > 1)
					{
						mTx2 = event.getX(1);
						mTy2 = event.getY(1);
						if( old_cnt == 0) {
							old_cnt = 1;
							nativeActionDown(1, (int) mTx2, (int) mTy2);
						}

						nativeActionMove(1,(int)mTx2,(int)mTy2);

					}
				}

				// Every touch is consumed, so the view gets no further handling.
				return true;
			}

		});


	}

	/**
	 * Distance between pointers 0 and 1; (0,0) and (3,4) give 5. Needs at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		  float x = event.getX(0) - event.getX(1);
		  float y = event.getY(0) - event.getY(1);
		  return (float)Math.sqrt(x * x + y * y);
		 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	  
	}

	static Activity pThis;
	static int mNot = 0;

	/**
	 * Opens strUrl through an ACTION_VIEW intent started from pThis, so onCreate must have run.
	 * Setting mNot to 1 makes pause, stop and surface loss skip native teardown while the other
	 * app is in front; onResume clears it.
	 */
	public static void CreateWebView ( String strUrl)
	{
		Uri uri = Uri.parse(strUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

        pThis.startActivity(it);
		mNot = 1;
	}

	public static void UpdateWebPort ( int nWebPort)
	{
		Log.e("tag","UpdateWebPort "+nWebPort);



	}

	/**
	 * Counts back key presses; on the fourth, when the count reaches 4, it calls onPause directly
	 * and consumes the key either way.
	 */
	public boolean xxonKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.e("tag","BackButton!!! RendererActivity 1");
			mBackPressed++;
			if(mBackPressed > 3)
			{
				Log.e("tag","BackButton!!! RendererActivity ONDEst");
				onPause();
			}
			return true;
		}
		return false;


	}



	/**
	 * super is not called, so the first three presses only count; the fourth runs onPause, which
	 * tears down native code and finishes. A successful connect setup resets the count to 0.
	 */
	@Override
	public void onBackPressed()
	{
		Log.e("tag","BackButton!!! RendererActivity 2 ");
		mBackPressed++;
		if(mBackPressed > 3)
		{
			Log.e("tag","BackButton!!! RendererActivity ONDEst");
			onPause();
		}

	}

	/**
	 * Unless returning from the browser, starts the native side with screen size and options,
	 * gives it the AssetManager, and sets mInitRenderer to 1 so the Handler can connect once the
	 * surface exists.
	 */
	@Override
	protected void onStart() {

		Log.e("tag","onStart");
		super.onStart();

		nFinishck = 0;




		if(mNot == 0) {
			nativeOnStart(mScreenX, mScreenY, mMotion, mOSD, mAlarm, mSplit, mHDUse, mRendererMode);
			nativeAAsset(getAssets());
			mInitRenderer = 1;
		}


	}

	@Override
	protected void onResume() {
		Log.e("tag","onResume start");
		super.onResume();
		// Native resume is skipped when coming back from the browser; mNot is then cleared for
		// later callbacks.
		if(mNot == 0) {
			nativeOnResume();
		}
		mNot = 0;

		Log.e("tag","onResume stop");
	}

	@Override
	protected void onPause() {
		Log.e("tag","onPause start");
		// While the browser is in front, only the framework pause runs.
		if(mNot == 1) {
			super.onPause();
			return;
		}
		// A return of 1 rewrites the start flag as '1'.
		int nChg = nativeOnDestroy();

		if( nChg == 1 )
		{
			savestartpoint(1);
		}



		super.onPause();

		nativeOnPause();
        Intent msgIntent = new Intent();
        if(mRendererMode == 1)setResult(3, msgIntent);
		if(mRendererMode == 2)setResult(4, msgIntent);


		finish();
		mDestoryStart = 0;
		Log.e("tag","onPause end");
	}

	@Override
	protected void onStop() {
		Log.e("tag","[!!!!!!]onStop start");
		if(mNot == 1) {
			super.onStop();
			return;
		}
		// Same teardown as onPause, plus nativeOnStop, and it stops further connect attempts by
		// setting mInitRenderer to 2.
		int nChg = nativeOnDestroy();

		if( nChg == 1 )
		{
			savestartpoint(1);
		}
		super.onStop();
		nativeOnStop();
		mInitRenderer = 2;

		Intent msgIntent = new Intent();
		if(mRendererMode == 1)setResult(3, msgIntent);
		if(mRendererMode == 2)setResult(4, msgIntent);


		finish();
		mDestoryStart = 0;



		Log.e("tag","[!!!!!!]onStop end");
	}

	@Override
	protected void onDestroy() {
		Log.e("tag","[!!!!!!]onDestroy start");
		super.onDestroy();
		// Runs the teardown without an mNot check, then ends the whole process, so nothing after
		// killProcess runs.
		int nChg = nativeOnDestroy();

		if( nChg == 1 )
		{
			savestartpoint(1);
		}

		mInitRenderer = 2;
		Intent msgIntent = new Intent();
		if(mRendererMode == 1)setResult(3, msgIntent);
		if(mRendererMode == 2)setResult(4, msgIntent);


		finish();
		mDestoryStart = 0;

		Log.e("tag","[!!!!!!]onDestroy end");

		android.os.Process.killProcess(android.os.Process.myPid());
		}


	/**
	 * The Drawable.Callback methods do nothing.
	 */
	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {

	};
	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {

	};
	@Override
	public void invalidateDrawable(Drawable who) {

	};
	

	
	/**
	 * Created in a field initializer, so it runs on the activity's main thread, where touch and
	 * lifecycle calls also run.
	 */
	Handler mHandler1 = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
		  	
			 // Reposted before any work, so the 500 ms loop continues even when a branch below
			 // returns early.
			 mHandler1.sendEmptyMessageDelayed(0, 500);


            if(mDestoryStart > 0)
			mDestoryStart++;

			// the activity did not go away after finishing; tear it down by hand
			if ( mDestoryStart > 6  ) {
				Log.e("tag","NOT DESTRORY ERRRRR!");
				mDestoryStart = 0;
				// Calls lifecycle methods by hand; onDestroy ends by killing the process.
				RendererActivity.this.onPause();
				RendererActivity.this.onStop();
				nativeOnStop();
				moveTaskToBack(true);

				RendererActivity.this.onDestroy();

			}



			// mInitRenderer is set to 2 before connecting, so this runs once per onStart that set
			// it to 1.
			if(mInitRenderer == 1 && mInitSurface == 1)
			{

				Log.i("PhoneState", "BOARD = "+android.os.Build.BOARD);              //主板
				Log.i("PhoneState", "BRAND = "+android.os.Build.BRAND);      //系统定制商
				Log.i("PhoneState", "DEVICE = "+android.os.Build.DEVICE);    //设备参数
				Log.i("PhoneState", "DISPLAY = "+android.os.Build.DISPLAY);  //显示屏参数
				Log.i("PhoneState", "FINGERPRINT = "+android.os.Build.FINGERPRINT);
				Log.i("PhoneState", "HOST = "+android.os.Build.HOST);
				Log.i("PhoneState", "ID = "+ android.os.Build.ID);
				Log.i("PhoneState", "MANUFACTURER = "+android.os.Build.MANUFACTURER);  //硬件制造商
				Log.i("PhoneState", "MODEL = "+android.os.Build.MODEL);                //版本即最终用户可见的名称
				Log.i("PhoneState", "PRODUCT = "+android.os.Build.PRODUCT);
				Log.i("PhoneState", "TAGS = "+ android.os.Build.TAGS);
				Log.i("PhoneState", "TYPE = "+android.os.Build.TYPE);
				Log.i("PhoneState", "USER = "+ android.os.Build.USER);
				Log.i("PhoneState", "VERSION.RELEASE = "+ android.os.Build.VERSION.RELEASE);

				Log.i("dvr", "mStrMacAddr = " + mStrMacAddr);
				Log.i("dvr", "mStrID = " + mStrID);
				Log.i("dvr", "mStrPass = ****");

				nFinishck = 0;
				mInitRenderer = 2;
				mBackPressed = 0;
				mDestoryStart = 0;
				int nResult = -1;

				// Both branches use the same parameter slots: MAC address and server for type 1,
				// IP address and port otherwise.
				if (mNetType == 1)
				{
					nResult = connectFromJNI(mNetType, mSiteName , mStrMacAddr, mStrID, mStrPass, mStrServer);
				}

				else
					nResult = connectFromJNI(mNetType, mSiteName , mStrIPAddr, mStrID, mStrPass, mStrPort);


				Log.i("dvr","connectFromJNI = "+nResult);

				// Known failure codes show a message and finish when OK is pressed: -1 and -10
				// share msg_002, 0 and -5 share msg_004, -11 and -12 share msg_021. Returning
				// skips nativeOnCheck for this tick; any unlisted value, such as a positive one or
				// -9, counts as success.
				if(nResult == -1)
				{
					String strMsg = getResources().getString(R.string.msg_002);
					onCreateAlertDialog(strMsg,1);
					return;
				}
				else if(nResult == 0)
				{

					String strMsg = getResources().getString(R.string.msg_004);
					onCreateAlertDialog(strMsg,1);
					return;
				}
				else if(nResult == -2)
				{

					String strMsg = getResources().getString(R.string.msg_006);
					onCreateAlertDialog(strMsg,1);
					return;
				}
				else if(nResult == -3)
				{

					String strMsg = getResources().getString(R.string.msg_007);
					onCreateAlertDialog(strMsg,1);
					return;
				}

				else if(nResult == -4)
				{

					String strMsg = getResources().getString(R.string.msg_008);
					onCreateAlertDialog(strMsg,1);
					return;
				}
				else if(nResult == -5)
				{

					String strMsg = getResources().getString(R.string.msg_004);
					onCreateAlertDialog(strMsg,1);
					return;
				}
				else if(nResult == -6)
				{

					String strMsg = getResources().getString(R.string.msg_014);
					onCreateAlertDialog(strMsg,1);
					return;
				}
				else if(nResult == -7)
				{

					String strMsg = getResources().getString(R.string.msg_019);
					onCreateAlertDialog(strMsg,1);
					return;
				}
                else if(nResult == -8)
                {

                    String strMsg = getResources().getString(R.string.msg_020);
                    onCreateAlertDialog(strMsg,1);
                    return;
                }
				else if(nResult == -10)
				{

					String strMsg = getResources().getString(R.string.msg_002);
					onCreateAlertDialog(strMsg,1);
					return;
				}
				else if(nResult == -11 || nResult == -12)
				{

					String strMsg = getResources().getString(R.string.msg_021);
					onCreateAlertDialog(strMsg,1);
					return;
				}

				else {
					nativeSetModel(android.os.Build.MODEL,android.os.Build.VERSION.RELEASE);
				}
				
			}

			 // Polled on every tick, connected or not.
			 int nValue = nativeOnCheck();

			if(nValue > 0) Log.e("tag","nativeOnCheck = "+nValue);


			// 1 means native code asked to close: finish and arm the watchdog.
			if(nValue == 1)
			{
				Log.e("tag","nativeOnCheck Finish ck!!!!");
				nFinishck = 1;
				mInitRenderer = 2;
				Log.e("tag","nativeOnCheck Finish start!!!");



				RendererActivity.this.finish();
				Log.e("tag","nativeOnCheck Finish end!!");
				mDestoryStart = 1;
			}


			if(nValue == 2)
			{
				int nWebPort = nativeGetValue(2);
				// Code 2 stores a port above 1; otherwise it warns without finishing.
				if(nWebPort > 1)
				{
					mGetWebPort = nWebPort;

				}
				else
				{
					String strMsg = getResources().getString(R.string.msg_005);
					onCreateAlertDialog(strMsg,0);
				}
				
			}


			if(nValue == 9)
			{

				// Code 9 opens a URL from native code in an external viewer when nativeGetValue(9)
				// is positive.
				int nWebPort = nativeGetValue(9);
				if(nWebPort > 0)
				{
					String strURL = nativeGetStringValue(9);

					CreateWebView(strURL);
				}
				else
				{
					String strMsg = getResources().getString(R.string.msg_005);
					onCreateAlertDialog(strMsg,0);
				}

			}
			

			if(nValue == 10)
			{

				String strMsg = "This is unsupported function!";
					onCreateAlertDialog(strMsg,0);


			}
		  
		  }
		};


	  
	/**
	 * Last web port above 1 reported by native code with code 2.
	 */
	int mGetWebPort = 0;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		Log.e("tag","surfaceChanged");
		
		// The surface is not passed while the browser is in front, but mInitSurface is set either
		// way.
		if(mNot == 0) {
			Log.e("tag", "nativeSetSurface CALL 1 ");
			nativeSetSurface(holder.getSurface());
			Log.e("tag", "nativeSetSurface CALL 2");
		}


		mInitSurface = 1;



	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("tag","surfaceCreated");
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Unless the browser is in front, losing the surface writes '1', sets the result code and
		// ends the process at once.
		if(mNot == 1) return;

		Log.e("tag","savestartpoint#!!!!!!!   1");
		savestartpoint(1);



		mNot =  0;
		mInitRenderer = 2;

		Intent msgIntent = new Intent();


		if(mRendererMode == 1)setResult(3, msgIntent);
		if(mRendererMode == 2)setResult(4, msgIntent);

		Log.e("tag","surfaceDestroyed 1");



		Log.e("tag","[!!!!!]surfaceDestroyed 2");

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		
		return super.onOptionsItemSelected(item);
	  
	}

	/**
	 * Native entry points in the DVRViewer library; all are static except connectFromJNI and
	 * stringFromJNI.
	 */
	public static native void nativeOnStart(int nWidth,int nHeight,int nMotion,int nOSD,int nAlarm,int nSplit,int nHDUse,int nWindowMode);
	public static native int  nativeOnDestroy();
	public static native void nativeOnPause();
	public static native void nativeOnStop();	
	public static native void nativeOnResume();
	public static native void nativeSetSurface(Surface surface);
	public static native void nativeAAsset(AssetManager assetManager);
	
    public static native int nativeOnCheck();
	public static native int  nativeGetValue(int nMyValue);
	public static native String  nativeGetStringValue(int nMyValue);
	public static native void  nativeActionCount(int nAction);
	public static native void  nativeActionDown(int nAction,int nX, int nY);
	public static native void  nativeActionUp(int nAction,int nX, int nY);
	public static native void  nativeActionMove(int nAction,int nX, int nY);
	public native	int  	connectFromJNI(int nType,String strSiteName,String strMacAddr,String strID,String strPass,String strPort);
	
	public static native void  nativePutDeviceToken(String strToken,int nTest);
	public static native void  nativeSetModel(String strModel,String strRelease);
	
    public native String stringFromJNI();
    
    static {
        // Loads libDVRViewer.so when the class is initialized, before any native method can be
        // called.
        System.loadLibrary("DVRViewer");
    }
}
