// Stand-in for the UC game SDK, which no registry serves.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Answers calls without contacting UC services: initSDK reports 0 at once, login makes a random
 * UUID the session id, logout clears it and calls the stored logout listener, pay reports 0 with
 * an empty order or -1, and float-button, user-center, zone and extend-data calls only log.
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK instance = new UCGameSDK();
	/** Set only by tests: makes pay succeed. */
	public static boolean paid = false;

	private UCCallbackListener<String> logoutListener;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return instance;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		Log.d(TAG, "setLogoutNotifyListener");
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.d(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.d(TAG, "setLoginUISwitch " + type);
	}

	public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		Log.d(TAG, "initSDK " + level + " " + debug + " " + info);
		listener.callback(0, null);
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		sid = UUID.randomUUID().toString();
		Log.d(TAG, "login sid=" + sid);
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		Log.d(TAG, "logout");
		sid = null;
		logoutListener.callback(0, null);
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		Log.d(TAG, "exitSDK");
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, null);
					}
				}).setNegativeButton("Continue", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, null);
					}
				}).show();
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener) {
		Log.d(TAG, "enterUserCenter");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		Log.d(TAG, "pay " + info + (paid ? " paid" : " unpaid"));
		if (paid) {
			listener.callback(0, new OrderInfo());
		} else {
			listener.callback(-1, null);
		}
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		Log.d(TAG, "notifyZone " + zoneName + " " + roleId + " " + roleName);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		Log.d(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException {
		Log.d(TAG, "showFloatButton " + x + " " + y + " " + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.d(TAG, "destoryFloatButton");
	}
}
