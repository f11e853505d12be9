/*
 * Sets up process-wide services when the app starts. onCreate runs in order: the JPush push SDK,
 * then the Universal Image Loader singleton, then the crawler SDK, which is set up only when
 * isMainProcess finds the current process. isMainProcess scans the running processes for an entry
 * whose pid equals this process's pid and whose name equals the package name. The image loader
 * must be configured before any screen requests images, and onCreate runs before any activity is
 * created.
 */
package com.elteren.barcarpro;

import android.app.ActivityManager;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rong360.app.crawler.CrawlerManager;

import java.util.List;

/**
 * @module 程序入口
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 推送
        initPush();
        // 图片
        initImageLoader();
        // Application.onCreate runs again in every process of this app, so the crawler SDK is set
        // up only where the process name matches the package name.
        if(isMainProcess()){
            CrawlerManager.initSDK(this);
        }
    }

    /**
     * 如果是主进程。进行SDK的初始化。
     *                     否则不需要
     * @return 当前进程是否为主进程
     */
    public boolean isMainProcess(){
        ActivityManager am = ((ActivityManager)this.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // Both checks are needed: the pid picks this process, and the name match rejects secondary
        // processes, whose names differ from the package name. If no entry matches, the method
        // returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化推送设置
     */
    private void initPush() {
        // Debug mode is set before init so the SDK starts with its debug output already off.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 初始化图片缓存第三方
     */
    private void initImageLoader() {
        // Six loader threads run at priority NORM_PRIORITY - 2, which is 3, below normal UI work.
        // The weak memory cache lets the garbage collector reclaim cached bitmaps, and FIFO order
        // starts image tasks in the order they were queued.
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(6)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        // The singleton is initialized once here, and later getInstance calls use this
        // configuration.
        ImageLoader.getInstance().init(imageConfig);
    }
}
