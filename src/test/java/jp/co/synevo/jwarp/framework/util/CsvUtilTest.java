/*
 * Checks that CsvUtil turns a list of row lists into delimited text and parses it back. The cases
 * cover the default settings, a custom separator, quote and line end, and reading and writing
 * through streams. Each test builds its own CsvUtil, and the only thing the tests share is the
 * read-only ROWS fixture.
 */
package jp.co.synevo.jwarp.framework.util;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CsvUtilTest {

    /**
     * ROWS holds a field with the separator, one with embedded quotes, one with a newline, an
     * empty field and non-ASCII text, so every quoting rule is exercised.
     */
    private static final List ROWS = Arrays.asList(new List[] {
            Arrays.asList(new String[] {"a,b", "say \"hi\"", "line1\nline2"}),
            Arrays.asList(new String[] {"x", "", "日本語"})});

    @Test
    public void quotesFieldsAndReadsThemBack() {
        CsvUtil csv = new CsvUtil();
        String text = csv.createStr(ROWS);
        // Fields holding a comma, quote or newline are wrapped in double quotes, with inner quotes
        // doubled ("hi" becomes ""hi""). Plain and empty fields stay bare, and each row ends with
        // "\n".
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",\"line1\nline2\"\nx,,日本語\n", text);
        // Parsing the created text must give lists equal to ROWS, so quoting and unquoting stay
        // symmetric.
        assertEquals(ROWS, csv.createList(text));
    }

    @Test
    public void readsTabSeparatedCrlfText() {
        CsvUtil csv = new CsvUtil("\t", "\"", "\r\n");
        // Quoted fields may hold the tab separator and the CRLF line end without splitting the
        // field or the row.
        List rows = csv.createList("a\tb\r\n\"c\td\"\t\"e\r\nf\"\r\n");
        assertEquals(Arrays.asList(new List[] {
                Arrays.asList(new String[] {"a", "b"}),
                Arrays.asList(new String[] {"c\td", "e\r\nf"})}), rows);
    }

    @Test
    public void readsFieldsEnclosedInCustomQuote() {
        CsvUtil csv = new CsvUtil(",", "'", "\n");
        // With a single quote as the quote character, the doubled '' inside 'it''s' reads back as
        // one quote.
        assertEquals(Arrays.asList(new List[] {Arrays.asList(new String[] {"a,b", "it's", "c"})}),
                csv.createList("'a,b','it''s',c\n"));
    }

    @Test(expected = IOException.class)
    public void writeReportsFailingStream() throws Exception {
        // Every byte write fails, so the IOException must reach the caller of write.
        new CsvUtil().write(ROWS, new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        }, "UTF-8");
    }

    @Test
    public void roundTripsThroughStreamInNamedEncoding() throws Exception {
        CsvUtil csv = new CsvUtil();
        // Shift_JIS can encode the Japanese field, so this round trip checks that writing and
        // reading use the named encoding consistently.
        assertEquals(ROWS, csv.createList(csv.createInputStream(ROWS, "Shift_JIS"), "Shift_JIS"));
    }
}
