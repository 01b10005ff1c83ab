/*
 * Reads the selection-item definition XML and turns it into a map of maps. Each element child of
 * the root is an item, and its id attribute becomes the outer key. Each element child of an item
 * supplies a key and a value attribute, which go into an inner LinkedHashMap in document order.
 * The outer map is a HashMap, so items come back in no particular order. ContextInitializer stores
 * the result for InitDataGetter.
 */
package jp.co.synevo.jwarp.framework.web.initdata;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 選択項目初期化用クラス.
 *
 *
 */
public class InitDataParser {
    /**
     * 選択項目定義XMLのパス.
     */
    private static final String INIT_DATA = "/WEB-INF/initdata.xml";

    /**
     * 内部で使用するログ.
     */
    private static Log log = LogFactory.getLog(InitDataParser.class);

    /**
     * 選択項目定義XMLをパースしMap形式のリストに格納する.
     *
     * @param context
     *            サーブレットコンテキスト.
     * @return 選択項目の定義情報を格納したMap.
     *
     * @throws ParserConfigurationException
     *             DocumentBuilderの生成に失敗した場合.
     * @throws SAXException
     *             ドキュメントのパースに失敗した場合.
     * @throws IOException
     *             ベースファイルが取得できない場合.
     *
     * @see InitDataParser#parse(InputStream)
     */
    public Map parse(ServletContext context) throws ParserConfigurationException,
      SAXException, IOException {
        log.debug("InitDataParser#parse() start.");
        // getResourceAsStream returns null when the file is absent, and the DocumentBuilder
        // rejects a null stream with IllegalArgumentException.
        InputStream inputStream = context.getResourceAsStream(INIT_DATA);
        return parse(inputStream);
    }

    /**
     * XML形式のデータから選択項目データを取得する.
     *
     * @param input
     *            InputStream
     * @return MAP形式で取得した選択項目データ
     *
     * @throws ParserConfigurationException
     *             DocumentBuilderの生成に失敗した場合
     * @throws SAXException
     *             ドキュメントのパースに失敗した場合
     * @throws IOException
     *             InputStreamが取得できなかった場合
     */
    public Map parse(InputStream input) throws ParserConfigurationException,
      SAXException, IOException {
        log.debug("InitDataParser#parse(input) start.");
        Map contextMap = new HashMap();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 外部エンティティは読み込まない
        factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
        // A parser that does not support either feature makes setFeature throw
        // ParserConfigurationException.
        factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
        Document document
         = factory.newDocumentBuilder().
                parse(input);
        Node root = document.getDocumentElement();
        NodeList itemNodeList = root.getChildNodes();

        for (int i = 0; i < itemNodeList.getLength(); i++) {
            // A new inner map is created for every child node, but only maps for element items are
            // stored.
            Map tmpMap = new LinkedHashMap();
            Node itemNode = itemNodeList.item(i);

            // Element names are not checked; whitespace and comment nodes between items are
            // skipped by the node-type test.
            if (itemNode != null
             && itemNode.getNodeType() == Node.ELEMENT_NODE) {
                NodeList dataNodeList = itemNode.getChildNodes();

                for (int j = 0; j < dataNodeList.getLength(); j++) {
                    Node dataNode = dataNodeList.item(j);

                    if (dataNode != null
                     && dataNode.getNodeType() == Node.ELEMENT_NODE) {
                        NamedNodeMap attList = dataNode.getAttributes();
                        Node keyAtt = attList.getNamedItem("key");
                        Node valueAtt = attList.getNamedItem("value");
                        // A repeated key inside one item overwrites the earlier value but keeps
                        // its first position. A missing key or value attribute leaves a null node,
                        // and getNodeValue then throws NullPointerException.
                        tmpMap.put(keyAtt.getNodeValue(),
                                valueAtt.getNodeValue());
                    }
                }

                Node itemAtt = itemNode.getAttributes().getNamedItem("id");
                // A repeated id replaces the earlier item's map entirely.
                contextMap.put(itemAtt.getNodeValue(), tmpMap);
            }
        }

        log.info("InitDataParser#parse(input) end.");
        return contextMap;
    }
}
