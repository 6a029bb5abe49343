/*
 * Validates a text, image or mixed share message, shrinks any attached image into a PNG thumbnail
 * and hands everything to an external sharing app through an intent with a custom action. Callers
 * chain the setters and then call send. send truncates the text fields, checks the required ones
 * and reports each problem through the listener before launchShareActivity builds the bundle. The
 * sender is parked in the static pendingSenders map under its message key until
 * ShareResultReceiver looks it up and calls its listener with the outcome.
 */
package com.garreno.sharecomponent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.garreno.sharecomponent.payload.BaseMessage;
import com.garreno.sharecomponent.payload.ImageMessage;
import com.garreno.sharecomponent.payload.ShareContent;
import com.garreno.sharecomponent.payload.ShareMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/** 
 * 人人应用分享组件 发送消息实体
 */
public class ShareMessageSender {
	
	private MessageTarget target;
	private BaseMessage content;
	private ShareListener listener;
	private String appId;
	private String apiKey;
	private Context context;
	/**
	 * Keys shared with ShareResultReceiver and launchShareActivity: the receiver stores the app
	 * name and icon under these keys, and launchShareActivity reads them back and forwards them.
	 */
	public static String appNameKey = "appname";
	public static String appIconKey = "appicon";
	/**
	 * PNG bytes of the latest compressed thumbnail; compressThumbnail overwrites them on each
	 * attempt, and send clears them first.
	 */
	private byte[] thumbData = null;
	
	/**
	 * Static registry of senders awaiting a reply, keyed by message key; a second send with the
	 * same key replaces the earlier entry, so only the later listener hears the result.
	 */
	public static HashMap<String,ShareMessageSender> pendingSenders = new HashMap<String, ShareMessageSender>();

	public ShareMessageSender(Context context){
		this.context = context;
	}
	
	
	/**
	 * 校准图片，统一转化成 260 * 260
	 */
	private Bitmap createThumbnail(Bitmap source) {
		// 第一步，取得图片的长宽
		// 第二步，根据比例计算出缩放后的图片长宽
		// 第三步，缩放后居中截取 260*260 的图片
		float width = source.getWidth();
		float height = source.getHeight();
		float edge = 260.0f;
		Bitmap bitmap = null;
		try {
			// Only an aspect ratio beyond 5:3 keeps its proportions: the short side becomes 260
			// and the long side scales to match, while anything squarer is stretched straight to
			// 260x260. For example, 600x200 has ratio 3, so it scales to 780x260.
			if (width / height > 5.0 / 3.0 || height / width > 5.0 / 3.0) {
				if (width < height) {
					width = edge;
					height = (height * edge) / source.getWidth();
				} else {
					height = edge;
					width = (source.getWidth() * edge) / source.getHeight();
				}
			} else {
				height = edge;
				width = edge;
			}
			Bitmap scaled = Bitmap.createScaledBitmap(source, (int) width, (int) height, true);
			bitmap = scaled;
			if (width > height) {
				// Centre crop: for 780x260, left = (780 - 260) / 2 = 260, which takes the middle
				// 260x260.
				float left = (width - height) / 2.0f;
				bitmap = Bitmap.createBitmap(scaled, (int) left, 0, (int)edge, (int)edge);
				// createScaledBitmap can hand back the source object itself when no resize is
				// needed, so only a separate intermediate copy is recycled.
				if (scaled != source)
					scaled.recycle();
			} else if (width < height) {
				float top = (height - width) / 2.0f;
				bitmap = Bitmap.createBitmap(scaled, 0, (int) top, (int)edge, (int) edge);
				if (scaled != source)
					scaled.recycle();
			}
		} catch (Exception e) {
			// Any failure yields null, and send then falls back to the original image.
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * 截断过长的字符串
	 */
	private String ellipsize(String originalString,int limitLength){
		// A null or empty string, or a non-positive limit, leaves the value untouched; otherwise
		// it keeps limitLength characters and adds three dots, so a 60-character title at limit 50
		// becomes 53 characters.
		if(!TextUtils.isEmpty(originalString) && limitLength > 0 && originalString.length() > limitLength){
			originalString = originalString.substring(0, limitLength) + "...";
		}
		return originalString;
	}
	
	/**
	 * 压缩缩略图，超过大小上限时降低质量重试
	 */
	private void compressThumbnail(Bitmap source, boolean recycle,
			int quality) {
		try {
			Bitmap thumbnail = source;
			// Only retries, where quality is below 100, force a resize to 260x260 into a bitmap
			// separate from source.
			if (quality != 100) {
				int edge = 260;
				thumbnail = Bitmap.createScaledBitmap(source, edge, edge, true);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Both callers in send pass false, so the source survives for retries and for the
			// caller to recycle.
			if (recycle) {
				source.recycle();
			}
			thumbnail.compress(Bitmap.CompressFormat.PNG, quality, baos);
			thumbData = baos.toByteArray();
			// The resized copy is released once its bytes are captured; at quality 100 thumbnail
			// is source and is left to the caller.
			if (thumbnail != source) {
				thumbnail.recycle();
			}
			baos.close();
		} catch (Exception e) {
			// An exception leaves thumbData as it was, null on the first attempt, which makes the
			// check below retry.
			e.printStackTrace();
		}
		
		// No output, or output above this many bytes, triggers a retry with quality stepping 100,
		// 75, 50, 25, then 1, and no retry after that.
		final int maxImageLength = 474995;
		if (this.thumbData == null
				|| this.thumbData.length > maxImageLength) {
			if(quality-25 > 0 ){
				compressThumbnail(source, recycle, quality - 25);
			}else if(quality > 1){
				compressThumbnail(source, recycle, 1);
			}
		}
	}
	
	private void registerSender(String key, ShareMessageSender sender) {
		pendingSenders.put(key, sender);
	}
	
	
	private void unregisterSender(String key) {
		pendingSenders.remove(key);
	}

	/**
	 * 调用人人客户端分享接口
	 */
	private void launchShareActivity(){
		// The receiving app reads everything below from the args extra, including the fixed
		// sdkVersion and the app page address built from appId.
		Intent intent = new Intent("com.renren.android.action.SHARE");
		Bundle bundle = new Bundle();
		bundle.putString("sendType", target.toString());
		bundle.putString("sdkVersion", "1.0");				
		bundle.putString("appurl", "http://appbox.renren.com/page/"+appId);
		bundle.putString("appId", appId);
		// messageType is 1 for ShareMessage, 2 for ImageMessage and 3 for ShareContent; any other
		// BaseMessage subtype sends no messageType and no content fields.
		String messageType = "1";
		if(content instanceof ShareMessage){
			ShareMessage sharemessage = (ShareMessage)content;
			messageType = "1";
			bundle.putString("messageType", messageType);
			bundle.putString("des", sharemessage.getName());
			bundle.putString("title",sharemessage.getUrl());
			bundle.putString("url", sharemessage.getText());
		}else if(content instanceof ImageMessage){
			ImageMessage imageMessage = (ImageMessage)content;
			messageType = "2";
			bundle.putString("messageType", messageType);
			bundle.putString("imageUrl",imageMessage.getImageUrl());
			bundle.putString("reshighurl", imageMessage.getLocalPath());	//本地路径
			bundle.putString("title",imageMessage.getTitle());
            // Filled by send; for a ShareContent without an image this is null.
            bundle.putByteArray("thumbData", this.thumbData);
		}else if(content instanceof ShareContent){
			ShareContent shareContent = (ShareContent)content;
			messageType = "3";
			bundle.putString("messageType", messageType);
			bundle.putString("title", shareContent.getLink());					//链接
			bundle.putString("des", shareContent.getDescription());				//描述
			bundle.putString("url",shareContent.getTitle());
            bundle.putByteArray("thumbData", this.thumbData);
		}
		
		// The app name and icon cached by ShareResultReceiver from an earlier reply are passed
		// back, and each is skipped when nothing is stored yet.
		ShareValueStorage shareValueStorage = ShareValueStorage.getInstance(context);
		String appName = shareValueStorage.getValue(appNameKey);
		if(!TextUtils.isEmpty(appName)){
			bundle.putString(appNameKey, appName);
		}
		
		String appIcon = shareValueStorage.getValue(appIconKey);
		if(!TextUtils.isEmpty(appIcon)){
			bundle.putString(appIconKey, appIcon);
		}
		
		final String messageKey = content.getMessageKey();
		// Registered before the activity starts so that the reply broadcast, keyed by the same
		// messageKey, can find this sender.
		registerSender(messageKey,this);
		bundle.putString("messageKey", messageKey);
		
		intent.putExtra("args", bundle);
		// NEW_TASK lets startActivity succeed from a non-Activity context; with MULTIPLE_TASK each
		// launch gets a new task instead of reusing an existing one.
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// Typically thrown when no app handles the action: the sender is unregistered and the
			// listener gets code 1000 synchronously.
			e.printStackTrace();
			unregisterSender(messageKey);
			ShareError e1 = new ShareError(1000,"人人客户端不存在或现有版本不支持，请下载最新的人人客户端");
			listener.onSendMessageFailed(messageKey, e1);
		}
		
	}
	
	/**
	 * 设置目标应用
	 */
	public ShareMessageSender setTarget(MessageTarget target){
		this.target = target;
		return this;
	}
	
	/**
	 * 设置数据内容
	 * 支持3种BaseMessage子类型：ShareMessage，文字信息及分享链接
	 *							ImageMessage，图片分享，包含图片以及分享链接
	 *							ShareContent，图文混排分享，包含图片、链接及文字信息
	 */
	public ShareMessageSender setContent(BaseMessage content){
		this.content = content;
		return this;
	}
	
	/**
	 * 设置分享回调监听
	 */
	public ShareMessageSender setListener(ShareListener listener){
		this.listener = listener;
		return this;
	}
	
	/**
	 * 设置应用id
	 */
	public ShareMessageSender setAppId(String appId){
		this.appId = appId;
		return this;
	}
	
	/**
	 * 返回分享回调监听
	 */
	public ShareListener getListener(){
		return listener;
	}
	
	/**
	 * 返回分享内容类
	 */
	public BaseMessage getContent(){
		return content;
	}
	
	/**
	 * 设置应用apiKey
	 */
	public ShareMessageSender setApiKey(String apiKey){
		this.apiKey = apiKey;
		return this;
	}
	
	/**
	 * 通知监听分享目标不受支持
	 */
	public void reportUnsupportedTarget(){
		// Requires content and listener to be set; reports code -1 under the content's current key
		// without registering or launching anything.
		ShareError e = new ShareError(-1, "暂时不支持分享到人人新鲜事，请修改MessageTarget类型！");
		listener.onSendMessageFailed(content.getMessageKey(), e);
	}
	
	/**
	 * 发送消息
	 */
	public void send(){
		
		// content and listener must already be set, since both are dereferenced without checks;
		// the truncated key is written back so the registry and every callback use the same
		// string.
		String messageKey = ellipsize(content.getMessageKey(), 2000);
		content.setMessageKey(messageKey);
		// Cleared so that a thumbnail from an earlier send on this sender cannot carry over into
		// this message.
		thumbData = null;
		// A missing appId fails with 1001 before any content is examined.
		if(TextUtils.isEmpty(appId)){
			ShareError e = new ShareError(1001, "rennShareComponent实例没有初始化appId,apiKey,secretKey");
			listener.onSendMessageFailed(messageKey, e);
			return ;
		}
		
		// Each branch reports its first failed check with its own code and returns, and otherwise
		// truncates its fields; other BaseMessage subtypes skip validation and go straight to
		// launch.
		if(content instanceof ShareMessage){
			ShareMessage msg = (ShareMessage)content;
			if(TextUtils.isEmpty(msg.getName())){
				ShareError e = new ShareError(1010, "纯文本信息text字段不能空");
				listener.onSendMessageFailed(messageKey, e);
				return ;
			}
			msg.setName(ellipsize(msg.getName(), 2000));
			msg.setUrl(ellipsize(msg.getUrl(), 50));
			msg.setText(ellipsize(msg.getText(),2000));
		}else if(content instanceof ImageMessage){
			ImageMessage msg = (ImageMessage)content;
			Bitmap bitmap = null;
			boolean recycle = false;
			// If calibration fails, the sender falls back to the caller's bitmap, which must not
			// be recycled; a new calibrated copy is recycled once its PNG bytes are taken.
			if(msg.getThumbBitmap() != null){
				bitmap = createThumbnail(msg.getThumbBitmap());	//先校准
				if(bitmap == null){
					recycle = false;
					bitmap = msg.getThumbBitmap();	//校准失败，则使用原图
				}else{
					recycle = bitmap != msg.getThumbBitmap();
				}
				compressThumbnail(bitmap, false, 100);	//图片压缩
				if(recycle){
					bitmap.recycle();
				}
			}
			// The size check runs before the null check, so an image that is still too large after
			// compression reaches quality 1 reports 1032.
			final int maxImageLength = 474995;
			if(this.thumbData != null &&this.thumbData.length > maxImageLength){
				ShareError e = new ShareError(1032, "缩略图大小超界");
				listener.onSendMessageFailed(messageKey, e);
				return ;
			}
			// A missing bitmap, or compression that never produced bytes, fails with 1020.
			if(msg.getThumbBitmap() == null || this.thumbData == null){
				ShareError e = new ShareError(1020, "纯图片信息thumbBmp字段不能为空");
				listener.onSendMessageFailed(messageKey, e);
				return;
			}
			if(TextUtils.isEmpty(msg.getLocalPath()) && TextUtils.isEmpty(msg.getImageUrl())){
				ShareError e = new ShareError(1021, "纯图片信息localPath字段与imageUrl字段不能全为空");
				listener.onSendMessageFailed(messageKey, e);
				return;
			}
			String localPath = msg.getLocalPath();
			// A non-empty localPath must name an existing file; an image URL alone is also
			// accepted.
			if(!TextUtils.isEmpty(localPath)){
				File file = new File(localPath);
				if(!file.exists()){
					ShareError e = new ShareError(1022, "纯图片信息localPath字段的文件不存在");
					listener.onSendMessageFailed(messageKey, e);
					return;
				}
			}
			msg.setTitle(ellipsize(msg.getTitle(), 50));
			msg.setImageUrl(ellipsize(msg.getImageUrl(), 2000));
		}else if(content instanceof ShareContent){
			ShareContent msg = (ShareContent)content;
			// ShareContent requires a title, which is reported as the url field with code 1031.
			if(TextUtils.isEmpty(msg.getTitle())){
				ShareError e = new ShareError(1031, "图文混排信息url字段不能为空");
				listener.onSendMessageFailed(messageKey, e);
				return;
			}
			Bitmap bitmap = null;
			boolean recycle = false;
			if(msg.getImage() != null){
				bitmap = createThumbnail(msg.getImage());
				if(bitmap == null){
					recycle = false;
					bitmap = msg.getImage();
				} else{
					recycle = bitmap != msg.getImage();
				}
				compressThumbnail(bitmap, false, 100);
				if(recycle){
					bitmap.recycle();
				}
			}
			final int maxImageLength = 474995;
			if(this.thumbData != null &&this.thumbData.length > maxImageLength){
				ShareError e = new ShareError(1032, "缩略图大小超界");
				listener.onSendMessageFailed(messageKey, e);
				return ;
			}
			// Fails with 1030 only when there is no usable thumbnail and both the description and
			// the link are empty; any one of the three is enough.
			if((msg.getImage() == null || this.thumbData == null) && TextUtils.isEmpty(msg.getDescription()) && TextUtils.isEmpty(msg.getLink())){
				ShareError e = new ShareError(1030, "图文混排信息thumbBmp,text,title字段不能全为空");
				listener.onSendMessageFailed(messageKey, e);
				return;
			}
			msg.setDescription(ellipsize(msg.getDescription(), 2000));
			msg.setLink(ellipsize(msg.getLink(), 50));
			msg.setTitle(ellipsize(msg.getTitle(), 2000));
		}
		launchShareActivity();
	}

}
