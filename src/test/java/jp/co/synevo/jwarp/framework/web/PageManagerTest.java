/*
 * Checks PageManager, which keeps the current page and page size between calls and cuts one page
 * out of the data on each createViewList. Each move is followed by createViewList, which returns
 * the rows of the new page. The same createViewList also updates the page number, last page and
 * prev/next flags.
 */
package jp.co.synevo.jwarp.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PageManagerTest {

    private static List rows(int from, int to) {
        List list = new ArrayList();
        for (int i = from; i <= to; i++) {
            list.add(new Integer(i));
        }
        return list;
    }

    @Test
    public void pagesThroughRows() {
        List data = rows(1, 25);
        PageManager pager = new PageManager();
        // The default page size is 10, so 25 rows give pages 1–10, 11–20 and 21–25, and the last
        // page is 3.
        assertEquals(rows(1, 10), pager.createViewList(data));
        assertEquals(1, pager.getPage());
        assertEquals(3, pager.getLastPage());
        assertFalse(pager.isPrev());
        assertTrue(pager.isNext());

        pager.moveNext();
        assertEquals(rows(11, 20), pager.createViewList(data));
        pager.moveLast();
        // The last page holds only the 5 remaining rows.
        assertEquals(rows(21, 25), pager.createViewList(data));
        assertEquals(3, pager.getPage());
        assertFalse(pager.isNext());
        pager.movePrev();
        assertEquals(rows(11, 20), pager.createViewList(data));
        assertEquals(2, pager.getPage());
    }

    @Test
    public void viewCountAndReset() {
        List data = rows(1, 25);
        PageManager pager = new PageManager();
        pager.setViewCount("5");
        assertEquals(rows(1, 5), pager.createViewList(data));
        // With 5 rows per page, 25 rows give 5 pages.
        assertEquals(5, pager.getLastPage());
        // A non-numeric size is ignored and the earlier size of 5 stays.
        pager.setViewCount("x1");
        assertEquals(5, pager.getViewCount());

        pager.moveLast();
        pager.createViewList(data);
        // Null data gives an empty list and resets the page to 1 and the data count to 0, even
        // after moving to the last page.
        assertEquals(0, pager.createViewList(null).size());
        assertEquals(1, pager.getPage());
        assertEquals(0, pager.getDataCount());
    }
}
