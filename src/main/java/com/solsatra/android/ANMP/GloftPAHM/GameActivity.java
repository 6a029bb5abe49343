/*
 * Hosts the native game and implements the GameHost callbacks: it builds a layout holding the
 * hidden text field, an on-screen keyboard and the GL view, keeps resuming blocked until an
 * installer activity reports back, then starts each helper library once and serves requests for
 * keyboards, browsers, loading icons, messages and library loads. Most state is static, so init
 * flags and library handles outlive a single activity instance, and onDestroy resets some of them
 * only when this activity is the task root. Calls run in this order: onCreate builds the layout
 * and game API object, initialize shows the logo, onResume handles the installer and the one-time
 * inits, and onActivityResult routes results to the social libraries and ends the installer wait.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.GLSocialLib.VK.VKAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.GLSocialLib.kakao.KakaoAndroidGLSocialLib;
import com.solsatra.GLSocialLib.renren.RenrenAndroidGLSocialLib;
import com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.GameHost;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.Tracking;
import com.solsatra.android.ANMP.GloftPAHM.GLUtils.VirtualKeyboard;
import com.solsatra.android.ANMP.GloftPAHM.PushNotification.SimplifiedAndroidUtils;
import com.solsatra.android.ANMP.GloftPAHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftPAHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftPAHM.utils.GoogleAnalyticsTracker;
import com.solsatra.gameoptions.GameOptions;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNILib;
import com.solsatra.glf.GL2JNIView;

public class GameActivity extends GL2JNIActivity implements GameHost
{
	static boolean isLoading;
	/**
	 * Each ...Inited flag guards a one-time init in onResume; onDestroy on the task root resets
	 * only billingInited and socialInited.
	 */
	private static boolean billingInited = false;
	private static boolean deviceInited = false;
	private static boolean utilsInited = false;
	private static boolean socialInited = false;
	private static boolean sendInfoInited = false;
	private static boolean simplifiedInited = false;

	/**
	 * Starts true and is cleared when request 100 returns; onDestroy on the task root sets it back
	 * to true. While it is true, canResume is false and onResume stops early.
	 */
	private static boolean installerPending =  true;

	private static boolean dataSharingInited = false;

	static boolean splashDone = false;

	/**
	 * Set true in onStop and false in onDestroy; isGameRunning returns it unchanged.
	 */
	private static boolean gameStopped = false;
	private static boolean gameOptionsInited = false;	
	
	/**
	 * Set in the constructor and cleared in onDestroy on the task root, so code that reaches it
	 * through the static accessor can find null; onMessageStub and onLibraryStub check for that.
	 */
	public static GameActivity instance2 = null;

	public GameActivity()
	{
		// Both static instance references are set here, before onCreate runs.
		instance2 = this;
		GL2JNIActivity.instance = this;
		setLibName("PastryParadise");
	}

	public static Activity getActivityContext() {
	    return instance2;
	}
	
	public static ProgressBar progressBar;

	public static boolean progressShown = false;
		
	/**
	 * True from onStop until onDestroy.
	 */
	public static boolean isGameRunning() {
		return gameStopped;
	}


	private String getSdFolder()
	{
		// The context is set first because the preference read below goes through SUtils; an empty
		// stored value falls back to a fixed external-storage path.
		SUtils.setContext(this);

		String sdFolder = SUtils.getPreferenceString("SDFolder", "", GameInstaller.mPreferencesName);
		if ("".equals(sdFolder))
			sdFolder = "/sdcard/Android/data/com.solsatra.android.ANMP.GloftPAHM/files";

		return sdFolder;
	}
	public static String pendingMessage;

	public static String pendingLibrary;
	
	@Override
	public final void onMessageStub(String message)
	{
		if (instance2 != null)
		{
			// The value is parked in a static field and picked up on the UI thread by
			// PendingMessageRunnable, so only one pending value is held at a time; nothing is
			// stored when instance2 is null.
			pendingMessage = message;
			instance2.runOnUiThread(new PendingMessageRunnable(this));
		}
	}

	@Override
	public final void onLibraryStub(String loadLibrary)
	{
		if (instance2 != null)
		{
			// Same hand-off as onMessageStub, through pendingLibrary and PendingValueRunnable.
			pendingLibrary = loadLibrary;
			instance2.runOnUiThread(new PendingValueRunnable(this));
		}
	}

	@Override
	public final void onIgpStub()
	{
	}

	@Override
	public final void launchIgp(int language, String gameCode)
	{
		// A negative language index is clamped to 0. The result returns through onActivityResult
		// as request 400, which calls onIgpClosed.
		int lang = language < 0 ? 0 : language;
		Intent intent = new Intent(this, IGPFreemiumActivity.class);
		intent.putExtra("language", lang);
		intent.putExtra("gamecode", gameCode);
		intent.putExtra("isPortrait", true);
		startActivityForResult(intent, 400);
	}
	
	public static void splashScreenFunc(String launchFile)
	{		
	}
	
	private void makeImmersive() {
		LowProfileListener.launchPostponedEvent(this);
	}

	@Override
	public final void onInitDone()
	{

	}

	@Override
	public final void loadNativeLibrary(String library)
	{
		super.loadNativeLibrary(library);
	}

	@Override
	public final void setResourcePath(String sdcardPath)
	{
		GL2JNILib.setResourcePath(sdcardPath);
	}

	@Override
	public final boolean canResume() {
		return !installerPending;
	}

	public final boolean launchInstallerIfNeeded()
	{
		// The installer is started by class name inside this package with request 100 and true is
		// returned so onResume stops. If it already started, or launching throws, false is
		// returned and onResume goes on to the canResume check.
		if (! GameInstaller.sbStarted)
		{
			try
			{
				Intent i = new Intent();
				i.setClassName(getPackageName(), getPackageName() + ".installer.GameInstaller");
				this.startActivityForResult(i, 100);
				return true;
			} catch (Exception ignored) {}
		}
		return false;
	}

	@Override
	public final void exitGame()
	{
		// GameOptions is told to exit only once onResume has created it.
		if (gameOptionsInited)
			GameOptions.ExitGame();
		super.exitGame();		
	}

	@Override
	public final void onIgpClosed()
	{
		super.onIgpClosed();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each listed request code goes to the library that owns it; the social handles are static
		// and created in onResume, except gameApiLib, which onCreate creates. The installer and
		// IGP checks below are separate if statements, so codes 100 and 400 still reach them.
		if(requestCode == 64206)
			facebookLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 32973)
			weiboLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 1)
			renrenLib.onActivityResult(requestCode, resultCode, data);		
		else if(requestCode == 600)
			VKAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 17797)
			KakaoAndroidGLSocialLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 9001)
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 1001)
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 1002)
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 1004)
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 1005)
			gameApiLib.onActivityResult(requestCode, resultCode, data);
		else if(requestCode == 1006)
			gameApiLib.onActivityResult(requestCode, resultCode, data);


		if (requestCode == 100)
		{
			installerPending = false;

			// Any result other than 1 exits the game; 1 points the native code at the SD folder.
			if (resultCode != 1)
			{
				exitGame();
			}
			else
			{
				GL2JNILib.setResourcePath(getSdFolder());
			}
		}

		if (requestCode == 400)
		{
			super.onIgpClosed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		// A second instance that is not the task root carries on only when a deep link was handled
		// and gameStopped is false; in every other case it finishes at once.
		if (!isTaskRoot())
		{
			if(ParseDeepLinkActivity.getValueDeepLinking())
			{
				if(isGameRunning()) {
					System.out.println("GL2JNIActivity::onStart - > call from deep-linking");
					finish();
					return;
				}
			}
			else
			{
				finish();
				return;
			}
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// One device model renders at 0.8 scale: a 1280x800 screen gives a 1024x640 surface, which
		// is fixed below and then shown in a centered view of the full 1280x800.
		if (Build.MODEL.toLowerCase().equals("sm-t230"))
			screenScale = 0.8f;

		if(fakeEditText == null)
			fakeEditText = new FakeEditText(this);

		glView = new GL2JNIView(this.getApplication(), false);	
		
		int renderWidth = (int)(screenWidth * screenScale);
		int renderHeight = (int)(screenHeight * screenScale);
		
		if (screenScale < 1)
			glView.getHolder().setFixedSize(renderWidth, renderHeight);
		
		// The hidden field and keyboard are added before the GL view; in a RelativeLayout later
		// children draw on top, so the GL view is drawn over them.
		overlayLayout = new RelativeLayout(this);
		overlayLayout.addView(fakeEditText);

		// The progress bar is created here but only scaled to a tenth; the ProgressShow and
		// ProgressHide runnables are posted from showLoadingIcon.
		progressBar = new ProgressBar(instance2, null, android.R.attr.progressBarStyleLargeInverse);
		progressBar.setScaleX(0.1f);
		progressBar.setScaleY(0.1f);
		progressShown = false;

		if (virtualKeyboard == null)
			virtualKeyboard = new VirtualKeyboard(this);
		
		overlayLayout.addView(virtualKeyboard,new ViewGroup.LayoutParams(
			      ViewGroup.LayoutParams.MATCH_PARENT,
			      ViewGroup.LayoutParams.WRAP_CONTENT));

		if (screenScale < 1)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			overlayLayout.addView(glView, params);
		}
		else
		{
			overlayLayout.addView(glView);
		}

		setContentView(overlayLayout);
		// The GL view takes focus, so the hidden field starts unfocused and isKeyboardVisible
		// reports 0.
		glView.requestFocus();

		// gameApiLib is created only before the social init has run; on later resumes onResume
		// calls onResume on the existing object.
		if (!socialInited)
			gameApiLib = new GameAPIAndroidGLSocialLib(this, overlayLayout);
			
		PopUpsBridgeClass.InitBridgeLibrary(this, overlayLayout);
	}
		
	private static void showSolsatraLogo(Activity activity, int time)
	{
		// A full-screen layout with a centered splash image is added over the content, with a
		// 16x10 image for two device models. A positive time starts a LogoCountdownTimer that uses
		// time as both its duration and its interval.
		logoShowing = true;
		ImageView logo = new ImageView(activity);
		
		if (Build.MODEL.toLowerCase().equals("galaxy nexus") || Build.MODEL.toLowerCase().equals("htc one x"))
			logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.splash2_16x10));
		else
			logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.splash2));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		logoLayout.setBackgroundResource(R.drawable.logo_background_color);
		logoLayout.addView(logo, params);
		activity.addContentView(logoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    if (time > 0)
	    	new LogoCountdownTimer(time,time).start();  	
	}
	
	@Override
	public final View getFocusedView()
	{
		return getCurrentFocus();
	}

	public static final int logoDurationMs = 3000;
	
	@Override
	protected final void initialize()
	{
		super.initialize();
		// logoLayout is static, so the logo is shown only while it is still null.
		if (logoLayout == null)
	    {
	    	logoLayout = new RelativeLayout(this);
	    	showSolsatraLogo(instance2, logoDurationMs);
	    }		
	}
	
	public static RelativeLayout logoLayout;
	public static boolean logoShowing = false;
	public static float screenScale = 1.0f;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalyticsTracker.activityStart(this);
		GoogleAnalyticsTracker.Init(getApplicationContext());
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Marks the game as stopped for isGameRunning and sets a tracking flag.
		gameStopped = true;
		GoogleAnalyticsTracker.activityStop(this);
		Tracking.setFlag(17);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Giving focus back to the GL view takes it from the hidden field, which runs that field's
		// focus-loss path. The listener unregistered here is registered again at the end of
		// onResume.
		if (glView != null)
			glView.requestFocus();
		if (gameOptionsInited)
			GameOptions.onPause();
		LowProfileListener.unRegisterListener(this);
	}

	public static void ActivityImmersive()
	{
		LowProfileListener.launchPostponedEvent(instance2);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Each time the window regains focus, the postponed immersive-mode event is launched
		// again.
		if (hasFocus) {
			ActivityImmersive();
			}
		}
		
	@Override
	public void onUserInteraction()
	{
	       LowProfileListener.makeActivityImmersive(this);
    }

	@Override
	protected void onResume()
	{
		super.onResume();

		// The installer comes first, and nothing below runs until its result clears
		// installerPending.
		if(installerPending)
		{
			if (launchInstallerIfNeeded())
				return;
		}

		if (!canResume())
		{
			return;
		}

		if (glView != null)
			glView.requestFocus();
		
		if (!sendInfoInited)
		{
			SendInfo.setContext(this);
			sendInfoInited = true;
		}
		
		if (!deviceInited)
		{
			Device.init();
			deviceInited = true;
		}
		
		if (!utilsInited)
		{
			SUtils.init();
			utilsInited = true;
		}

		if (!billingInited)
		{
			InAppBilling.init(this);			
			billingInited = true;
		}
			
		if (!simplifiedInited)
		{
			SimplifiedAndroidUtils.Init(this);						
			simplifiedInited = true;
		}

		if (!socialInited)
		{
			// Each social library object is constructed before its nativeInit is called.
			platform = new PlatformAndroid(this);
			PlatformAndroid.nativeInit();
			facebookLib = new FacebookAndroidGLSocialLib(this, this);
			FacebookAndroidGLSocialLib.nativeInit();
			GameAPIAndroidGLSocialLib.nativeInit();
			weiboLib = new SinaWeiboAndroidGLSocialLib(this, this);
			SinaWeiboAndroidGLSocialLib.nativeInit();
			renrenLib = new RenrenAndroidGLSocialLib(this);
			RenrenAndroidGLSocialLib.nativeInit();
			vkLib = new VKAndroidGLSocialLib(this,this);
			VKAndroidGLSocialLib.nativeInit();
			kakaoLib = new KakaoAndroidGLSocialLib(this, this);
			KakaoAndroidGLSocialLib.nativeInit();
			
			socialInited = true;
		}
		else
		{
			gameApiLib.onResume();
		}
		
		if (!gameOptionsInited)
		{
			GameOptions.onCreate(this);
			gameOptionsInited = true;
		}
		else
			GameOptions.onResume();

		if (!dataSharingInited)
		{
		        // When DataSharing has no context yet, it is given the SUtils context.
		        if(DataSharing.getContext() == null)
		                DataSharing.init(SUtils.getContext());
				DataSharing.doNativeInit();
				dataSharingInited = true;

		}
		LowProfileListener.makeActivityImmersive(this);
        LowProfileListener.registerListener(this);

		// Tracking init and the launch event run on every completed resume, not once.
		Tracking.init();
	    Tracking.onLaunchGame(2);
		}

	private static FacebookAndroidGLSocialLib facebookLib;
	private static GameAPIAndroidGLSocialLib gameApiLib;
	private static SinaWeiboAndroidGLSocialLib weiboLib;
	private static RenrenAndroidGLSocialLib renrenLib;	
	private static VKAndroidGLSocialLib vkLib;
	private static KakaoAndroidGLSocialLib kakaoLib;
	private static PlatformAndroid platform;

	@Override
	public final void openBrowser(String url)
	{
		String scheme = null;
		if (url != null && url.length() > 0)
		{
			scheme = url.split(":")[0].toUpperCase();
			
			if (scheme.equals("CUSTOMER_CARE"))
				InGameBrowser.showCustomerCare();	
			else if (scheme.equals("CC_BANNED"))
				InGameBrowser.showCustomerCareWithBANType(0);
			else if (scheme.equals("PRIVACY"))
				InGameBrowser.showPrivacy();
			else if (scheme.equals("TERMS"))
				InGameBrowser.showTOU();
		    else if (scheme.equals("FORUM"))
	            InGameBrowser.showForum();

			else if (scheme.equals("NEWS"))
				InGameBrowser.showNews();
			else if (scheme.equals("REFRESH_NEWS"))
				InGameBrowser.refreshUnreadNewsNumber();
			else if (scheme.equals("FIND_US_FACEBOOK"))
				InGameBrowser.showFacebook();
			else if (scheme.equals("FACEBOOK_HITS"))
				InGameBrowser.PostFacebookHits();
			else if (scheme.equals("RATE_GAME"))
				InGameBrowser.ShowRateGame();
            else if (scheme.equals("NEW_VERSION"))
                InGameBrowser.ShowNewVersion();
			else
				InGameBrowser.showInGameBrowserWithUrl(url);

		}		
	}
	
	@Override
	protected void onDestroy()
	{
		gameStopped = false;
		// A second instance, one that finished early in onCreate, is simply destroyed. The task
		// root resets the static handles and flags, so a new activity repeats the installer check
		// and the social and billing inits.
		if (!isTaskRoot())
		{
			super.onDestroy();
		}
		else
		{
		           virtualKeyboard = null;
		           billingInited = false;
		           socialInited = false;
		           platform = null;
		           facebookLib = null;
		           gameApiLib = null;
		           weiboLib = null;
		           renrenLib = null;
		           vkLib = null;
		           kakaoLib = null;
		           installerPending =  true;
		           instance2 = null;
			super.onDestroy();
		}
	}
	
	@Override
	public final void onPopupShown()
	{

	}

	@Override
	public final void onPopupHidden()
	{

	}

	@Override
	public final float getBannerHeight()
	{
		// Returns the free space that SUtils reports for the SD folder, as a float.
		return SUtils.getFreeSpace(this.getSdFolder());
	}

	@Override
	public final void showLoadingIcon(boolean active, boolean allowCancel)
	{
		// Both paths post through instance2 to the UI thread.
		if (active)
			instance2.runOnUiThread(new ProgressShowRunnable(this, allowCancel));	
		else
			instance2.runOnUiThread(new ProgressHideRunnable(this));			
	}
	
	private static DataSharing dataSharing;
	
	@Override
	public final int isKeyboardVisible()
	{
		// The keyboard counts as visible exactly when the hidden field has focus.
		if (getCurrentFocus() == fakeEditText)
			return 1;
		else
			return 0;
	}

	@Override
	public final void showKeyboard(int show, String input)
	{		
		// A show of 0 clears only when the field has focus. A nonzero show opens the keyboard with
		// input as starting text, or, when it is already open, just replaces the buffer with
		// input.
		if (show == 0)
		{
			if(isKeyboardVisible() == 1)
			{
				fakeEditText.scheduleClear();
			}
		}
		else
		{
			if(isKeyboardVisible() == 0)
				FakeEditText.ShowKeyboard(fakeEditText, handler, getCurrentFocus(), input);
			else
				fakeEditText.startText(input);
		}		
	}

	@Override
	public final byte[] getKeyboardText() {
		byte buffer[] = null;
		
		// Null when the field or its buffer is missing, as after the keyboard closes; otherwise
		// the trimmed text in the default charset, so "  ab " gives the two bytes of "ab".
		if (fakeEditText!= null && fakeEditText.textBuffer != null)
			buffer = fakeEditText.textBuffer.toString().trim().getBytes();
		
		return buffer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported for immersive-mode handling before normal dispatch.
        LowProfileListener.onKeyDown(this, keyCode);
		return super.onKeyDown(keyCode, event);
	}

	public FakeEditText fakeEditText = null;

	public VirtualKeyboard virtualKeyboard = null;

}
