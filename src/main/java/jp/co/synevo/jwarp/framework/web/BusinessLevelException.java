/*
 * Carries a message key and optional placeholder values for an error the user caused. The key is
 * also passed up as the superclass message, and the two getters expose both for whatever code
 * catches the exception and builds the message text.
 */
package jp.co.synevo.jwarp.framework.web;

import net.java.dev.strutsejb.AppLevelException;

/**
 * ユーザ操作が原因で発生する例外をハンドリングするための
 * フレームワーク共通例外クラス。
 *
 * {@link BusinessLevelException}をthrowして呼び出し処理へ返すだけで例外を
 * ユーザに通知をするトランスポート提供する機能となる。
 *
 *
 */
public class BusinessLevelException extends AppLevelException {

    /**
     * ファイルから読み込んだメッセージのキー
     */
    private String messageKey;
    /**
     * プレースホルダーの値
     */
    private Object[] replaceArray;

    /**
     * @param messageKey
     */
    public BusinessLevelException(String messageKey) {
        // The key itself, not resolved text, becomes the exception message, and replaceArray stays
        // null on this path.
        super(messageKey);
        this.messageKey = messageKey;
    }

    /**
     * @param messageKey
     * @param replaceArray
     */
    public BusinessLevelException(String messageKey, Object[] replaceArray) {
        super(messageKey);
        this.messageKey = messageKey;
        // The array is kept by reference, so later changes by the caller show through
        // getReplaceArray.
        this.replaceArray = replaceArray;
    }

    /**
     * @param messageKey
     * @param replaceStr
     */
    public BusinessLevelException(String messageKey, String replaceStr) {
        // Stringの場合は配列を受け取る方のコンストラクタを呼ぶ
        this(messageKey, new String[] { replaceStr });
    }

    /**
     * @return messageKey
     */
    public String getMessageKey() {
        return messageKey;
    }

    /**
     * @return replaceArray
     */
    public Object[] getReplaceArray() {
        return replaceArray;
    }
}
