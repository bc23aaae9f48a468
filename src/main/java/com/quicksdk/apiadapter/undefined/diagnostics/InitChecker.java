/*
 * Diagnostic checks that each add readable messages to a caller-supplied list for the problems
 * they find. Most of them also call Connect.getInstance().a with a string code fixed per check,
 * passing "0" when a problem is found and "1" when none is. Call counts come from the CallTracker
 * passed to the constructor, target SDK and orientation from the stored Context, and field values
 * from the role or order object passed in. Each check only appends to the list and never clears
 * it, so one list can collect the results of several checks.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.net.Connect;
import com.quicksdk.utility.AppConfig;

import java.util.List;

public final class InitChecker {

    private static final int STATE_CREATED = 1;
    private static final int STATE_RESUMED = 2;

    private boolean splashDestroyed = false;
    /**
     * Used as the first argument of every Connect call and to read the application info and
     * resource configuration.
     */
    private Context context;
    /**
     * Source of the init, role-info, create, start and resume call counts that the checks compare
     * against zero or one; the checks read it at the moment they run.
     */
    private CallTracker tracker;

    public InitChecker(Context context, CallTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    private void registerLifecycle(Context context) {
        ((Application)context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityStarted(Activity activity) {
            }

            @Override
            public final void onActivityResumed(Activity activity) {
            }

            @Override
            public final void onActivityPaused(Activity activity) {
            }

            @Override
            public final void onActivityStopped(Activity activity) {
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            // 被销毁的Activity继承自QuickSdkSplashActivity时记录闪屏已销毁
            @Override
            public final void onActivityDestroyed(Activity activity) {
                Class foundClass = activity.getClass();
                boolean found = false;

                while(true) {
                    if(foundClass.getSuperclass() != null) {
                        if(!foundClass.getSuperclass().getName().equals(QuickSdkSplashActivity.class.getName())) {
                            foundClass = foundClass.getSuperclass();
                            continue;
                        }

                        found = true;
                    }
                    if(found) {
                        splashDestroyed = true;
                    }


                    return;
                }
            }
        });
    }


    private static boolean isSubclassOfSplash(Class gameClass) {
        while(gameClass.getSuperclass() != null) {
            if(gameClass.getSuperclass().getName().equals(QuickSdkSplashActivity.class.getName())) {
                return true;
            }

            gameClass = gameClass.getSuperclass();
        }

        return false;
    }

    private static boolean extendsSplash(Class<?> gameClass) {
        while(gameClass.getSuperclass() != null) {
            if(gameClass.getSuperclass().getName().equals(QuickSdkSplashActivity.class.getName())) {
                return true;
            }

            gameClass = gameClass.getSuperclass();
        }

        return false;
    }

    public final void checkInitRepeated(List<String> list) {
        // A count of 2 or more adds the message and reports "0". Counts of 0 and 1 both report
        // "1", so a missing init is left to checkInitCalled.
        if(this.tracker.getInitCount() > 1) {
            list.add("\u521d\u59cb\u5316\u88ab\u591a\u6b21\u8c03\u7528");
            Connect.getInstance().a(this.context, "1","0",null);

        }else{
            Connect.getInstance().a(this.context, "1","1",null);
        }
    }

    public final void checkTargetSdk(List<String> list) {
        try {
            // Only exactly 26 (Build.VERSION_CODES.O) passes: a target of 28 and a target of 23
            // both add the message and report "0". If reading the application info throws, the
            // stack trace is printed and nothing is added or reported.
            int targetSdk = this.context.getApplicationInfo().targetSdkVersion;
            if(targetSdk != Build.VERSION_CODES.O) {
                list.add("\u4e3a\u4e86\u9002\u5e94\u786c\u6838\u6e20\u9053\u6700\u65b0\u5ba1\u6838\u8981\u6c42,\u5efa\u8bae\u6bcd\u5305\u7684targetSDKVersion\u8bbe\u7f6e\u4e3a26.\u5f53targetSDKVersion\u5927\u4e8e23\u65f6,\u6bcd\u5305\u9700\u8981\u505a\u52a8\u6001\u6743\u9650\u7533\u8bf7.");
                Connect.getInstance().a(context, "5","0",null);

            }else{
                Connect.getInstance().a(context, "5","1",null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkOrientation(List<String> list) {
        try {
            // Compares the orientation the resources report now with AppConfig's landscape flag,
            // and flags only a mismatch. Landscape with the flag false adds the first message; any
            // other orientation with the flag true adds the second. This check makes no Connect
            // call.
            int orientation = this.context.getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(!AppConfig.getInstance().isLandScape()) {
                    list.add("setIsLandScape\u662f\u5426\u8bbe\u7f6e\u4e3atrue\uff0c\u5e76\u4e14\u5728\u8c03\u7528\u521d\u59cb\u5316\u63a5\u53e3\u4e4b\u524d\u88ab\u8c03\u7528");
                }
            } else if(AppConfig.getInstance().isLandScape()) {
                list.add("setIsLandScape\u662f\u5426\u8bbe\u7f6e\u4e3afalse\uff0c\u5e76\u4e14\u5728\u8c03\u7528\u521d\u59cb\u5316\u63a5\u53e3\u4e4b\u524d\u88ab\u8c03\u7528");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkGameRoleInfo(List<String> list) {
        // Zero role-info calls on the tracker add the message and report "0"; one or more report
        // "1".
        if(this.tracker.getRoleInfoCount() == 0) {
            list.add("setGameRoleInfo\u63a5\u53e3\u6ca1\u6709\u88ab\u8c03\u7528");
            Connect.getInstance().a(this.context, "6","0",null);
        }else{
            Connect.getInstance().a(this.context, "6","1",null);
        }
    }

    public final void checkLifecycle(List<String> list) {
        // The three lifecycle counts are checked independently, so all three run even when an
        // earlier one fails, and up to three messages can be added. Each reports its own code with
        // the method name as the last argument.
        if(this.tracker.getCreateCount() == 0){
            list.add("onCreate\u63a5\u53e3\u672a\u88ab\u8c03\u7528\uff0c\u8bf7\u68c0\u67e5\u751f\u547d\u5468\u671f\u63a5\u53e3\u662f\u5426\u63a5\u5165");
            Connect.getInstance().a(this.context, "2","0","onCreate");
        }else{
            Connect.getInstance().a(this.context, "2","1","onCreate");
        }

        if(this.tracker.getStartCount() == 0){
            list.add("onStart\u63a5\u53e3\u672a\u88ab\u8c03\u7528\uff0c\u8bf7\u68c0\u67e5\u751f\u547d\u5468\u671f\u63a5\u53e3\u662f\u5426\u63a5\u5165");
            Connect.getInstance().a(this.context, "3","0","onStart");
        }else{
            Connect.getInstance().a(this.context, "3","1","onStart");
        }

        if(this.tracker.getResumeCount() == 0){
            list.add("onResume\u63a5\u53e3\u672a\u88ab\u8c03\u7528\uff0c\u8bf7\u68c0\u67e5\u751f\u547d\u5468\u671f\u63a5\u53e3\u662f\u5426\u63a5\u5165");
            Connect.getInstance().a(this.context, "4","0","onResume");
        }else{
            Connect.getInstance().a(this.context, "4","1","onResume");
        }
    }

    public final void checkInitCalled(List<String> list) {
        // Only a count of zero adds the message. This check makes no Connect call, unlike
        // checkInitRepeated, which reads the same count.
        if(this.tracker.getInitCount() == 0) {
            list.add("init\u63a5\u53e3\u5e94\u5728Activity\u7684onCreate\u65b9\u6cd5\u6216\u8005\u7533\u8bf7\u6743\u9650\u56de\u8c03\u65b9\u6cd5\u4e2d\u8c03\u7528");
        }
    }

    public final void checkMainThread(List<String> list, String apiName) {
        // Compares the calling thread with the main Looper's thread, so this must run on the
        // thread that made the API call being checked. apiName becomes the start of the message.
        if(Thread.currentThread() != Looper.getMainLooper().getThread()) {
            list.add(apiName + "\u63a5\u53e3\u5e94\u5728UI\u7ebf\u7a0b\u4e0a\u8c03\u7528");
            Connect.getInstance().a(context, "7","0",null);
        }else{
            Connect.getInstance().a(context, "7","1",null);

        }
    }

    public final void checkUploadRoleInfo(List<String> list, GameRoleInfo roleInfo) {
        // Type 2 selects the second prefix in checkRoleFields. A null roleInfo throws
        // NullPointerException there, because that method catches nothing.
        this.checkRoleFields(list, roleInfo, 2);
    }

    public final void checkPayRoleInfo(List<String> list, GameRoleInfo roleInfo) {
        // Same eight field checks as checkUploadRoleInfo, with the prefix chosen for type 1.
        this.checkRoleFields(list, roleInfo, 1);
    }

    public final void checkOrderInfo(List<String> list, OrderInfo orderInfo) {
        // Any exception, such as the NullPointerException from a null orderInfo, is swallowed
        // without output, and messages already added stay in the list.
        try {
            // Counts failing fields so that the single "9","1" report is made only when every
            // field passed.
            int error = 0;
            // Amount and Count fail only when null, while the four fields checked after them also
            // fail when equal to the empty string.
            if (orderInfo.getAmount() == null) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570Amount\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","Amount");


            }
            if (orderInfo.getCount() == null) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570Count\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","Count");

            }
            if (orderInfo.getCpOrderID() == null || "".equals(orderInfo.getCpOrderID())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570CpOrderID\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","CpOrderID");

            }
            if (orderInfo.getGoodsID() == null || "".equals(orderInfo.getGoodsID())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570GoodsID\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","GoodsID");

            }
            if (orderInfo.getGoodsName() == null || "".equals(orderInfo.getGoodsName())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570GoodsName\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","GoodsName");

            }
            if (orderInfo.getGoodsDesc() == null || "".equals(orderInfo.getGoodsDesc())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570GoodsDesc\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","GoodsDesc");

            }
            // Example: a null GoodsID and an empty GoodsDesc add two messages and two "0" reports
            // naming those fields, and no "1" report.
            if(error == 0){
                Connect.getInstance().a(this.context, "9","1",null);

            }
        } catch (Exception e) {
        }

    }

    private void checkOrderFields(List<String> list, OrderInfo orderInfo) {
        try {
            int error = 0;
            if (orderInfo.getAmount() == null) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570Amount\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","Amount");


            }
            if (orderInfo.getCount() == null) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570Count\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","Count");

            }
            if (orderInfo.getCpOrderID() == null || "".equals(orderInfo.getCpOrderID())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570CpOrderID\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","CpOrderID");

            }
            if (orderInfo.getGoodsID() == null || "".equals(orderInfo.getGoodsID())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570GoodsID\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","GoodsID");

            }
            if (orderInfo.getGoodsName() == null || "".equals(orderInfo.getGoodsName())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570GoodsName\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","GoodsName");

            }
            if (orderInfo.getGoodsDesc() == null || "".equals(orderInfo.getGoodsDesc())) {
                error ++;
                list.add("\u652f\u4ed8\u53c2\u6570GoodsDesc\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
                Connect.getInstance().a(context, "9","0","GoodsDesc");

            }
            if(error == 0){
                Connect.getInstance().a(this.context, "9","1",null);

            }
        } catch (Exception e) {
        }

    }



    // type 1：支付参数，type 2：上传角色信息参数
    private void checkRoleFields(List<String> list, GameRoleInfo roleInfo, int type) {
        int error = 0;
        String errorMsg;
        // The type picks the message prefix: 1 and 2 each choose their own prefix, and any other
        // value gives an empty one.
        switch (type){
            case 1:
                errorMsg = "\u652f\u4ed8\u53c2\u6570";
                break;
            case 2:
                errorMsg = "\u4e0a\u4f20\u89d2\u8272\u4fe1\u606f\u53c2\u6570";
                break;

            default:
                errorMsg = "";
                break;
        }

        // Each of the eight fields fails when null or empty, adds the prefixed message and reports
        // "8","0" with the field name. All eight are checked, so one call can add up to eight
        // messages.
        if (roleInfo.getGameRoleID() == null || "".equals(roleInfo.getGameRoleID())) {
            error ++;
            list.add(errorMsg + "gameRoleID\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
            Connect.getInstance().a(context, "8","0","gameRoleID");

        }

        if (roleInfo.getGameRoleLevel() == null || "".equals(roleInfo.getGameRoleLevel())) {
            error ++;
            list.add(errorMsg +"gameRoleLevel\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");

            Connect.getInstance().a(context, "8","0","gameRoleLevel");

        }

        if (roleInfo.getGameRoleName() == null || "".equals(roleInfo.getGameRoleName())) {
            error ++;
            list.add(errorMsg +"gameRoleName\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
            Connect.getInstance().a(context, "8","0","gameRoleName");

        }

        if (roleInfo.getServerID() == null || "".equals(roleInfo.getServerID())) {
            error ++;
            list.add(errorMsg +"serverID\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
            Connect.getInstance().a(context, "8","0","serverID");

        }

        if (roleInfo.getServerName() == null || "".equals(roleInfo.getServerName())) {
            error ++;
            list.add(errorMsg +"serverName\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
            Connect.getInstance().a(context, "8","0","serverName");

        }

        if (roleInfo.getRoleCreateTime() == null || "".equals(roleInfo.getRoleCreateTime())) {
            error ++;
            list.add(errorMsg + "roleCreateTime\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
            Connect.getInstance().a(context, "8","0","roleCreateTime");

        }

        if (roleInfo.getVipLevel() == null || "".equals(roleInfo.getVipLevel())) {
            error ++;
            list.add(errorMsg + "vipLevel\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
            Connect.getInstance().a(context, "8","0","vipLevel");

        }

        if (roleInfo.getPartyName() == null || "".equals(roleInfo.getPartyName())) {
            error ++;
            list.add(errorMsg + "partyName\u4e0d\u80fd\u4e3anull\u6216\u7a7a\u5b57\u7b26\u4e32");
            Connect.getInstance().a(context, "8","0","partyName");

        }

        // A single "8","1" report is made only when no field failed. Example: a role missing only
        // partyName yields one message, one "0" report and no "1".
        if(error == 0){
            Connect.getInstance().a(context, "8","1",null);
        }


    }

}
