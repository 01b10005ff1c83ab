package jp.co.synevo.jwarp.framework.util;

import java.lang.reflect.InvocationTargetException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 日時フォーマットユーティリティクラス
 */
public class DateFormatUtil {

    /** 文字列型（半角） 定数 */
    private static final String NUMBER = "number";

    /** 文字型（固定長） 定数 */
    private static final String CHAR = "char";

    /** 文字型（可変長） 定数 */
    private static final String VARCHAR = "varchar";

    /** 日付型 定数 */
    private static final String DATE = "date";

    /** 日時型 定数 */
    private static final String TIMESTAMP = "timestamp";

    /** 時刻型 定数 */
    private static final String TIME = "time";

    /** 文字列型（半角）フォーマット 定数 */
    private static final String FORMAT_NUMBER = "yyyyMMdd";

    /** 文字型（固定長）フォーマット 定数 */
    private static final String FORMAT_CHAR = "";

    /** 文字型（可変長）フォーマット 定数 */
    private static final String FORMAT_VARCHAR = "";

    /** 日付型フォーマット 定数 */
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    /** 日時型フォーマット 定数 */
    private static final String FORMAT_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";

    /** 時刻型フォーマット 定数 */
    private static final String FORMAT_TIME = "HH:mm:ss";

    /**
     * 文字列をDate等のデータ型に変換して返す。
     * @param source フォーマット対象の文字列
     * @param pattern 現在（フォーマット前）の動的パラメータ文字列の書式
     * @param type 変換型（文字列型：number、文字型：char、可変長文字型：varchar、日付型：date、日時型：timestamp、時刻型：time）
     * @return 変換後のデータ
     * @throws ParseException 解析例外
     */
    public static Object parse(String source, String pattern, String type) throws ParseException {

        // The pattern is compiled before the blank check, so it must be a valid, non-null
        // SimpleDateFormat pattern even when source is blank.
        DateFormat format = new SimpleDateFormat(pattern);

        // A null, empty or whitespace-only source is returned as is, untrimmed. Only in that case
        // may type be null.
        if (source == null || source.trim().equals("")) {
            return source;
        }

        // The return type depends on type: String for number, char, varchar and unknown types;
        // otherwise java.sql Date, Timestamp or Time.
        if (type.toLowerCase().equals(NUMBER)) {
            // 文字列型（半角）の場合
            DateFormat numFormat = new SimpleDateFormat(FORMAT_NUMBER);
            // Reads source with pattern and rewrites it as eight-digit yyyyMMdd text.
            return numFormat.format(format.parse(source));
        } else if (type.toLowerCase().equals(CHAR)) {
            // 文字型（固定長）の場合
            return source;
        } else if (type.toLowerCase().equals(VARCHAR)) {
            // 文字型（可変長）の場合
            return source;
        } else if (type.toLowerCase().equals(DATE)) {
            // 日付型の場合
            return new Date(format.parse(source).getTime());
        } else if (type.toLowerCase().equals(TIMESTAMP)) {
            // 日時型の場合
            return new Timestamp(format.parse(source).getTime());
        } else if (type.toLowerCase().equals(TIME)) {
            // 時刻型の場合
            return new Time(format.parse(source).getTime());
        } else {
            // 上記以外は何もしない
            return source;
        }
    }

    /**
     * 文字列を指定したフォーマットにして返す。
     * @param map パラメータ
     * @param pattern 現在の動的パラメータ文字列の書式
     * @param type 変換型（文字列型：number、文字型：char、可変長文字型：varchar、日付型：date、日時型：timestamp、時刻型：time）
     * @param key マップのキー項目
     * @throws ParseException 解析例外
     */
    public static void format(Map map, String pattern, String type, String key) throws ParseException {
        // Null values are skipped. Any other value is replaced by a String, whatever its type was.
        Object data = map.get(key);
        if (data == null) {
            return;
        }
        String formatDate = format(data.toString(), pattern, type);

        map.put(key, formatDate);
    }

    /**
     * 文字列を指定したフォーマットにして返す。
     * @param list パラメータ
     * @param pattern 現在の動的パラメータ文字列の書式
     * @param type 変換型（文字列型：number、文字型：char、可変長文字型：varchar、日付型：date、日時型：timestamp、時刻型：time）
     * @param name Beanのプロパティ名
     * @throws ParseException 解析例外
     * @throws NoSuchMethodException プロパティが存在しない場合
     * @throws IllegalAccessException プロパティにアクセスできない場合
     * @throws InvocationTargetException プロパティのアクセサで例外が発生した場合
     */
    public static void format(List list, String pattern, String type, String name) 
    	throws ParseException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {

    	for (Iterator ite = list.iterator(); ite.hasNext();) {

    		Object beanObj = ite.next(); 
    		// PropertyUtils does no type conversion, so the property must accept a String or
    		// setProperty fails.
    		Object data = PropertyUtils.getProperty(beanObj, name);

    		if (data == null) {
    			continue;
    		}

    		String formatDate = format(data.toString(), pattern, type);
    		PropertyUtils.setProperty(beanObj, name, formatDate);
    	}
    }


    /**
     * 文字列を指定したフォーマットにして返す。
     * @param 	date	文字列
     * @param 	pattern 現在の動的パラメータ文字列の書式
     * @param 	type 変換型（文字列型：number、文字型：char、可変長文字型：varchar、日付型：date、日時型：timestamp、時刻型：time）
     * @return フォーマット後の文字列
     * @throws ParseException 解析例外
     */
    private static String format(String date, String pattern, String type) throws ParseException {

    	// This is the reverse of parse: the input is read in the fixed format for its type and
    	// written out in pattern. The date and time formats match the toString output of
    	// java.sql.Date and java.sql.Time, so values produced by parse can be fed back through the
    	// map and list overloads.
    	DateFormat format = new SimpleDateFormat(pattern);
    	if ( date == null || date.trim().equals("") ) {
    		return date;
    	} else if (type.toLowerCase().equals(NUMBER)) {
    		// 文字列型（半角）の場合
    		DateFormat numFormat = new SimpleDateFormat(FORMAT_NUMBER);
    		// With pattern "yyyy/MM/dd", eight yyyyMMdd digits come back in slashed form.
    		return format.format(numFormat.parse(date));
    	} else if (type.toLowerCase().equals(CHAR)) {
    		// 文字型（固定長）の場合
    		return date;
    	} else if (type.toLowerCase().equals(VARCHAR)) {
    		// 文字型（可変長）の場合
    		return date;
    	} else if (type.toLowerCase().equals(DATE)) {
    		// 日付型の場合
    		DateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE);
    		return format.format(dateFormat.parse(date));
    	} else if (type.toLowerCase().equals(TIMESTAMP)) {
    		// 日時型の場合
    		DateFormat timestampFormat = new SimpleDateFormat(FORMAT_TIMESTAMP);
    		return format.format(timestampFormat.parse(date));
    	} else if (type.toLowerCase().equals(TIME)) {
    		// 時刻型の場合
    		DateFormat timeFormat = new SimpleDateFormat(FORMAT_TIME);
    		return format.format(timeFormat.parse(date));
    	} else {
    		// 上記以外は何もしない
    		return date;
    	}
    }
}
