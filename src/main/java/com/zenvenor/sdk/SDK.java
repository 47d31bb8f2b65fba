/*
 * Connects a host layer reached through AFSDK to UCGameSDK. globalInit and androidOnCreate
 * register this class's static methods under function keys, and each method reads its inputs from
 * AFSDK string values and reports outcomes by sending numeric message codes back through AFSDK.
 * androidOnCreate must run first, because it stores the context that the other calls use. SDK_Init
 * starts the SDK, and SDK_Login keeps the session id in mSid. tryEnterGame exchanges that id with
 * the game server for an account id, which payment and role reporting later read as Game_Sdk_Uid.
 */
package com.zenvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.zenvenor.library.AFSDK;
import com.zenvenor.library.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class SDK {
	static Context mContext = null;
	/**
	 * Set on the first SHOW_FLOAT so that the button is created only once, while later SHOW_FLOAT
	 * messages only make it visible again.
	 */
	static boolean mFloatCreated = false;

	private static final int SHOW_FLOAT = 1000;
	private static final int HIDE_FLOAT = 1001;
	/**
	 * Bound to the main looper, so the float-button calls run on the UI thread, in the order sent,
	 * even when they are requested from HTTP or SDK callbacks.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper())
	{	
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case SHOW_FLOAT:
				{
					if (mFloatCreated == false) {
						mFloatCreated = true;
						try {
							UCGameSDK.defaultSDK().createFloatButton((Activity)mContext, new UCCallbackListener<String>() {

								public void callback(int statuscode, String data) {
								}
							});
						} catch (UCCallbackListenerNullException e) {
							e.printStackTrace();
						} catch (UCFloatButtonCreateException e) {
							e.printStackTrace();
						}
					}
					
					try {
						// Runs on every SHOW_FLOAT, including the first one, at x 0 and y 50.
						// HIDE_FLOAT passes the same position with false.
						UCGameSDK.defaultSDK().showFloatButton((Activity)mContext, 0, 50, true);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
				break;
			case HIDE_FLOAT:
				{
					try {
						UCGameSDK.defaultSDK().showFloatButton((Activity)mContext, 0, 50, false);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
	
	public static void androidOnCreate() {
		Log.d("Unity", "!!! androidOnCreate");
		// Every later SDK call except pay casts this context to Activity, so it must hold an
		// Activity before any other method here runs.
		mContext = AFSDK.getInstance().getContext();
		
		// Only the destroy hook is registered here, and the other keys are registered in
		// globalInit.
		AFSDK.getInstance().registerFunction("Fun_Android_On_Destroy", "androidOnDestroy");
	}
	
	public static void androidOnDestroy()
	{
		UCGameSDK.defaultSDK().destoryFloatButton((Activity)mContext);
	}
	
	public static void globalInit() {
		Log.d("Unity", "!!! globalInit");
		// Each pair maps a host-side function key to the name of a public static method of this
		// class.
		AFSDK.getInstance().registerFunction("Fun_Init", "SDK_Init");
		AFSDK.getInstance().registerFunction("Fun_Login", "SDK_Login");
		AFSDK.getInstance().registerFunction("Fun_CheckSession", "SDK_CheckSession");
		AFSDK.getInstance().registerFunction("Fun_SwitchAccount", "SDK_SwitchAccount");
		AFSDK.getInstance().registerFunction("Fun_QuitDialog", "SDK_QuitDialog");
		AFSDK.getInstance().registerFunction("Fun_EnterUserCenter", "SDK_EnterUserCenter");
		AFSDK.getInstance().registerFunction("Fun_Charge", "SDK_ChargeCoin");
		AFSDK.getInstance().registerFunction("Fun_OnEnterGame", "SDK_OnEnterGame");
	}
	
	/**
	 * Stays null until the first successful login, and both server checks send whatever value it
	 * holds at that moment.
	 */
	private static String mSid = null;
	
	public static void SDK_Init() {
		try {
			// Registered before initSDK, so the SDK's logout notice reaches the host as message
			// 1008.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String data) {
					AFSDK.getInstance().sendEmptyMessage(1008);
				}
			});
		} catch (UCCallbackListenerNullException e) {
		}

		try {
			GameParamInfo gpi = new GameParamInfo();
			
			String cpid = AFSDK.getInstance().getValue("Custom_Cpid");
			String gameid = AFSDK.getInstance().getValue("Custom_Gameid");
			// A missing or non-numeric id throws here, and the catch below sends 1001.
			gpi.setCpId(Integer.parseInt(cpid));
			gpi.setGameId(Integer.parseInt(gameid));
			gpi.setServerId(0);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			String orientation = AFSDK.getInstance().getValue("Custom_Orientation"); 
			// Any value other than exactly "landscape", case included, selects portrait.
			if (orientation.equals("landscape")) {
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			} else {
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			}
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

			
			// The result arrives in the callback: code 0 sends 1000, and any other code sends
			// 1001.
			UCGameSDK.defaultSDK().initSDK((Activity)mContext, UCLogLevel.DEBUG,false, gpi, new UCCallbackListener<String>() {

                        @Override
                        public void callback(int code, String msg) {
                        	switch (code) {
                    		case 0:
                    			AFSDK.getInstance().sendEmptyMessage(1000);
                                break;
                    		default:
                    			AFSDK.getInstance().sendEmptyMessage(1001);
                                break;
                        	}
                          }     
            });

		} catch (UCCallbackListenerNullException e) {
			// A null-listener error is only logged, unlike the generic catch below, so in that
			// case the host hears neither 1000 nor 1001.
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
			AFSDK.getInstance().sendEmptyMessage(1001);
		}
	}
	
	public static void SDK_Login() {
		try {
			UCGameSDK.defaultSDK().login((Activity)mContext, new UCCallbackListener<String>() {
				public void callback(int code,String s) {
					// Any non-zero code is ignored and no message is sent to the host.
					if (code == 0) {
						mSid = UCGameSDK.defaultSDK().getSid();
						tryEnterGame();
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server at Client_Url to validate mSid with operation GET_SID. Success needs
	 * state.code equal to 1 and a data.accountId string; the button is then shown, the id is
	 * stored as Game_Sdk_Uid and 1002 is sent. A different code, a missing field or an HTTP
	 * failure sends 1003.
	 */
	private static void tryEnterGame() {
		String url = AFSDK.getInstance().getValue("Client_Url");
		RequestParams params = new RequestParams();
		params.put("operation", "GET_SID");
		params.put("sid", mSid);
			
		HttpUtil.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("Unity", "!!! onSuccess response = " + response);
				boolean isOK = false;
				try {
					JSONObject jstate = response.getJSONObject("state");
					int code = jstate.getInt("code");
					if (code == 1) {
						JSONObject jdata = response.getJSONObject("data");
						String ucid = jdata.getString("accountId");
						handler.sendEmptyMessage(SHOW_FLOAT);
						// isOK is set before the two AFSDK calls, so an exception from either one
						// is only logged and does not also send 1003.
						isOK = true;
						AFSDK.getInstance().setValue("Game_Sdk_Uid", ucid);
						AFSDK.getInstance().sendEmptyMessage(1002);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isOK) {
					AFSDK.getInstance().sendEmptyMessage(1003);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.d("Unity", "!!! onFailure response = " + errorResponse);
				AFSDK.getInstance().sendEmptyMessage(1003);
			}		
			});	
	}
	
	/**
	 * Sends the same request as tryEnterGame, but only checks that state.code is 1 and accountId
	 * is present. It then sends 1006, or 1007 otherwise, and leaves Game_Sdk_Uid and the float
	 * button unchanged.
	 */
	public static void SDK_CheckSession() {
		String url = AFSDK.getInstance().getValue("Client_Url");
		RequestParams params = new RequestParams();
		params.put("operation", "GET_SID");
		params.put("sid", mSid);
		
		HttpUtil.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("Unity", "!!! onSuccess response = " + response);
				boolean isOK = false;
				try {
					JSONObject jstate = response.getJSONObject("state");
					int code = jstate.getInt("code");
					if (code == 1) {
						JSONObject jdata = response.getJSONObject("data");
						// throws if the account id is missing
						jdata.getString("accountId");
						isOK = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isOK) {
					AFSDK.getInstance().sendEmptyMessage(1007);
				} else {
					AFSDK.getInstance().sendEmptyMessage(1006);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.d("Unity", "!!! onFailure response = " + errorResponse);
				AFSDK.getInstance().sendEmptyMessage(1007);
			}		
		});
	}
	
	public static void SDK_SwitchAccount() {
		// The hide goes through the handler queue, so it may run after logout and the new login
		// have already begun.
		handler.sendEmptyMessage(HIDE_FLOAT);
		try {
			// If logout throws the null-listener error, the empty catch swallows it and no new
			// login starts.
			UCGameSDK.defaultSDK().logout();
			SDK_Login();
		} catch (UCCallbackListenerNullException e) {
		}
	}
	
	public static void SDK_QuitDialog() {
		UCGameSDK.defaultSDK().exitSDK((Activity)mContext, new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						// Only status -702 ends the process, while -703 and every other status
						// leave the game running.
						if (-703 == statuscode) {
						} else if (-702 == statuscode) {
							System.exit(0);
						}
					}
				});
	}
	
	public static void SDK_EnterUserCenter() {
		try {
			UCGameSDK.defaultSDK().enterUserCenter((Activity)mContext, new UCCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String data) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void SDK_ChargeCoin() {
		    // Every order field comes from host values that must be set before this call.
		    // customInfo joins the charge cpid and the server id with "#", so "A1" and "3" give
		    // "A1#3".
		    String cpid = AFSDK.getInstance().getValue("Game_Charge_Cpid");
		    String pay_money_str = AFSDK.getInstance().getValue("Game_Charge_Money");
		    String sdk_uid = AFSDK.getInstance().getValue("Game_Sdk_Uid");
		    String roleName = AFSDK.getInstance().getValue("Game_Role_Name");
		    String grade = AFSDK.getInstance().getValue("Game_Role_Level");
		    String zoneId = AFSDK.getInstance().getValue("Game_Server_Id");
		    String customInfo = cpid + "#" + zoneId;
		    String notifyUrl = AFSDK.getInstance().getValue("Pay_Callback_Url");

		    PaymentInfo payInfo = new PaymentInfo();
		    payInfo.setAllowContinuousPay(false);
		    // Game_Charge_Money is divided by 100, so "650" becomes 6.5. A non-numeric value
		    // throws here, outside the try, and no result message is sent.
		    payInfo.setAmount(Float.parseFloat(pay_money_str) / 100.0f);
		    payInfo.setServerId(0);
		    payInfo.setRoleId(sdk_uid);
		    payInfo.setRoleName(roleName);
		    payInfo.setGrade(grade);
		    payInfo.setCustomInfo(customInfo);
		    payInfo.setNotifyUrl(notifyUrl);
		    try {
		    	// pay receives the stored context without a cast. Status 0 sends 1004, and any
		    	// other status sends 1005.
		    	UCGameSDK.defaultSDK().pay(mContext, payInfo, new UCCallbackListener<OrderInfo>() {      
		    	@Override
		    	public void callback(int statuscode, OrderInfo orderInfo) {
		    	if (statuscode == 0) {
		    		AFSDK.getInstance().sendEmptyMessage(1004);
		    	} else {
		    		AFSDK.getInstance().sendEmptyMessage(1005);		    		
		    	    }
		    	}
		    	});
		    } catch (UCCallbackListenerNullException e) {
		    e.printStackTrace();
		    }
	}
	
	public static void SDK_OnEnterGame() {
		 
	    try {
	    	String roleId = AFSDK.getInstance().getValue("Game_Sdk_Uid");
	    	String roleName = AFSDK.getInstance().getValue("Game_Role_Name");
	    	String roleLevel = AFSDK.getInstance().getValue("Game_Role_Level");
	    	// The server id must parse as an integer. Otherwise the exception is swallowed before
	    	// notifyZone, so the SDK is told nothing and the host gets no message.
	    	int zoneId = Integer.parseInt(AFSDK.getInstance().getValue("Game_Server_Id"));
	    	String zoneName = AFSDK.getInstance().getValue("Game_Server_Name");
	    	UCGameSDK.defaultSDK().notifyZone(zoneName, roleId, roleName);
	
	        // The role details are sent twice: as arguments to notifyZone above and as this JSON
	        // under loginGameRole. zoneId is stored as a number and the other fields as strings.
	        JSONObject jsonExData = new JSONObject();
	        jsonExData.put("roleId", roleId);
	        jsonExData.put("roleName", roleName);
	        jsonExData.put("roleLevel", roleLevel);
	        jsonExData.put("zoneId", zoneId);
	        jsonExData.put("zoneName", zoneName);
	
	        UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
	        } catch (Exception e) {
	    }
	}
	
}
