/*
 * Formats a date, by default the current one, as MM/dd/yyyy text in the default time zone.
 */
package txf.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtility {

    /** Today as MM/dd/yyyy. */
    public static String getDate() {
        return getDate(new Date());
    }

    public static String getDate(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy").format(date);
    }
}
