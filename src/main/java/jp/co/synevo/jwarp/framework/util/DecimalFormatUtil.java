package jp.co.synevo.jwarp.framework.util;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 数値フォーマットユーティリティクラス
 */
public class DecimalFormatUtil {

	/**
	 * パターンを元に文字列をパースする
	 *
	 * @param source 変換対象のString文字列
	 * @param pattern 変換に使用するパターン
	 * @return 数値変換後の文字列
	 */
	public static String parse(String source, String pattern)
		throws ParseException
	{
		// Only null and "" are passed through. Whitespace-only text still goes to DecimalFormat.
		if (source == null || source.equals("") ) {
			return source;
		}
		else {

			DecimalFormat format = new DecimalFormat(pattern);
			// Number.toString drops the grouping: with "#,##0.##", "1,234.5" gives "1234.5" and
			// "1,234" gives "1234".
			return format.parse(source).toString();
		}
	}

	/**
	 * パターンを元にMapの値の書式を整形する
	 *
	 * @param map 変換対象のMap
	 * @param pattern 変換に使用するパターン
	 * @param key 変換対象のキー
	 */
	public static void format(Map map, String pattern, String key) {
		Object data = map.get(key);

		if (data == null) {
			return;
		}
		String formatStr = format(data.toString(), pattern);
		map.put(key, formatStr);
	}



	/**
	 * パターンを元にリスト内の各Beanのプロパティの書式を整形する
	 *
	 * @param list 変換対象のBeanのリスト
	 * @param pattern 変換に使用するパターン
	 * @param name 変換対象のプロパティ名
	 */
	public static void format(List list, String pattern, String name)
		throws IllegalAccessException,  InvocationTargetException, NoSuchMethodException
	{
		for (Iterator ite = list.iterator(); ite.hasNext();) {
			Object beanObj = ite.next(); 
			// The property must accept a String, because PropertyUtils does no conversion.
			Object data = PropertyUtils.getProperty(beanObj, name);

			if (data == null) {
				continue;
			}

			String formatStr = format(data.toString(), pattern);
			PropertyUtils.setProperty(beanObj, name, formatStr);
		}
	}


	/**
	 * パターンを元に書式を整形する
	 * 1.java.text.Format-->String
	 *
	 * @param source 変換対象の文字列
	 * @param pattern 変換に使用するパターン
	 * @return String変換後の文字列
	 */
	private static String format(String source, String pattern) {
		if (source != null && !source.equals("")) {
			DecimalFormat format = new DecimalFormat(pattern);
			// BigDecimal accepts only plain numeric text, so grouped input such as "1,234" throws
			// NumberFormatException. Rounding is DecimalFormat's default, HALF_EVEN. For example,
			// "1234.5" with "#,##0.00" gives "1,234.50".
			return format.format(new BigDecimal(source));
		}
		else {
			return source;
		}
	}
}
