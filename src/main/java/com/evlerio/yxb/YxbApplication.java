/*
 * Application entry point whose onCreate gathers device details and configures the image loader.
 * It then starts location, the map SDK, a crash handler and the chat helper. The stored account
 * and contact list load lazily from their database helpers and stay cached in static fields until
 * a setter replaces them. Passing null to a setter makes the next getter read the database again.
 * Both getters need the context saved at the start of onCreate.
 */
package com.evlerio.yxb;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.SysUpdateInfo;
import com.evlerio.yxb.db.AccountInfoDBHelper;
import com.evlerio.yxb.db.ContactsDBHelper;
import com.evlerio.yxb.util.LocationServiceUtil;
import com.evlerio.yxb.util.MyUncaughtExceptionHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.kymjs.kjframe.utils.SystemTool;

public class YxbApplication extends Application {

    /**
     * Set at the start of onCreate; getContext and both database-backed getters see null before
     * then.
     */
    private static Context context = null;
    public static AccountInfo accountInfo;
    private static List<Contacts> contactsList;

    public static boolean isNetWork;
    public static String appVersionName;
    public static String imei;
    public static String model;
    public static String inteVersion;
    public static String serverIp;
    public static String serverPort;
    public static String systemVersion;

    //判断关注页是否是最新的标志(0:是，1:否 NEW_FOCUS_FLAG=1 || 没有)
    public static int NEW_FOCUS_PAGE ;

    public static SysUpdateInfo sysUpdateInfo;

    public LocationServiceUtil locationServiceUtil;

    public static String honorUrl;

    public static boolean isShowingAuthErrorDlg = false;//避免并发或多次弹出

    @Override
    public void onCreate() {
        super.onCreate();

        // Saved before anything else so the static getters have a context for their database
        // helpers.
        context = getApplicationContext();
        // 手机信息
        initPhoneMessage(context);
        // 初始化
        initImageLoader(context);
        locationServiceUtil = new LocationServiceUtil(getApplicationContext());
        SDKInitializer.initialize(getApplicationContext());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        }

        // 异常
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(this));

        // Runs last; once EaseUI init succeeds, profile lookups can call getAccountInfo and
        // getContactsList.
        EaseChatHelper.getInstance().init(context);

    }

    /**
     * 读取版本号、IMEI、机型和系统版本
     * @param context
     */
    private void initPhoneMessage(Context context) {
        // 1.在AndroidManifest.xml中添加的版本号
        appVersionName = SystemTool.getAppVersionName(context);
        // 2手机IMEI
        imei = SystemTool.getPhoneIMEI(context);
        // 3.手机型号
        model = android.os.Build.MODEL;
        // 4.系统版本
        systemVersion = SystemTool.getSystemVersion();
    }


    /**
     *               在这里确定ImageLoader的参数，比如内存缓存的内存大小，磁盘缓存的路径、大小、缓存策略等
     * */
    private void initImageLoader(Context context) {

        //缓存目录 yxb/image/cache
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "yxb/image/cache");

        // Defaults for every display call: a placeholder for empty or failed URIs, and a loading
        // drawable. Images fade in over 500 ms after a 150 ms delay and are cached in memory and
        // on disk. Bitmaps use RGB_565, at two bytes per pixel.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.img_def_head_portrait)// img  URI为空时显示//
                .showImageOnFail(R.mipmap.img_def_head_portrait)// img  下载失败显示//
                .showImageOnLoading(R.drawable.ic_loading)// the loading
                .displayer(new FadeInBitmapDisplayer(500)).resetViewBeforeLoading(true)
                .delayBeforeLoading(150)
                .cacheInMemory(true)// 缓存到内存
                .cacheOnDisk(true)// 缓存到硬盘
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();



        // Fallback limits for older releases. From API 14 the canvas reports the device's real
        // maximum bitmap size, which then caps bitmaps kept in the memory cache.
        int maxWidth = 480;
        int maxHeight = 800;
        // 该代码就是SDK14以上版本用用于获取bitmap可用的最大宽高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Canvas c = new Canvas();
            maxWidth = c.getMaximumBitmapWidth();
            maxHeight = c.getMaximumBitmapHeight();
        }

        // Three loader threads run at slightly below normal priority and take tasks first in,
        // first out.
        int threads = 3;//
        // The memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes; the disk settings aim
        // for at most 120 files and 50 MB.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(maxWidth, maxHeight)

                .threadPoolSize(threads)
                // 线程池内线程的数量
                .threadPriority(Thread.NORM_PRIORITY - 1)

                .tasksProcessingOrder(QueueProcessingType.FIFO)

                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))//缓存到内存的大小
                .memoryCacheSize(2 * 1024 * 1024)// 2M

                .diskCacheFileCount(120)//缓存文件120个
                .diskCacheSize(50 * 1024 * 1024)// 50M
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                // 设置解析图片，也是压缩回收的 关键方法
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(defaultOptions);
        try {
            // LruDiscCache can throw IOException when opening the directory; its limits are 50 *
            // 1024 * 1024 = 52,428,800 bytes and 120 files. On failure, an UnlimitedDiscCache in
            // the same directory is used instead, with no size or count cap.
            builder.diskCache(new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 120));
        } catch (IOException e) {
            builder.diskCache(new UnlimitedDiscCache(cacheDir));
        }
        ImageLoaderConfiguration config = builder.build();

        // Must run before any image display call, because ImageLoader is a process-wide singleton
        // configured once here.
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 每次调用getAccountInfo()时判断accountInfo是否为空，
     * 如果为空，再从数据库中获取。
     * @return
     */
    public static AccountInfo getAccountInfo() {

        // Loads only while the field is null; if the query yields null, the next call queries the
        // database again.
        if (accountInfo == null){
            AccountInfoDBHelper accountInfoDBHelper = AccountInfoDBHelper.getInstance(context);
            accountInfoDBHelper.createData(context);
            accountInfo = accountInfoDBHelper.isExistAccount();
        }

        return accountInfo;
    }

    public static void setAccountInfo(AccountInfo accountInfo) {
        YxbApplication.accountInfo = accountInfo;
    }

    public static List<Contacts> getContactsList() {

        // Same lazy pattern as the account: read from the database once, then served from memory.
        if (contactsList == null){
            ContactsDBHelper contactsDBHelper = ContactsDBHelper.getInstance(context);
            contactsDBHelper.createData(context);
            contactsList = contactsDBHelper.queryContacts();
        }

        return contactsList;
    }

    /**
     * A new list does not reach the chat helper's contact map, which is built from contacts once
     * and then reused.
     */
    public static void setContactsList(List<Contacts> contactsList) {
        YxbApplication.contactsList = contactsList;
    }
}
