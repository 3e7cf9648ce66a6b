/*
 * Drives the SDK login screen end to end under Robolectric: each test opens FutureLoginActivity
 * from MainActivity, clicks its layouts and checks three things. These are the saved login in
 * PrefsTool, the accounts, tokens and recorded requests held by StandInServer, and the messages
 * that `heard` reports back to the game. Every test gets a fresh server in start and stops it in
 * stop. PrefsTool.INSTANCE is one shared object, so what a test saves stays visible until the SDK
 * overwrites it. Asynchronous steps are awaited with waitFor on a condition rather than a fixed
 * delay, and dialog text is read only after the main looper has run.
 */
package com.beldelin.flower;

import static com.beldelin.flower.TestSupport.heard;
import static com.beldelin.flower.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvaren.sdk.FutureLoginActivity;
import com.dalvaren.sdk.R;
import com.dalvaren.sdk.databinding.ActivityFutureLoginBinding;
import com.dalvaren.sdk.tool.PrefsTool;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** J2–J10: the account jobs on the SDK login screen, from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	StandInServer server;
	ActivityController<MainActivity> mainController;
	MainActivity main;
	/**
	 * The singleton the SDK itself reads and writes, so assertions see exactly the login state the
	 * screens stored.
	 */
	PrefsTool prefs = PrefsTool.INSTANCE;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
		// setup() takes the activity through create, start and resume, which starts SDK
		// initialisation against the server.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		// Waiting for the register flag as well as the init message ensures the server's SDK
		// settings have been stored before any test clicks Register.
		waitFor(() -> heard("OnSDKInitComplete") != null && prefs.getSDKSetting().isRegister());
	}

	@After
	public void stop() {
		server.stop();
	}

	static ActivityFutureLoginBinding ui(FutureLoginActivity a) {
		return a.getBinding();
	}

	static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/** The message of the FutureDialog on top of the screen, or null. */
	static String dialog(FutureLoginActivity a) {
		// Fragment transactions are committed through the main looper, so it is idled first or a
		// dialog added by the last click would not be listed yet.
		ShadowLooper.idleMainLooper();
		List<Fragment> f = a.getSupportFragmentManager().getFragments();
		// With no fragment on screen the method answers null instead of throwing.
		if (f.isEmpty()) return null;
		// Takes the topmost fragment as the dialog; requireView throws if that fragment has no
		// view, so call this only while a dialog fragment is showing.
		return ((TextView) f.get(f.size() - 1).requireView().findViewById(R.id.Message)).getText().toString();
	}

	static void confirm(FutureLoginActivity a) {
		List<Fragment> f = a.getSupportFragmentManager().getFragments();
		// No empty check here: call only while a dialog is up, normally right after dialog(a) has
		// idled the looper and returned a message.
		f.get(f.size() - 1).requireView().findViewById(R.id.Confirm).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Signs in with a new platform account and stays on the Logined screen. */
	FutureLoginActivity logined(String account, String password) throws Exception {
		// The server stores the SHA-256 of the password, so the plain text typed into the form
		// must hash to this value for sign-in to pass.
		server.newUser(account, "platform").password = StandInServer.sha256(password);
		FutureLoginActivity a = TestSupport.openLogin(main);
		ui(a).LoginLayout.Account.setText(account);
		ui(a).LoginLayout.Password.setText(password);
		ui(a).LoginLayout.LoginButton.performClick();
		// Success is judged by the Logined layout becoming visible, not by a message to the game;
		// that message comes only from StartGame.
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		return a;
	}

	/**
	 * Same as logined but through the guest button, so no account is created beforehand and the
	 * server makes the tourist user itself.
	 */
	FutureLoginActivity touristLogined() {
		FutureLoginActivity a = TestSupport.openLogin(main);
		ui(a).LoginLayout.TouristLogin.performClick();
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		return a;
	}

	@Test
	public void j2SignInWrongPasswordThenStartGame() throws Exception {
		server.newUser("player1", "platform").password = StandInServer.sha256("secret1");
		FutureLoginActivity a = TestSupport.openLogin(main);
		ui(a).LoginLayout.Account.setText("player1");
		ui(a).LoginLayout.Password.setText("wrong1");
		ui(a).LoginLayout.LoginButton.performClick();
		// The failure is reported to the game before the dialog is checked, so the dialog and the
		// message are both present once this wait ends.
		waitFor(() -> heard("OnLoginFailed") != null);
		assertEquals(a.getString(R.string.ErrorCode_11002), dialog(a));
		// The game receives a fixed failure JSON, not the server's reason; the specific reason
		// appears only in the dialog text.
		assertEquals("{\"retCode\":\"-1\",\"retMsg\":\"failed\"}", heard("OnLoginFailed"));
		assertTrue(shown(ui(a).LoginLayout.getRoot()));
		assertFalse(prefs.isLogined());
		// The error dialog must be dismissed before the form can be used again.
		confirm(a);

		ui(a).LoginLayout.Account.setText("player1");
		ui(a).LoginLayout.Password.setText("secret1");
		ui(a).LoginLayout.LoginButton.performClick();
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		// The account id that the server assigned is read back so the stored login can be compared
		// with it.
		long id = server.findAccount("player1").id;
		assertEquals(id, prefs.getID());
		assertEquals("platform", prefs.getLoginType());
		// The token saved on the device must be one the server issued and still holds.
		assertTrue(server.tokens.containsKey(prefs.getToken()));
		assertTrue(ui(a).LoginedLayout.LoginInfo.getText().toString().endsWith("player1"));
		// A platform account is already bound, so Bind stays hidden; the tourist test checks the
		// opposite.
		assertFalse(shown(ui(a).LoginedLayout.Bind));

		ui(a).LoginedLayout.StartGame.performClick();
		waitFor(() -> heard("OnLoginSuccess") != null);
		// Expected shape: 32 lowercase hex characters, the account name, then the uid that
		// PlatformEndpoints mapped for this account id; for id 7 that is uids.get("7").
		assertTrue(heard("OnLoginSuccess").matches("[0-9a-f]{32},player1," + standin.PlatformEndpoints.uids.get(String.valueOf(id))));
		// Starting the game closes the login screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void j3RegisterWithUnequalPasswordsFirst() throws Exception {
		// The server's register switch (game/getsdk) off: the form does not open.
		server.sdkSetting.put("register", 0);
		// A new MainActivity is built so SDK init fetches the changed setting; the one made in
		// start still holds the old value.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> !prefs.getSDKSetting().isRegister());
		FutureLoginActivity off = TestSupport.openLogin(main);
		ui(off).LoginLayout.Register.performClick();
		// With registration off, Register opens a dialog and the login layout stays, never the
		// register layout.
		assertEquals(off.getString(R.string.Common_Disable), dialog(off));
		assertTrue(shown(ui(off).LoginLayout.getRoot()));

		server.sdkSetting.put("register", 1);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> prefs.getSDKSetting().isRegister());
		FutureLoginActivity a = TestSupport.openLogin(main);
		ui(a).LoginLayout.Register.performClick();
		assertTrue(shown(ui(a).RegisterLayout.getRoot()));
		// Cancel must return to the login layout before the form is reopened below.
		ui(a).RegisterLayout.Cancel.performClick();
		assertTrue(shown(ui(a).LoginLayout.getRoot()));
		ui(a).LoginLayout.Register.performClick();
		ui(a).RegisterLayout.Account.setText("newbie1");
		ui(a).RegisterLayout.Password.setText("abc123");
		ui(a).RegisterLayout.PasswordAgain.setText("abc124");
		// abc123 against abc124: the mismatch is caught on the device, so no account is created on
		// the server.
		ui(a).RegisterLayout.Register.performClick();
		assertEquals(a.getString(R.string.Register_PasswordDifferent), dialog(a));
		confirm(a);
		// Proves nothing was sent: the server has no account under that name.
		assertNull(server.findAccount("newbie1"));

		ui(a).RegisterLayout.PasswordAgain.setText("abc123");
		ui(a).RegisterLayout.Register.performClick();
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		// Registration logs straight in, and the server keeps only the hash of the password.
		assertEquals(StandInServer.sha256("abc123"), server.findAccount("newbie1").password);
		assertEquals("newbie1", prefs.getAccount());
		ui(a).LoginedLayout.StartGame.performClick();
		waitFor(() -> heard("OnLoginSuccess") != null);
		assertTrue(heard("OnLoginSuccess").contains(",newbie1,"));
	}

	@Test
	public void j4TouristLoginKeepsTouristId() {
		FutureLoginActivity a = touristLogined();
		// The tourist id is read from its own preference, so the test can check that a later guest
		// login keeps the same id.
		long id = prefs.getTouristID();
		assertEquals("tourist", prefs.getLoginType());
		// The server stores the tourist under the same id the device saved.
		assertEquals("tourist", server.users.get(id).loginType);
		assertTrue(shown(ui(a).LoginedLayout.Bind));
		// Tourists get Bind but not DeleteAccount; a platform account shows the reverse.
		assertFalse(shown(ui(a).LoginedLayout.DeleteAccount));

		// Other Login asks first for a tourist; the same tourist comes back on the next guest login.
		ui(a).LoginedLayout.OtherLogin.performClick();
		// Unlike fb or google logins, leaving a tourist session first shows a warning that must be
		// confirmed.
		assertEquals(a.getString(R.string.Logined_TouristLogoutHint), dialog(a));
		confirm(a);
		assertTrue(shown(ui(a).LoginLayout.getRoot()));
		ui(a).LoginLayout.TouristLogin.performClick();
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		// The guest login after leaving reuses the saved tourist id rather than creating a new
		// user.
		assertEquals(id, prefs.getID());
		ui(a).LoginedLayout.StartGame.performClick();
		waitFor(() -> heard("OnLoginSuccess") != null);
		// The game sees the tourist account as "guest" followed by the id, e.g. ",guest12," for id
		// 12.
		assertTrue(heard("OnLoginSuccess").contains(",guest" + id + ","));
	}

	@Test
	public void j5FacebookAndGoogle() {
		// These properties choose which user the third-party logins return; they are cleared in
		// finally so later tests start without them.
		System.setProperty("standin.fb.user", "fbuser");
		System.setProperty("standin.google.user", "gguser");
		try {
			FutureLoginActivity a = TestSupport.openLogin(main);
			ui(a).LoginLayout.FBLogin.performClick();
			waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
			assertEquals("fb", prefs.getLoginType());
			// The server records the third-party link as type, colon, user.
			assertEquals("fb:fbuser", server.findAccount("fbuser").thirdParty);
			assertTrue(ui(a).LoginedLayout.LoginInfo.getText().toString().contains(a.getString(R.string.LoginType_FB)));

			ui(a).LoginedLayout.OtherLogin.performClick();
			// Other Login leaves an fb session at once, with no warning dialog as tourists get.
			assertTrue(shown(ui(a).LoginLayout.getRoot()));
			ui(a).LoginLayout.GoogleLogin.performClick();
			waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
			assertEquals("google", prefs.getLoginType());
			assertEquals("google:gguser", server.findAccount("gguser").thirdParty);
			ui(a).LoginedLayout.StartGame.performClick();
			waitFor(() -> heard("OnLoginSuccess") != null);
			assertTrue(heard("OnLoginSuccess").contains(",gguser,"));
		} finally {
			System.clearProperty("standin.fb.user");
			System.clearProperty("standin.google.user");
		}
	}

	@Test
	public void j6BindTouristWithPrivacyUntickedFirst() throws Exception {
		FutureLoginActivity a = touristLogined();
		long id = prefs.getID();
		ui(a).LoginedLayout.Bind.performClick();
		assertTrue(shown(ui(a).BindLoginLayout.getRoot()));
		ui(a).BindLoginLayout.Account.setText("bound1");
		ui(a).BindLoginLayout.Password.setText("bind123");
		ui(a).BindLoginLayout.PasswordAgain.setText("bind123");
		// The box is unticked on purpose to hit the privacy check before any request is made.
		ui(a).BindLoginLayout.PrivacyCheck.setChecked(false);
		ui(a).BindLoginLayout.Login.performClick();
		// The privacy check stops the bind on the device, so the server user is not changed.
		assertEquals(a.getString(R.string.Error_PrivacyUnchecked), dialog(a));
		confirm(a);

		// The bind only succeeds afterwards, so a click on the hint text is expected to tick the
		// privacy box again.
		ui(a).BindLoginLayout.PrivacyHint.performClick();
		ui(a).BindLoginLayout.Login.performClick();
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		// Binding changes the tourist's server record in place, under the same id, rather than
		// creating a new user.
		StandInServer.User u = server.users.get(id);
		assertEquals("bound1", u.account);
		assertEquals(StandInServer.sha256("bind123"), u.password);
		assertEquals("platform", prefs.getLoginType());
		assertEquals("bound1", prefs.getAccount());
		// After binding, the session counts as a platform login and Bind is hidden.
		assertTrue(prefs.isBinding());
		assertFalse(shown(ui(a).LoginedLayout.Bind));
	}

	@Test
	public void j7DeleteAccountWithWrongIdFirst() throws Exception {
		FutureLoginActivity a = logined("player7", "secret7");
		long id = prefs.getID();
		ui(a).LoginedLayout.DeleteAccount.performClick();
		assertTrue(shown(ui(a).DeleteHintLayout.getRoot()));
		ui(a).DeleteHintLayout.Cancel.performClick();
		assertTrue(shown(ui(a).LoginedLayout.getRoot()));
		ui(a).LoginedLayout.DeleteAccount.performClick();
		// Delete on the hint page opens the deletion form; Cancel above goes back without changes.
		ui(a).DeleteHintLayout.Delete.performClick();
		assertTrue(shown(ui(a).DeleteAccountLayout.getRoot()));

		ui(a).DeleteAccountLayout.Account.setText("player7");
		ui(a).DeleteAccountLayout.Password.setText("secret7");
		// A leading zero makes the ID wrong even though it is the same number, e.g. "012" for id
		// 12, so the ID is compared as text.
		ui(a).DeleteAccountLayout.ID.setText("0" + id);
		// The captcha view is asked for its current code, so this first attempt fails only on the
		// ID.
		ui(a).DeleteAccountLayout.Captcha.setText(ui(a).DeleteAccountLayout.CaptchaImageView.getCode());
		ui(a).DeleteAccountLayout.Delete.performClick();
		// These messages are fixed text, not resources, so they are the same in every language.
		assertEquals("ID 輸入錯誤", dialog(a));
		confirm(a);
		assertTrue(server.users.containsKey(id));

		ui(a).DeleteAccountLayout.ID.setText(String.valueOf(id));
		// With the ID correct, an empty captcha is the only error left.
		ui(a).DeleteAccountLayout.Captcha.setText("");
		ui(a).DeleteAccountLayout.Delete.performClick();
		assertEquals("驗證碼輸入錯誤", dialog(a));
		confirm(a);
		assertTrue(server.users.containsKey(id));

		// A lowercase copy of the code is accepted, so the captcha comparison ignores case.
		ui(a).DeleteAccountLayout.Captcha.setText(ui(a).DeleteAccountLayout.CaptchaImageView.getCode().toLowerCase());
		ui(a).DeleteAccountLayout.Delete.performClick();
		// Deletion removes the server user and logs out back to the login layout; both are awaited
		// because they end asynchronously.
		waitFor(() -> !server.users.containsKey(id) && shown(ui(a).LoginLayout.getRoot()));
		assertFalse(prefs.isLogined());
		// The game receives the same failure JSON after a deletion as after a failed login.
		assertEquals("{\"retCode\":\"-1\",\"retMsg\":\"failed\"}", heard("OnLoginFailed"));
	}

	@Test
	public void j8LanguageSwitch() {
		// Login starts FutureLoginActivity with an intent; the shadow captures that intent so the
		// activity can be built here.
		main.Login();
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		ActivityController<FutureLoginActivity> c = Robolectric.buildActivity(FutureLoginActivity.class, intent).setup();
		ui(c.get()).LangEN.performClick();
		assertEquals("en", prefs.getLanguage());
		String en = ui(c.get()).LoginLayout.LoginButton.getText().toString();

		ui(c.get()).LangZH.performClick();
		// The language change reaches the texts only after the main looper runs, so it is idled
		// before reading them.
		ShadowLooper.idleMainLooper();
		assertEquals("zh", prefs.getLanguage());
		// The expected Chinese label is taken from a context with Locale.CHINESE, so the test
		// compares resources and no fixed text.
		Configuration zh = new Configuration(main.getResources().getConfiguration());
		zh.setLocale(Locale.CHINESE);
		Context zhContext = main.createConfigurationContext(zh);
		assertEquals(zhContext.getString(R.string.Login_Login), ui(c.get()).LoginLayout.LoginButton.getText().toString());
		// Also proves the label really changed, in case both locales resolve to the same string.
		assertNotEquals(en, ui(c.get()).LoginLayout.LoginButton.getText().toString());
		assertTrue(ui(c.get()).LangZH.isSelected());

		ui(c.get()).LangEN.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(en, ui(c.get()).LoginLayout.LoginButton.getText().toString());
	}

	@Test
	public void j9SwitchAccountReloginAndInvalidTokenOnResume() throws Exception {
		// signIn leaves a logged-in session, so Relogin below opens the screen already on the
		// Logined layout.
		TestSupport.signIn(server, main, "player9", "secret9");
		main.Relogin();
		FutureLoginActivity a = Robolectric.buildActivity(FutureLoginActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		String token = prefs.getToken();
		ui(a).LoginedLayout.SwitchAccount.performClick();
		// Switching account logs out on both sides: the game hears OnLogout and the server drops
		// the token.
		waitFor(() -> heard("OnLogout") != null && !server.tokens.containsKey(token));
		// A logout also sends the fixed failure JSON to OnLoginFailed.
		assertEquals("{\"retCode\":\"-1\",\"retMsg\":\"failed\"}", heard("OnLoginFailed"));
		assertTrue(shown(ui(a).LoginLayout.getRoot()));
		assertFalse(prefs.isLogined());

		// A token the server no longer knows is found on resume: logout and the 12001 dialog.
		UnityPlayer.messages.clear();
		TestSupport.signIn(server, main, "player10", "secret10");
		// Cleared again after signing in, so an OnLogout heard earlier cannot end the wait below.
		UnityPlayer.messages.clear();
		// With every token gone, the saved token is unknown to the server.
		server.tokens.clear();
		// Going through pause and resume runs the token check on resume; mainController is the
		// activity built in start.
		mainController.pause().resume();
		waitFor(() -> heard("OnLogout") != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// This error is shown in a plain AlertDialog on MainActivity, not in the login screen's
		// fragment dialog.
		assertEquals(main.getString(R.string.ErrorCode_12001), Shadows.shadowOf(d).getMessage().toString());
		assertFalse(prefs.isLogined());
	}

	long posts(String path) {
		// Counts every request the server recorded with exactly this path.
		return server.requests.stream().filter(r -> path.equals(r.get("path"))).count();
	}

	long activeUserPosts() {
		return posts("/api/login/activeUser");
	}

	@Test
	public void j10StoredLoginRefreshedOnNextLaunch() throws Exception {
		TestSupport.signIn(server, main, "player11", "secret11");
		// Kept so the test can show the next launch replaced it.
		String oldRefresh = prefs.getRefreshToken();
		// Next launch: the stored login is refreshed when the screen opens.
		UnityPlayer.messages.clear();
		// A second MainActivity acts as the next launch, with the saved login still in PrefsTool.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> heard("OnSDKInitComplete") != null);
		FutureLoginActivity a = TestSupport.openLogin(main);
		waitFor(() -> shown(ui(a).LoginedLayout.getRoot()));
		// Opening the screen used the refresh token once: the device got a new one and the server
		// removed the old one.
		assertNotEquals(oldRefresh, prefs.getRefreshToken());
		assertFalse(server.refreshTokens.containsKey(oldRefresh));
		assertTrue(server.tokens.containsKey(prefs.getToken()));

		// An expired token (10005) is refreshed once and the call is sent again.
		String expired = prefs.getToken();
		// An expiresAt of 0 makes the server treat the token as expired.
		server.tokens.get(expired).expiresAt = 0;
		long sent = activeUserPosts();
		ui(a).LoginedLayout.StartGame.performClick();
		// Two activeUser posts, one refused as expired and one sent after the refresh, plus a new
		// token; e.g. if sent is 3 the wait ends at 5.
		waitFor(() -> activeUserPosts() == sent + 2 && !expired.equals(prefs.getToken()));
		assertTrue(server.tokens.containsKey(prefs.getToken()));


		// A tourist whose start date is over 3 days old sees the hint on the next launch.
		FutureLoginActivity t = TestSupport.openLogin(main);
		// The stored login reopens on the Logined layout, and Other Login below leaves it for a
		// guest login.
		waitFor(() -> shown(ui(t).LoginedLayout.getRoot()));
		ui(t).LoginedLayout.OtherLogin.performClick();
		ui(t).LoginLayout.TouristLogin.performClick();
		waitFor(() -> "tourist".equals(prefs.getLoginType()));
		// Backdates the tourist start by 4 days, 4 × 86,400,000 ms, past the 3-day limit; commit
		// writes at once, so the next screen reads it.
		main.getSharedPreferences("record", Context.MODE_PRIVATE).edit()
				.putLong("TouristStartDate", System.currentTimeMillis() - 4 * 86_400_000L).commit();
		FutureLoginActivity next = TestSupport.openLogin(main);
		waitFor(() -> shown(ui(next).LoginedLayout.getRoot()));
		// The hint shows on the Logined screen that opens next.
		assertEquals(next.getString(R.string.Logined_TouristLogin3DaysHint), dialog(next));

		// A refresh refused as expired is asked once: the screen shows the reply and logs out.
		long refreshes = posts("/api/token/refresh");
		// From here every refresh request gets error 10005.
		server.handle(StandInServer.API + "token/refresh", p -> "{\"error_code\":10005,\"message\":\"access token expired\",\"data\":\"\"}");
		FutureLoginActivity refused = TestSupport.openLogin(main);
		waitFor(() -> !prefs.isLogined());
		assertEquals(refused.getString(R.string.ErrorCode_10005), dialog(refused));
		// Exactly one refresh request: a refused refresh is not retried.
		assertEquals(refreshes + 1, posts("/api/token/refresh"));
	}
}
