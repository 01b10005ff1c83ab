package jp.co.synevo.jwarp.framework.web;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.java.dev.strutsejb.AppLevelException;

import org.apache.struts.action.ActionServlet;

/**
 * フレームワークコマンドの共通処理を受け持つインターフェイス
 *
 */
public interface CommonProcess extends Serializable {

    /** DTOクラスを格納・擦る際に使用されるキー */
    String DTO_KEY = "_common";

    /**
     * フレームワークコマンドの共通処理(初期処理)。
     *
     * @param cmdInfoMap
     *            処理に使用するデータが格納されているMap
     * @param servlet
     *            サーブレット
     * @param request
     *            サーブレットリクエスト
     * @param response
     *            サーブレットレスポンス
     *
     * @throws AppLevelException
     */
    void initAction(Map cmdInfoMap, ActionServlet servlet,
            HttpServletRequest request, HttpServletResponse response)
            throws AppLevelException;

    /**
     * フレームワークコマンドの共通処理(終了処理)。
     *
     * @param cmdInfoMap
     *            処理に使用するデータが格納されているMap
     * @param servlet
     *            サーブレット
     * @param request
     *            サーブレットリクエスト
     * @param response
     *            サーブレットレスポンス
     *
     * @throws AppLevelException
     */
    void destroyAction(Map cmdInfoMap, ActionServlet servlet,
            HttpServletRequest request, HttpServletResponse response)
            throws AppLevelException;

    /**
     * フレームワークコマンドの共通処理(初期処理)。
     *
     * @param cmdInfoMap
     *            処理に使用するデータが格納されているMap
     *
     * @throws AppLevelException
     */
    void initCommand(Map cmdInfoMap) throws AppLevelException;

    /**
     * フレームワークコマンドの共通処理(終了処理)。
     *
     * @param cmdInfoMap
     *            処理に使用するデータが格納されているMap
     *
     * @throws AppLevelException
     */
    void destroyCommand(Map cmdInfoMap) throws AppLevelException;
}
