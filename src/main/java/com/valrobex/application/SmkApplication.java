/*
 * Sets up app-wide services once when the process starts, in onCreate: push messaging, a crash
 * handler, the map SDK, the web SDK, analytics, log levels, the data directory's access rights,
 * dependency injection and the keys for sharing to social platforms. MultiDexApplication is the
 * base class so multidex works. The application context is kept in a static field that getContext
 * returns after onCreate has run. onTerminate releases the dependency-injection resources before
 * calling super.
 */
package com.valrobex.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.dalrelia.smk.DalreLiaEdit;

import com.baidu.mapapi.SDKInitializer;
import com.valrobex.authenticator.DependencyInjector;
import com.valrobex.authenticator.FileUtilities;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.errorLog.CrashHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

public class SmkApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs; getContext returns it.
     */
    private static Context context;
    /**
     * A shared static flag that starts out false.
     */
    public static boolean mLocationFailed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);
        SDKInitializer.initialize(getApplicationContext());
        QbSdk.preInit(getApplicationContext(),null);
        DalreLiaEdit.setLicense("YOUR_DALRELIA_LICENSE");
        // 切换调试模式
        MobclickAgent.setDebugMode(false);
        // 捕获未处理的异常
        MobclickAgent.setCatchUncaughtExceptions(true);
        // 禁止统计activity 之间的跳转
        MobclickAgent.openActivityDurationTrack(false);
        // All logging is turned on only when the installed package is flagged as debuggable.
        LogUtil.setAllowAllLog(isApkDebugable(getApplicationContext()));

        try {
            // Any Throwable is swallowed so that failing to restrict the data directory does not
            // stop startup.
            FileUtilities.restrictAccessToOwnerOnly(getApplicationContext().getApplicationInfo().dataDir);
        } catch (Throwable e) {

        }
        // 初始化依赖注入
        DependencyInjector.configureForProductionIfNotConfigured(getApplicationContext());
        //设置友盟分享的app key以及密钥
        setUmengSocialPlatform();
    }

    @Override
    public void onTerminate() {
        // 释放依赖注入的资源
        DependencyInjector.close();
        // Android does not call onTerminate on production devices, so this release runs only in
        // emulated processes.
        super.onTerminate();
    }


    /**
     * 设置友盟分享的app key以及密钥
     */
    private void setUmengSocialPlatform() {
        // 微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        // QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        // 新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY",
                "YOUR_SINA_APP_SECRET");
    }

    /**
     * 判断是否是开发模式
     *
     * @param context
     * @return
     */
    public boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit, which is set from the manifest's debuggable
            // attribute.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        // If reading the application info throws, the app is treated as not debuggable.
        return false;
    }

    public static Context getContext() {
        // Returns null if called before onCreate has set the field.
        return context;
    }
}
