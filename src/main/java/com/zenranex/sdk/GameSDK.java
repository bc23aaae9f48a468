/*
 * Bridges a Unity game to the ZenranexConnector SDK. Unity calls static methods that either only
 * log, return a cached flag, or post a request to one Handler, which calls the matching connector
 * method on that Handler's looper thread. Requests that carry data pack their arguments into a
 * String map keyed by GameMap constants and wrap it in MapData as the message object. The
 * connector is created in onCreate and every Activity lifecycle call is forwarded to it, so
 * onCreate must run before any queued request is handled or any forwarder is called. Connector
 * results come back through SdkCallback, which updates the isInit and isLogin flags and sends
 * space-separated result strings to the Unity object named by OBJECT.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenranex.connector.ZenranexConnector;
import com.zenranex.connector.base.ConnectorListener;
import com.zenranex.core.GameMap;
import com.zenranex.core.utils.UtilsKt;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GameSDK {

    /**
     * Single connector shared by the handler and all lifecycle forwarders; it is replaced whenever
     * onCreate runs again, so later requests go to the newest instance.
     */
    private static ZenranexConnector zenranexSDK;

    /**
     * Name of the Unity GameObject that every SdkCallback result is sent to; the Unity scene needs
     * an object with this exact name holding the initCb, loginCb, switchAccountCb, logoutCb, payCb
     * and extendCb methods.
     */
    private static final String OBJECT = "SDKCallBack";
    // 是否初始化
    private static boolean isInit;
    // 是否登录
    private static boolean isLogin;

    /**
     * First token of each result string sent to Unity: "1" for success, "0" for failure.
     */
    private static final String SUCCESS = "1";
    private static final String FAILED = "0";

    // 初始化
    private static final int INIT = 0;
    // 登录
    private static final int LOGIN = 1;
    // 微信登录
    private static final int WX_LOGIN = 2;
    // 退出
    private static final int LOGOUT = 3;
    // 充值
    private static final int PAY = 4;
    // 退出游戏
    private static final int EXIT = 5;
    // 创建角色回调
    private static final int CREATE_ROLE = 6;
    // 进入游戏
    private static final int ENTER_GAME = 7;
    // 角色升级回调
    private static final int RECORD_ROLE = 8;
    // 进入平台
    private static final int ENTER_PLATFORM = 9;
    // 显示用户协议
    private static final int SHOW_AGREEMENT = 10;

    // 切换账号
    private static final int SWITCH_ACCOUNT = 11;

    // 其他功能接口
    private static final int Other_Fun = 12;

    /**
     * Built when the class is first loaded and bound to that thread's looper, so requests posted
     * from any thread run on that one thread in the order they were posted.
     */
    private static final Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every case dereferences zenranexSDK, which is only set in onCreate. A message handled
            // before onCreate throws a NullPointerException on the handler thread.
            switch (msg.what) {
                case INIT:
                    zenranexSDK.init();
                    break;
                case LOGIN:
                    zenranexSDK.login();
                    break;
                case WX_LOGIN:
                    zenranexSDK.wxLogin();
                    break;
                case LOGOUT:
                    zenranexSDK.logout();
                    break;
                case PAY:
                    // In this class PAY and the other data-carrying codes are only posted through
                    // handlerWithData, so msg.obj is always a MapData here; posting one of these
                    // codes any other way would make the cast fail.
                    MapData pay = (MapData) msg.obj;
                    zenranexSDK.pay(pay.getMap());
                    break;
                case EXIT:
                    zenranexSDK.exit();
                    break;
                case CREATE_ROLE:
                    MapData createRole = (MapData) msg.obj;
                    zenranexSDK.createRole(createRole.getMap());
                    break;
                case ENTER_GAME:
                    MapData enterGame = (MapData) msg.obj;
                    zenranexSDK.enterGame(enterGame.getMap());
                    break;
                case RECORD_ROLE:
                    MapData recordRole = (MapData) msg.obj;
                    zenranexSDK.recordRoleInf(recordRole.getMap());
                    break;
                case ENTER_PLATFORM:
                    zenranexSDK.enterPlatform();
                    break;
                case SHOW_AGREEMENT:
                    zenranexSDK.showUserAgreement();
                    break;
                case SWITCH_ACCOUNT:
                    zenranexSDK.switchAccount();
                    break;
                case Other_Fun:
                    MapData other_fun = (MapData) msg.obj;
                    zenranexSDK.otherFun(other_fun.getMap());
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler run its own handleMessage as well, which this
            // Handler does not override, so nothing further happens.
            return false;
        }
    });

    /**
     * 游戏初始化
     */
    public static void init() {
        gameSdkLog("init");
        // Only queues the request; isInit stays false until the connector has called
        // onInitSuccess, so IsInited returns false before that callback runs.
        handler.sendEmptyMessage(INIT);
    }

    /**
     * 游戏同意用户协议.
     */
    public static void onUserAgreed() {
        // Only writes a log line; the agreement is not passed to the connector.
        gameSdkLog("onUserAgreed");
    }

    /**
     * 请求权限
     */
    public static void requestPermission() {
        // Only writes a log line; nothing is queued.
        gameSdkLog("requestPermission");
    }

    /**
     * 显示工具条
     */
    public static void showToolBar(int params) {
        // params is ignored; only a log line is written.
        gameSdkLog("showToolBar");
    }

    /**
     * 关闭工具条
     */
    public static void hideToolBar() {
        gameSdkLog("hideToolBar");
    }


    /**
     * 补单接口
     */
    public static void replacementOrder() {
        gameSdkLog("replacementOrder");
    }

    /**
     * 切换账号.
     */
    public static void switchAccount() {
        gameSdkLog("switchAccount");
        handler.sendEmptyMessage(SWITCH_ACCOUNT);
    }

    /**
     * 判断是否初始化
     */
    public static boolean IsInited() {
        gameSdkLog("IsInited");
        // Reads the flag set by SdkCallback.onInitSuccess; no code in this class sets it back to
        // false.
        return isInit;
    }

    /**
     * 判断是否登录
     */
    public static boolean SDKisLogin() {
        gameSdkLog("SDKisLogin");
        return isLogin;
    }

    /**
     * 判断是否进入平台
     */
    public static int isEnterPlatform() {
        gameSdkLog("isEnterPlatform");
        // Constant answer; the connector is not asked.
        return 1;
    }


    /**
     * 登陆
     */
    public static void login() {
        gameSdkLog("login");
        handler.sendEmptyMessage(LOGIN);
    }

    /**
     * 微信
     */
    public static void wxLogin() {
        gameSdkLog("wxLogin");
        handler.sendEmptyMessage(WX_LOGIN);
    }

    /**
     * 注销登陆
     */
    public static void logout() {
        gameSdkLog("logout");
        // The flag is cleared before the logout request is even queued. It stays false whatever
        // the connector reports, and only onLoginSuccess or onSwitchAccountSuccess sets it back.
        isLogin = false;
        handler.sendEmptyMessage(LOGOUT);
    }

    /**
     * 显示用户协议
     */
    public static void showUserAgreement() {
        gameSdkLog("showUserAgreement");
        handler.sendEmptyMessage(SHOW_AGREEMENT);
    }

    /**
     * 进入平台
     */
    public static void enterPlatform() {
        gameSdkLog("enterPlatform");
        handler.sendEmptyMessage(ENTER_PLATFORM);
    }


    /**
     * 支付功能
     *
     * @param pid        商品ID
     * @param pname      商品名称
     * @param pdesc      商品描述
     * @param pprice     商品价格. 单位：元
     * @param pcount     商品数量
     * @param prate      商品比率
     * @param uid        用户id
     * @param uname      用户角色
     * @param ulevel     角色等级
     * @param ubalance   角色余额
     * @param serverId   服务器id
     * @param serverName 服务器名称
     * @param ext        透传参数
     * @param createTime 角色创建时间
     */
    public static void pay(String pid, String pname, String pdesc, int pprice, int pcount, int prate,
                           String uid, String uname, int ulevel, int ubalance, String serverId,
                           String serverName, String ext, String createTime) {
        gameSdkLog("pay pid=" + pid + " pname=" + pname + " pdesc=" + pdesc + " pprice=" + pprice + " pcount=" + pcount + " prate=" + prate
                + " uid=" + uid + " uname=" + uname + " ulevel=" + ulevel + " ubalance=" + ubalance + " serverId=" + serverId + " serverName=" + serverName
                + " ext=" + ext + " createTime=" + createTime);

        Map<String, String> payInf = new HashMap<>();
        payInf.put(GameMap.PRODUCT_ID, pid);
        payInf.put(GameMap.PRODUCT_NAME, pname);
        payInf.put(GameMap.PRODUCT_DESC, pdesc);
        // The price arrives in yuan and is sent multiplied by 100, e.g. pprice 6 becomes "600"; a
        // pprice above 21474836 wraps around in int arithmetic before the conversion to text.
        payInf.put(GameMap.PRODUCT_PRICE, pprice * 100 + "");
        // Numbers are turned into decimal strings because the map passed to the connector holds
        // only strings.
        payInf.put(GameMap.PRODUCT_COUNT, pcount + "");
        payInf.put(GameMap.PRODUCT_RATE, prate + "");
        payInf.put(GameMap.ROLE_ID, uid);
        payInf.put(GameMap.ROLE_NAME, uname);
        // The level goes under ROLE_GRADE here, whereas the role methods below put it under
        // ROLE_LEVEL.
        payInf.put(GameMap.ROLE_GRADE, ulevel + "");
        payInf.put(GameMap.ROLE_BALANCE, ubalance + "");
        payInf.put(GameMap.SERVER_ID, serverId);
        payInf.put(GameMap.SERVER_NAME, serverName);
        payInf.put(GameMap.EXT, ext);
        payInf.put(GameMap.ROLE_TIME, createTime);


        handlerWithData(PAY, payInf);
    }

    /**
     * 创建角色
     *
     * @param roleId       角色id
     * @param roleName     角色名
     * @param roleLevel    角色等级
     * @param roleServerId 服务器 id
     * @param roleServer   服务器名
     * @param roleCTime    角色创建时间
     * @param roleMoney    角色货币
     * @param roleLTime    角色升级时间
     */
    public static void createRoleStat(String roleId, String roleName, String roleLevel, String roleServerId,
                                      String roleServer, String roleCTime, String roleMoney, String roleLTime) {
        gameSdkLog("createRoleStat roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverId=" + roleServerId
                + " serverName=" + roleServer + " roleTime=" + roleCTime + " roleBalance=" + roleMoney + " roleUpTime=" + roleLTime);
        // Same eight keys as enterGameStat and recordRoleInf; only the message code differs, and
        // that code picks the connector method.
        Map<String, String> roleInf = new HashMap<>();
        roleInf.put(GameMap.ROLE_ID, roleId);
        roleInf.put(GameMap.ROLE_NAME, roleName);
        roleInf.put(GameMap.ROLE_LEVEL, roleLevel);
        roleInf.put(GameMap.SERVER_ID, roleServerId);
        roleInf.put(GameMap.SERVER_NAME, roleServer);
        roleInf.put(GameMap.ROLE_TIME, roleCTime);
        roleInf.put(GameMap.ROLE_BALANCE, roleMoney);
        roleInf.put(GameMap.ROLE_UP_TIME, roleLTime);

        handlerWithData(CREATE_ROLE, roleInf);
    }

    /**
     * 角色上线
     */
    public static void enterGameStat(String roleId, String roleName, String roleLevel, String roleServerId,
                                     String roleServer, String roleCTime, String roleMoney, String roleLTime) {
        gameSdkLog("enterGameStat roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverId=" + roleServerId
                + " serverName=" + roleServer + " roleTime=" + roleCTime + " roleBalance=" + roleMoney + " roleUpTime=" + roleLTime);
        Map<String, String> roleInf = new HashMap<>();
        roleInf.put(GameMap.ROLE_ID, roleId);
        roleInf.put(GameMap.ROLE_NAME, roleName);
        roleInf.put(GameMap.ROLE_LEVEL, roleLevel);
        roleInf.put(GameMap.SERVER_ID, roleServerId);
        roleInf.put(GameMap.SERVER_NAME, roleServer);
        roleInf.put(GameMap.ROLE_TIME, roleCTime);
        roleInf.put(GameMap.ROLE_BALANCE, roleMoney);
        roleInf.put(GameMap.ROLE_UP_TIME, roleLTime);
        // Handled by the connector's enterGame.
        handlerWithData(ENTER_GAME, roleInf);
    }

    /**
     * 角色升级
     */
    public static void recordRoleInf(String roleId, String roleName, String roleLevel, String roleServerId,
                                     String roleServer, String roleCTime, String roleMoney, String roleLTime) {
        gameSdkLog("recordRoleInf roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverId=" + roleServerId
                + " serverName=" + roleServer + " roleTime=" + roleCTime + " roleBalance=" + roleMoney + " roleUpTime=" + roleLTime);
        Map<String, String> roleInf = new HashMap<>();
        roleInf.put(GameMap.ROLE_ID, roleId);
        roleInf.put(GameMap.ROLE_NAME, roleName);
        roleInf.put(GameMap.ROLE_LEVEL, roleLevel);
        roleInf.put(GameMap.SERVER_ID, roleServerId);
        roleInf.put(GameMap.SERVER_NAME, roleServer);
        roleInf.put(GameMap.ROLE_TIME, roleCTime);
        roleInf.put(GameMap.ROLE_BALANCE, roleMoney);
        roleInf.put(GameMap.ROLE_UP_TIME, roleLTime);
        // Handled by the connector's recordRoleInf.
        handlerWithData(RECORD_ROLE, roleInf);
    }

    /**
     * 退出游戏
     */
    public static void exit() {
        // Queued like the other requests but, unlike them, writes no log line.
        handler.sendEmptyMessage(EXIT);
    }

    /**
     * Generic passthrough: the function name and its parameter string reach the connector's
     * otherFun under two GameMap keys, with neither value checked.
     */
    public static void otherFun(String funcName, String param) {
        gameSdkLog("otherFun =" + funcName + " param: " + param);
        Map<String, String> otherFun = new HashMap<>();
        otherFun.put(GameMap.Other_Fun_Name, funcName);
        otherFun.put(GameMap.Other_Fun_Param, param);
        handlerWithData(Other_Fun, otherFun);
    }

    private static void handlerWithData(int what, Map<String, String> map) {
        // Message.obtain takes a Message from the pool; the looper recycles it after dispatch, so
        // its MapData is only read inside handleMessage.
        Message message = Message.obtain();
        message.what = what;
        // MapData holds the same map reference rather than a copy; each caller builds a new map,
        // so no caller-held map is shared with the handler.
        message.obj = new MapData(map);
        handler.sendMessage(message);
    }

    /**
     * Holder that carries a request's String map through Message.obj to handleMessage.
     */
    static class MapData {
        private final Map<String, String> map;

        public MapData(Map<String, String> map) {
            this.map = map;
        }

        public Map<String, String> getMap() {
            return map;
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Like every forwarder below, this dereferences the connector, so onCreate must have run
        // first.
        zenranexSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void onCreate(Activity activity, Bundle savedInstance) {
        // Each call builds a new connector with a fresh SdkCallback, replacing any earlier one,
        // and then forwards the Activity's creation to it.
        zenranexSDK = new ZenranexConnector(activity, new SdkCallback());
        zenranexSDK.onCreate(savedInstance);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        zenranexSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onSaveInstanceState(Bundle outState) {
        zenranexSDK.onSaveInstanceState(outState);
    }

    public static void onNewIntent(Intent intent) {
        zenranexSDK.onNewIntent(intent);
    }

    public static void onResume() {
        zenranexSDK.onResume();
    }

    public static void onPause() {
        zenranexSDK.onPause();
    }

    public static void onStart() {
        zenranexSDK.onStart();
    }

    public static void onStop() {
        zenranexSDK.onStop();
    }

    public static void onRestart() {
        zenranexSDK.onRestart();
    }

    public static void onDestroy() {
        zenranexSDK.onDestroy();
    }

    /**
     * Receives connector results on whatever thread the connector uses; each method logs, may
     * update a flag, and forwards a result string to Unity.
     */
    static class SdkCallback implements ConnectorListener {

        @Override
        public void onInitSuccess(String message) {
            gameSdkLog("onInitSuccess " + message);
            isInit = true;
            UnityPlayer.UnitySendMessage(OBJECT, "initCb", SUCCESS);
        }

        @Override
        public void onLoginSuccess(String message, String userId, String session, Map<String, String> openId) {
            // The session is masked in the log but sent in full to Unity below.
            gameSdkLog("onLoginSuccess " + message + " userId " + userId + " session ***" + " ext ");
            isLogin = true;
            // Four space-separated tokens, e.g. message "ok", userId "1001", session "abc" give "1
            // ok 1001 abc"; a space inside message adds a token and shifts the later ones.
            UnityPlayer.UnitySendMessage(OBJECT, "loginCb", SUCCESS + " " + message + " " + userId + " " + session);
        }

        @Override
        public void onLoginFailed(String message, Map<String, String> openId) {
            gameSdkLog("onLoginFailed " + message);
            // Three "0" placeholders keep the four-token shape of a success, giving "0 0 0 0"; the
            // failure message itself is only logged.
            UnityPlayer.UnitySendMessage(OBJECT, "loginCb", FAILED + " 0" + " 0" + " 0");
        }

        @Override
        public void onSwitchAccountSuccess(String message, String userId, String session, Map<String, String> openId) {
            gameSdkLog("onSwitchAccountSuccess " + message + " userId " + userId + " session ***");
            // A switch counts as a login, so isLogin is set again even if logout had cleared it.
            isLogin = true;
            UnityPlayer.UnitySendMessage(OBJECT, "switchAccountCb", "1 " + message + " " + userId + " " + session);
        }

        @Override
        public void onLogoutSuccess() {
            gameSdkLog("onLogoutSuccess");
            // Leaves isLogin alone, since logout already cleared it when the request was queued.
            UnityPlayer.UnitySendMessage(OBJECT, "logoutCb", "1");
        }

        @Override
        public void onPaySuccess(String message) {
            gameSdkLog("onPaySuccess " + message);
            // Status token followed by the connector's message, e.g. "1 ok"; onPayFailed sends the
            // same shape with "0".
            UnityPlayer.UnitySendMessage(OBJECT, "payCb", SUCCESS + " " + message);
        }

        @Override
        public void onPayFailed(String message) {
            gameSdkLog("onPayFailed " + message);
            UnityPlayer.UnitySendMessage(OBJECT, "payCb", FAILED + " " + message);
        }

        public void onExtendParam(String param) {
            gameSdkLog("onExtendParam: " + param);
            // param is forwarded unchanged, with no status token in front.
            UnityPlayer.UnitySendMessage(OBJECT, "extendCb", param);
        }
    }

    public static void gameSdkLog(String message) {
        // Every line is prefixed with "GameSDK " before going to the shared logger.
        UtilsKt.zenranexLog("GameSDK " + message);
    }
}
