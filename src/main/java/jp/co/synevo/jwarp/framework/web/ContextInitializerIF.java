/*
 * Contract for startup hooks that JwarpPlugIn instantiates by class name and hands the
 * ServletContext.
 */
package jp.co.synevo.jwarp.framework.web;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * ServletContextに対し、様々な要素を注入する初期化処理を受け持つクラスに要求されるインターフェイス。
 * PlugIn経由で初期化処理が実行される。
 *
 */
public interface ContextInitializerIF {
    void initialize(ServletContext context) throws ServletException;
}
