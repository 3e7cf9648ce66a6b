/*
 * Builds and launches an Android share action for text or a single file. A Builder collects the
 * activity, MIME type, chooser title, file Uri, text and optional request code. shareBySystem
 * validates these with checkShareParam, then createShareIntent builds a SEND intent plus one
 * explicit target per package/class pair in AppUtils.filterPackageNames. The intent is started
 * only if some activity resolves it. Because createShareIntent may rewrite contentType to
 * text/plain, the instance's state after a share can differ from what the builder set.
 */
package com.beldelin.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.flower.AppUtils;
import com.beldelin.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 分享到指定应用
 */
public class Share2 {
	private static final String TAG = "Share2";

	private String contentType;

	private String title;

	private Uri shareFileUri;

	private String contentText;
	private String componentPackageName;
	private String componentClassName;
	/**
	 * -1, the builder default, means startActivity; any other value is passed to
	 * startActivityForResult.
	 */
	private int requestCode;
	private boolean forcedUseSystemChooser;

	private Activity activity;

	private static String weixin = "com.tencent.mm";
	private static String weixinComponentName = "com.tencent.mm.ui.tools.ShareImgUI";

	private static String weibo = "com.sina.weibo";
	private static String weiboComponentName = "com.sina.weibo.EditActivity";


	private static String[] filterNames = new String[]{"whatsapp", "facebook", "twitter", "instagram",
			"line", "vkontakte", "kakao", "tencent.mm", "wework", "qq", "weibo"};


	private Share2(Builder builder) {
		activity = builder.activity;
		contentType = builder.contentType;
		title = builder.title;
		shareFileUri = builder.shareFileUri;
		contentText = builder.textContent;
		componentPackageName = builder.componentPackageName;
		componentClassName = builder.componentClassName;
		requestCode = builder.requestCode;
		forcedUseSystemChooser = builder.forcedUseSystemChooser;
	}

	public void shareBySystem() {
		if (!checkShareParam()) {
			return;
		}

		Intent shareIntent = createShareIntent();

		if (shareIntent == null) {
			LogUtils.log("shareBySystem cancel.");
			return;
		}


		if (title == null) {
			title = "";
		}

		// If no installed activity can handle the intent, nothing is started and nothing is
		// logged.
		if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
			try {
				if (requestCode != -1) {
					LogUtils.log("startActivityForResult");
					activity.startActivityForResult(shareIntent, requestCode);
				} else {
					LogUtils.log("startActivity");
					activity.startActivity(shareIntent);
				}
			} catch (Exception e) {
				LogUtils.log(Log.getStackTraceString(e));
			}
		}
	}


	private Intent createShareIntent() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory("android.intent.category.DEFAULT");

		intent.setType(contentType);
		intent.putExtra("android.intent.extra.TEXT", contentText);

		List<Intent> targets = new ArrayList<>();
		// A file share attaches the Uri as EXTRA_STREAM and adds a read grant flag so the
		// receiving app can open it; the text goes along both as EXTRA_TEXT and under
		// Kdescription.
		if (shareFileUri != null) {
			intent.putExtra("android.intent.extra.STREAM", shareFileUri);
			intent.putExtra("Kdescription", contentText);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			LogUtils.log("Share uri: " + shareFileUri.toString());
		}
		else{
			// Without a file only text can be shared, so the type is forced to text/plain and
			// stored in contentType, which the target intents below reuse.
			contentType = "text/plain";
			intent.setType("text/plain");
		}

		LogUtils.log("通过自定义包名过滤");
		try {
			// Each class name listed under a package yields its own explicit SEND intent; for
			// example, one package with two activity names adds two targets.
			for (Map.Entry<String, List<String>> item: AppUtils.filterPackageNames.entrySet()){
				String pkg = item.getKey();
				for (String name: item.getValue()){
					final Intent tar = new Intent("android.intent.action.SEND");
					tar.setType(contentType);
					tar.putExtra(Intent.EXTRA_TEXT, contentText);
					if (shareFileUri != null){
						// These target intents carry no grant flag of their own, so read access to
						// the file is granted directly to each target package.
						activity.grantUriPermission(pkg, shareFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
						tar.putExtra("Kdescription", contentText);
						tar.putExtra(Intent.EXTRA_STREAM, shareFileUri);
					}
					tar.setClassName(pkg, name);
					tar.setPackage(pkg);
					targets.add(tar);
					LogUtils.log(String.format("分享到应用：packageName：%s  className: %s", pkg, name));
				}
			}

			// 小米分享特殊处理
			String lowerBrand = android.os.Build.BRAND.toLowerCase(Locale.ROOT);
			String lowerManufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT);
			LogUtils.log(lowerBrand);
			LogUtils.log(lowerManufacturer);
			// On devices whose brand or manufacturer is xiaomi, the base SEND intent built above
			// is returned as is, without a chooser.
			if (lowerBrand.equals("xiaomi") || lowerManufacturer.equals("xiaomi")){
			}
			else {
				LogUtils.log("非小米分享");
				// The first target becomes the chooser's main intent and the rest become initial
				// intents; with three targets, one is main and two are extra. If there are no
				// targets, remove(0) throws, the catch logs it, and the base SEND intent is
				// returned.
				intent = Intent.createChooser(targets.remove(0), title);
				intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0]));
				intent.putExtra("android.intent.extra.TEXT", contentText);
				if (shareFileUri != null) {
					intent.putExtra("Kdescription", contentText);
				}
			}
		} catch (Exception e) {
			LogUtils.log(e.toString());
		}

		return intent;
	}

	/**
	 * Requires an activity and a non-empty type; text/plain also needs text, and any other type
	 * needs a file Uri or some text.
	 */
	private boolean checkShareParam() {
		if (activity == null) {
			LogUtils.log("activity is null.");
			return false;
		}

		if (TextUtils.isEmpty(contentType)) {
			LogUtils.log("Share content type is empty.");
			return false;
		}

		if ("text/plain".equals(contentType)) {
			if(TextUtils.isEmpty(contentText)){
				LogUtils.log("Share text context is empty.");
				return false;
			}
		}else {
			// Without a file, a text is shared as text/plain instead (see createShareIntent).
			if (shareFileUri == null && TextUtils.isEmpty(contentText)) {
				LogUtils.log("Share file path is null.");
				return false;
			}
		}

		return true;
	}

	public static class Builder {
		private Activity activity;
		/**
		 * Wildcard MIME type used unless setContentType is called.
		 */
		private String contentType = "*/*";
		private String title;
		private Uri shareFileUri;
		private String textContent;
		private String componentPackageName;
		private String componentClassName;
		/**
		 * Sentinel for "no result wanted"; see shareBySystem.
		 */
		private int requestCode = -1;
		private boolean forcedUseSystemChooser = true;



		public Builder(Activity activity) {
			this.activity = activity;
		}

		/**
		 * 设置Intent type
		 * @param contentType
		 * @return
		 */
		public Builder setContentType(String contentType) {
			this.contentType = contentType;
			return this;
		}

		/**
		 * 设置分享框的标题
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置文件分享的地址
		 * @param shareFileUri
		 * @return
		 */
		public Builder setShareFileUri(Uri shareFileUri) {
			this.shareFileUri = shareFileUri;
			return this;
		}

		/**
		 * 如果是文本分享，需要此接口设置分享的内容
		 * @param textContent
		 * @return
		 */
		public Builder setTextContent(String textContent) {
			this.textContent = textContent;
			return this;
		}

		/**
		 * 设置目标组件的包名和类名
		 * @param componentPackageName
		 * @param componentClassName
		 * @return
		 */
		public Builder setShareToComponent(String componentPackageName, String componentClassName) {
			this.componentPackageName = componentPackageName;
			this.componentClassName = componentClassName;
			return this;
		}

		/**
		 * 如果设置该值，那么调用ui显示的方式就是startActivityForResult<br/>
		 * 不设置默认采用的就是startActivity<br/>
		 * @param requestCode
		 * @return
		 */
		public Builder setOnActivityResult(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		/**
		 * 是否强制弹出系统分享对话框
		 * @param use
		 * @return
		 */
		public Builder forcedUseSystemChooser(boolean use) {
			forcedUseSystemChooser = use;
			return this;
		}



		public Share2 build() {
			return new Share2(this);
		}
	}
}
