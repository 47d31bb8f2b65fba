/*
 * Drives the bridge end to end under Robolectric. Before each test it clears the log, resets the
 * stub's pay flag, starts a MockWebServer, inits the bridge with a handler that logs each message
 * code, and points Client_Url at that server. Stub calls and handler messages are then checked as
 * log lines, in the order they appear. The bridge is a singleton, so values set by one test remain
 * for later ones unless setup sets them again.
 */
package com.zenvenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.UCGameSDK;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Drives SDK.java through the bridge as the game does; the stand-ins' log shows what reached UC. */
@RunWith(RobolectricTestRunner.class)
public class AFSDKTest {
	/**
	 * A reply with state code 1 and an accountId, which the tests treat as success. u7 then
	 * becomes Game_Sdk_Uid and the role id in charges.
	 */
	static final String OK = "{\"state\":{\"code\":1},\"data\":{\"accountId\":\"u7\"}}";
	final AFSDK sdk = AFSDK.getInstance();
	final MockWebServer server = new MockWebServer();

	@Before
	public void start() throws Exception {
		ShadowLog.clear();
		// The flag is static, so without this reset a test that set it would make later payments
		// succeed.
		UCGameSDK.paid = false;
		server.start();
		// The handler runs on the main looper, so message codes reach the log only when call idles
		// that looper.
		sdk.init(Robolectric.buildActivity(Activity.class).setup().get(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				Log.d("Game", "message " + msg.what);
			}
		});
		set("Client_Url", server.url("/").toString(), "Custom_Cpid", "12", "Custom_Gameid", "34", "Custom_Orientation", "landscape");
	}

	@After
	public void stop() throws Exception {
		server.shutdown();
	}

	/**
	 * Takes keys and values in turn. An odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	void set(String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			sdk.setValue(pairs[i], pairs[i + 1]);
		}
	}

	String log() {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	/** Calls the function, then lets replies arrive until the log holds the text, 5 s at most. */
	String call(String function, String awaited) throws Exception {
		sdk.callFunction(function);
		// 250 rounds of 20 ms make the limit. If the text never shows, the log is returned without
		// it and the caller's assert fails.
		for (int i = 0; i < 250 && !log().contains(awaited); i++) {
			// Idling runs queued UI-thread work such as the callFunction runnable and handler
			// messages. The sleep gives the HTTP request time to finish off the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return log();
	}

	static MockResponse body(String json) {
		return new MockResponse().setBody(json);
	}

	/**
	 * The reply is queued before the call so that the request finds it. takeRequest blocks until
	 * the request has arrived.
	 */
	HttpUrl reply(MockResponse response, String function, String awaited) throws Exception {
		server.enqueue(response);
		assertTrue(call(function, awaited).contains(awaited));
		return server.takeRequest().getRequestUrl();
	}

	HttpUrl signIn() throws Exception {
		call("Fun_Init", "message 1000");
		return reply(body(OK), "Fun_Login", "message 1002");
	}

	@Test
	public void startRunsBothEntryPoints() {
		assertTrue(log().contains("!!! globalInit\n!!! androidOnCreate"));
	}

	@Test
	public void initTellsUcTheIdsAndOrientation() throws Exception {
		// The ids 12 and 34 reach initSDK as numbers, after orientation and login UI have been
		// set.
		assertTrue(call("Fun_Init", "message 1000").contains("setOrientation LANDSCAPE\nsetLoginUISwitch USE_WIDGET\ninitSDK DEBUG false GameParamInfo{cpId=12, gameId=34"));
	}

	@Test
	public void initWithBadIdSends1001AndOtherOrientationIsPortrait() throws Exception {
		set("Custom_Gameid", "x", "Custom_Orientation", "Landscape");
		// Game id x is not a number, so init answers 1001.
		assertTrue(call("Fun_Init", "message 1001").contains("message 1001"));
		set("Custom_Gameid", "34");
		// Orientation is still Landscape, with a capital L. PORTRAIT shows that the match is
		// case-sensitive.
		assertTrue(call("Fun_Init", "message 1000").contains("setOrientation PORTRAIT"));
	}

	@Test
	public void signInAsksTheServerWithUcsSid() throws Exception {
		HttpUrl asked = signIn();
		assertEquals("GET_SID", asked.queryParameter("operation"));
		assertEquals(UCGameSDK.defaultSDK().getSid(), asked.queryParameter("sid"));
		assertEquals("u7", sdk.getValue("Game_Sdk_Uid"));
		// The float button is shown just before the login success message.
		assertTrue(log().contains("showFloatButton 0 50 true\nmessage 1002"));
	}

	@Test
	public void checkSessionSendsTheSameSid() throws Exception {
		String sid = signIn().queryParameter("sid");
		assertEquals(sid, reply(body(OK), "Fun_CheckSession", "message 1006").queryParameter("sid"));
	}

	@Test
	public void otherCodeMissingAccountAndHttpErrorAreRefused() throws Exception {
		call("Fun_Init", "message 1000");
		// Three refusals: a code other than 1, code 1 without an accountId, and HTTP 500. Each
		// must give 1003 on login and 1007 on the session check.
		for (MockResponse bad : new MockResponse[] {body("{\"state\":{\"code\":10}}"),
				body("{\"state\":{\"code\":1},\"data\":{}}"), new MockResponse().setResponseCode(500).setBody("{}")}) {
			ShadowLog.clear();
			reply(bad, "Fun_Login", "message 1003");
			reply(bad, "Fun_CheckSession", "message 1007");
			assertFalse(log().contains("message 1002") || log().contains("message 1006"));
		}
	}

	@Test
	public void switchAccountHidesLogsOutAndSignsInAgain() throws Exception {
		String sid = signIn().queryParameter("sid");
		ShadowLog.clear();
		HttpUrl asked = reply(body(OK), "Fun_SwitchAccount", "message 1002");
		// The stub makes a new random sid at every login, so a different sid proves a second login
		// happened.
		assertFalse(sid.equals(asked.queryParameter("sid")));
		// The required order is: button hidden, 1008, button shown, then 1002. (?s) lets .* cross
		// line breaks.
		assertTrue(log().matches("(?s).*showFloatButton 0 50 false.*message 1008.*showFloatButton 0 50 true\nmessage 1002.*"));
	}

	@Test
	public void quitDialogContinueKeepsTheGame() throws Exception {
		// The stub logs exitSDK before it shows the dialog, so waiting for that text is enough.
		call("Fun_QuitDialog", "exitSDK");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void userCentreOpens() throws Exception {
		assertTrue(call("Fun_EnterUserCenter", "enterUserCenter").contains("enterUserCenter"));
	}

	@Test
	public void chargeHandsUcAmountCustomInfoAndRole() throws Exception {
		signIn();
		set("Game_Charge_Cpid", "88", "Game_Charge_Money", "600", "Game_Server_Id", "3");
		// Money 600 becomes 6.0, so it is divided by 100. customInfo joins the charge cpid and the
		// server id with #. With paid false the stub answers -1 and the game gets 1005.
		assertTrue(call("Fun_Charge", "message 1005").contains("amount=6.0, customInfo=88#3, roleId=u7"));
		UCGameSDK.paid = true;
		// With paid true the stub answers 0 and the game gets 1004.
		assertTrue(call("Fun_Charge", "message 1004").contains("message 1004"));
	}

	@Test
	public void enterGameReportsTheRoleUnlessZoneIsNotInteger() throws Exception {
		set("Game_Sdk_Uid", "u7", "Game_Role_Name", "Hero", "Game_Role_Level", "7", "Game_Server_Id", "x", "Game_Server_Name", "Dawn");
		// Zone x is not an integer, so notifyZone never runs and this call waits the full 5 s.
		assertFalse(call("Fun_OnEnterGame", "notifyZone").contains("notifyZone"));
		set("Game_Server_Id", "3");
		String log = call("Fun_OnEnterGame", "submitExtendData");
		assertTrue(log.contains("notifyZone Dawn u7 Hero"));
		// zoneId is an unquoted JSON number, while the other fields stay strings.
		assertTrue(log.contains("submitExtendData loginGameRole {\"roleId\":\"u7\",\"roleName\":\"Hero\",\"roleLevel\":\"7\",\"zoneId\":3,"));
	}

	@Test
	public void destroyRemovesTheFloatButton() throws Exception {
		assertTrue(call("Fun_Android_On_Destroy", "destoryFloatButton").contains("destoryFloatButton"));
	}
}
