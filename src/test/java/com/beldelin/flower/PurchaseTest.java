/*
 * Exercises role submission, purchases and order details from MainActivity against a StandInServer
 * started before each test, with the SDK initialised before any sign-in. In a purchase,
 * main.Purchase gets an order from the platform and BillingTool saves an ext record for it. The
 * test then plays the store by calling onPurchasesUpdated with a purchase it builds, and the SDK
 * deposits on the server and tells the game through OnPurchaseResult. For order details,
 * StoreWithDetails is put into BillingTool by reflection.
 */
package com.beldelin.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalvaren.sdk.FutureLoginActivity;
import com.dalvaren.sdk.FutureSDK;
import com.dalvaren.sdk.R;
import com.dalvaren.sdk.tool.BillingTool;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.PlatformEndpoints;
import standin.StandInServer;

/** J14 role info, J15 purchase, J16 order detail, run from MainActivity after a real login. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * A role string in the game's format: pairs are split by | and each key from its value by a
	 * comma. This one enters server zone 9, named S1.
	 */
	static final String ROLE = "submitType,enterServer|roleId,1|roleName,A|roleLevel,3|zoneId,9|zoneName,S1";
	StandInServer server;
	MainActivity main;

	@Before
	public void signIn() throws Exception {
		server = TestSupport.startServer();
		// Every test starts from an initialised SDK with no one signed in; each test does its own
		// sign-in.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> "0".equals(TestSupport.heard("OnSDKInitComplete")));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	int count(String path) {
		int n = 0;
		// Counts recorded requests with this path, for calls that must happen an exact number of
		// times.
		for (Map<String, String> r : server.requests) if (path.equals(r.get("path"))) n++;
		return n;
	}

	/** Starts a purchase of gem_60 and waits until the platform's order reaches BillingTool; returns the order id. */
	String startPurchase() {
		main.Purchase("gem_60", 499, 1, "p-1");
		// Waits for exactly one platform order and for the ext record, keyed by that order id plus
		// "ex", to be saved.
		TestSupport.waitFor(() -> PlatformEndpoints.orders.size() == 1
				&& records().contains(PlatformEndpoints.orders.keySet().iterator().next() + "ex"));
		String orderId = PlatformEndpoints.orders.keySet().iterator().next();
		// The saved ext is the order id followed by ___flower___0. The deposit and the game's
		// result later carry this same string.
		assertEquals(orderId + "___flower___0", records().getString(orderId + "ex", ""));
		// By now the purchase is marked in progress.
		assertTrue(FutureSDK.billingInProgress.get());
		return orderId;
	}

	SharedPreferences records() {
		return BillingTool.Companion.getInstance(main).getRecordPrefs();
	}

	/** The store's answer: a purchase in the given raw state (0 purchased, 4 pending) for order orderId. */
	static List<Purchase> storeAnswer(String orderId, int state) throws Exception {
		JSONObject json = new JSONObject().put("orderId", "GPA.3301-" + orderId).put("packageName", "com.beldelin.flower")
				.put("productId", "gem_60").put("purchaseTime", 1700000000000L).put("purchaseState", state)
				.put("purchaseToken", "token-" + orderId).put("obfuscatedAccountId", orderId).put("quantity", 1);
		return Collections.singletonList(new Purchase(json.toString(), "signature"));
	}

	static BillingResult result(int code) {
		return BillingResult.newBuilder().setResponseCode(code).build();
	}

	@Test
	public void submitRoleInfoReachesServerAndAppUtils() throws Exception {
		TestSupport.signIn(server, main, "roleuser1", "abc12345");
		// A createRole submit is stored under the key zone/role, here 9/1, with type CREATE_ROLE.
		// Its name, level and zone are copied into AppUtils.
		main.SubmitRoleInfo("submitType,createRole|roleId,1|roleName,A|roleLevel,3|zoneId,9|zoneName,S1");
		long id = server.findAccount("roleuser1").id;
		TestSupport.waitFor(() -> server.roles.containsKey(id));
		Map<String, String> role = server.roles.get(id).get("9/1");
		assertEquals("A", role.get("role_name"));
		assertEquals("CREATE_ROLE", role.get("type"));
		assertEquals("S1", role.get("server_name"));
		assertEquals("A", AppUtils.roleName);
		assertEquals("3", AppUtils.roleLevel);
		assertEquals("S1", AppUtils.zoneName);

		// An enterServer submit sends one retention request and marks the player as in game.
		main.SubmitRoleInfo(ROLE);
		TestSupport.waitFor(() -> count("/api/login/retention") == 1);
		assertTrue(AppUtils.is_in_game);
	}

	@Test
	public void paidPurchaseIsDepositedAndReported() throws Exception {
		TestSupport.signIn(server, main, "buyer1", "abc12345");
		main.SubmitRoleInfo(ROLE);
		String orderId = startPurchase();
		// The platform order's productId is flower, not the game's gem_60.
		assertEquals("flower", PlatformEndpoints.orders.get(orderId).get("productId"));

		// Hands BillingTool an OK result with a purchased answer (raw state 0), as the store
		// would.
		BillingTool.Companion.getInstance(main).onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), storeAnswer(orderId, 0));
		TestSupport.waitFor(() -> TestSupport.heard("OnPurchaseResult") != null);
		// The deposit stored for this account carries the store order id, the saved ext as
		// third_order_id, and the role's server name.
		JsonObject deposit = server.deposits.get(server.findAccount("buyer1").id).get(0);
		assertEquals("GPA.3301-" + orderId, deposit.get("order_id").getAsString());
		assertEquals(orderId + "___flower___0", deposit.get("third_order_id").getAsString());
		assertEquals("S1", deposit.get("server_name").getAsString());

		JSONObject heard = new JSONObject(TestSupport.heard("OnPurchaseResult"));
		assertEquals("0", heard.getString("retCode"));
		JSONObject bill = new JSONObject(heard.getString("retMsg"));
		assertTrue(bill.getBoolean("isSuccess"));
		assertEquals("GPA.3301-" + orderId, bill.getString("orderId"));
		assertEquals("gem_60", bill.getString("productId"));
		// The 499 passed to Purchase is reported as price "4".
		assertEquals("4", bill.getString("price"));
		assertEquals("S1", bill.getString("serverName"));
		assertEquals("A", bill.getString("roleName"));
		assertEquals(orderId + "___flower___0", bill.getString("ext"));
		// The raw state 0 is reported as purchaseState 1, which is the Billing library's PURCHASED
		// value.
		assertEquals(1, bill.getInt("purchaseState"));
	}

	@Test
	public void unpaidAnswersAndPlatformErrorsFailAsTheCodeSays() throws Exception {
		TestSupport.signIn(server, main, "buyer2", "abc12345");
		main.SubmitRoleInfo(ROLE);
		String orderId = startPurchase();
		// A pending answer (raw state 4) fails: result code -1, isSuccess false, no deposit and an
		// Error_Iap dialog.
		BillingTool.Companion.getInstance(main).onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), storeAnswer(orderId, 4));
		JSONObject heard = new JSONObject(TestSupport.heard("OnPurchaseResult"));
		assertEquals("-1", heard.getString("retCode"));
		assertFalse(new JSONObject(heard.getString("retMsg")).getBoolean("isSuccess"));
		assertTrue(server.deposits.isEmpty());
		assertEquals(main.getString(R.string.Error_Iap), dialogMessage());

		// The platform refuses an unknown product: its code and message reach the game and a toast.
		PlatformEndpoints.products.clear();
		main.Purchase("gem_60", 499, 1, "p-2");
		// The wait ends on the second getOrder request plus a toast. The platform's refusal then
		// reaches both the toast and the game with code 1.
		TestSupport.waitFor(() -> count("/platform/getOrder") == 2 && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("unknown product: flower", ShadowToast.getTextOfLatestToast());
		heard = new JSONObject(TestSupport.heard("OnPurchaseResult"));
		assertEquals("1", heard.getString("retCode"));
		assertEquals("unknown product: flower", heard.getString("retMsg"));
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reads the message view of the latest alert dialog, or returns null when no dialog has
		// been shown.
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void touristCannotBuy() throws Exception {
		FutureLoginActivity login = TestSupport.openLogin(main);
		login.getBinding().LoginLayout.TouristLogin.performClick();
		TestSupport.waitFor(() -> login.getBinding().LoginedLayout.getRoot().getVisibility() == View.VISIBLE);
		login.getBinding().LoginedLayout.StartGame.performClick();
		TestSupport.waitFor(() -> TestSupport.heard("OnLoginSuccess") != null);
		main.SubmitRoleInfo(ROLE);
		main.Purchase("gem_60", 499, 1, "p-3");
		// The tourist's purchase is refused with the Error_TouristIap dialog.
		TestSupport.waitFor(() -> main.getString(R.string.Error_TouristIap).equals(dialogMessage()));
		assertEquals(1, PlatformEndpoints.orders.size());
		// The refusal never reaches the game as a purchase result.
		assertNull(TestSupport.heard("OnPurchaseResult"));
	}

	@Test
	public void orderDetailCarriesTheStoresPrice() throws Exception {
		// The private billingClient field is swapped by reflection, so GetOrderDetail asks
		// StoreWithDetails and gets its answer back before the call returns.
		Field client = BillingTool.class.getDeclaredField("billingClient");
		client.setAccessible(true);
		client.set(BillingTool.Companion.getInstance(main), new StoreWithDetails());
		main.GetOrderDetail("gem_60");
		// The game hears the product id and the store's formatted price as one JSON string.
		assertEquals("{\"order\":\"gem_60\",\"price\":\"NT$150\"}", TestSupport.heard("OrderDetail"));
	}

	/** The store's product-details answer: each product asked for, at NT$150. Nothing else is called. */
	static class StoreWithDetails extends BillingClient {
		/**
		 * Answers at once, on the calling thread, with one inapp detail per requested sku, each
		 * priced NT$150.
		 */
		@Override
		public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
			List<SkuDetails> details = new ArrayList<>();
			try {
				for (String sku : params.getSkusList())
					details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", "inapp").put("price", "NT$150").toString()));
			} catch (JSONException e) {
				// A JSONException while building a detail fails the test.
				throw new AssertionError(e);
			}
			listener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK), details);
		}

		/**
		 * Always reports itself ready and connected.
		 */
		@Override public boolean isReady() { return true; }
		@Override public int getConnectionState() { return ConnectionState.CONNECTED; }
		/**
		 * The remaining methods do nothing or return null.
		 */
		@Override public BillingResult isFeatureSupported(String feature) { return null; }
		@Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return null; }
		@Override public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) { return null; }
		@Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {}
		@Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {}
		@Override public void endConnection() {}
		@Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {}
		@Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {}
		@Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {}
		@Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {}
		@Override public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {}
		@Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {}
		@Override public void startConnection(BillingClientStateListener listener) {}
	}
}
