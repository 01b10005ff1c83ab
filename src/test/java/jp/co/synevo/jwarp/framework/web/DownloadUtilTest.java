/*
 * Checks DownloadUtil.excute, which sends a file's bytes through an HttpServletResponse as an
 * attachment. It also checks that the file is not left held when the response cannot be written.
 * The response is a Mockito mock whose output stream copies bytes into memory, so the body can be
 * compared with the file.
 */
package jp.co.synevo.jwarp.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sendsFileAsAttachment() throws Exception {
        byte[] data = "a,b\n日本語\n".getBytes("UTF-8");
        // The name has Japanese text, a space and an ampersand, so the header encoding of each is
        // checked.
        File file = folder.newFile("報告 1&2.csv");
        Files.write(file.toPath(), data);
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpServletResponse res = mock(HttpServletResponse.class);
        // isReady and setWriteListener are abstract in ServletOutputStream, so they need bodies
        // even though only write is used.
        when(res.getOutputStream()).thenReturn(new ServletOutputStream() {
            public void write(int b) {
                body.write(b);
            }
            public boolean isReady() {
                return true;
            }
            public void setWriteListener(WriteListener listener) {
            }
        });

        DownloadUtil.excute(res, file.getPath());

        verify(res).setContentType("application/octet-stream");
        // The content length must equal the byte count, not the character count, because the
        // Japanese text takes three UTF-8 bytes per character.
        verify(res).setContentLength(data.length);
        // The plain filename parameter is URL-encoded with a space as +, while filename*= uses
        // %20. Both escape & as %26.
        verify(res).setHeader("Content-Disposition",
                "attachment; filename=\"%E5%A0%B1%E5%91%8A+1%262.csv\";"
                + " filename*=UTF-8''%E5%A0%B1%E5%91%8A%201%262.csv");
        assertEquals(new String(data, "UTF-8"), body.toString("UTF-8"));
    }

    @Test
    public void abortedDownloadReleasesFile() throws Exception {
        File file = folder.newFile("a.csv");
        HttpServletResponse res = mock(HttpServletResponse.class);
        when(res.getOutputStream()).thenThrow(new IOException("aborted"));
        try {
            DownloadUtil.excute(res, file.getPath());
            fail();
        } catch (IOException expected) {
        }
        // The test treats a lock obtained here, not null, as its check that the file is not held
        // after the failed download.
        FileChannel fc = new RandomAccessFile(file, "rw").getChannel();
        assertNotNull(fc.tryLock());
        fc.close();
    }
}
