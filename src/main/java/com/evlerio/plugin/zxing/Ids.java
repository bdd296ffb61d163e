/*
 * Message codes for the scanning flow, in two ranges, 16 to 19 and 0x101 to 0x104; every value is
 * distinct, so handlers can switch on them.
 */
package com.evlerio.plugin.zxing;

/**
 * 扫码流程中使用的消息标识
 */
public class Ids {
    public static final int DECODE = 18;
    public static final int DECODE_FAILED = 17;
    public static final int DECODE_SUCCEEDED = 16;
    public static final int QUIT = 19;
    public static final int AUTO_FOCUS = 0x101;
    public static final int RESTART_PREVIEW = 0x102;
    public static final int RETURN_SCAN_RESULT = 0x103;
    public static final int LAUNCH_PRODUCT_QUERY = 0x104;


}
