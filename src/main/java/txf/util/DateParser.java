/*
 * Turns text into Dates through one regex with three alternative groups, each paired with a strict
 * SimpleDateFormat; parseDate needs the whole trimmed text to match, while extractDate takes the
 * first date found anywhere.
 */
package txf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads dates written as MM/dd/yyyy, M/d/yy or yyyy-MM-dd.
 */
public final class DateParser {

    /**
     * The lookarounds stop a date being cut out of a longer digit run, so "123/04/2012" yields no
     * match rather than "23/04/2012".
     */
    private static final Pattern DATE = Pattern.compile(
        "(?<!\\d)(?:(\\d{1,2}/\\d{1,2}/\\d{4})|(\\d{1,2}/\\d{1,2}/\\d{2})|(\\d{4}-\\d{2}-\\d{2}))(?!\\d)");
    /**
     * Format i belongs to capture group i + 1 of DATE.
     */
    private static final String[] FORMATS = { "MM/dd/yyyy", "M/d/yy", "yyyy-MM-dd" };

    public static Date parseDate(String text) throws ParseException {
        Matcher m = DATE.matcher(text.trim());
        if (!m.matches()) {
            throw new ParseException("Unparseable date: \"" + text + "\"", 0);
        }
        return parse(m);
    }

    /**
     * The first date found inside a text, such as "01/04/2012 09:30:00".
     */
    public static Date extractDate(String text) throws ParseException {
        Matcher m = DATE.matcher(text);
        if (!m.find()) {
            throw new ParseException("No date in \"" + text + "\"", 0);
        }
        return parse(m);
    }

    private static Date parse(Matcher m) throws ParseException {
        for (int i = 0; i < FORMATS.length; ++i) {
            if (m.group(i + 1) != null) {
                SimpleDateFormat format = new SimpleDateFormat(FORMATS[i]);
                // Non-lenient, so a month of 31 throws ParseException instead of rolling over into
                // a later year.
                format.setLenient(false);
                return format.parse(m.group(i + 1));
            }
        }
        throw new ParseException(m.group(), 0);
    }
}
