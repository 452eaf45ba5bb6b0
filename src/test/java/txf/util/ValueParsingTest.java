/*
 * Checks the amount and date helpers: how amount text is cleaned and signed, how amounts are
 * formatted, and which date strings parse.
 */
package txf.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValueParsingTest {

    @Test
    public void amountsDropSymbolsAndParenthesesAreNegative() {
        // The padded, parenthesized text comes back as the string -1234.50, while null comes back
        // as null rather than throwing.
        assertEquals("-1234.50", ValueParser.parse(" ($1,234.50) "));
        assertNull(ValueParser.parse(null));
        assertEquals(0.0, NumberUtility.parseAmount(""), 0.0);
        assertEquals("1500.00", NumberUtility.formatAmount(1500));
    }

    @Test
    public void datesAreStrictAndCanBeFoundInText() throws Exception {
        assertEquals(DateParser.parseDate("01/04/2012"), DateParser.parseDate("1/4/12"));
        assertEquals(DateParser.parseDate("2012-01-04"), DateParser.extractDate("x 01/04/2012 09:30:00"));
        // A month of 13, trailing text and an empty string must each throw ParseException.
        for (String bad : new String[] { "13/45/2012", "01/04/2012 x", "" }) {
            try {
                DateParser.parseDate(bad);
                fail(bad);
            } catch (java.text.ParseException expected) {
            }
        }
    }
}
