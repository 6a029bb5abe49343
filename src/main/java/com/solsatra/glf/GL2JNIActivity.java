/*
 * Hosts a native GL game inside an Android activity and forwards lifecycle, input and platform
 * requests to GL2JNILib. onCreate loads the native library and sets up SUtils and Device. The
 * first onResume runs initialize, which sets the shared static instance, the wake lock, the
 * orientation listener and the native init. Later resumes and pauses toggle the listener, the wake
 * lock and glView. Gamepad axes and key events are passed to the native side before normal
 * dispatch. The static s-prefixed methods act on that one instance, so most of them depend on
 * initialize having run.
 */
package com.solsatra.glf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftPAHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftPAHM.GameActivity;
import com.solsatra.android.ANMP.GloftPAHM.ParseDeepLinkActivity;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsBridgeClass;
import com.solsatra.android.ANMP.GloftPAHM.PopUpsManager;
import com.solsatra.android.ANMP.GloftPAHM.SplashScreenActivity;
import com.solsatra.android.ANMP.GloftPAHM.installer.GameInstaller;

import java.util.Vector;

public class GL2JNIActivity extends Activity
{
    private static final String TAG = "GLF";
    /**
     * Static, so the view and layout outlive one activity object; onDestroy removes glView from
     * overlayLayout before clearing both.
     */
    public static GL2JNIView                glView = null;
    public static RelativeLayout          overlayLayout = null;
    /**
     * Assigned in initialize during the first onResume and cleared in onDestroy; most static
     * s-methods use it without a null check.
     */
    public static GL2JNIActivity          instance = null;
    /**
     * Holds the last request made through sKeepScreenOn; onResume applies it again after onPause
     * has released the lock.
     */
    public static boolean                 screenOnRequested = true;
    /**
     * Full wake lock created in initialize; before that, keepScreenOn does nothing.
     */
    static PowerManager.WakeLock          wakeLock = null;
    
    int rotation;
    InputDevice currentDevice;
    
    public Handler handler = new Handler();
    
    private OrientationEventListener orientationListener = null;
    boolean initialized = false;
    String libName = "gl2jni";
    
    /**
     * Devices seen in input events, kept by syncInputDevices and matched by object identity rather
     * than equals.
     */
    Vector<InputDevice> devices = new Vector<InputDevice>();
    
    /** Set once the user has interacted with this activity and the touchpad pointer has been enabled */
    public boolean userInteracted = false;
    
    private Process process = null;
    
    /**
     * Maps a raw axis value onto the device range, with a dead zone. Inside the flat band the
     * result is 0. Otherwise the magnitude is divided by min for negative input, so the sign is
     * kept, or by max for positive input. With flat 0.1 and min -1, -0.05 gives 0 and -0.5 gives
     * -0.5. An axis the device lacks has no range and gives 0.
     */
    public static float ProcessAxis(InputDevice.MotionRange range, float value)
    {
	// dead zone
	float process = Math.abs(value);
	// range is tested for null first, so getFlat is never called on an axis the device lacks.
	if (range == null || process <= range.getFlat())
	{
	    process = 0.0f;
	}
	else if (value < 0.0f)
	{
	    process = process / range.getMin();
	}
	else
	{
	    process = process / range.getMax();
	}
	return process;
    }
    
    /**
     * Requests are ignored below API 9 and until initialize has run, so a call made before the
     * first resume is dropped.
     */
    public static void SetOrientation(int orientationType)
    {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
	{
	    if (instance != null && instance.initialized)
		instance.setRequestedOrientation(orientationType);
	}
    }
    
    /**
     * Negative ranks are clamped before SplashScreenActivity caches and starts with them; for
     * example -3 becomes 0.
     */
    private static void WelcomeScreenLaunch(int packageRank)
    {
	if (packageRank < 0)
	{
	    packageRank = 0;
	}
	SplashScreenActivity.cacheAndStart(packageRank);
    }
    
    /**
     * Adds the event's device to devices when no stored entry is the same object; a stored device
     * found for removal is reported by name to GL2JNILib.RemoveDevice and dropped from the list.
     */
    private void syncInputDevices(InputEvent event)
    {
	currentDevice = event.getDevice();
	
	int[] deviceIds = InputDevice.getDeviceIds();
	
	boolean add = true;
	for (InputDevice current : devices)
	{
	    if (currentDevice == current)
		add = false;
	}
	if (add)
	    devices.add(currentDevice);
	
	boolean remove = true;
	for (InputDevice current : devices)
	{
	    for (int index = 0; index < deviceIds.length; index++)
	    {
		InputDevice currentDevice = InputDevice.getDevice(index);
		if (currentDevice != null && currentDevice == current)
		    remove = false;
	    }
	    if (remove)
	    {
		GL2JNILib.RemoveDevice(current.getName());
		devices.remove(current);
	    }
	}
    }
    
    private static boolean launchVideoPlayer()
    {
	return false;
    }
    
    @Override protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	// A launch that is not the task root returns early unless deep linking is flagged; a deep-link
	// launch while the game already runs finishes this activity instead.
	if (!isTaskRoot() && !ParseDeepLinkActivity.getValueDeepLinking())
	{
	    return;
	}
	else if (!isTaskRoot() && GameActivity.isGameRunning())
	{
	    System.out.println("GL2JNIActivity::onStart - > call from deep-linking");
	    finish();
	    return;
	}
	
	// libName defaults to gl2jni, so setLibName has to be called before this point to change which
	// library is loaded.
	loadNativeLibrary(libName);
	SUtils.setContext(instance);
	SUtils.init();
	Device.init();
	instance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    /**
     * The body runs once per initialized cycle, and onDestroy resets the flag; instance is
     * assigned only when it is empty.
     */
    protected void initialize()
    {
	if (!initialized)
	{
	    if (instance == null)
		instance = this;

	    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    rotation = windowManager.getDefaultDisplay().getRotation();
		
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		orientationListener = new OrientationListener(this, this);
	    
	    PowerManager pm = (PowerManager) instance.getSystemService(Context.POWER_SERVICE);
	    wakeLock = pm.newWakeLock
		(PowerManager.FULL_WAKE_LOCK, "GL2JNIActivity");
	    
	    GL2JNILib.init();

	    // Set last, so a failure above leaves it false and the next onResume retries the whole
	    // setup.
	    initialized = true;
	}
    }
    
    public final void setLibName(String str)
    {
        libName= str;
    }
    
    @Override protected void onDestroy()
    {
	super.onDestroy();
	// Full teardown happens only when this is the task root and GameInstaller.sbStarted is true;
	// other destroys just call super.
	if (isTaskRoot() && GameInstaller.sbStarted)
	{
	    // Failures while removing views are swallowed so the statics below are still cleared.
	    try {
		if(overlayLayout != null) {
		    if (glView != null) {
			overlayLayout.removeView(glView);
			glView = null;
		    }
		    overlayLayout.removeAllViewsInLayout();
		    overlayLayout.removeAllViews();
		}
	    } catch (Exception e) {}
	    
	    handler = null;
	    overlayLayout = null;
	    initialized = false;
	    instance = null;
	    
	    try {
	    android.os.Process.killProcess(android.os.Process.myPid());
	    } catch (Exception e) {}
	    // Runs if killProcess returns or throws, so the process still ends.
	    System.exit(0);
	}
    }
    
    /**
     * Only joystick-class ACTION_MOVE events from a known device are forwarded to native code;
     * every event still goes to super afterwards.
     */
    @Override public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
	boolean rtn;
	if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
	{
	    if (event.getAction() == MotionEvent.ACTION_MOVE)
	    {
		// The default input method id is read on each event and passed with each stick update.
		String defaultInputMethod = Settings.Secure.getString(getContentResolver(),
			Settings.Secure.DEFAULT_INPUT_METHOD);

		currentDevice = event.getDevice();
		if (currentDevice == null)
		{
		    rtn = super.dispatchGenericMotionEvent(event);
		}
		else
		{
		    String deviceName = currentDevice.getName();
		    InputDevice.MotionRange MotionRangeX1 = currentDevice.getMotionRange( MotionEvent.AXIS_X,      event.getSource());
		    InputDevice.MotionRange MotionRangeY1 = currentDevice.getMotionRange( MotionEvent.AXIS_Y,      event.getSource());
		    InputDevice.MotionRange MotionRangeX2 = currentDevice.getMotionRange( MotionEvent.AXIS_Z,      event.getSource());
		    InputDevice.MotionRange MotionRangeY2 = currentDevice.getMotionRange( MotionEvent.AXIS_RZ,     event.getSource());

		    // Batched samples are sent oldest first, starting at index 0, and the current values
		    // follow, so the native side receives every position in order.
		    int historySize = event.getHistorySize();
		    for(int i = 0; i < historySize; i++)
		    {
			float currentX1 = event.getHistoricalAxisValue(MotionEvent.AXIS_X , i);
			float currentY1 = event.getHistoricalAxisValue(MotionEvent.AXIS_Y , i);
			float currentX2 = event.getHistoricalAxisValue(MotionEvent.AXIS_Z , i);
			float currentY2 = event.getHistoricalAxisValue(MotionEvent.AXIS_RZ, i);

			// Stick 0 takes AXIS_X and AXIS_Y and stick 1 takes AXIS_Z and AXIS_RZ, each
			// normalized by ProcessAxis against the device's range for the event source.
			GL2JNILib.AnalogicStickEvent(deviceName, defaultInputMethod, 0, ProcessAxis(MotionRangeX1, currentX1), ProcessAxis(MotionRangeY1, currentY1));
			GL2JNILib.AnalogicStickEvent(deviceName, defaultInputMethod, 1, ProcessAxis(MotionRangeX2, currentX2), ProcessAxis(MotionRangeY2, currentY2));
		    }

		    float currentX1 = event.getAxisValue(MotionEvent.AXIS_X );
		    float currentY1 = event.getAxisValue(MotionEvent.AXIS_Y );
		    GL2JNILib.AnalogicStickEvent(deviceName, defaultInputMethod, 0, ProcessAxis(MotionRangeX1, currentX1), ProcessAxis(MotionRangeY1, currentY1));
		    float currentX2 = event.getAxisValue(MotionEvent.AXIS_Z );
		    float currentY2 = event.getAxisValue(MotionEvent.AXIS_RZ);
		    GL2JNILib.AnalogicStickEvent(deviceName, defaultInputMethod, 1, ProcessAxis(MotionRangeX2, currentX2), ProcessAxis(MotionRangeY2, currentY2));
		    rtn = super.dispatchGenericMotionEvent(event);
		}
	    }
	    else
		rtn = super.dispatchGenericMotionEvent(event);
	}
	else
	    rtn = super.dispatchGenericMotionEvent(event);
	return rtn;
    }
    
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
	boolean rtn;
	// Repeats of a held key skip the native call; each first down and each up reaches
	// GamepadKeyEvent, with down true only for ACTION_DOWN, and the event is still dispatched by
	// super.
	if (event.getRepeatCount() != 0)
	{
	    rtn = super.dispatchKeyEvent(event);
	}
	else
	{
	    String defaultInputMethod = Settings.Secure.getString(getContentResolver(),
		    Settings.Secure.DEFAULT_INPUT_METHOD);
	    // This text is sent when the event has no source device.
	    String deviceName = "no device";

	    currentDevice = event.getDevice();
	    if (currentDevice != null)
		deviceName = currentDevice.getName();

	    int keyCode = event.getKeyCode();

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
	    {
		KeyEvent.isGamepadButton(keyCode);
	    }

	    GL2JNILib.GamepadKeyEvent(deviceName, defaultInputMethod, keyCode,
		    event.getAction() == KeyEvent.ACTION_DOWN);

	    rtn = super.dispatchKeyEvent(event);
	}
	return rtn;
    }
    
    /**
     * Loads <package>.installer.GameInstaller by reflection and starts it for result with request
     * code 0 unless its static sbStarted reads true. Returns true only when the installer was
     * started. A missing class returns false without a trace, and a failed field read counts as
     * not started.
     */
    boolean launchInstallerIfNeeded()
    {
	Class<?> installerClass = null;
	try
	{
	    final String strFile = this.getPackageName() + ".installer.GameInstaller";
	    installerClass = Class.forName(strFile);
	    boolean installerActive = false;
	    try {
		installerActive = installerClass.getField("sbStarted").getBoolean(null);
	    } catch (final Exception e) {}
	    if (!installerActive)
	    {
		Intent i = new Intent();
		i.setClassName(this.getPackageName(), strFile);
		startActivityForResult(i, 0);
		return true;
	    }
	}
	catch (final ClassNotFoundException e)
	{
	}
	catch (final Throwable e)
	{
	    e.printStackTrace();
	}
	
	return false;
    }
    
    /**
     * Results are ignored, including request code 0 from the installer.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
    
    @Override protected void onResume()
    {
    	super.onResume();
    	
    	// When canResume returns false, none of the resume setup runs; here it always returns
    	// true.
    	if (canResume())
    	{
    	    initialize();
    	    keepScreenOn(screenOnRequested);
	    
    	    if (orientationListener != null)
    		orientationListener.enable();
	    
	    if (glView != null)
	    {
		glView.onResume();
		glView.requestFocus();			
	    }
    	}
    }
    
    public boolean canResume()
    {
	return true;
    }
    
    /**
     * When glView exists, the soft keyboard is hidden, the wake lock is released whatever
     * screenOnRequested says, and the view is paused.
     */
    @Override protected void onPause()
    {
    	super.onPause();

    	if (orientationListener != null)
    		orientationListener.disable();
    	
    	if (glView != null)
    	{
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		keepScreenOn(false);
    		glView.onPause();
    	}
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    }

    /**
     * The keyboard and banner queries return fixed values here: height 0, no text and not visible.
     * sIsKeyboardVisible and sGetKeyboardText pass these values back.
     */
    public float getBannerHeight()
    {
	return 0;
    }
    
    public byte[] getKeyboardText()
    {
	return null;
    }

    public int isKeyboardVisible()
    {
	return 0;
    }
    
    public void showKeyboard(final int keyboardType, final String prompt)
    {

    }

    public void openBrowser(String url)
    {
	try
	{
	    // Null and empty URLs are ignored; any failure to start the view activity, such as no app
	    // being able to handle it, is printed instead of thrown.
	    if (url != null && url.length() > 0)
	    {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	    }
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public void showLoadingIcon(boolean enable, boolean disableBackButton)
    {
    	Log.i("SHARK","GL2JNIshowLoadingIcon");
    }

    public final int getScreenWidth()
    {
	return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public final int getScreenHeight()
    {
	return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public void setResourcePath(String str)
    {
	GL2JNILib.setResourcePath(str);
    }

    public void onPopupShown()
    {
    }
    
    public void onPopupHidden()
    {
    }
    
    public void onIgpClosed()
    {
	GL2JNILib.OnIGPClosed();
    }
    
    public void onLibraryStub(String str)
    {

    }
    
    public void onMessageStub(String str)
    {

    }
    
    public void onIgpStub()
    {

    }
    
    /**
     * Tries IGPFreemiumActivity first and returns once it starts. IGPActivity is tried only when
     * that class is missing or starting it fails. Both get the same language and gamecode extras,
     * with a negative language clamped to 0.
     */
    public void launchIgp(int languageIndex, String gameCode)
    {
    	if (languageIndex < 0)
    		languageIndex = 0;
    	
    	try 
    	 {
		final String strCommerceFile = this.getPackageName() + ".IGPFreemiumActivity";
		// Class.forName only checks that the class exists; a ClassNotFoundException moves on to
		// the next candidate without printing.
		Class.forName(strCommerceFile);
		Intent i = new Intent();
		i.setClassName(this.getPackageName(), strCommerceFile);
		i.putExtra("language", languageIndex);
		i.putExtra("gamecode", gameCode);
		this.startActivity(i);
		return;
    	 }
    	 catch (final ClassNotFoundException e) {}
    	 catch (final Throwable e) { e.printStackTrace(); }
    	 
    	 try {
    		final String strCommerceFile = this.getPackageName() + ".IGPActivity";
    		Class.forName(strCommerceFile);
    		Intent i = new Intent();
    		i.setClassName(this.getPackageName(), strCommerceFile);
    		i.putExtra("language", languageIndex);
    		i.putExtra("gamecode", gameCode);
    		this.startActivity(i);
    	 } catch (final ClassNotFoundException e) {}
    	 catch (final Throwable e) { e.printStackTrace(); }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean bRet = false;
    	// Volume and camera keys return false, so the system handles them.
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
    		|| keyCode == KeyEvent.KEYCODE_CAMERA)
	{
	    // skip these events
	}
	else
	{
	    // Back while the logo shows opens the home screen, and the key still goes through the
	    // progressShown check below, so it can reach native code too.
	    if (keyCode == KeyEvent.KEYCODE_BACK && GameActivity.logoShowing)
	    {
		Intent t = new Intent("android.intent.action.MAIN");
		t.addCategory("android.intent.category.HOME");
		t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(t);
		bRet = true;
	    }

	    // During progress a key is consumed without reaching native code; otherwise it is
	    // forwarded and consumed.
	    if (GameActivity.progressShown)
		bRet = true;
	    else
	    {
		GL2JNILib.OnKeyDown(keyCode);	
		bRet = true;
	    }
	}

	return bRet;
    }

	/**
	 * Unlike onKeyDown, a key released while progressShown is true is not consumed (false); back
	 * while the pop-ups view is E_VS_VISIBLE hides that view and never reaches OnKeyUp.
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	boolean bRet = false;
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
    		|| keyCode == KeyEvent.KEYCODE_CAMERA)
		{
	    // skip these events
	}
    	else if (keyCode == KeyEvent.KEYCODE_BACK
		&& PopUpsBridgeClass.PopUpsViewState() == PopUpsManager.ViewState.E_VS_VISIBLE.getValue())
	{
	    PopUpsBridgeClass.HidePopUpsView();
	    bRet = true;
	}
	else if (!GameActivity.progressShown)
	{
	    GL2JNILib.OnKeyUp(keyCode);
	    bRet = true;
	}

	return bRet;
    }
	
    /**
     * Passes the parent of the decor view to GL2JNILib.processTouchpadAsPointer; any exception is
     * swallowed.
     */
    private void enableTouchpadPointer(boolean isEnabled)
    {
	try
	{
	    View v = getWindow().getDecorView().getRootView();
	    if (v != null)
	    {
		ViewParent vp = v.getParent();
		if (vp != null)
		    GL2JNILib.processTouchpadAsPointer(0, vp, true);
	    }
	}
	catch (Exception e)
	{
	}
    }
    
    @Override
    public void onUserInteraction()
    {
	// userInteracted stops later interactions from repeating the touchpad setup.
	if (!userInteracted)
	{
	    enableTouchpadPointer(true);
	    userInteracted = true;
	}
    }
    
    private void setLandscape(boolean isLandscape)
    {
	setRequestedOrientation(!isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
	
    public void loadNativeLibrary(String string)
    {
    	System.loadLibrary(string);
    }
	
    @Override
    public void finish()
    {
	super.finish();
    }

    /**
     * With an instance, ExitTask runs on the UI thread; without one, the process is killed
     * directly.
     */
    public void exitGame()
    {
	if (instance != null)
	{
	    instance.runOnUiThread(new ExitTask(this));
	} else
	{
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
    }

    /**
     * Returns true only when the lock changed state. For example, true with the lock free acquires
     * it and returns true, and the same call again returns false. Returns false while wakeLock is
     * still null.
     */
    private static boolean keepScreenOn(boolean onoff)
    {
        boolean locked = false;
        if(wakeLock != null)
        {
            if(onoff && !wakeLock.isHeld())
            {
                wakeLock.acquire();
                locked = true;
            } else
            if(!onoff && wakeLock.isHeld())
            {
                wakeLock.release();
                locked = true;
            }
        }
        
        return locked;
    }
    
    /**
     * Needs instance set by initialize, as do sShowKeyboard, sExitGame, sBrowserLaunch,
     * sIsKeyboardVisible, sGetKeyboardText and sSetOrientationState.
     */
    public static void sIGPLaunch(int languageIndex, String gameCode)
    {
	instance.launchIgp(languageIndex, gameCode);
    }
    
    public static void sWelcomeScreenLaunch(int packageRank)
    {
	WelcomeScreenLaunch(packageRank);
    }
    
    public static void sHideBanner()
    {
    }
    
    public static void sShowBanner(int id)
    {
    }
	
    public static void sShowKeyboard(int keyboardType, String str, int zero)
    {
	instance.showKeyboard(keyboardType, str);
    }
    
    public static void sExitGame()
    {
	instance.exitGame();
    }
    
    public static void sBrowserLaunch(String url)
    {
	instance.openBrowser(url);
    }
    
    public static int sIsKeyboardVisible()
    {
	return instance.isKeyboardVisible();
    }
    
    public static byte[] sGetKeyboardText()
    {
	return instance.getKeyboardText();
    }
    
    public static void sKeepScreenOn(boolean onoff)
    {
	// Stored before being applied, so onResume can reapply the request after onPause releases the
	// lock.
	screenOnRequested = onoff;
	keepScreenOn(onoff);
    }
    
    public static boolean sLaunchVideoPlayer(String videoname)
    {
    	return instance != null ? GL2JNIActivity.launchVideoPlayer() : false;
    }
    
    public static void sSetOrientationState(boolean flag)
    {
	instance.setLandscape(flag);
    }
    
    /**
     * Builds a query string of key=value pairs joined by & in a fixed order, with fixed game,
     * version and ctg values. Only devmodel and firmware go through Uri.encode, so "Maker_Model 2"
     * becomes d=Maker_Model%202. Other values are appended as given, and a null value appends the
     * text null.
     */
    private static String convertParametersToString(String name, String os, String language, String country, String devmodel, String firmware, String udid, String androidid, String hdidfv)
    {
	StringBuilder stringbuilder = new StringBuilder();
	stringbuilder.append("from=");
	stringbuilder.append(name);
	stringbuilder.append("&");
	stringbuilder.append("op=");
	stringbuilder.append(os);
	stringbuilder.append("&");
	stringbuilder.append("game=");
	stringbuilder.append("PAHM");
	stringbuilder.append("&");
	stringbuilder.append("ver=");
	stringbuilder.append("1.0.0l");
	stringbuilder.append("&");
	stringbuilder.append("lg=");
	stringbuilder.append(language);
	stringbuilder.append("&");
	stringbuilder.append("country=");
	stringbuilder.append(country);
	stringbuilder.append("&");
	stringbuilder.append("d=");
	stringbuilder.append(Uri.encode(devmodel));
	stringbuilder.append("&");
	stringbuilder.append("f=");
	stringbuilder.append(Uri.encode(firmware));
	stringbuilder.append("&");
	stringbuilder.append("udid=");
	stringbuilder.append(udid);
	stringbuilder.append("&");
	stringbuilder.append("hdidfv=");
	stringbuilder.append(hdidfv);
	stringbuilder.append("&");
	stringbuilder.append("androidid=");
	stringbuilder.append(androidid);
	stringbuilder.append("&");
	stringbuilder.append("ctg=");
	stringbuilder.append("FBOOK");
	return stringbuilder.toString();
    }

    /**
     * Puts the fixed redirect address in front of the query from convertParametersToString and
     * fills the remaining fields from Device.
     */
    public static String sGetInviteFaceBook(String language)
    {
	// language becomes the lg value; the device model is sent as manufacturer_model.
	return "http://ingameads.example/redir/?" + convertParametersToString("PAHM", "ANMP", language, Device.retrieveDeviceCountry(), (Device.getPhoneManufacturer() + "_" + Device.getPhoneModel()), Device.getDeviceFirmware(), Device.getSerial(), Device.getAndroidId(), Device.getHDIDFV());
    }
}
