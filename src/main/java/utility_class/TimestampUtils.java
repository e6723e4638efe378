/*
 * Supplies time values: current epoch seconds, a compact yyyyMMddHHmmss stamp of the present
 * moment, and a fixed millisecond amount.
 */
package utility_class;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

//时间进行转换
public class TimestampUtils{

    public static long getTime() {
        // Integer division truncates, so 1999 ms into a second still counts as the earlier second.
        long time = (System.currentTimeMillis() / 1000);
        return time;
    }

    public static String getTimehead() {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        long lcc_time = System.currentTimeMillis();
        // Logs the raw millisecond value on every call.
        Log.e("时间",lcc_time+"");
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }

    private static long _TEN_THOUSAND = 10000;
    public static long getTime1() {
        // Always 1000 × 10000 = 10,000,000 ms, i.e. 10,000 seconds.
        long time = 1000 * _TEN_THOUSAND;
        return time;
    }
}
