// StrutsEJB の AppLevelException の代用クラス (stand-in)。
// StrutsEJB は Maven Central から取得できないため、このプロジェクトの呼び出し元
// (BusinessLevelException, CommonProcess) が使う分だけを持つ。
package net.java.dev.strutsejb;

/**
 * アプリケーションレベルの例外。
 */
public class AppLevelException extends Exception {

    /**
     * @param message メッセージ
     */
    public AppLevelException(String message) {
        super(message);
    }
}
