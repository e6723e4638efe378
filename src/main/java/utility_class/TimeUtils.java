/*
 * Converts between millisecond epoch values and formatted text with SimpleDateFormat, in the
 * device's default time zone and locale. A new formatter is built on every call, so calls share no
 * formatter state.
 */
package utility_class;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//时间进行转换
public class TimeUtils {
    public static long getTime1(String ai) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Text that does not match the pattern, such as one without the minutes part, prints a
        // stack trace and returns 0.
        long time = 0;
        try {
            Date date = sdf.parse(ai);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Long.valueOf throws NumberFormatException for null or non-numeric text. The value is
        // milliseconds: 3600000 shows "01:00" in a UTC zone.
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }

    public static String getStrTime1(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }

    public static String getStrTimew2(String cc_time, String gs) {
        String re_StrTime = null;
        // gs may be any SimpleDateFormat pattern; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(gs);
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }
}
