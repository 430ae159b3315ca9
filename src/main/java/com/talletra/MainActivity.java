/*
 * Connects the game's base activity to the LSCore channel SDK for init, login, payment, role
 * reporting and exit. onCreate registers an LSListener and then calls init; only when init reports
 * code 0 does isinit let _charge send payments. Login goes from sdkLogin to the listener's login
 * callback, which checks the token on a background thread in CheckToken and then posts message 0
 * to handler, back on the main thread. Role data reaches userData through SdkSubmitExtendData,
 * SubmitDataForJosn or _createRole, and submitExtraUserData reads it to report role events, while
 * every lifecycle callback is forwarded to LSCore.
 */
package com.talletra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.order.LSOrder;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.teamtop3.Defenders.UnityPlayerActivity;
import com.zero.base.PayBeans;
import com.zero.base.UserData;
import com.zero.util.Helper;
import com.zero.util.HttpUtils;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	MainActivity m_activity = this;
	/**
	 * Set in onCreate and filled by the notch callback there; GetSafeAreaSize reads it, so it is
	 * null until onCreate has run.
	 */
	Point AreaSize;

	/**
	 * Set true only by a successful init callback and never reset; _charge drops every payment
	 * while it is false.
	 */
	private boolean isinit;
	/**
	 * Null until SdkSubmitExtendData, SubmitDataForJosn or _createRole sets it;
	 * submitExtraUserData and InitOrderInfo check for null before using it.
	 */
	UserData userData;
	/**
	 * A single timestamp shared by _charge and onBackPressed through isValidHits, so a payment and
	 * a back press within 3000 ms of each other throttle one another.
	 */
	protected long lastClickTime;

	/**
	 * Makes the exit event (5) report at most once per enter-game event (3): event 5 clears it and
	 * event 3 sets it again.
	 */
	private boolean logoutEvent = true;
	/**
	 * submitExtraUserData treats role names made of this letter followed only by digits, such as
	 * "M2045" or just "M", as placeholders and reports nothing for them.
	 */
	String placeholderPrefix = "M";

	@Override
	public String GetGameSecret()
	{
		return game_secret;
	}


	/**
	 * Built during construction with the no-argument Handler, so it uses the looper of the thread
	 * that creates the activity. Messages sent from the CheckToken worker thread are therefore
	 * handled here rather than on that worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:// 验证登录
					// userId was written by CheckToken before it queued this message.
					sdkloginCallBack(userId);// 返回 accountid
					break;
				case 1:// 游戏注销
				case 2:// 游戏切换账号
					submitExtraUserData(5);
					GameSwitchAccount();// 调用此方法即为游戏切换用户
					break;
				default:
					break;
			}
		}
	};

	String userId;
	/**
	 * Blocks on a network POST, so it must run off the main thread; the login callback starts a
	 * new Thread for it. A response with code 0 stores userid and passes it on through handler. A
	 * non-zero code or a body that is not JSON shows a toast through runOnUiThread, because toasts
	 * must be shown from the main thread.
	 */
	private void CheckToken(String token) {

		//发起Post请求 api由渠道自己定义
		String result = HttpUtils
				.request("https://login-check.example/master/GM/checklogin/check_mengyou")
				.param("userid", "")
				.param("token", token)
				.param("channel", "my_dl_an_cn")
				.param("package", getPackageName()).post();
		Log.d("sdk", "result = " + result);
		// 请求是否成功
		try {
			JSONObject jsonObject = new JSONObject(result);
			final int code = jsonObject.getInt("code");
			if (code == 0) {
				userId = jsonObject.getString("userid");
				handler.sendEmptyMessage(0);
			} else {
				// 此方法在子线程中调用，提示需切回主线程
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this,"登录校验失败 code="+code,Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this,"登录校验失败",Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private void CheckStoragePermission() {
		ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
	}

	/**
	 * Callers must check that userData is non-null, as submitExtraUserData does. Numeric fields
	 * become strings by concatenating them with "", the country is left empty and both time fields
	 * are sent as "-1".
	 */
	private LSEventData getLSEventData(int eid){
	    return new LSEventData.Build()
				.setEid(eid)//事件ID
				.setDsid(""+userData.getZoneId())//区服ID
				.setDsname(userData.getZoneName())//区服名称
				.setDrid(""+userData.getRoleId())//角色ID
				.setDrname(userData.getRoleName())//角色名字
				.setDrlevel(""+userData.getRoleLv())//角色等级
				.setDrbalance(""+userData.getMoney())//游戏币
				.setDrvip(""+userData.getVipLevel())//vip等级
				.setDcountry("")//国家
				.setDparty(userData.getGangName())//公会名称
				.setRolectime("-1")//角色创建时间//非必填
				.setRolelevelmtime("-1")//角色等级修改时间
				.build();
    }

	// 写判断刘海屏的方法即可，此处借用华为 测试也可以用其他方法判断
	public static int[] getNotchSize(Context context) {
		// Returned unchanged when the vendor class or method is missing, so callers get {0, 0}
		// rather than an exception.
		int[] ret = new int[]{0, 0};
		try {
			// get the class loader for this android app
			ClassLoader cl = context.getClassLoader();

			// The class is loaded by name through reflection, so the code still runs on devices
			// that lack it; in that case it falls into the ClassNotFoundException branch.
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

			Method get = HwNotchSizeUtil.getMethod("getNotchSize");

			// actually invoke the method, returns an Object, cast to int array:
			return (int[]) get.invoke(HwNotchSizeUtil);

		} catch (ClassNotFoundException e) {
			Log.e("test", "getNotchSize ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "getNotchSize NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "getNotchSize Exception");
		} catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * Quietly does nothing if bean or userData is null. The amount is multiplied by 100, so an
	 * amount of 6 is sent as 600.0. The ratio is fixed at 10, and the order id is sent as both
	 * doid and the pass-through dext.
	 */
	void InitOrderInfo(PayBeans bean) {

		if (bean != null && userData != null) {
			//支付示例
		 	LSOrder order = new LSOrder();
			order.setDoid(bean.getOrderId());//订单号
			order.setDpid(bean.getSdk_pro_id());//商品Id
			order.setDpname(bean.getPro_name());//商品名称
			order.setDpdesc(bean.getPro_name());//商品描述
			order.setDradio(10);//游戏币人民币兑换比例
			order.setDmoney(bean.getAmmount()*100.0F);//支付金额
			order.setDsid(""+userData.getZoneId());//区服ID
			order.setDsname(userData.getZoneName());//区服名称
			order.setDrid(""+userData.getRoleId());//角色ID
			order.setDrname(userData.getRoleName());//角色名字
			order.setDrLevel(userData.getRoleLv());//角色等级
			order.setDext(bean.getOrderId());//透传信息
			LSCore.getInstance().pay(this, order);
		}
	}

	public String GetGameLogoName(){
		return "Empty";
	}
	public String GetGameSplashName(){
		return "";
	}
	public String GetGameBgName(){
		return "";
	}

	public String GetSplashImageRaw(){return "";}
	public String GetSplashImageSecondRaw(){return "";}
	public String GetLogoIconRaw(){return "";}

	/**
	 * Same string that CheckToken sends as the channel parameter.
	 */
	@Override
	public String GetSdkChannel() {
		return "my_dl_an_cn";
	}//子渠道号 具体渠道需确定

	@Override
	public String GetinitChannel() {
		return "my_dl_an_cn";
	}//子渠道号 具体渠道需确定
	@Override
	public boolean UseFeiliuSdk() {
		return false;
	}

	@Override
	public boolean _UseSdk() {
		return true;
	}
	@Override
	public boolean _isCPLogin() {
		return false;
	}
	@Override
	public boolean _showContactWay() {
		return false;
	}
	@Override
	public String isChannelNone() {
		return "false";
	}
	@Override
	public String isAppstore() {
		return null;
	}
	@Override
	public String getAccountServer() {
		return "game-server.example";
	}
	@Override
	public String getBackGroundServer() {
			return "game-server.example";
	}
	@Override
	public String getUpdateServer() {
		return "game-server.example:8085";
	}
	@Override
	public String getUserActionServer() {

		return "game-server.example";
	}
	public String IsShowShare()
	{
		return isShowShare;
	}
	public String IsShowForum()
	{
		return isShowForum;
	}
	public String IsShowPrivacyPolicy() {
		return "true";
	}

	@Override
	public void Init() {
	}

	@Override
	public void InitInUnity() {
	}

	private String game_secret="YOUR_GAME_SECRET";
	ProgressDialog progressDialog = null;
	public String app_user_id="";
	public String grant_type = "authorization_code";


	private String isShowForum = "false";
	private String isShowShare = "false";

	//HandleLogic start
	//游戏内登陆
	@Override
	public void sdkLogin() {
		// Returns at once; the result arrives later in the listener's login callback.
		LSCore.getInstance().login(m_activity);
	}

	@Override
	public void _sdkLogout() {
		// Reports the exit before logging out, while userData still describes the current role.
		submitExtraUserData(5);
		LSCore.getInstance().logout(m_activity);
	}

	@Override
	public void sdkExit() {
		// Goes through onBackPressed, so it is throttled by isValidHits, and the process only ends
		// in the listener's exit callback.
		onBackPressed();
	}

	public void SubmitDataForJosn(String json) {
		// Replaces userData with whatever UserData.resolve returns for this JSON.
		userData = UserData.resolve(json);
	}

	@Override
	public void SwitchAccount() {
		sdkLogin();
	}

	@Override
	public void SdkSubmitExtendData(UserData userData) {
		this.userData = userData;
	}

	public void doLogin(boolean isAutoLogin) {
		// isAutoLogin is ignored; every call starts the same SDK login.
		sdkLogin();
	}

	// 支付事件
	@Override
	public void _charge(PayBeans payBeans) {
		// isValidHits is evaluated first, so even a call dropped because init has not finished
		// still moves lastClickTime forward. Rejected payments are dropped without any message.
		if(!isValidHits()||!isinit)return;
		Log.e("GBGA", "_charge:orderId = " + payBeans.getOrderId() + " 金额 = " + payBeans.getAmmount() + "物品名字 = " + payBeans.getPro_name()+"  sdk_pro_id = "+payBeans.getSdk_pro_id());
		InitOrderInfo(payBeans);
	}

	@Override
	public void _RoleUpgrade(String roleName) {
		submitExtraUserData(4);//更新角色数据上报
	}
	//创建角色
	@Override
	public void _createRole(String roleName) {
		// Needs userData to exist already. The argument is first parsed as JSON; if that gives no
		// object or no account id, it is taken as a plain role name. Any exception from parsing or
		// reporting is swallowed.
		if (userData == null)
			return;
		try{
			UserData tmpData = UserData.resolve(roleName);
			if(tmpData == null || tmpData.getAccountId()==null)
			{
				userData.setRoleName(roleName);
			}
			else
			{
				userData=tmpData;
			}
			if (userData == null)
				return;
			submitExtraUserData(2);
		}catch(Exception e){}
	}


	//HandleLogic end
	//SDK生命周期 Start======================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 m_activity = this;
		super.onCreate(savedInstanceState);
		
		NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
		// Only logged; AreaSize comes from the notch manager callback below.
		int[] areaSize = MainActivity.getNotchSize(m_activity); // 这里调用刘海屏判断
		Log.e("Unity", "areaSize[0]:" + areaSize[0] + "  areaSize[1]:" + areaSize[1]);


		CheckStoragePermission();
		AreaSize = new Point();
		// Display in the notch is enabled before the notch info is queried.
		notchScreenManager.setDisplayInNotch(this);
		notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
			@Override
			public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
				if (notchScreenInfo.hasNotch) {
					// Each rectangle overwrites AreaSize, so with several the last one wins; a
					// 100×80 rectangle gives Point(200, 80) because the width is doubled.
					for (Rect rect : notchScreenInfo.notchRects) {
						AreaSize.x = rect.width() * 2;
						AreaSize.y = rect.height();

					}
				}

				Log.e("Unity", "GetAreaSize:" + GetSafeAreaSize());
			}
		});

		// Added before init is called at the end of onCreate; init's result comes back in init
		// below.
		LSCore.getInstance().addCallback(new LSListener() {
			@Override
			public void init(int code, String msg) {
				//渠道初始化结果
				if (code == 0) {
					isinit = true;
					// 初始化成功
					Log.e("GBGA", "Init-SDK初始化成功");
				} else {
					// 初始化失败
					Toast.makeText(m_activity, "初始化失败请尝试重启游戏", Toast.LENGTH_LONG).show();

				}
			}

			@Override
			public void login(int code, String token) {
				//渠道登陆结果
				if (code == 0) {
					//校验登录
					Log.d("sdk", "token = " + token);
					// 发起网络请求验证 返回结果执行
					new Thread(new Runnable() {
						@Override
						public void run() {
							CheckToken(token);// 请求是否成功
						}
					}).start();
				}
			}

			@Override
			public void logout() {
				//注销
				submitExtraUserData(5);
				GameSwitchAccount();
			}

			@Override
			public void payCancel() {
				//支付取消
				Toast.makeText(m_activity, "支付取消", Toast.LENGTH_LONG).show();
			}

			@Override
			public void paySuccess(int i, String s) {
				//支付结果 此回调不能作为CP加钻依据请以CP服务器至渠道服务器查询为准
				if (i == 0) {
					Toast.makeText(m_activity, "支付成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(m_activity, "支付失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void exit() {
				// Reported before finish and System.exit end the process, since nothing runs after
				// them.
				submitExtraUserData(5);
				//退出游戏确定回调 渠道支持请在此完成相应操作 游戏在此回调中可以做继续游戏与退出处理
				finish();
				System.exit(0);
			}
		});
		LSCore.getInstance().init(m_activity);
	}

	/**
	 * Dereferences userData, so it must have been set before this is called.
	 */
	public void GetBaiWanWeb()
	{
		Log.e("Unity", "服务器ID = "+userData.getZoneId()+" 角色名字 = "+userData.getRoleName());

		return ;
	}

	/**
	 * Actions are matched ignoring case: "metadata" looks up the key given in _DATA through
	 * Helper, the two HOT_ actions return fixed file names, and any other action returns "".
	 */
	public String SDKCallWithRet(String action,String _DATA)
	{
		Log.d("Unity", "SDKCallWithRet: "+action+" data = "+_DATA);
		String res="";
		if(action.equalsIgnoreCase("metadata"))
		{
			res=Helper.getMeteDataByKey(this,_DATA);
		}
		else if(action.equalsIgnoreCase("HOT_DLL_NAME")) {
			res = "HotFix_Project" + ".dll" + ".bytes";
		}
		else if(action.equalsIgnoreCase("HOT_JSON_NAME"))
		{
			res="ILRunTimeList"+".json"+".bytes";
		}
        return res;
    }
    /**
     * Only logs the call.
     */
    public void SDKCall(String action,String _DATA)
    {
        Log.d("Unity", "SDKCall: "+action+" data = "+_DATA);
		action.equalsIgnoreCase("");
    }

	@Override
	public void _popCommunityView() {
	}
	
	public void LoginForum()
	{

	}

	@Override
	public void _shareToFacebook(String path,String video,String screenshot,String facebookPageUrl) {
	}
	@Override
	public void _facebookFriendsInvite() {
	}
	@Override
	public void _getFacebookFriends() {
	}
	@Override
	public void _showFacebook() {
	}
	public void getUser_Me() {
	}

	public void ShowAIHelp(String gameuid,String zoneID,String roleName,String showType)
	{
	}

	public String GetLVL() {
		return "";
	}

	@Override
	public void _reConnection() {
	}

	//需要显示刘海屏使用的安全去代码
	public String GetSafeAreaSize() {
		// Uses Point.toString, for example "Point(200, 80)", or "Point(0, 0)" when there is no
		// notch or the callback has not run.
		return AreaSize.toString();
	}

	public void ShareToQQ(String PATH) {
	}
	public void ShareImageToQQ(String PATH) {
	}
	public void ShowAIHelpFAQs() {
	}
	public void ShareToQzone(String PATH) {
	}
	@Override
	public void _PurchaseSuccess(int pid) {
	}

	@Override
	public void _GuideFinish() {
	}

	/**
	 * Event 3 also re-arms the one-time exit report.
	 */
	public void LoginSuccess() {
        Log.e("GBGA", "LoginSuccess-游戏登录成功");
		submitExtraUserData(3);
	}

	// 上传角色信息
	public void submitExtraUserData(int event) {
	    if(userData==null){
	        return;
        }
	    if(userData.getRoleId()==0){
	        return;
        }
        if(userData.getRoleName()==null){
	        return;
        }
		// For "M2045", firstLetter is "M" and rest "2045" matches, so it counts as a placeholder.
		// For "Mage", rest "age" fails the pattern, so it is reported. For "M", rest is "", which
		// [0-9]* matches.
		String firstLetter = userData.getRoleName().charAt(0) + "";
		String rest = userData.getRoleName().substring(1);
		Pattern digits = Pattern.compile("[0-9]*");
		boolean isPlaceholderName = (placeholderPrefix.equals(firstLetter) & digits.matcher(rest).matches());
		if (!isPlaceholderName) {
			if (event == 4) {
				Log.e("GBGA", "002更新角色数据");
				LSCore.getInstance().reportData(getLSEventData(LSEventData.EVENT_UPDATE_ROLEINFO));
			}else if (event == 2) {
				Log.e("GBGA", "002创角");
                //统计角色创建成功
                LSCore.getInstance().reportData(getLSEventData(LSEventData.EVENT_CREATE_ROLEINFO));
                //创建角色完成
                LSCore.getInstance().reportData(getLSEventData(LSEventData.EVENT_ENTER_ROLEINFO));
			}else if (event == 3) {
				Log.e("GBGA", "002进入游戏");
                logoutEvent = true;//开启退出统计
                //创建角色完成
                LSCore.getInstance().reportData(getLSEventData(LSEventData.EVENT_ENTER_ROLEINFO));
			}else if (event == 5) {
			    Log.e("GBGA", "002退出1");
				if (logoutEvent) {
					logoutEvent = false;//防止多次上传
					Log.e("GBGA", "002退出2");
					//只做退出统计
					LSCore.getInstance().reportData(getLSEventData(LSEventData.EVENT_EXIT));
				}
			}
		}
        // These logs run even when the name was a placeholder and nothing was reported.
        Log.e("GBGA", "002RoleName:"+userData.getRoleName());
        Log.e("GBGA", "002AccountId:"+userData.getAccountId());
        Log.e("GBGA", "002AccountName:"+userData.getAccountName());
        Log.e("GBGA", "002AccountId:"+userData.getZoneId());
        Log.e("GBGA", "002AccountName:"+userData.getZoneName());
	}

	/**
	 * Each resolve call creates a fresh instance with empty-string fields, stores it in _data, and
	 * fills only the keys present in the JSON. Invalid JSON returns null, while _data still holds
	 * the new empty instance.
	 */
	public static class ShareData {
		private static ShareData _data;

		public static ShareData resolve(String param) {
			ShareData res = init();

			try {
				JSONObject json = new JSONObject(param);
				if (json.has("title"))
					res.title = json.getString("title");
				if (json.has("summary"))
					res.summary = json.getString("summary");
				if (json.has("url"))
					res.url = json.getString("url");
				if (json.has("path"))
					res.path = json.getString("path");
				return res;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		private static ShareData init() {
			_data = new ShareData();
			return _data;
		}

		public String title = "";
		public String summary = "";
		public String url = "";
		public String path = "";
	}

	ShareData m_data;

	/**
	 * Accepts a call only if more than 3000 ms have passed since the last accepted one, and only
	 * accepted calls update the timestamp. With an accepted call at t=10000, a call at t=12000 is
	 * rejected and one at t=13001 passes.
	 */
	protected boolean isValidHits(){
		//两次点击按钮之间的点击间隔不能少于3000毫秒
		if (System.currentTimeMillis() - lastClickTime > 3000) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/**
	 * super is not called; exit goes through LSCore and finishes in the listener's exit callback.
	 */
	@Override
	public void onBackPressed() {
		if(isValidHits()) {
			LSCore.getInstance().exit(this);
		}
	}

	/**
	 * Every lifecycle override calls super first and then forwards the same event to LSCore.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LSCore.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LSCore.getInstance().onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LSCore.getInstance().onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LSCore.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LSCore.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LSCore.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LSCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LSCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			if (grantResults.length > 0) {
				int grantResult = grantResults[0];
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LSCore.getInstance().onNewIntent(intent);
	}
}
