/*
 * Checks DateFormatUtil.parse, which turns formatted text into a value whose kind is chosen by a
 * type name. It also checks format, which rewrites a named map entry or bean property into text
 * with a pattern. Type names appear in both upper and lower case.
 */
package jp.co.synevo.jwarp.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts.util.LabelValueBean;
import org.junit.Test;

public class DateFormatUtilTest {

    @Test
    public void parseConvertsByType() throws Exception {
        // With type number the pattern's separators are dropped, so 2024/03/05 gives the digit
        // string 20240305.
        assertEquals("20240305", DateFormatUtil.parse("2024/03/05", "yyyy/MM/dd", "number"));
        assertEquals(Date.valueOf("2024-03-05"), DateFormatUtil.parse("2024/03/05", "yyyy/MM/dd", "DATE"));
        assertEquals(Timestamp.valueOf("2024-03-05 12:34:56"),
                DateFormatUtil.parse("2024/03/05 12:34:56", "yyyy/MM/dd HH:mm:ss", "timestamp"));
        assertEquals(Time.valueOf("12:34:56"), DateFormatUtil.parse("12:34:56", "HH:mm:ss", "time"));
        // Blank text is returned as is rather than parsed, even for type date.
        assertEquals(" ", DateFormatUtil.parse(" ", "yyyy/MM/dd", "date"));
        // Type char leaves the text unchanged.
        assertEquals("2024/03/05", DateFormatUtil.parse("2024/03/05", "yyyy/MM/dd", "char"));
    }

    @Test(expected = ParseException.class)
    public void parseRejectsUnparsableText() throws Exception {
        DateFormatUtil.parse("not a date", "yyyy/MM/dd", "date");
    }

    @Test
    public void formatRewritesMapValueAndBeanProperty() throws Exception {
        Map map = new HashMap();
        map.put("day", "20240305");
        // format reads the number-typed value 20240305 and writes back 2024/03/05 under the same
        // key. A missing key stays absent rather than being added.
        DateFormatUtil.format(map, "yyyy/MM/dd", "number", "day");
        DateFormatUtil.format(map, "yyyy/MM/dd", "number", "missing");
        assertEquals("2024/03/05", map.get("day"));
        assertFalse(map.containsKey("missing"));

        // For type timestamp the bean value is in Timestamp text form; the shorter output pattern
        // drops the seconds and milliseconds.
        LabelValueBean bean = new LabelValueBean("label", "2024-03-05 12:34:56.789");
        DateFormatUtil.format(Arrays.asList(new Object[] {bean}), "yyyy/MM/dd HH:mm", "timestamp", "value");
        assertEquals("2024/03/05 12:34", bean.getValue());
    }
}
