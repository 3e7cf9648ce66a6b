/*
 * Drives the floating button, the in-game menu activity and its panels through Robolectric,
 * against a StandInServer that is started before every test and stopped after it. Most tests call
 * enterGame, which starts MainActivity, waits for the SDK's init callback, signs in, and pauses
 * then resumes the game so the floating button appears as a window. openMenu then taps that window
 * and builds DalvaRenActivity from the intent the tap started. Panels are reached with tapMenu on
 * a fresh binding, and each page link is checked by matching viewed's ACTION_VIEW data against a
 * page path plus the autoLogin query. Server-side effects are read back from the server's recorded
 * requests, deposits and redemptions.
 */
package com.beldelin.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldelin.kl.MyKlProxy;
import com.dalvaren.sdk.DalvaRenActivity;
import com.dalvaren.sdk.DalvaRenView;
import com.dalvaren.sdk.FloatingView;
import com.dalvaren.sdk.FutureLoginActivity;
import com.dalvaren.sdk.FutureSDK;
import com.dalvaren.sdk.FutureServiceActivity;
import com.dalvaren.sdk.R;
import com.dalvaren.sdk.adapter.InGameMenuRecyclerAdapter;
import com.dalvaren.sdk.adapter.InGameMenuType;
import com.dalvaren.sdk.databinding.ActivityDalvaRenBinding;
import com.dalvaren.sdk.tool.PrefsTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** J11-J13, J17: the floating button, the in-game menu and its panels, the service page, customer service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
public class InGameMenuTest {
	/**
	 * Query format for page links. autoLogin fills in token and id from PrefsTool, in that order;
	 * source stays fixed.
	 */
	static final String PARAMS = "?token=%s&id=%s&source=1001";
	/**
	 * A new server is made for every test, so requests, deposits and redemptions recorded by one
	 * test never reach the next.
	 */
	StandInServer server;
	/**
	 * Set only by startGame. A test that skips it leaves controller and main null until enterGame
	 * fills them.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	void startGame() {
		// setup runs create, start and resume, and that starts the SDK initialisation the next
		// line waits on.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Blocks until the game has heard OnSDKInitComplete with code 0; later steps assume
		// initialisation is done.
		TestSupport.waitFor(() -> "0".equals(TestSupport.heard("OnSDKInitComplete")));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Signs in on the account screen, Start Game, and the game comes back to the front. */
	StandInServer.User enterGame(String account) throws Exception {
		// A test may call startGame itself to check the state before sign-in; this check keeps a
		// second MainActivity from being built.
		if (main == null) startGame();
		// Every account in these tests uses the same password.
		TestSupport.signIn(server, main, account, "abc12345");
		// Pausing and resuming brings MainActivity back to the front after the login screen. The
		// floating button window exists only after this point;
		// floatingButtonShowsDragsAndTapOpensMenu asserts there is none before sign-in.
		controller.pause().resume();
		// Tests set fields on the returned record, such as profileStatus and serialNumber, before
		// they open the panels that show them.
		return server.findAccount(account);
	}

	List<View> windows() {
		// Floating windows are added through the window manager, outside any activity layout, so
		// they are found in the shadow window manager's view list.
		return ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	View window(int childId) {
		// Returns the first window whose tree holds childId, or null when none does, so
		// assertNull(window(id)) checks that a window is gone.
		for (View v : windows()) if (v.findViewById(childId) != null) return v;
		return null;
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Coordinates are relative to the view. A down and an up at the same point make a tap; a
		// move to another point makes a drag.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled once it has been dispatched, because obtain takes it from a shared
		// pool.
		e.recycle();
		TestSupport.waitFor(() -> true);
	}

	DalvaRenActivity tapFloatingButton() {
		return openMenu().get();
	}

	ActivityController<DalvaRenActivity> openMenu() {
		View button = window(R.id.Button);
		// A down and an up at (20, 20) with no move between them count as a tap, not a drag.
		touch(button, MotionEvent.ACTION_DOWN, 20, 20);
		touch(button, MotionEvent.ACTION_UP, 20, 20);
		// The tap does not draw the menu itself. It starts DalvaRenActivity, so the test reads
		// that started intent and builds the activity from it.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(DalvaRenActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DalvaRenActivity.class, intent).setup();
	}

	/** Taps the card of type in the menu row of binding. */
	static void tapMenu(ActivityDalvaRenBinding binding, InGameMenuType type) {
		RecyclerView recycler = binding.InGameMenuLayout.RecyclerView;
		// The card's position is looked up in the adapter's list, so the test does not depend on
		// the order of the menu.
		int position = ((InGameMenuRecyclerAdapter) recycler.getAdapter()).getList().indexOf(type);
		// A card that is off screen has no view holder. Scrolling to it and waiting until it is
		// bound keeps the next line from getting null.
		recycler.scrollToPosition(position);
		TestSupport.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
		// The click goes to the view with id Card inside the item, not to the item root.
		recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.Card).performClick();
	}

	static ActivityDalvaRenBinding binding(Activity menu) {
		// Binds to the first child of the content frame, which is the layout root the activity
		// set. Calling this again reads the views as they stand at that moment.
		return ActivityDalvaRenBinding.bind(((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0));
	}

	String autoLogin() {
		// Reads PrefsTool's token and id when called, so it only matches a link after sign-in has
		// stored them.
		return String.format(PARAMS, PrefsTool.INSTANCE.getToken(), PrefsTool.INSTANCE.getID());
	}

	boolean received(String path) {
		// True if any recorded request had this path, whatever its parameters were.
		for (Map<String, String> r : server.requests) if (path.equals(r.get("path"))) return true;
		return false;
	}

	static String viewed(Activity activity) {
		// Takes the next started intent, so each call uses up one. It fails unless the intent is
		// ACTION_VIEW, and returns the intent's data URI as a string.
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void floatingButtonShowsDragsAndTapOpensMenu() throws Exception {
		startGame();
		// Before sign-in there is no floating button window.
		assertNull(window(R.id.Button));
		enterGame("player01");
		View button = window(R.id.Button);
		assertNotNull(button);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
		int x = lp.x, y = lp.y;

		touch(button, MotionEvent.ACTION_DOWN, 20, 20);
		// A move of (100, 50) from the down point is a drag. A Close window appears while dragging
		// and goes away on release.
		touch(button, MotionEvent.ACTION_MOVE, 120, 70);
		assertNotNull(window(R.id.Close));
		touch(button, MotionEvent.ACTION_UP, 120, 70);
		assertNull(window(R.id.Close));
		// The window moves by the same offset as the finger: 120 − 20 = 100 on x and 70 − 20 = 50
		// on y.
		assertEquals(x + 100, lp.x);
		assertEquals(y + 50, lp.y);

		ActivityController<DalvaRenActivity> menu = openMenu();
		// The button window is removed while the menu activity is open, and destroying the menu
		// brings it back.
		assertNull(window(R.id.Button));
		menu.pause().stop().destroy();
		assertNotNull(window(R.id.Button));
	}

	@Test
	public void personPanelShowsServerStatusAndCopiesSerial() throws Exception {
		StandInServer.User user = enterGame("player02");
		// These fields are set on the server's user before the menu opens, so the person panel
		// shows them.
		user.profileStatus = 1;
		user.serialNumber = "SN42AB7";
		main.OnFirstEnterScene();
		DalvaRenActivity menu = tapFloatingButton();
		TestSupport.savePng(menu, "ingame-menu.png");
		RecyclerView row = binding(menu).InGameMenuLayout.RecyclerView;
		// ArrowRight scrolls the row by one card. Idling the main looper for two seconds lets the
		// scroll settle before the first fully visible position is checked; ArrowLeft then returns
		// it to 0.
		binding(menu).InGameMenuLayout.ArrowRight.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, ((LinearLayoutManager) row.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
		binding(menu).InGameMenuLayout.ArrowLeft.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, ((LinearLayoutManager) row.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

		tapMenu(binding(menu), InGameMenuType.Person);
		var person = binding(menu).InGamePersonLayout;
		// The test waits for the serial number to become visible before reading the panel's text.
		TestSupport.waitFor(() -> person.SerialNumber.getVisibility() == View.VISIBLE);
		TestSupport.savePng(menu, "ingame-person.png");
		assertTrue(person.Info.getText().toString().contains("player02"));
		assertEquals(menu.getString(R.string.InGamePerson_Get), person.Get.getText().toString());
		assertEquals("SN42AB7", person.SerialNumber.getText().toString());

		// Tapping the serial puts it on the clipboard as the first item of the primary clip.
		person.SerialNumber.performClick();
		ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SN42AB7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Get opens the welfare page with the auto-login query and finishes the menu.
		person.Get.performClick();
		assertEquals("https://member.game-sdk.example/welfare" + autoLogin(), viewed(menu));
		assertTrue(menu.isFinishing());
	}
	@Test
	public void billPanelListsTheAccountsDeposits() throws Exception {
		enterGame("player03");
		// Both deposits carry the current time in yyyy-MM-dd HH:mm:ss form.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int n = 0;
		for (String order : new String[]{"GPA.1001", "GPA.1002"}) {
			// count is a new, effectively final copy of n so the lambda can capture it. The wait
			// makes the server hold one deposit, then two, across all accounts, before the next
			// submit.
			int count = ++n;
			Bundle deposit = new Bundle();
			deposit.putString("STORE_ORDER_ID", order);
			deposit.putFloat("AMOUNT", 30f);
			deposit.putString("DEPOSIT_TIME", now);
			FutureSDK.submitDeposit(main, deposit, null);
			TestSupport.waitFor(() -> server.deposits.values().stream().mapToInt(List::size).sum() == count);
		}
		DalvaRenActivity menu = tapFloatingButton();

		tapMenu(binding(menu), InGameMenuType.Bill);
		var bill = binding(menu).InGameBillLayout;
		// There are two rows for two deposits. The first row ends with the second order id, so the
		// newest deposit is listed first.
		TestSupport.waitFor(() -> bill.RecyclerView.getChildCount() == 2);
		TextView first = bill.RecyclerView.getChildAt(0).findViewById(R.id.Order);
		assertTrue(first.getText().toString().endsWith("GPA.1002"));
		// More opens the full deposit page with auto-login.
		bill.More.performClick();
		assertEquals("https://member.game-sdk.example/deposit" + autoLogin(), viewed(menu));
	}

	@Test
	public void serviceAndDepositOpenTheirPagesWithAutoLogin() throws Exception {
		enterGame("player04");
		DalvaRenActivity menu = tapFloatingButton();
		tapMenu(binding(menu), InGameMenuType.Service);
		// Service opens the report page and closes the menu.
		assertEquals("https://member.game-sdk.example/report" + autoLogin(), viewed(menu));
		assertTrue(menu.isFinishing());

		// Brings the game back to the front before the button is tapped a second time.
		controller.pause().resume();
		menu = tapFloatingButton();
		tapMenu(binding(menu), InGameMenuType.Deposit);
		assertEquals("https://member.game-sdk.example/deposit" + autoLogin(), viewed(menu));
		// Two page opens are expected to produce exactly two token extension requests.
		TestSupport.waitFor(() -> server.requests.stream().filter(r -> "/api/token/extension".equals(r.get("path"))).count() == 2);
	}

	@Test
	public void giftCodeIsRedeemedForTheGamesRole() throws Exception {
		StandInServer.User user = enterGame("player05");
		main.OnFirstEnterScene();
		// The redemption must carry the roleId and serverId set here through AppUtils.
		AppUtils.SetFieldValue("roleId", "r7");
		AppUtils.SetFieldValue("serverId", "s3");
		server.giftCodes.add("GIFT2024");
		DalvaRenActivity menu = tapFloatingButton();

		tapMenu(binding(menu), InGameMenuType.Gift);
		var gift = binding(menu).InGameGiftLayout;
		gift.Input.setText("WRONG");
		// Clear empties the input before the real code is typed.
		gift.Clear.performClick();
		assertEquals("", gift.Input.getText().toString());
		gift.Input.setText("GIFT2024");
		gift.Confirm.performClick();
		// Confirm closes the menu at once, and the redemption reaches the server later, which is
		// why the test waits.
		assertTrue(menu.isFinishing());
		TestSupport.waitFor(() -> !server.redemptions.isEmpty());
		Map<String, String> record = server.redemptions.get(0);
		assertEquals(String.valueOf(user.id), record.get("id"));
		assertEquals("r7", record.get("role_id"));
		assertEquals("s3", record.get("server_id"));
		assertEquals("GIFT2024", record.get("serial_number"));
	}

	@Test
	public void touristIsStoppedAtAccountPanels() throws Exception {
		startGame();
		FutureLoginActivity login = TestSupport.openLogin(main);
		// The privacy box is ticked before the tourist login button is pressed.
		login.getBinding().LoginLayout.PrivacyCheck.setChecked(true);
		login.getBinding().LoginLayout.TouristLogin.performClick();
		TestSupport.waitFor(() -> login.getBinding().LoginedLayout.getRoot().getVisibility() == View.VISIBLE);
		login.getBinding().LoginedLayout.StartGame.performClick();
		// The test waits for the game's OnLoginSuccess callback, not for the start button alone.
		TestSupport.waitFor(() -> TestSupport.heard("OnLoginSuccess") != null);
		controller.pause().resume();
		DalvaRenActivity menu = tapFloatingButton();

		tapMenu(binding(menu), InGameMenuType.Person);
		// A tourist is refused the person panel: an alert shows Error_TouristLimit and the panel
		// stays hidden.
		assertEquals(menu.getString(R.string.Error_TouristLimit),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, binding(menu).InGamePersonLayout.getRoot().getVisibility());
		tapMenu(binding(menu), InGameMenuType.Service);
		// Service is refused too. No page is started and no user info request is sent.
		assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
		assertFalse(received("/api/user/getinfo"));
	}

	@Test
	public void gameViewShowsTheSamePanels() throws Exception {
		StandInServer.User user = enterGame("player06");
		main.OnFirstEnterScene();
		user.profileStatus = 1;
		user.serialNumber = "SN77";
		// The game view opens the same panels inside a FloatingView instead of a separate
		// activity. While it is attached, the button window is absent.
		FloatingView floating = new FloatingView(main, 0.5f);
		floating.showGameView();
		DalvaRenView view = floating.getGameView();
		TestSupport.waitFor(view::isAttachedToWindow);
		assertNull(window(R.id.Button));

		ActivityDalvaRenBinding b = view.getBinding();
		tapMenu(b, InGameMenuType.Person);
		TestSupport.waitFor(() -> b.InGamePersonLayout.SerialNumber.getVisibility() == View.VISIBLE);
		assertEquals("SN77", b.InGamePersonLayout.SerialNumber.getText().toString());
		// Back on each panel returns to the menu row inside the same view.
		b.InGamePersonLayout.Back.performClick();
		assertEquals(View.VISIBLE, b.InGameMenuLayout.getRoot().getVisibility());
		tapMenu(b, InGameMenuType.Bill);
		b.InGameBillLayout.Back.performClick();
		assertEquals(View.VISIBLE, b.InGameMenuLayout.getRoot().getVisibility());
		tapMenu(b, InGameMenuType.Gift);
		b.InGameGiftLayout.Input.setText("GIFT");
		b.InGameGiftLayout.Clear.performClick();
		assertEquals("", b.InGameGiftLayout.Input.getText().toString());
		b.InGameGiftLayout.Back.performClick();
		tapMenu(b, InGameMenuType.Person);
		// From the game view, Get starts the page from main, detaches the view and brings the
		// floating button back.
		b.InGamePersonLayout.Get.performClick();
		assertEquals("https://member.game-sdk.example/welfare" + autoLogin(), viewed(main));
		assertFalse(view.isAttachedToWindow());
		assertNotNull(window(R.id.Button));
	}

	@Test
	public void servicePageLoadsWithBackAndHome() {
		// No sign-in is needed. The service page loads its base page when it is created.
		FutureServiceActivity page = Robolectric.buildActivity(FutureServiceActivity.class).setup().get();
		WebView web = page.findViewById(R.id.WebView);
		assertEquals("https://member.game-sdk.example/service", Shadows.shadowOf(web).getLastLoadedUrl());
		web.loadUrl("https://member.game-sdk.example/service/faq");
		ViewGroup bar = page.findViewById(R.id.NavBar);
		// The bar's second child loads the base page again after another page was loaded.
		bar.getChildAt(1).performClick();
		assertEquals("https://member.game-sdk.example/service", Shadows.shadowOf(web).getLastLoadedUrl());
		// The bar's first child finishes the activity.
		bar.getChildAt(0).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void floatingButtonStaysHiddenWhenTheSettingIsOff() throws Exception {
		// With assistive_touch set to 0 in the server's SDK settings, sign-in never shows the
		// button.
		server.sdkSetting.put("assistive_touch", 0);
		enterGame("player08");
		assertNull(window(R.id.Button));
	}

	@Test
	public void gameOpensCustomerService() throws Exception {
		enterGame("player07");
		// This game call opens the same report page with auto-login as the Service card, and it
		// also sends a token extension request.
		MyKlProxy.OpenCustomerService(3, "key", "role");
		assertEquals("https://member.game-sdk.example/report" + autoLogin(), viewed(main));
		TestSupport.waitFor(() -> received("/api/token/extension"));
	}
}
