/*
 * Checks that DecimalFormatUtil.parse strips grouping from formatted numbers, and that format
 * rewrites a map entry or bean property with a pattern, including values that parse produced.
 */
package jp.co.synevo.jwarp.framework.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts.util.LabelValueBean;
import org.junit.Test;

public class DecimalFormatUtilTest {

    @Test
    public void parseRemovesGrouping() throws Exception {
        // Parsing with #,##0 drops the commas, giving the plain digit string.
        assertEquals("1234567", DecimalFormatUtil.parse("1,234,567", "#,##0"));
    }

    @Test
    public void formatRewritesMapValueAndBeanProperty() throws Exception {
        Map map = new HashMap();
        map.put("price", "1234567");
        DecimalFormatUtil.format(map, "#,##0", "price");
        assertEquals("1,234,567", map.get("price"));

        LabelValueBean bean = new LabelValueBean("label", "9876");
        // The list holds one bean, whose value property 9876 is rewritten to 9,876.
        DecimalFormatUtil.format(Arrays.asList(new Object[] {bean}), "#,##0", "value");
        assertEquals("9,876", bean.getValue());
    }

    @Test
    public void formatsDecimalReturnedByParse() throws Exception {
        Map map = new HashMap();
        // Whatever parse returns for 12,345,678.5 is stored as is, so format must accept it and
        // pad it to two decimals: 12,345,678.50.
        map.put("rate", DecimalFormatUtil.parse("12,345,678.5", "#,##0.0"));
        DecimalFormatUtil.format(map, "#,##0.00", "rate");
        assertEquals("12,345,678.50", map.get("rate"));
    }
}
