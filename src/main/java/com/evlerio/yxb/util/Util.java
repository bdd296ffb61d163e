/*
 * Static helpers. Money strings go through BigDecimal, so yuan and fen convert without binary
 * rounding, and non-numeric input comes back unchanged rather than throwing. Phone, landline and
 * web checks are regex matches; image loading decodes bounds first, samples down, then turns the
 * bitmap by its EXIF orientation. The update flow uses checkDownloadInfo to fill a DownloadManager
 * request aimed at a per-version apk file, downloadError to read a failure or pause reason, and
 * installApk to open the system installer, while deleteApk removes the same per-version file.
 */
package com.evlerio.yxb.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.evlerio.yxb.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具类：金额（分/元）换算与格式化、号码和网址校验、日期、尺寸换算、图片、
 * 版本比较及新版本 apk 的下载（系统 DownloadManager）与安装。
 */
public class Util {

    /** 新版本安装包文件名前缀，完整文件名为 yxb_版本号.apk */
    private static final String APK_PREFIX = "yxb_";
    /**
     * Set both on the download request and on the install intent, so the file is handled as an
     * Android package.
     */
    private static final String APK_MIME = "application/vnd.android.package-archive";
    /**
     * Package whose enabled state checkDownloadInfo reads to tell whether the system download
     * manager can run.
     */
    private static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";

    /** 大陆手机号：11 位，1 开头，第二位 3-9 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 固定电话：可带区号（0 开头 3-4 位，可用 - 隔开）和分机号；或 400/800 号码 */
    private static final Pattern TEL = Pattern.compile(
            "^((0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?|[48]00-?\\d{3}-?\\d{4})$");
    /** 网址：可带 http/https/ftp 协议头，主机为域名、IPv4 地址或 localhost，可带端口和路径 */
    private static final Pattern WEB = Pattern.compile("^((https?|ftp)://)?"
            + "(([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}|(\\d{1,3}\\.){3}\\d{1,3}|localhost)"
            + "(:\\d{1,5})?([/?#]\\S*)?$");

    private Util() {
    }

    // ---------------------------------------------------------------- 金额

    /** 分转元，保留两位小数："1234" -> "12.34"；空值为 "0.00"，非数字原样返回 */
    public static String fen2Yuan(String fen) {
        if (fen == null || fen.trim().length() == 0) return "0.00";
        try {
            // movePointLeft shifts without rounding and setScale then pads or rounds to two
            // places: "5" gives "0.05", "100" gives "1.00", and "12.345" rounds half up to "0.12".
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /** 分转元（图表数值用）：150000 -> 1500 */
    public static float fen2Yuan(float fen) {
        return fen / 100f;
    }

    /** 元转分："12.34" -> "1234"，"12.3" -> "1230"；空值为 "0"，非数字原样返回 */
    public static String yuan2Fen(String yuan) {
        // Thousands commas and both yuan sign forms are stripped first, so "￥1,234.5" becomes
        // "1234.5" and then "123450".
        String s = yuan == null ? "" : yuan.replace(",", "").replace("￥", "").replace("¥", "").trim();
        if (s.length() == 0) return "0";
        try {
            // Digits past the second decimal round half up: "0.005" becomes 0.5 and then 1.
            return new BigDecimal(s).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // The original text, commas and signs included, is what comes back, not the stripped
            // form.
            return yuan;
        }
    }

    /** 整数部分加千位逗号："1234567.89" -> "1,234,567.89"；非数字原样返回 */
    public static String addComma(String num) {
        if (num == null) return "";
        String s = num.trim();
        // Only plain decimals with an optional sign pass; "1e5" or "1,000" fail the match.
        if (!s.matches("^[+-]?\\d+(\\.\\d*)?$")) return num;
        String sign = "";
        if (s.startsWith("-") || s.startsWith("+")) {
            // A leading plus is dropped while a minus is kept, so "+1000" gives "1,000".
            sign = s.startsWith("-") ? "-" : "";
            s = s.substring(1);
        }
        int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        // The fraction keeps its dot and is never grouped, so "1234.5678" gives "1,234.5678".
        String decPart = dot < 0 ? "" : s.substring(dot);
        StringBuilder sb = new StringBuilder();
        int len = intPart.length();
        for (int i = 0; i < len; i++) {
            // A comma goes before each digit whose remaining count is a multiple of three: for
            // "1234567", length 7, commas land before i=1 and i=4.
            if (i > 0 && (len - i) % 3 == 0) sb.append(',');
            sb.append(intPart.charAt(i));
        }
        return sign + sb + decPart;
    }

    /**
     * 去掉金额中的无效字符：只留数字和第一个小数点，并去掉多余的前导 0，
     * 如 "00.50" -> "0.50"，"007" -> "7"，"000" -> "0"
     */
    public static String deleteInvalidCharacter(String amount) {
        if (amount == null) return "";
        StringBuilder sb = new StringBuilder();
        boolean hasDot = false;
        for (int i = 0; i < amount.length(); i++) {
            char c = amount.charAt(i);
            // Every character but digits and the first dot is dropped: "1a2.3.4" keeps "12.34".
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c == '.' && !hasDot) {
                hasDot = true;
                sb.append(c);
            }
        }
        // A leading zero is removed only when a digit follows it, so a lone "0" and the zero in
        // front of a dot stay.
        while (sb.length() > 1 && sb.charAt(0) == '0' && sb.charAt(1) != '.') {
            sb.deleteCharAt(0);
        }
        // A leading dot gains a zero, ".5" becoming "0.5"; input with no digits or dot gives "".
        if (sb.length() > 0 && sb.charAt(0) == '.') sb.insert(0, '0');
        return sb.toString();
    }

    /** 保留 count 位小数（四舍五入）："1499.6", 0 -> "1500"；空值为 ""，非数字原样返回 */
    public static String savePointCount(String num, int count) {
        if (num == null || num.trim().length() == 0) return "";
        try {
            // Rounds half up at count places: "2.345" with 2 gives "2.35".
            return new BigDecimal(num.trim()).setScale(count, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return num;
        }
    }

    // ---------------------------------------------------------------- 校验

    public static boolean isPhone(String phone) {
        // No trimming here, so a valid mobile number with spaces around it fails, unlike isWeb.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isTel(String tel) {
        return tel != null && TEL.matcher(tel).matches();
    }

    public static boolean isWeb(String url) {
        return url != null && WEB.matcher(url.trim()).matches();
    }

    /**
     * 号码输入框：只能输入数字和 "-"，失去焦点时若不是手机号或电话号码则提示
     */
    public static void validNumber(final Context context, final EditText editText) {
        if (editText == null) return;
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Only digits and the dash can be typed, the only characters the PHONE and TEL patterns
        // accept.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked only when focus leaves; an empty field shows no toast.
                if (hasFocus) return;
                String number = editText.getText().toString().trim();
                if (number.length() > 0 && !isPhone(number) && !isTel(number)) {
                    UiUtil.showToast(context, R.string.toast_right_phone_or_tel_number);
                }
            }
        });
    }

    // ---------------------------------------------------------------- 日期、尺寸

    public static String getDate(String pattern, Date date) {
        if (date == null) return "";
        // A new formatter on each call, since a SimpleDateFormat instance must not be shared
        // across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 日期字符串转毫秒数，支持 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"、"yyyy-MM"
     * 以及纯数字的毫秒数；无法解析时为 0
     */
    public static long String2Long(String time) {
        if (time == null) return 0;
        String t = time.trim();
        // Nine or more digits are read as a millisecond count; shorter digit strings go on to the
        // patterns, which all need a dash, and so give 0.
        if (t.matches("^\\d{9,}$")) return Long.parseLong(t);
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};
        for (String p : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(p, Locale.getDefault());
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year.
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = format.parse(t, pos);
            // The parse has to consume the whole string; a pattern that matches only a prefix,
            // such as the date part of a string with a time, is skipped.
            if (d != null && pos.getIndex() == t.length()) return d.getTime();
        }
        return 0;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as UiUtil's dp: 10 dp at density 2.625 is 26.25, plus 0.5 and truncated
        // gives 26.
        return (int) (dpValue * scale + 0.5f);
    }

    // ---------------------------------------------------------------- 图片

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's bitmap itself is returned, so the caller and the drawable share its
            // pixels.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 and createBitmap rejects sizes below 1, so
        // both sides are clamped to at least 1 pixel.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** 按 480x800 缩小读取图片（并按拍照方向转正），失败返回 null */
    public static Bitmap getSmallBitmap(String filePath) {
        if (filePath == null || !new File(filePath).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, so the sample
        // size is picked before any pixels are loaded.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) return null;
        int degree = readPictureDegree(filePath);
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the same object when the transform changes nothing; only a
        // distinct source is recycled.
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio wins: a 3000x4000 photo gives width ratio round(6.25)=6 and height
            // ratio 5, so the sample size is 5.
            inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
        }
        return inSampleSize;
    }

    private static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or missing EXIF data counts as no rotation, leaving the sampled
            // bitmap as it is.
            return 0;
        }
    }

    // ---------------------------------------------------------------- 应用信息

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 读取 AndroidManifest 中 application 的 meta-data，没有时为 "" */
    public static String getMetaDataVersion(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf covers meta-data stored as numbers: a value 3 kept as an Integer
                // comes back as "3".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 返回空
        }
        return "";
    }

    /** SIM 卡的 IMSI，无权限或无卡时为 "" */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId can throw a SecurityException without the phone-state permission; as
            // a RuntimeException it is caught below and becomes "".
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 版本比较：服务器版本比当前版本新时为 true。按 "." 分段逐段比较数字，
     * 缺的段按 0 计："1.2.10" > "1.2.9"，"1.3" > "1.2.5"，"1.2" 与 "1.2.0" 相等
     */
    public static boolean hasNewVersion(String current, String server) {
        if (server == null || server.trim().length() == 0) return false;
        // A null current version has no parts, so each server part is compared with 0 and any
        // nonzero server version counts as newer.
        String[] cur = current == null ? new String[0] : current.trim().split("\\.");
        String[] srv = server.trim().split("\\.");
        int n = Math.max(cur.length, srv.length);
        for (int i = 0; i < n; i++) {
            long c = i < cur.length ? versionPart(cur[i]) : 0;
            long s = i < srv.length ? versionPart(srv[i]) : 0;
            // The first differing part decides, by number rather than text: current "1.10" against
            // server "1.9" stops at the second part with 9 < 10 and returns false.
            if (s != c) return s > c;
        }
        return false;
    }

    /** 取一段版本号开头的数字（"3-beta" 取 3），没有数字为 0 */
    private static long versionPart(String part) {
        int end = 0;
        String p = part.trim();
        while (end < p.length() && end < 18 && Character.isDigit(p.charAt(end))) end++;
        return end == 0 ? 0 : Long.parseLong(p.substring(0, end));
    }

    // ---------------------------------------------------------------- 下载、安装新版本

    /** 对网址中的中文等非 ASCII 字符和空格做 UTF-8 百分号编码，其余字符保持不变 */
    public static String encodeGB(String url) {
        if (url == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 0x7F) {
                int end = i + 1;
                // A character outside the basic plane is a surrogate pair; taking both halves lets
                // URLEncoder see the whole code point and emit all four of its UTF-8 bytes.
                if (Character.isHighSurrogate(c) && end < url.length()) end++;
                try {
                    // URLEncoder writes each UTF-8 byte as %XX; ASCII characters never reach it,
                    // so '/', '?' and '%' stay as written.
                    sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(url, i, end);
                }
                // Set to the last consumed index so the loop's i++ also steps past a pair's low
                // half.
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 新版本安装包的保存位置：应用外部存储的 Download 目录下 yxb_版本号.apk */
    private static File apkFile(Context context, String versionName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the apk goes
        // under internal files instead.
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        // The version name is part of the file name, so deleteApk and checkDownloadInfo resolve to
        // the same file for a given version.
        return new File(dir, APK_PREFIX + versionName + ".apk");
    }

    /** 删除已下载的该版本安装包 */
    public static void deleteApk(Context context, String versionName) {
        if (context == null || versionName == null) return;
        File file = apkFile(context, versionName);
        // A missing file is skipped, and the result of delete is not checked.
        if (file.exists()) file.delete();
    }

    /**
     * 检查系统下载管理器是否可用，并设置新版本的下载请求（保存位置、标题、通知、文件类型）。
     *
     * @return 下载管理器被禁用或不可用时为 "error"，否则为 "ready"
     */
    public static String checkDownloadInfo(Context context, DownloadManager downloadManager,
                                           DownloadManager.Request request, String url, String version) {
        if (context == null || downloadManager == null || request == null) return "error";
        try {
            // Any of the three disabled states below means the download manager cannot run, so the
            // request is left unprepared.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROVIDER);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return "error";
            }
        } catch (IllegalArgumentException e) {
            // 查不到下载组件（如定制系统），按可用处理，由 downloadError 报告实际结果
        }
        File file = apkFile(context, version);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        request.setDestinationUri(Uri.fromFile(file));
        request.setMimeType(APK_MIME);
        request.setTitle(context.getString(R.string.app_name) + " " + version);
        request.setDescription(url);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Both Wi-Fi and mobile data are allowed, so this setting does not hold the download back
        // waiting for Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setVisibleInDownloadsUi(true);
        // This method does not enqueue the request; it only reports that the request is filled in.
        return "ready";
    }

    /**
     * 查询下载任务的异常状态。
     *
     * @return 失败时为 "error:原因"，暂停时为 "pause:原因"（前缀都是 6 个字符），
     * 其他情况（等待、下载中、成功、查不到任务）为 ""
     */
    public static String downloadError(Context context, DownloadManager downloadManager, long downloadId) {
        if (downloadManager == null) return "";
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) return "";
        try {
            if (!cursor.moveToFirst()) return "";
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            // A missing reason column reads as 0, which falls to the default texts below.
            int reason = reasonIndex < 0 ? 0 : cursor.getInt(reasonIndex);
            if (status == DownloadManager.STATUS_FAILED) {
                return "error:" + failedReason(reason);
            } else if (status == DownloadManager.STATUS_PAUSED) {
                return "pause:" + pausedReason(reason);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    private static String failedReason(int reason) {
        switch (reason) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "下载无法继续，请重新下载";
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return "未找到存储设备";
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return "安装包已存在";
            case DownloadManager.ERROR_FILE_ERROR:
                return "安装包保存失败";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "网络数据传输出错";
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return "存储空间不足";
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return "重定向次数过多";
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return "服务器返回了无法处理的响应";
            default:
                // For a failed download the reason can be an HTTP status: 404 gives the server
                // error text with 404 in brackets, and codes outside 400 to 599 get the generic
                // failure text.
                return reason >= 400 && reason < 600 ? "服务器错误（" + reason + "）" : "下载失败";
        }
    }

    private static String pausedReason(int reason) {
        switch (reason) {
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                return "文件较大，将在连接WLAN后继续下载";
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                return "网络不可用，等待网络连接后继续下载";
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                return "网络错误，稍后将重试下载";
            default:
                // Any other pause reason, including the unknown-reason code, gets the generic
                // paused text.
                return "下载已暂停";
        }
    }

    /** 打开系统安装界面安装 apk */
    public static void installApk(String fileName, Context context) {
        if (fileName == null || context == null) return;
        File file = new File(fileName);
        // A missing file makes this do nothing, with no message shown.
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 以上不允许直接传 file:// 地址，由 FileProvider 给出 content:// 地址并授权读取
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), APK_MIME);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), APK_MIME);
        }
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // 没有可处理安装的界面
            e.printStackTrace();
        }
    }
}
