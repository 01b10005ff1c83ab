/*
 * Parses the selection-item XML definition and stores the resulting map as a ServletContext
 * attribute under INIT_DATA, where InitDataGetter later reads it.
 */
package jp.co.synevo.jwarp.framework.web;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import jp.co.synevo.jwarp.framework.web.initdata.InitDataParser;

/**
 * ServletContextに対し、様々な要素を注入する初期化処理を受け持つクラスの実装。
 *
 *
 */
public class ContextInitializer implements ContextInitializerIF {

    /** 選択項目をServletContextに登録する際のキー */
    public static final String INIT_DATA = "init.data";

    /**
     * ServletContextにxmlで定義された選択項目を登録する。
     *
     * @param context
     *            サーブレットコンテキスト
     * @throws ServletException
     *             初期処理でEXCEPTIONが発生した場合
     */
    public void initialize(ServletContext context) throws ServletException {
        try {
            // Any exception from parsing is logged to the container and rethrown as
            // ServletException with the cause kept, so the failure reaches the caller instead of
            // leaving INIT_DATA unset.
            context.setAttribute(INIT_DATA, new InitDataParser()
                    .parse(context));
        } catch (Exception e) {
            String errmsg = "InitDataParser().parse() failed.";
            context.log(errmsg, e);
            throw new ServletException(errmsg, e);
        }
    }
}
