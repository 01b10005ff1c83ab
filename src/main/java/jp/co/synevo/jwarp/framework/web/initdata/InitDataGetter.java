/*
 * Turns the selection-item map that ContextInitializer stored in the ServletContext into a
 * LabelValueBean array for one item id, in the item's XML order.
 */
package jp.co.synevo.jwarp.framework.web.initdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;

import jp.co.synevo.jwarp.framework.web.ContextInitializer;

import org.apache.struts.util.LabelValueBean;

/**
 * ServletContextからxmlで定義された選択項目を取得するクラス.
 *
 *
 */
public final class InitDataGetter {

    /**
     * コンストラクタを非公開にすることでインスタンス化を防ぐ.
     */
    private InitDataGetter() {
    }

    /**
     * ServletContextからxmlで定義された選択項目を取得する.
     *
     * @param context
     *            サーブレットコンテキスト.
     * @param key
     *            xmlからItemタグで指定したid.
     * @return xmlで定義された選択項目のLabelValueBeanの配列.
     */
    public static LabelValueBean[] get(final ServletContext context,
                                       final String key) {
        // Requires the INIT_DATA attribute to be set and key to be a defined id. Otherwise a null
        // map is dereferenced and NullPointerException is thrown.
        return get((Map) context.getAttribute(ContextInitializer.INIT_DATA),
                key);
    }

    /**
     * Map形式のリストから選択項目を取得する.
     *
     * @param map
     *            リスト.
     * @param key
     *            xmlからItemタグで指定したid.
     * @return xmlで定義された選択項目のLabelValueBeanの配列.
     */
    private static LabelValueBean[] get(final Map map, final String key) {
        Map itemMap = (Map) map.get(key);
        ArrayList beanList = new ArrayList();
        Iterator ite = itemMap.entrySet().iterator();

        while (ite.hasNext()) {
            Map.Entry entry = (Map.Entry) ite.next();
            // The XML value attribute becomes the bean's label and the key attribute its value, so
            // key="1" value="Tokyo" gives label Tokyo and value 1.
            String label = entry.getValue().toString();
            String value = entry.getKey().toString();
            beanList.add(new LabelValueBean(label, value));
        }

        // New beans are built on every call, so changes to the returned array leave the stored map
        // untouched.
        return (LabelValueBean[]) beanList.toArray(new LabelValueBean[0]);
    }
}
