/*
 * Struts plug-in that runs at module startup. It loads the class named by its contextInitializer
 * property, instantiates it reflectively, casts it to ContextInitializerIF and runs it against the
 * servlet context. Struts fills the property through the setter before calling init. Any failure
 * in loading, casting or running the initializer is logged and rethrown as ServletException, and
 * destroy does nothing.
 */
package jp.co.synevo.jwarp.framework.web;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * webapp構築時にjwarpのために必要になる処理を担うStruts-PlugIn。
 * 動的にContextInitializerのクラスをインスタンス化し、コンテナ起動時イベントをシミュレートする。
 *
 */
public class JwarpPlugIn implements PlugIn {

    /** struts-configで設定されたcontextInitializerの値 */
    private String contextInitializer;

    /** 内部で使用するログ */
    private static Log log = LogFactory.getLog(JwarpPlugIn.class);

    /**
     * {@inheritDoc}
     * @see org.apache.struts.action.PlugIn#destroy()
     */
    public void destroy(){
    }

    /**
     * {@inheritDoc}
     * @see org.apache.struts.action.PlugIn#init(org.apache.struts.action.ActionServlet, org.apache.struts.config.ModuleConfig)
     */
    public void init(ActionServlet servlet, ModuleConfig config) throws ServletException {
        log.info("JwarpPlugIn#init() start.");
        String clazz = getContextInitializer();

        log.debug("JwarpPlugIn#init() clazz=" + clazz);
        // A null or empty property skips initialization without error, so the plug-in can be
        // declared with no initializer.
        if (clazz != null && !clazz.equals("")) {
            try {
                log.debug("contextInitializer start.");
                // The class needs a public no-argument constructor. A class that does not
                // implement ContextInitializerIF fails the cast with ClassCastException, which is
                // caught and wrapped below.
                ContextInitializerIF ctxInitializer = (ContextInitializerIF) Class.forName(clazz).newInstance();
                // ServletのContextを渡して初期化処理を走らせる
                ctxInitializer.initialize(servlet.getServletContext());
                log.debug("contextInitializer complate.");
            } catch (Exception e) {
                String errmsg = "Generation of the class[" + clazz + "] drawn from "
                        + "'contextInitializer' went wrong.";
                log.error(errmsg, e);
                throw new ServletException(errmsg, e);
            }
        }
    }

    /**
     * @return contextInitializer
     */
    public String getContextInitializer() {
        return contextInitializer;
    }

    /**
     * @param contextInitializer
     *            セットする contextInitializer
     */
    public void setContextInitializer(String contextInitializer) {
        log.info("JwarpPlugIn#setContextInitializer() start.");
        this.contextInitializer = contextInitializer;
    }

}
