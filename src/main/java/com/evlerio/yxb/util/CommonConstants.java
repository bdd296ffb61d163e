/*
 * Holds app-wide constants shared as plain static fields: broadcast event names, request tags,
 * input-validation regular expressions, cache and download paths, and keys for values carried in
 * download broadcast intents. spaceTime is the only mutable member, a static timestamp that any
 * caller can read and overwrite to throttle repeated clicks. All other members are final, so
 * callers depend on their exact string values; renaming a value would silently break any sender or
 * receiver that still uses the old string.
 */
package com.evlerio.yxb.util;

import android.os.Environment;

public class CommonConstants {

    /**
     * 应用EN名称
     */
    public static final String APP_EN_NAME = "yxb";

    // ======广播事件名称
    /**
     * 查询未读消息数
     */
    public static final String EVENT_GET_UN_READ_COUNT = "get_un_read_count";
    /**
     * 通知无未读消息
     */
    public static final String EVENT_NO_READ_MSG = "event_no_read_msg";
    /**
     * 通知已读消息
     */
    public static final String EVENT_HAVE_READ_MSG = "event_have_read_msg";
    /**
     * 点击消息列表状态栏，弹出消息列表
     */
    public static final String EVENT_CLICK_NOTIFY_BAR_MSG = "click_notify_bar_msg";
    /**
     * 更新用户信息
     */
    public static final String EVENT_UPDATE_USE_INFO = "update_use_info";
    /**
     * 工作圈刷新环信广播
     */
    public static final String EVENT_REFRESH_WORK_WORLD_EM = "event_refresh_work_world_em";
    /**
     * 无网络事件
     */
    public static final String EVENT_NET_WORK_OFF = "event_net_work_off";
    /**
     * 有网络事件
     */
    public static final String EVENT_NET_WORK_ON = "event_net_work_on";
    /**
     * 结束外出访客
     */
    public static final String EVENT_END_VISIT = "end_visit";

    /**
     * 下方导航条添加工作圈事件
     */
    public static final String EVENT_ADD_WORK_WORLD = "add_work_world";
    /**
     * 编辑或者添加销售线索
     */
    public static final String EVENT_EDIT_ADD_SALE_CLUE = "edit_add_sale_clue";
    /**
     * 根据接收人id过滤工作圈列表，像单聊一样展示
     */
    public static final String EVENT_FILTER_WORK_WORLD_BY_TOPIC_ID = "event_filter_work_world_by_topic_id";
    /**
     * 全局广播，告知当前页面关闭消息推送提醒
     */
    public static final String EVENT_REMOVE_ANNOUNCEMENT_RECEIVER = "event_remove_announcement_receiver";


    //添加订单
    public static final String TAG_ADD_ORDER = "add_order";
    /**
     * 授权失败
     */
    public static final String TAG_AUTH_ERROR = "auth_error";

    // 限制输入框的正则表达式
    public final static String VALID_1 = "^[0-9a-zA-Z\\(\\)\\[\\]【】\uFF08\uFF09\\u4E00-\\u9FA5]+$";
    /**
     * VALID_2 accepts only ASCII digits, Latin letters and the CJK range U+4E00–U+9FA5, while
     * VALID_1 also accepts several bracket characters. Both are anchored with ^ and $ and use +,
     * so an empty string never matches. For example, "abc中文12" matches both, but "a(b)" matches
     * only VALID_1.
     */
    public final static String VALID_2 = "^[0-9a-zA-Z\\u4E00-\\u9FA5]+$";
    //防止快速点击
    public static long spaceTime = 0;

    /**
     * 当前进程缓存图片的路径
     * <p/>
     * yxb/image/cache
     */
    public static final String PICTURE_CACHE_PATH = APP_EN_NAME
            + "/image/cache";

    /**
     * Computed once when the class is first loaded, from the public Downloads directory plus a
     * trailing "/", so a file name can be appended directly. PICTURE_CACHE_PATH, unlike this path,
     * is relative ("yxb/image/cache") and must be resolved against a base directory by its user.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + "/";

    //广播intent传递的参数下载文件路径名key
    public static final String DOWNLOAD_PATH_NAME = "download_path_name";
    //广播intent传递的参数下载文件名key
    public static final String DOWNLOAD_FILE_NAME = "download_file_name";
    //广播intent传递的下载状态key
    public static final String DOWNLOAD_STATUS = "download_status";
}
