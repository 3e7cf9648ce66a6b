/*
 * Robolectric tests that drive MainActivity and its helpers against a StandInServer. They cover
 * voice recording, playback and encoding through Xunfei and RecordTask, the microphone permission
 * flow, the log flag and crash tests, reports and tracking, push notices, the tracking switch and
 * hot patch loading. Each test starts with a fresh server and an empty UnityPlayer.messages, and
 * launch waits for OnSDKInitComplete before the test acts. Tests that depend on process-wide
 * singletons reset them first with freshProcess. sdkControls reads what the game heard, and
 * tracked reads what the server's tracking endpoint recorded.
 */
package com.beldelin.flower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.AsyncTask;
import android.provider.Settings;

import com.beldelin.kl.MyKlProxy;
import com.beldelin.platform.android.BeldelinMessagingService;
import com.beldelin.platform.android.BeldelinTrackingUtills;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.tools.LogUtils;
import com.beldelin.tools.PermissionUtils;
import com.beldelin.tools.ReportType;
import com.beldelin.tools.ReportUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.PlatformEndpoints;
import standin.StandInServer;

/** J24 voice, J25 permissions, J26 diagnostics, J27 reporting and tracking, J29 hot patch. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndReportingTest {
	static final String MIC = Manifest.permission.RECORD_AUDIO;
	StandInServer server;
	/**
	 * Kept in a field so a test can send the running activity a new intent.
	 */
	ActivityController<MainActivity> controller;

	@Before
	public void startServer() throws Exception {
		// Also clears the recorded game messages, so sdkControls().get(0) is this test's first
		// message and not one left by an earlier test.
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A fresh process: the singletons the first activity fixes (log file, tracker with its ip lookup and ping) start anew. */
	static void freshProcess() throws Exception {
		// Reflection sets both private static holders to null so the next launch sets them up
		// again. Without this, a singleton built by an earlier test in the same JVM would keep its
		// log file and tracker state.
		for (Field f : new Field[]{BeldelinTrackingUtills.class.getDeclaredField("instance"), LogcatHelper.class.getDeclaredField("INSTANCE")}) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor(() -> TestSupport.heard("OnSDKInitComplete") != null);
		return controller.get();
	}

	/** Every InvokeSdkControl call the game heard, as "method_name json". */
	static List<String> sdkControls() throws Exception {
		List<String> out = new ArrayList<>();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages)
				if (m[1].equals("InvokeSdkControl")) {
					// The payload is itself JSON. Its json field is read with getString, so the
					// inner object is compared as text, as the expected strings in the permission
					// tests show.
					JSONObject o = new JSONObject(m[2]);
					out.add(o.getString("method_name") + " " + o.getString("json"));
				}
		}
		return out;
	}

	static Map<String, String> tracked(String act, String key, String value) {
		// Returns the first report with that act, in arrival order. A null key matches any report
		// of the act, and value is then never read.
		for (Map<String, String> r : PlatformEndpoints.trackingReports)
			if (act.equals(r.get("act")) && (key == null || value.equals(r.get(key)))) return r;
		return null;
	}

	@Test
	public void voiceRecordsPlaysEncodesAndCancels() throws Exception {
		MainActivity main = launch();
		Xunfei voice = main.xunfei;
		voice.init(main);
		// The microphone hears a steady signal: every byte +-40.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) data[offset + i] = (byte) (i % 2 == 0 ? 40 : -40);
				return size;
			}
		});
		// The assertions below expect each RecorderUpdate to add exactly chunk bytes to the pcm
		// file.
		int chunk = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

		assertEquals(0, voice.RecorderStart("v1", 10, true));
		for (int i = 0; i < 3; i++) assertTrue(voice.RecorderUpdate());
		assertEquals(2, voice.getRecordVolume());
		// mRecord is a private static field. It is read by reflection to keep hold of the
		// AudioRecord after RecorderStop, so its released state can be checked.
		Field mic = Xunfei.class.getDeclaredField("mRecord");
		mic.setAccessible(true);
		AudioRecord recorder = (AudioRecord) mic.get(null);
		voice.RecorderStop();
		assertEquals("the microphone is released", AudioRecord.STATE_UNINITIALIZED, recorder.getState());
		File pcm = new File(main.getExternalCacheDir(), "voicedata/v1.pcm");
		// Three updates give three chunks, and RecorderStop must not add any bytes.
		assertEquals(3L * chunk, pcm.length());

		AtomicInteger played = new AtomicInteger();
		// Counts every byte handed to any AudioTrack, so the total shows whether the last partial
		// buffer is played too.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
		assertEquals(0, voice.playAudioDataFile("v1", false));
		// Playback of the pcm runs as the AsyncTask in voice.player. Waiting for FINISHED lets
		// both its background work and its completion on the main looper run.
		TestSupport.waitFor(() -> voice.player.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(pcm.length(), played.get()); // 24000 bytes: no multiple of the player's buffer

		// AACEncoder as given here copies the PCM behind a 7-byte header per frame, so the file
		// must be longer than the pcm. For example, 24000 bytes in 2048-byte frames make 12 frames
		// and 84 more bytes.
		assertEquals(0, voice.pcm2AAC(main, "v1", 32000));
		File aac = new File(main.getExternalCacheDir(), "voicedata/v1");
		assertTrue(aac.length() > pcm.length());
		// Robolectric's MediaPlayer needs media info for a source before it can play. Every source
		// gets 1000 ms of duration and no preparation delay, so isPlay reads 1 at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Here true plays the encoded file (named without .pcm) through MediaPlayer, while false
		// above played the raw pcm through AudioTrack.
		assertEquals(0, voice.playAudioDataFile("v1", true));
		assertEquals(1, voice.isPlay());
		assertEquals(0, voice.stopPlayer());
		assertEquals(0, voice.isPlay());

		// Cancelled: the microphone is let go, later updates record nothing.
		assertEquals(0, voice.RecorderStart("v2", 10, true));
		voice.RecorderUpdate();
		voice.RecorderCancel();
		voice.RecorderUpdate();
		// Only the update before RecorderCancel reaches the file. The update after it must add
		// nothing.
		assertEquals(chunk, new File(main.getExternalCacheDir(), "voicedata/v2.pcm").length());
	}

	@Test
	public void voiceMissingFilesAndRecognitionSwitch() throws Exception {
		MainActivity main = launch();
		Xunfei voice = main.xunfei;
		voice.init(main);
		// Missing files give different codes: -1 for playback and -10 for encoding.
		assertEquals(-1, voice.playAudioDataFile("none", false));
		assertEquals(-10, voice.pcm2AAC(main, "none", 32000));
		// Recognition on (the default): a missing recording finishes unrecognised.
		assertEquals(-1, voice.pcm2Txt("none"));
		assertTrue(voice.isRecognizeFinished());
		assertFalse(voice.isAllRecognized());
		voice.EnableXunFei(false);
		assertEquals(0, voice.pcm2Txt("none"));
		// Switched on again from the main thread, whose looper keeps running.
		voice.EnableXunFei(true);
		assertEquals(-1, voice.pcm2Txt("none"));
		// Runs anything that switching recognition on posted to the main looper, so nothing is
		// left queued when the test moves on.
		ShadowLooper.idleMainLooper();

		// The voice log takes lines again after it was closed.
		File log = new File(main.getExternalCacheDir(), "logs/xunfeivoice.log");
		LogWriter.open(log.getPath(), true).close();
		LogWriter.open(log.getPath(), true).writeLog("reopened");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("reopened"));
	}

	@Test
	public void recordTaskStoresLittleEndianSamples() throws Exception {
		launch();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Every sample is 0x1234, so a little-endian writer puts 0x34 first and then 0x12;
				// big-endian order would start with 0x12.
				java.util.Arrays.fill(data, offset, offset + size, (short) 0x1234);
				return size;
			}
		});
		RecordTask task = new RecordTask();
		task.frequence = 16000;
		task.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		task.audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		File pcm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "task.pcm");
		task.audioFile = pcm.getPath();
		task.execute();
		// Waiting for the first bytes makes sure the loop has recorded before isRecording goes
		// false. Stopping earlier could leave an empty file.
		TestSupport.waitFor(() -> pcm.length() > 0);
		// isRecording is the loop's stop flag, cleared from this thread while the task runs in the
		// background.
		task.isRecording = false;
		TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		byte[] bytes = Files.readAllBytes(pcm.toPath());
		assertEquals(0x34, bytes[0]);
		assertEquals(0x12, bytes[1]);
	}

	@Test
	public void recordPermissionRequestReachesGame() throws Exception {
		MainActivity main = launch();
		// Without the permission, the check itself asks the game to request it, so the first
		// InvokeSdkControl is OnRequestPermission.
		assertFalse(main.isSupportRecordAudio());
		assertEquals("OnRequestPermission {\"permission\":\"android.permission.RECORD_AUDIO\"}", sdkControls().get(0));

		// The dialogs in the next test show the roles of the last two texts: the fifth is the
		// message after the first denial, the sixth the message after the second.
		PermissionUtils.RequestPermission(MIC, "Microphone", "Continue", "Settings", "Ask again", "Voice chat needs it", "Turn it on in settings");
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertArrayEquals(new String[]{MIC}, request.requestedPermissions);
		// Passing a grant to onRequestPermissionsResult does not grant anything in Robolectric.
		// Granting on the shadow application is what makes CheckPermissionIsGranted true
		// afterwards.
		shadowOf(main.getApplication()).grantPermissions(MIC);
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

		List<String> heard = sdkControls();
		// A grant gives OnPermissionSuccess, then OnPermissionReact with grantResult 0, which is
		// PERMISSION_GRANTED.
		assertEquals("OnPermissionSuccess {}", heard.get(1));
		assertEquals("OnPermissionReact {\"grantResult\":0}", heard.get(2));
		assertTrue(PermissionUtils.CheckPermissionIsGranted(MIC));
		assertTrue(main.isSupportRecordAudio());
	}

	@Test
	public void deniedPermissionAsksAgainThenOffersSettings() throws Exception {
		MainActivity main = launch();
		shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
		PermissionUtils.RequestPermission(MIC, "Microphone", "Continue", "Settings", "Ask again", "Voice chat needs it", "Turn it on in settings");
		// The same request code answers both denials below, as if the user answered each prompt.
		int code = shadowOf(main).getLastRequestedPermission().requestCode;
		int[] denied = {PackageManager.PERMISSION_DENIED};

		main.onRequestPermissionsResult(code, new String[]{MIC}, denied);
		AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Voice chat needs it", shadowOf(first).getMessage().toString());
		// Kept to prove that the positive button makes a new request instead of leaving the old
		// one as the last.
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks post their work to the looper, so idling it runs the click
		// before the asserts.
		ShadowLooper.idleMainLooper();
		assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
		assertArrayEquals(new String[]{MIC}, shadowOf(main).getLastRequestedPermission().requestedPermissions);

		main.onRequestPermissionsResult(code, new String[]{MIC}, denied);
		AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Turn it on in settings", shadowOf(second).getMessage().toString());
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		// -1 is PERMISSION_DENIED.
		assertTrue(sdkControls().contains("OnPermissionReact {\"grantResult\":-1}"));
		assertFalse(PermissionUtils.CheckPermissionIsGranted(MIC));
	}

	@Test
	public void logFlagFileTurnsOnDebugLogAndCrashTestCrashes() throws Exception {
		// The flag file must exist before the launch, which is what reads it. freshProcess drops
		// the LogcatHelper from earlier tests so that a new one sees the flag.
		File flag = new File(AppUtils.ExternalFilesDir(RuntimeEnvironment.getApplication()), "log_flag.txt");
		flag.getParentFile().mkdirs();
		// createNewFile returns false when the file already exists, so a flag left over from
		// another run fails here.
		assertTrue(flag.createNewFile());
		freshProcess();
		MainActivity main = launch();
		assertTrue(LogUtils.support);

		File log = new File(main.GetCrtLogFilePath());
		assertEquals(new File(AppUtils.ExternalFilesDir(main), "logcat"), log.getParentFile());
		// The log fills in the background, so the test waits first for any bytes, then for the
		// line it just logged.
		TestSupport.waitFor(() -> log.length() > 0);
		LogUtils.log("diagnostics line 1");
		TestSupport.waitFor(() -> {
			try { return new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("diagnostics line 1"); }
			catch (java.io.IOException e) { throw new AssertionError(e); }
		});

		assertThrows(IllegalStateException.class, main::CrashTest);
		// The voice encoder's crash test crashes its background thread.
		List<Throwable> crashes = new ArrayList<>();
		// The voice crash happens on another thread, so the default handler is swapped to catch
		// it. It is always restored, even on a timeout, so later tests get the original handler
		// back.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			main.xunfei.crash_test();
			TestSupport.waitFor(() -> !crashes.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// The caught throwable carries the encoder's IllegalStateException as its cause, and that
		// message is what gets checked.
		assertEquals("AACEncoder crash_test", crashes.get(0).getCause().getMessage());
		// The crash-report and log-upload plug-ins are absent: these do nothing.
		main.testJavaCrash();
		main.testNativeCrash();
		LogUtils.SendLogFileToGroup();
	}

	@Test
	public void reportsTrackingNoticesAndRequestsReachServer() throws Exception {
		freshProcess();
		MainActivity main = launch();

		// The sleep lets real time pass, so the report's time field, which must be at least 50,
		// cannot pass by accident. Idling the looper for 1 s then runs startup tasks posted with a
		// delay.
		Thread.sleep(50);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The content holds & and =, so the assertion proves it arrives whole and is not cut at a
		// query separator.
		ReportUtils.ReportPhase(ReportType.SDKInit, "init done & ready=1", "dev1", "123");
		TestSupport.waitFor(() -> !server.reports.isEmpty());
		Map<String, String> report = server.reports.get(0);
		// SDKInit is sent as phase 1001.
		assertEquals("1001", report.get("phase"));
		assertEquals("init done & ready=1", report.get("content"));
		assertTrue("time since start: " + report.get("time"), Long.parseLong(report.get("time")) >= 50);
		assertEquals("dev1", report.get("beldelinDevid"));
		assertEquals("123", report.get("client_time"));
		assertEquals(AppUtils.GetDeviceId(), report.get("guid"));

		assertNotNull(tracked("info.init", "product_id", "flower"));
		// Each wait round moves the main looper's clock 1 s ahead, so work posted with a delay
		// comes due until the server has the ping.
		TestSupport.waitFor(() -> {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return tracked("info.action", "action", "ping") != null;
		});
		// The ping goes to the platform's host, which the standin.server setting points at loopback.
		assertFalse(tracked("info.action", "action", "ping").get("action_value").isEmpty());
		assertNotNull(tracked("info.ipsearch", null, null));

		BeldelinTrackingUtills tracker = BeldelinTrackingUtills.getInstance(main);
		tracker.reportError("futureLoginFailed", "x".repeat(60), "doLogin");
		tracker.reportTime("120", "platform.beldelin.example");
		TestSupport.waitFor(() -> tracked("info.report", "function", "doLogin") != null
				&& tracked("info.action", "action", "ReponseTime") != null);
		// An error title of 60 characters arrives with 50, so titles are cut to 50 characters.
		assertEquals(50, tracked("info.report", "function", "doLogin").get("error_title").length());
		assertEquals("120", tracked("info.action", "action", "ReponseTime").get("action_value"));

		// The wait below needs two notice reports, the first with this intent's batchId b9, plus
		// one request for each act passed to AsynRequest.
		controller.newIntent(new Intent().putExtra("batchId", "b9").putExtra("appEvent", "open"));
		MyKlProxy.AsynRequest("https://platform.beldelin.example/tracking/report?act=game.mykl");
		BeldelinSwiftHandle.AsynRequest("https://platform.beldelin.example/tracking/report?act=game.swift");
		TestSupport.waitFor(() -> PlatformEndpoints.noticeReports.size() == 2
				&& tracked("game.mykl", null, null) != null && tracked("game.swift", null, null) != null);
		assertEquals("b9", PlatformEndpoints.noticeReports.get(0).get("batchId"));
	}

	@Test
	public void pushMessageWhileRunningReachesGameListener() throws Exception {
		MainActivity main = launch();
		// The system binds the push receiver to the platform's service.
		BeldelinMessagingService service = Robolectric.buildService(BeldelinMessagingService.class).create().get();
		shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, BeldelinMessagingService.class),
				service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
		push(main, "b41");
		push(main, "b42");
		push(main, null);
		// Three messages with two notice reports each (opened and closed) make six. Their order
		// across threads is not fixed, so the list is sorted before comparing, and the empty
		// batchId sorts first.
		TestSupport.waitFor(() -> PlatformEndpoints.noticeReports.size() == 6);
		List<String> reports = new ArrayList<>();
		for (Map<String, String> r : PlatformEndpoints.noticeReports) reports.add(r.get("batchId") + " " + r.get("action"));
		reports.sort(null);
		// The listener reports a message without batchId too, with an empty one.
		assertEquals(List.of(" closed", " opened", "b41 closed", "b41 opened", "b42 closed", "b42 opened"), reports);
	}

	/** The push service's broadcast of a message with data batchId (unless null), appEvent "open" and ext "e1". */
	static void push(MainActivity main, String batchId) {
		// The c2dm RECEIVE action sent to this package is the broadcast form of a push message.
		// Idling the looper delivers it to the receiver.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(main.getPackageName())
				.putExtra("appEvent", "open").putExtra("ext", "e1");
		if (batchId != null) message.putExtra("batchId", batchId);
		main.sendBroadcast(message);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void trackingSwitchOffStopsActions() throws Exception {
		// Set before freshProcess and launch so the new tracker receives action 1 at start. The
		// wait below confirms it was saved in the beldelinTrack prefs.
		PlatformEndpoints.trackingAction = 1;
		freshProcess();
		MainActivity main = launch();
		TestSupport.waitFor(() -> "1".equals(BeldelinUtil.readPrefs(main, "beldelinTrack", "action")));
		BeldelinTrackingUtills.getInstance(main).reportAction("blocked", "", "", null);
		// game.marker is sent after the blocked action and works as a marker: once it has arrived,
		// the blocked action would also have arrived had it been sent.
		MyKlProxy.AsynRequest("https://platform.beldelin.example/tracking/report?act=game.marker");
		TestSupport.waitFor(() -> tracked("game.marker", null, null) != null);
		assertEquals(null, tracked("info.action", "action", "blocked"));
	}

	@Test
	public void hotPatchLoadsTheVersionsBootstrapOnlyWhenSwitchedOn() throws Exception {
		// Changes the manifest meta-data in place through Robolectric's package info, and the next
		// launch reads it.
		android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		meta.putString("flower.debugMode", "true");
		File patch = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mypatch/1/libbootstrap.so");
		patch.getParentFile().mkdirs();
		// Any library that can be loaded will do, so libunity.so is copied from java.library.path
		// into the place the patch is looked for.
		Files.copy(new File(System.getProperty("java.library.path"), "libunity.so").toPath(), patch.toPath());

		launch();
		// Debug mode alone is not enough: with sohotload unset, nothing with the mypatch prefix is
		// logged.
		assertTrue(logged("mypatch") == null);

		meta.putString("flower.sohotload", "true");
		// A second launch in the same test reads the changed meta-data and logs the loaded path.
		launch();
		assertEquals("mypatch: loaded " + patch, logged("mypatch"));
	}

	static String logged(String prefix) {
		String last = null;
		// The last matching message wins, as in TestSupport.heard.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtils.tag_name))
			if (item.msg.startsWith(prefix)) last = item.msg;
		return last;
	}
}
