/*
 * Classifies a mainland China mobile number by carrier prefix. execute normalizes the input by
 * trimming and stripping a leading "+" and "86", requires exactly 11 digits, then tests the prefix
 * tables in the fixed order CMCC, Unicom, Telecom. It returns 0x01, 0x02 or 0x03, or 0x99 for
 * anything else. Rejections print a short reason to standard output.
 */
package com.evlerio.yxb.util;

public class MobileUtil {

    /**
     * These constants are private, so callers compare against the raw values 1, 2, 3 and 0x99
     * (153).
     */
    private static int CMCC = 0x01, UNICOM = 0x02, TELECOM = 0x03,
            UNKNOWN = 0x99;

    private static boolean isNum(String tel) {
        for (int i = 0; i < tel.length(); i++) {
            if (!(Character.isDigit(tel.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    // -----------国内手机号码分配----------
    // 移动号段：135-139、147、150-152、157-159、182、183、187、188、1340-1348
    // 联通号段：130-132、145、155、156、176、185、186、1709
    // 电信号段：133、153、170、177、180、181、189
    public static int execute(String tel) {
        // trim() runs before the null check, so a null tel throws NullPointerException here
        // instead of returning UNKNOWN.
        tel = tel.trim();
        // The length is checked before the prefixes are stripped, so "+8613812345678" (14
        // characters) passes here and becomes "13812345678".
        if (tel == null || tel.length() < 11) {
            System.out.println("length<11");
            return UNKNOWN;
        }
        if (tel.startsWith("+")) {
            tel = tel.substring(1);
        }
        // "86" is stripped even without "+", so "8613812345678" also works. An 11-character input
        // starting with 86 shrinks to 9 digits and fails the next check.
        if (tel.startsWith("86")) {
            tel = tel.substring(2);
        }
        // After stripping, the number must be exactly 11 characters; "+86 13812345678" still has
        // its space and then fails the digit check.
        if (tel.length() != 11) {
            System.out.println("not = 11");
            return UNKNOWN;
        }
        if (!isNum(tel)) {
            System.out.println(" not num");
            return UNKNOWN;
        }
        String subTel3 = tel.substring(0, 3);
        String subTel4 = tel.substring(0, 4);

        boolean IsCmcc = (subTel3.equals("135") || subTel3.equals("136") || subTel3.equals("137") || subTel3.equals("138") ||
                subTel3.equals("139") || subTel3.equals("147") || subTel3.equals("150") || subTel3.equals("151") ||
                subTel3.equals("152") || subTel3.equals("157") || subTel3.equals("158") || subTel3.equals("159") ||
                subTel3.equals("182") || subTel3.equals("183") || subTel3.equals("187") || subTel3.equals("188"));
        if (IsCmcc)
            return CMCC;

        // Only 1340–1348 map to CMCC; a 1349 prefix matches no later table and returns UNKNOWN.
        boolean IsCmcc_P = (subTel4.equals("1340") || subTel4.equals("1341") || subTel4.equals("1342") || subTel4.equals("1343") ||
                subTel4.equals("1344") || subTel4.equals("1345") || subTel4.equals("1346") || subTel4.equals("1347") || subTel4.equals("1348"));

        if (IsCmcc_P)
            return CMCC;

        // 1709 is tested before Telecom's 170, so 17091234567 returns UNICOM, while 17001234567
        // reaches the Telecom check and returns TELECOM.
        boolean IsUnicom = (subTel3.equals("130") || subTel3.equals("131") || subTel3.equals("132") || subTel3.equals("145") ||
                subTel3.equals("155") || subTel3.equals("156") || subTel3.equals("185") || subTel3.equals("186") || subTel3.equals("176") || subTel4.equals("1709"));

        if (IsUnicom)
            return UNICOM;


        boolean IsUnicom_P = subTel4.equals("1709");

        if (IsUnicom_P)
            return UNICOM;


        boolean IsTelecom = (subTel3.equals("133") || subTel3.equals("153") || subTel3.equals("170") || subTel3.equals("177"
        ) || subTel3.equals("180") || subTel3.equals("181") || subTel3.equals("189"));

        if (IsTelecom)
            return TELECOM;
        else
            return UNKNOWN;
    }

}
