/*
 * Converts between CSV text and rows, where each row is a list of field values, using a
 * per-instance delimiter, quote and line terminator. Both constructors set those three strings and
 * then call setQuote, which builds the doubled quote and the field-matching pattern from them.
 * Writing passes every row through listToCsv. Reading first joins physical lines into records by
 * counting quote characters, then hands each record to parse, which splits it into fields with
 * that pattern.
 */
package jp.co.synevo.jwarp.framework.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CSV操作ユーティリティクラス.
 */
public class CsvUtil {

    /** デフォルトのフィールド区切り文字を表す定数。 */
    private static final String DEFAULT_DELIMITER = ",";

    /** デフォルトの文字列囲み文字を表す定数。 */
    private static final String DEFAULT_QUOTE = "\"";

    /** デフォルトの改行文字を表す定数。 */
    private static final String DEFAULT_RETURN = "\n";

    /** フィールド区切り文字。 */
    private String delimiter;

    /** 文字列囲み文字。 */
    private String quote;

    /** 改行文字。 */
    private String returnStr;

    /** 文字列囲み文字２つ分。 */
    private String doubleQuote;

    /** レコードをパースするための正規表現パターン。 */
    private String dataMatch;

    /**
     * デフォルトのコンストラクタ.
     */
    public CsvUtil() {
        delimiter = DEFAULT_DELIMITER;
        quote = DEFAULT_QUOTE;
        returnStr = DEFAULT_RETURN;

        // This must run after the three fields are set, because the doubled quote and the pattern
        // are built from their current values.
        setQuote();
    }

    /**
     * コンストラクタ。
     * @param delimiter フィールド区切り文字
     * @param quote 文字列囲み文字
     * @param returnStr 改行文字
     */
    public CsvUtil(String delimiter, String quote, String returnStr) {
        // Each null or empty argument falls back to its default on its own, so new CsvUtil(";",
        // null, null) gives a semicolon delimiter with the default quote and line terminator.
        if (delimiter == null || delimiter.equals("")) {
            delimiter = DEFAULT_DELIMITER;
        }

        if (quote == null || quote.equals("")) {
            quote = DEFAULT_QUOTE;
        }
        if (returnStr == null || returnStr.equals("")) {
            returnStr = DEFAULT_RETURN;
        }

        this.delimiter = delimiter;
        this.quote = quote;
        this.returnStr = returnStr;

        setQuote();
    }

    /**
     * 文字列囲み文字に関連する定数を設定する.
     */
    private void setQuote() {
        doubleQuote = new StringBuffer().append(quote).append(quote).toString();
        // With the defaults, the pattern matches either a quoted field, whose inner quotes appear
        // only as doubled pairs, or a run of non-delimiter characters, and in both cases one
        // delimiter after it. Quote and delimiter are inserted as regular-expression text.
        dataMatch = new StringBuffer().append("(").append(quote).append("[^").append(quote)
                .append("]*(?:").append(doubleQuote).append("[^").append(quote).append("]*)*")
                .append(quote).append("|[^").append(delimiter).append("]*)").append(delimiter).toString();
    }

    /**
     * CSVデータの文字列を生成する.
     * リストデータからCSVデータの文字列を生成する。
     * @param list リスト
     * @return 生成した文字列
     */
    public String createStr(List list) {
        StringBuffer sb = new StringBuffer(500);
        for (Iterator ite = list.iterator(); ite.hasNext();) {
            // Every element of list must itself be a List, or the cast throws ClassCastException.
            // The terminator follows every row, including the last.
            sb.append(listToCsv((List) ite.next()));
            sb.append(returnStr);
        }
        return sb.toString();
    }

    /**
     * InputStreamを生成する.
     * リストデータからCSVファイルに対応するInputStreamを生成する。
     * @param list リストデータ
     * @param encode 出力時の文字コード
     * @return InputStream
     * @throws IOException 入出力例外
     */
    public InputStream createInputStream(List list, String encode) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole CSV is built in memory before the returned stream can be read.
        write(list, baos, encode);
        baos.close();
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * CSV出力処理.
     * @param list リストデータ
     * @param outputStream 出力先ストリーム
     * @param encode 出力時の文字コード
     * @throws IOException 入出力例外
     */
    public void write(List list, OutputStream outputStream, String encode) throws IOException {
        PrintWriter pw
                = new PrintWriter(new OutputStreamWriter(outputStream, encode));

        for (Iterator ite = list.iterator(); ite.hasNext();) {
            pw.print(listToCsv((List) ite.next()));
            pw.print(returnStr);
        }
        // PrintWriter does not throw on write failures, so after flushing, checkError is the only
        // way they surface, and they are rethrown here as IOException. The caller's stream is
        // flushed but left open.
        pw.flush();
        if (pw.checkError()) {
            throw new IOException("CSV出力に失敗しました。");
        }
    }

    /**
     * リストをCSV形式に変換する.
     * @param list リスト
     * @return CSVの文字列
     */
    private String listToCsv(List list) {
        StringBuffer sb = new StringBuffer(200);
        for (Iterator ite = list.iterator(); ite.hasNext();) {
            Object data = ite.next();
            // A null element is appended as the text null, without quotes.
            if (data == null) {
                sb.append(data);
            } else {
                String swap = data.toString();
                // A field is quoted only when it contains the delimiter, the quote or the
                // terminator, and its inner quotes are doubled, so a"b is written as "a""b".
                if (swap.indexOf(delimiter) == -1
                        && swap.indexOf(quote) == -1
                        && swap.indexOf(returnStr) == -1) {
                    sb.append(swap);
                } else {
                    sb.append(quote)
                        .append(swap.replaceAll(quote, doubleQuote))
                        .append(quote);
                }
            }
            sb.append(delimiter);
        }

        // Every field was followed by a delimiter, so only the final one is cut off. An empty row
        // leaves the buffer empty, lastIndexOf returns -1 and nothing is deleted.
        int index = sb.lastIndexOf(delimiter);
        if (index != -1 && index == sb.length() - delimiter.length()) {
            sb.delete(index, sb.length());
        }

        return sb.toString();
    }

    /**
     * CSVデータの文字列からリストを生成する.
     * @param csv CSVデータの文字列
     * @return 生成したリスト
     */
    public List createList(String csv) {
        List list = new ArrayList();
        int count = 0;
        StringBuffer sb = new StringBuffer(100);
        List rowList = new ArrayList();
        // String.split drops trailing empty strings, so blank lines at the end produce no records.
        String[] split = csv.split(returnStr);
        int size = split.length;
        for (int i = 0; i < size; i++) {
            String swap = split[i];
            sb.append(swap);
            int beginIndex = -1;
            // The count runs across pieces, so an odd total means a quoted field spans the split.
            // In that case the terminator is restored and the next piece is joined on. For the
            // pieces a,"x and y",b the first holds one quote and the second brings the total to
            // two, giving the single record a,"x, terminator, y",b.
            while ((beginIndex = swap.indexOf(quote, beginIndex + 1)) != -1) {
                count++;
            }
            if ((count & 1) == 0) {
                rowList.add(sb.toString());
                sb.delete(0, sb.length());
                count = 0;
            } else {
                sb.append(returnStr);
            }
        }

        // Text still buffered when the last piece leaves the count odd is not added to rowList.
        size = rowList.size();
        for (int i = 0; i < size; i++) {
            list.add(parse((String) rowList.get(i)));
        }

        return list;
    }

    /**
     * CSVの文字列をパースしてリストに変換する.
     * @param csv CSVの文字列
     * @return 変換したリスト
     */
    private List parse(String csv) {
        List dataList = new ArrayList();

        // dataListに各フィールドの文字列を入れていく
        Pattern pattern = Pattern.compile(dataMatch);
        // The appended delimiter gives the last field the trailing delimiter the pattern needs, so
        // a,,b yields a, an empty string and b.
        Matcher matcher = pattern.matcher(new StringBuffer().append(csv).append(delimiter).toString());
        while (matcher.find()) {
            String swap = matcher.group();
            // 最後の区切り文字を除去
            swap = swap.substring(0, swap.length() - 1);

            // 最初と最後の囲み文字を除去
            if (swap.startsWith(quote)) {
                // For example, "a""b" loses its outer quotes to become a""b, and the doubled quote
                // is then collapsed to a"b.
                swap = swap.substring(quote.length(), swap.length() - quote.length());
            }
            if (swap.indexOf(quote) != -1) {
                swap = swap.replaceAll(doubleQuote, quote);
            }

            dataList.add(swap);
        }
        return dataList;
    }

    /**
     * InputStreamからリストを生成する.
     * @param inputStream 入力ストリーム
     * @param encode 文字符号化方式
     * @return 生成したリスト
     * @throws IOException 入出力例外
     */
    public List createList(InputStream inputStream, String encode) throws IOException {
        // The whole stream is read into memory in 1 MiB chunks and closed here, before the bytes
        // are decoded with encode.
        BufferedInputStream bis = new BufferedInputStream(inputStream, 1024 * 1024);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 1024];
        int length = bis.read(buf);
        while (length != -1) {
            baos.write(buf, 0, length);
            length = bis.read(buf);
        }
        bis.close();

        return createList(baos.toString(encode));
    }

}
