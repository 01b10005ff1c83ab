/*
 * Renames the keys of a map, or of every map in a list, from a mapping of old key to new key given
 * either as a Map or as a comma-separated string of old=new pairs. The string forms parse the text
 * with convertStringToMap and delegate to the Map forms, and the list form calls the single-map
 * form for each element. The results are new HashMaps and a new ArrayList. Values are put in as
 * the same references, and the inputs themselves are not modified.
 */
package jp.co.synevo.jwarp.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * キーのマッピング操作ユーティリティクラス
 * 
 */
public class MappingUtil {

    /**
     * コンストラクタ 外部からのオブジェクト生成にないようprivateでインスタンスを生成しない
     */
    private MappingUtil() {
    }

    /**
     * 入力用のMapのkeyの名前をmapping入力により置換する
     * 
     * @param mapping
     *            keyの置換用Map(key:現在のkey name 値:置換後のkey name)
     * @param input
     *            keyの置換対象のMap
     * @return 置換後のMap
     */
    public static Map changeName(Map mapping, Map input) {
        if (mapping == null)
            throw new IllegalArgumentException("mapping is null.");

        if (input == null)
            throw new IllegalArgumentException("input is null.");

        // Keys missing from mapping keep their name, and every key must be a String or the cast
        // throws ClassCastException. If a new name equals another key already in input, both
        // entries land on one key and the one iterated last wins, so the outcome follows the input
        // map's iteration order.
        Map retMap = new HashMap();
        for (Iterator ite = input.entrySet().iterator(); ite.hasNext();) {
            Map.Entry entry = (Map.Entry) ite.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();

            String newkey = (String) mapping.get(key);
            if (newkey != null) {
                retMap.put(newkey, value);
            } else {
                retMap.put(key, value);
            }
        }
        return retMap;
    }

    /**
     * 入力用のMapのkeyの名前をmapping文字列により置換する
     * 置換用Stringの書式は「置換前のkey name=置換後のkey name」をカンマで区切ったもの
     * 
     * マッピング例として items_name=NS_ITEMS_NAME,items_id=NS_ITEMS_ID
     * ,items_code=NS_ITEMS_CODE,items_quantity=NS_ITEMS_QUANTITY
     * 
     * @param mappingStr
     *            keyの置換用文字列
     * @param input
     *            keyの置換対象のMap
     * @return 置換後のMap
     */
    public static Map changeName(String mappingStr, Map input) {
        if (mappingStr == null)
            throw new IllegalArgumentException("mapping is null.");

        if (input == null)
            throw new IllegalArgumentException("input is null.");

        Map mapping = MappingUtil.convertStringToMap(mappingStr);

        return MappingUtil.changeName(mapping, input);
    }

    /**
     * 入力用のListに含まれるMap型オブジェクトのkeyの名前をmapping入力により置換する
     * 
     * @param mapping
     *            keyの置換用Map(key:現在のkey name 値:置換後のkey name)
     * @param input
     *            keyの置換対象のMap型のList
     * @return 置換後のList
     */
    public static List changeName(Map mapping, List input) {
        if (mapping == null)
            throw new IllegalArgumentException("mapping is null.");

        if (input == null)
            throw new IllegalArgumentException("input is null.");

        List retList = new ArrayList();
        for (Iterator ite = input.iterator(); ite.hasNext();) {
            // Each element must be a Map. A null element reaches the single-map form, which throws
            // IllegalArgumentException with the message input is null.
            Map map = (Map) ite.next();
            Map changedmap = changeName(mapping, map);
            retList.add(changedmap);
        }
        return retList;
    }

    /**
     * 入力用のListに含まれるMap型オブジェクトのkeyの名前をmapping文字列により置換する
     * 置換用Stringの書式は「置換前のkey name=置換後のkey name」をカンマで区切ったもの
     * 
     * マッピング例として items_name=NS_ITEMS_NAME,items_id=NS_ITEMS_ID
     * ,items_code=NS_ITEMS_CODE,items_quantity=NS_ITEMS_QUANTITY
     * 
     * @param mappingStr
     *            keyの置換用文字列
     * @param input
     *            keyの置換対象のMap型のList
     * @return 置換後のList
     */
    public static List changeName(String mappingStr, List input) {
        if (mappingStr == null)
            throw new IllegalArgumentException("mapping is null.");

        if (input == null)
            throw new IllegalArgumentException("input is null.");

        Map mapping = MappingUtil.convertStringToMap(mappingStr);

        return MappingUtil.changeName(mapping, input);
    }

    /**
     * カンマ区切りのマッピング文字列をMapに変換する
     * 
     * @param word
     *            対象のマッピング文字列
     * @return 変換後のMap
     */
    private static Map convertStringToMap(String word) {
        Map map = new HashMap();
        String[] tmpStr = null;

        if (word == null)
            return map;

        // The text is split only when its first comma is past index 0, so text that starts with a
        // comma is kept as one piece.
        if (word.indexOf(",") > 0) {
            tmpStr = word.split(",");
        } else {
            tmpStr = new String[] { word };
        }

        if (tmpStr != null) {
            for (int i = 0; i < tmpStr.length; i++) {
                // A piece is used only if its first = comes after its first character. Both sides
                // are trimmed, so " items_id = X " maps items_id to X. Text after a second = is
                // ignored. A piece ending right at the sign, such as a=, makes split return one
                // element, so reading index 1 throws ArrayIndexOutOfBoundsException. A repeated
                // old name keeps its last pair.
                if (tmpStr[i].indexOf("=") > 0) {
                    map.put(tmpStr[i].split("=")[0].trim(), tmpStr[i].split("=")[1].trim());
                }
            }
        }
        return map;
    }
}
