/*
 * Checks what the game can call on MainActivity, and the static platform helpers, apart from login
 * and purchase: web pages, dialogs and toasts, restart and exit, sharing, device and config
 * queries, engine assets and the platform form widgets. Each test gets a fresh server and a new
 * MainActivity that has reported OnSDKInitComplete. Calls that open a screen are followed by
 * host(), which builds the started BeldelinActivity so its views can be inspected. Calls that
 * would end the JVM run inside exits, which turns System.exit into an exception. Native graphics
 * mode gives real pixels for the drawn-text check and the saved screenshots.
 */
package com.beldelin.flower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinShare;
import com.beldelin.platform.android.common.BeldelinActivity;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.beldelin.platform.widget.BeldelinViewUtils;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.NotchScreenTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** J18-J23, J28: what the game calls on MainActivity (and the platform statics) besides login and purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameCallsTest {
	StandInServer server;
	MainActivity main;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
		// langs is static, so it is emptied before the activity is built; game strings set by one
		// test would otherwise reach the next.
		MainActivity.langs.clear();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each test starts only after the SDK has reported OnSDKInitComplete.
		TestSupport.waitFor(() -> TestSupport.heard("OnSDKInitComplete") != null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The platform host activity that the last startActivity asked for, on screen. */
	BeldelinActivity host() {
		// getNextStartedActivity removes the intent it returns, so each call to host handles the
		// next activity started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(BeldelinActivity.class, intent).setup().get();
	}

	static String loadedUrl(Activity host) {
		// Expects the WebView to be the first child of the content view.
		WebView web = (WebView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(web).getLastLoadedUrl();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Runs r and tells whether it ended the process: System.exit is stopped here. */
	static boolean exits(Runnable r) {
		// The empty checkPermission allows everything else, including removing this manager in
		// finally; only exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			// The status goes into the message, e.g. "exit 0", and the "exit" prefix is how the
			// exception is recognised below.
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			r.run();
			return false;
		} catch (RuntimeException e) {
			// The cause chain is searched because the exception can arrive wrapped by the click
			// handler or the looper.
			for (Throwable t = e; t != null; t = t.getCause())
				if (t instanceof SecurityException && String.valueOf(t.getMessage()).startsWith("exit")) return true;
			// Any other failure is thrown again, so it is not reported as an exit.
			throw e;
		} finally {
			// Always removed, so an exit later in the same JVM is not blocked.
			System.setSecurityManager(null);
		}
	}

	static byte[] read(InputStream in) throws Exception {
		// try-with-resources closes the stream even if reading fails.
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	/** A 1x1 BMP whose bytes are all ASCII, so the stand-in server can send it as text. */
	static final String BMP_1X1 = new String(new char[]{'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0,
			40, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 4, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x7f, 0});

	static Bitmap blue() {
		// Pure blue has a red channel of 0, so any strongly red pixel found later must come from
		// drawn text.
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		return b;
	}

	@Test
	public void showWebOpensThePageInAWebView() throws Exception {
		main.ShowWeb("https://news.flower.example/notice?id=3");
		BeldelinActivity host = host();
		assertEquals("https://news.flower.example/notice?id=3", loadedUrl(host));
		// Saves a picture of the host screen.
		TestSupport.savePng(host, "j18-web.png");
	}

	@Test
	public void showWjOpensTheQuestionnaireWithTheGameArgs() throws Exception {
		main.SetWjArgs("role9", "s1.flower.example", "1001");
		main.ShowWj(42);
		BeldelinActivity host = host();
		Uri page = Uri.parse(loadedUrl(host));
		// The query is cleared so the page address can be compared on its own; the parameters are
		// checked one by one.
		assertEquals("https://survey.beldelin.example/questionnaire", page.buildUpon().clearQuery().build().toString());
		assertEquals("42", page.getQueryParameter("vote_id"));
		assertEquals("role9", page.getQueryParameter("ext1"));
		assertEquals("s1.flower.example", page.getQueryParameter("ext2"));
		assertEquals("1001", page.getQueryParameter("ext3"));
		TestSupport.savePng(host, "j19-questionnaire.png");
		// The host is finished once it has been checked.
		host.finish();
	}

	@Test
	public void dialogsShowTheirTextsAndTheirButtonsReachTheGame() throws Exception {
		main.ShowQuitDialog();
		AlertDialog quit = dialog();
		assertEquals("Do you want to quit the game?", shadowOf(quit).getMessage().toString());
		assertEquals("Cancel", quit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(quit, AlertDialog.BUTTON_NEGATIVE);
		// Cancel closes the dialog only; the activity keeps running.
		assertFalse(quit.isShowing());
		assertFalse(main.isFinishing());

		main.ShowQuitDialog("Server closed");
		AlertDialog single = dialog();
		assertEquals("Server closed", shadowOf(single).getMessage().toString());
		assertEquals("OK", single.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Called with a message, the quit dialog has a single OK button, and the Cancel button is
		// hidden.
		assertEquals(View.GONE, single.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		single.dismiss();

		main.ShowDialog("Update", "Download now?", "Yes", "No");
		assertEquals("Download now?", shadowOf(dialog()).getMessage().toString());
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		// The game hears 1 for the negative button and 0 for the positive one.
		assertEquals("1", TestSupport.heard("OnDialogResult"));
		main.ShowDialog("", "Saved", "OK", "");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", TestSupport.heard("OnDialogResult"));

		main.ShowToast("Mail sent");
		ShadowLooper.idleMainLooper();
		assertEquals("Mail sent", ShadowToast.getTextOfLatestToast());
		// The tips toasts show from the main thread, and from another thread that goes on.
		JavaUtil.ShowTipsShort(main, "Saved");
		ShadowLooper.idleMainLooper();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// ShowTipsLong is called off the main thread to show the call does not block the caller.
		Thread worker = new Thread(() -> JavaUtil.ShowTipsLong(main, "Downloaded"));
		worker.start();
		// The join is limited to 5 s so a blocked call fails the assertion instead of hanging the
		// test.
		worker.join(5000);
		assertFalse("the calling thread returns", worker.isAlive());
		// The toast appears only after the main looper runs, so it is posted to the main thread.
		ShadowLooper.idleMainLooper();
		assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());

		// The OK button runs the game's function, here Restart: an alarm relaunches the game, then it exits.
		main.ShowDialogWithCallBack("New version ready", "Restart", main::Restart);
		AlertDialog restart = dialog();
		assertEquals("New version ready", shadowOf(restart).getMessage().toString());
		// Restart schedules an alarm for MainActivity, kills the process and exits; the exit is
		// caught here so the test can go on.
		assertTrue(exits(() -> click(restart, AlertDialog.BUTTON_POSITIVE)));
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent holds the intent that will relaunch the game.
		Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Restart2 starts MainActivity directly instead of scheduling an alarm, then exits.
		assertTrue(exits(main::Restart2));
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// CN: the SDK's exit has no dialog of its own, so the game's Quit dialog shows, with the game's strings.
		main.SetSdkLangs("kl_quit", "Leave the garden?");
		// Switching area_id to cn changes which quit dialog is shown; the text comes from the
		// kl_quit string set just before.
		AppUtils.SetFieldValue("area_id", "cn");
		main.ShowQuitDialog();
		AlertDialog cn = dialog();
		assertEquals("Leave the garden?", shadowOf(cn).getMessage().toString());
		assertTrue(exits(() -> click(cn, AlertDialog.BUTTON_POSITIVE)));
		// Confirming the quit finishes the activity before the exit is caught.
		assertTrue(main.isFinishing());
	}

	@Test
	public void sharingHandsOutContentUrisThatResolve() throws Exception {
		File img = new File(AppUtils.SavePic("shot.png", blue()));
		main.shareLocalImg("Share", img.getPath());
		// Without READ_EXTERNAL_STORAGE the call returns without starting anything.
		assertNull("no storage permission: nothing is shared", shadowOf(main).getNextStartedActivity());
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ComponentName chooserApp = new ComponentName("android", "com.android.internal.app.ChooserActivity");
		// A chooser activity and filter are registered so the chooser intent resolves in the
		// package manager.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(chooserApp);
		IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
		chooser.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(chooserApp, chooser);

		// The chooser wraps the send intent, which is read from EXTRA_INTENT.
		main.shareLocalImg("Share", img.getPath());
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is shared through a content URI under this provider authority, not as a file
		// path.
		assertEquals("com.beldelin.fileprovider", uri.getAuthority());
		// Reading through the content resolver returns the file's exact bytes, so the URI maps
		// back to the saved file.
		assertArrayEquals(read(new FileInputStream(img)), read(main.getContentResolver().openInputStream(uri)));

		main.ShareImageAndContent("Invite", "Come and play", "");
		Intent text = shadowOf(main).getNextStartedActivity();
		assertEquals("Come and play", text.getStringExtra(Intent.EXTRA_TEXT));
		// With an empty image path only text is shared, as text/plain.
		assertEquals("text/plain", ((Intent) text.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		// ShareToApp returns false when the target package is not installed.
		assertFalse("LINE is not installed", main.ShareToApp("Invite", "Come", img.getPath(), AppUtils.line));
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(main.getPackageManager()).installPackage(whatsapp);
		// After the package is installed the same call returns true and targets the named activity
		// inside it.
		assertTrue(main.ShareToApp("Invite", "Come", img.getPath(), AppUtils.whatsapp));
		Intent toApp = shadowOf(main).getNextStartedActivity();
		assertEquals("com.whatsapp.contact.picker.ContactPicker", toApp.getComponent().getClassName());
		assertArrayEquals(read(new FileInputStream(img)),
				read(main.getContentResolver().openInputStream(toApp.getParcelableExtra(Intent.EXTRA_STREAM))));

		// BeldelinShare draws the text on the picture and shares it through the platform host activity.
		AtomicReference<String> heard = new AtomicReference<>();
		BeldelinShare.getInstance().shareLocalImg(main, "Share", "LV 30", img.getPath(), 60, 100, 50, Color.RED, (c, m) -> heard.set(c + " " + m));
		// Drawing and sharing run asynchronously, so the test waits for the activity start before
		// building the host.
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		BeldelinActivity host = host();
		Intent shared = shadowOf(host).getNextStartedActivityForResult().intent;
		Intent sharedSend = shared.getParcelableExtra(Intent.EXTRA_INTENT);
		Bitmap drawn = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(sharedSend.getParcelableExtra(Intent.EXTRA_STREAM)));
		// Counts pixels whose red channel exceeds 200; on the blue picture only the red text can
		// reach that.
		int red = 0;
		for (int x = 0; x < drawn.getWidth(); x++)
			for (int y = 0; y < drawn.getHeight(); y++) if (Color.red(drawn.getPixel(x, y)) > 200) red++;
		// More than 50 such pixels are required, so a stray pixel or two does not pass.
		assertTrue("text drawn: " + red, red > 50);
		// Sending RESULT_OK back to the host fires the callback with the result code and a
		// message.
		shadowOf(host).receiveResult(shared, Activity.RESULT_OK, null);
		// RESULT_OK is -1, so the expected callback text is "-1 share complete".
		assertEquals(Activity.RESULT_OK + " share complete", heard.get());

		heard.set(null);
		BeldelinShare.getInstance().shareWebImg(main, "Share", "", server.url() + "/no-such.png", 20, 0, 0, Color.RED, (c, m) -> heard.set(c + " " + m));
		TestSupport.waitFor(() -> heard.get() != null);
		// A download that fails reports -1 with a picture error instead of starting a share.
		assertEquals("-1 share pic error", heard.get());
		// The picture is there on the next try: the failed download was not cached.
		server.handle("/no-such.png", p -> BMP_1X1);
		// Old started intents are cleared so the wait below needs a new start.
		shadowOf(main).clearNextStartedActivities();
		// A null callback is accepted; success is judged by the activity start alone.
		BeldelinShare.getInstance().shareWebImg(main, "Share", "", server.url() + "/no-such.png", 20, 0, 0, Color.RED, null);
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(BeldelinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// From here, starting an activity that does not resolve throws, as on a device.
		shadowOf(main.getApplication()).checkActivities(true);
		assertFalse("QQ is not installed", main.JoinQQGroup("", "k123"));
		// KakaoTalk is installed without the activity named: nothing is started, and nothing crashes.
		PackageInfo kakao = new PackageInfo();
		kakao.packageName = "com.kakao.talk";
		shadowOf(main.getPackageManager()).installPackage(kakao);
		// Returns true because the package is installed, but no activity is started, and no
		// exception escapes with activity checks on.
		assertTrue(main.ShareToApp("Invite", "Come", "", AppUtils.kakao));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void deviceAndConfigQueriesAnswerFromTheDevice() throws Exception {
		JSONObject config = new JSONObject(main.GetBuilderConfig());
		assertEquals("tw", config.getString("area_id"));
		assertEquals("google", config.getString("ly_name"));
		assertEquals("dalvaren", config.getString("channel"));
		assertEquals("com.beldelin.flower", config.getString("app_id_prefix"));
		// get is used so the value must be the number 1, not the string "1".
		assertEquals(1, config.get("full_app_quality"));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("wifi", main.GetNetType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
		// A mobile network of type EDGE is reported as TwoG; with no active network the answer is
		// none.
		assertEquals("TwoG", main.GetNetType());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("none", main.GetNetType());

		main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
				.putExtra("status", 2).putExtra("voltage", 3900).putExtra("temperature", 310));
		ShadowLooper.idleMainLooper();
		JSONObject battery = new JSONObject(main.GetBatterInfo());
		assertEquals(3900, battery.getInt("voltage"));
		assertEquals(310, battery.getInt("temperature"));
		// Level 45 of scale 50 gives 45 × 100 / 50 = 90 percent.
		assertEquals(90, main.battery);

		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
		// The answer is available blocks times the shadow's 4096-byte block size: 10 × 4096 =
		// 40960; the 20 free blocks are not used.
		assertEquals(10L * 4096, MainActivity.GetFreeDiskSpace());
		assertFalse(main.IsNotchScreen());
		// On a screen without a notch the safe area starts at 0,0, followed by two numbers.
		assertTrue(NotchScreenTool.GetSafeArea(main).matches("0,0,\\d+,\\d+"));

		// Robolectric's default locale gives en and us.
		assertEquals("en", main.GetSystemLanguage());
		assertEquals("us", main.GetSystemLocation());
		main.SetBeldelinLocation("my");
		main.SetBeldelinServerId("1001");
		assertEquals("my", Beldelin.getLocation());
		assertEquals("1001", Beldelin.getServerId());
		// With no indulge data these answer 0 and the empty string.
		assertEquals(0, main.GetIndulgeTime());
		assertEquals("", main.GetAgeRank());

		main.copyToClipboard("GIFT-2024");
		assertEquals("GIFT-2024", main.GetTextFromClipboard());
		main.SetScreenBrightness(0.4f);
		assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(new File(main.GetCameraPhotoPath()).isDirectory());
		// An empty host gives an empty answer.
		assertEquals("", main.getHttpDnsIp(""));

		AppUtils.SetGameConfig("dev-77", "", "en", "");
		AppUtils.SetFieldValue("roleId", "r1");
		assertEquals("dev-77", AppUtils.GetDeviceId());
		assertEquals("r1", AppUtils.roleId);
		// report_url holds the report address taken from the config.
		assertEquals("https://report.flower.example/region_report.php", AppUtils.report_url);
		AppUtils.new_devtime = "";
		AppUtils.RequestNewUser();
		// RequestNewUser posts the device id; the wait ends once the server has stored it and
		// AppUtils holds the same new_devtime the server recorded.
		TestSupport.waitFor(() -> server.devices.containsKey("dev-77") && AppUtils.new_devtime.equals(server.devices.get("dev-77")));
		assertEquals(1, AppUtils.is_newdev);
		// A reply with retcode "0" is applied, so is_newdev becomes 0.
		AppUtils.SetUserInfo("{\"retcode\":\"0\",\"is_newdev\":0,\"is_no_register\":0,\"new_devtime\":\"2024-01-01\"}");
		assertEquals(0, AppUtils.is_newdev);
		// A reply with retcode "1" is ignored: new_devtime keeps the value from the accepted
		// reply.
		AppUtils.SetUserInfo("{\"retcode\":\"1\",\"is_newdev\":1,\"is_no_register\":1,\"new_devtime\":\"x\"}");
		assertEquals("2024-01-01", AppUtils.new_devtime);

		assertFalse(AppUtils.CheckAppInstalled("com.whatsapp"));
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(main.getPackageManager()).installPackage(whatsapp);
		assertTrue(AppUtils.CheckAppInstalled("com.whatsapp"));
		// SavePic returns the file path; decoding it back proves the pixels were written.
		Bitmap saved = BitmapFactory.decodeFile(AppUtils.SavePic("pic.png", blue()));
		assertEquals(Color.BLUE, saved.getPixel(10, 10));
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Flower Mobile");
		assertEquals("Flower Mobile", AppUtils.GetOperator());
	}

	@Test
	public void engineAssetsAreReadFromTheApk() {
		String sample = "bin/Data/sample.txt", missing = "bin/Data/missing.bundle";
		assertTrue(main.IsAssertExit(sample));
		byte[] bytes = main.getBytes(sample);
		assertTrue(new String(bytes, StandardCharsets.UTF_8).startsWith("Sample engine asset"));
		String[] offset = main.GetFileOffset(sample).split(",");
		// The offset string is two comma-separated numbers, and the second equals the asset's
		// length in bytes.
		assertEquals(bytes.length, Long.parseLong(offset[1]));

		assertFalse(main.IsAssertExit(missing));
		assertNull(main.getBytes(missing));
		// A missing asset gives false, null and an empty string instead of throwing.
		assertEquals("", main.GetFileOffset(missing));
	}

	@Test
	public void viewUtilsBuildThePlatformFormInTheSdkLanguage() throws Exception {
		main.SetBeldelinLang("cn");
		main.SetBeldelinLocation("my");
		// A one-element array lets the anonymous control store the utils it creates for use after
		// onCreate.
		BeldelinViewUtils[] utils = new BeldelinViewUtils[1];
		List<Boolean> readState = new ArrayList<>();
		BeldelinActivityUtil.start(main, new BeldelinActivityControl() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
				// activity is the host that BeldelinActivityUtil.start opens; the form is built
				// inside its onCreate.
				BeldelinViewUtils u = utils[0] = new BeldelinViewUtils(activity);
				LinearLayout form = new LinearLayout(activity);
				form.setOrientation(LinearLayout.VERTICAL);
				form.setBackgroundColor(Color.WHITE);
				form.addView(u.createTitleLayout("Bind phone"));
				form.addView(u.createInputLayout("Phone", "number", true));
				form.addView(u.createMobileCodeLayout("SMS", "6 digits", "Send"));
				form.addView(u.createCodeLayout());
				form.addView(u.createReadLayout(readState::add));
				form.addView(u.createDoubleBtnsLayout("Cancel", "OK"));
				form.addView(u.createNoticeView("Codes expire in 5 minutes", 10));
				activity.setContentView(form);
			}
		});
		BeldelinActivity host = host();
		// The child order of form follows the addView order: title 0, input 1, mobile code 2, code
		// 3, read 4, buttons 5, notice 6.
		LinearLayout form = (LinearLayout) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);

		ViewGroup phone = (ViewGroup) form.getChildAt(1);
		TextView code = phone.findViewWithTag(BeldelinViewUtils.TEXTVIEW_TAG);
		// The code button starts with the code for location my, which was set above.
		assertEquals("\ud83c\uddf2\ud83c\uddfe+60", code.getText().toString());
		code.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView codes = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("\ud83c\uddf2\ud83c\uddfe+60", codes.getAdapter().getItem(0));
		// Choosing item 1 copies its text to the button and closes the picker.
		codes.performItemClick(null, 1, 1);
		assertEquals(codes.getAdapter().getItem(1), code.getText().toString());
		assertFalse(picker.isShowing());
		EditText number = phone.findViewWithTag(BeldelinViewUtils.EDITTEXT_TAG);
		View clear = phone.findViewWithTag(BeldelinViewUtils.CHA_TAG);
		number.setText("123456");
		// The clear control shows only while the field has text and hides again once it is
		// emptied.
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", number.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());

		TextView send = form.getChildAt(2).findViewWithTag(BeldelinViewUtils.BUTTON_TAG);
		assertEquals("Send", send.getText().toString());
		// refreshCode makes the button unclickable while it counts down; the wait ends once lock
		// is released and the button is clickable again.
		utils[0].refreshCode(send, "Send");
		assertFalse(send.isClickable());
		// After the count the button shows its original label again.
		TestSupport.waitFor(() -> !utils[0].lock && send.isClickable());
		assertEquals("Send", send.getText().toString());

		// With SetBeldelinLang("cn") the default hint and label come from the SDK's cn texts.
		assertEquals("请输入验证码", ((EditText) form.getChildAt(3).findViewWithTag(BeldelinViewUtils.EDITTEXT_TAG)).getHint().toString());
		ViewGroup read = (ViewGroup) form.getChildAt(4);
		assertEquals("我已阅读", ((TextView) read.getChildAt(1)).getText().toString());
		// The read listener reports true on its own after creation; unticking then reports false.
		TestSupport.waitFor(() -> readState.contains(true));
		((CheckBox) read.getChildAt(0)).setChecked(false);
		assertEquals(false, readState.get(readState.size() - 1));
		// Saves a picture of the finished form.
		TestSupport.savePng(host, "j28-form.png");
	}
}
