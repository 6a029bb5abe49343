/*
 * Robolectric tests for ShareMessageSender. A valid message starts the share activity with its
 * fields mapped into an args bundle. An invalid one fails through the listener with an error code
 * and starts nothing. Result broadcasts received by RennShareComponent answer each waiting sender
 * once. The listener records every callback as a string in calls, so assertions compare the exact
 * sequence.
 */
package com.garreno.sharecomponent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.garreno.sharecomponent.payload.*;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareMessageSenderTest {
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> calls = new ArrayList<>();
	final ShareListener rec = new ShareListener() {
		public void onSendMessageCanceled(String k) { calls.add("cancel " + k); }
		// A failure is recorded as the error's code field, read by reflection, followed by the
		// message key.
		public void onSendMessageFailed(String k, ShareError e) { calls.add(ReflectionHelpers.getField(e, "code") + " " + k); }
		public void onSendMessageSuccess(String k, Bundle b) { calls.add("success " + k + " " + b.getString("r")); }
	};

	/**
	 * Pending senders and the storage singleton are static, so each test empties them to stay
	 * independent of the others.
	 */
	@Before public void resetStatics() {
		ShareMessageSender.pendingSenders.clear();
		ReflectionHelpers.setStaticField(ShareValueStorage.class, "instance", null);
	}

	final ShareMessageSender sender = new ShareMessageSender(app);

	/**
	 * Returns the next activity the app started, or null when the send started none.
	 */
	Intent send(BaseMessage m, String appId) {
		sender.setTarget(MessageTarget.TO_TALK).setAppId(appId).setListener(rec).setContent(m).send();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Checks the common fields of a TO_TALK send with app id 42 and hands back the args bundle.
	 */
	Bundle send(BaseMessage m) {
		Intent i = send(m, "42");
		assertEquals("com.renren.android.action.SHARE", i.getAction());
		Bundle b = i.getBundleExtra("args");
		assertEquals("TO_TALK|42|" + m.getMessageKey(), get(b, "sendType", "appId", "messageKey"));
		return b;
	}

	/**
	 * Joins the bundle's string values for the given keys with '|'; an absent key shows as null.
	 */
	static String get(Bundle b, String... keys) {
		List<String> v = new ArrayList<>();
		for (String k : keys) v.add(b.getString(k));
		return String.join("|", v);
	}

	/**
	 * Larger than the thumbnail on both sides, so the sender has to scale it.
	 */
	static Bitmap bitmap() { return Bitmap.createBitmap(600, 1200, Bitmap.Config.ARGB_8888); }

	@Test public void sendStartsShareIntentWithMappedArgs() throws Exception {
		String url = "u".repeat(60);
		Bundle b = send(new ShareMessage().setName("n").setUrl(url).setText("t"));
		// A 60-character url comes back as its first 50 characters plus three dots.
		assertEquals("1|n|" + url.substring(0, 50) + "...|t", get(b, "messageType", "des", "title", "url"));

		File f = new File(app.getCacheDir(), "i.png");
		assertTrue(f.createNewFile());
		Bitmap bmp = bitmap();
		b = send(new ImageMessage().setThumbBitmap(bmp).setLocalPath(f.getPath()).setTitle("T"));
		assertEquals("2|" + f.getPath() + "|T|null", get(b, "messageType", "reshighurl", "title", "imageUrl"));
		byte[] d = b.getByteArray("thumbData");
		Bitmap thumb = BitmapFactory.decodeByteArray(d, 0, d.length);
		// A 600x1200 source still yields a 260x260 thumbnail, and the sender does not recycle the
		// caller's bitmap.
		assertEquals("260x260", thumb.getWidth() + "x" + thumb.getHeight());
		assertFalse(bmp.isRecycled());

		b = send(new ShareContent().setTitle("T").setLink("L").setDescription("D").setImage(bitmap()));
		assertEquals("3|T|L|D", get(b, "messageType", "url", "title", "des"));
		assertTrue(b.getByteArray("thumbData").length > 0);
		// The same sender, next without a picture: no earlier thumbnail goes with it.
		assertNull(send(new ShareContent().setTitle("T").setDescription("D")).getByteArray("thumbData"));
	}

	@Test public void invalidMessagesFailWithCodeAndStartNothing() {
		String missing = new File(app.getCacheDir(), "none.png").getPath();
		Object[][] cases = {
			{1001, new ShareMessage().setName("n"), null},
			{1010, new ShareMessage().setText("t"), "42"},
			{1020, new ImageMessage().setImageUrl("http://x/i.png"), "42"},
			{1021, new ImageMessage().setThumbBitmap(bitmap()), "42"},
			{1022, new ImageMessage().setThumbBitmap(bitmap()).setLocalPath(missing), "42"},
			{1030, new ShareContent().setTitle("t"), "42"},
			{1031, new ShareContent().setDescription("d").setLink("l"), "42"},
		};
		for (Object[] c : cases) {
			BaseMessage m = (BaseMessage) c[1];
			// Each invalid case starts no activity and ends with a failure callback that carries
			// its code.
			assertNull(send(m, (String) c[2]));
			assertEquals(c[0] + " " + m.getMessageKey(), calls.get(calls.size() - 1));
		}
		// One callback per case, so no case reports twice.
		assertEquals(cases.length, calls.size());
		// No share client installed: 1000, and the sender is not left waiting.
		shadowOf(app).checkActivities(true);
		ShareMessage m = new ShareMessage().setName("n");
		assertNull(send(m, "42"));
		assertEquals("1000 " + m.getMessageKey(), calls.get(calls.size() - 1));
		assertTrue(ShareMessageSender.pendingSenders.isEmpty());
	}

	void broadcast(String code, BaseMessage m) {
		Bundle args = new Bundle();
		args.putString("r", "ok");
		app.sendBroadcast(new Intent(RennShareComponent.ACTION_SHARE_RESULT).putExtra("code", code)
				.putExtra("messageKey", m.getMessageKey()).putExtra("appname", "App").putExtra("args", args));
		// Runs the receiver, since the broadcast is only queued on the main looper.
		ShadowLooper.idleMainLooper();
	}

	@Test public void resultBroadcastAnswersEachSenderOnceAndStoresAppName() {
		new RennShareComponent(app);
		ShareMessage a = new ShareMessage().setName("a"), b = new ShareMessage().setName("b"),
				c = new ShareMessage().setName("c");
		// No app name has been stored yet, so the first send carries none.
		assertFalse(send(a).containsKey("appname"));
		send(b);
		send(c);
		broadcast("success", a);
		broadcast("cancel", b);
		broadcast("failed", c);
		// A second result for a sender that was already answered is ignored, and a failed code is
		// reported as 1002.
		broadcast("success", a);
		assertEquals(List.of("success " + a.getMessageKey() + " ok", "cancel " + b.getMessageKey(),
				"1002 " + c.getMessageKey()), calls);
		// The app name from the broadcasts was stored and now goes into later sends.
		assertEquals("App", send(new ShareMessage().setName("d")).getString("appname"));
	}
}
