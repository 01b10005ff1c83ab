package jp.co.synevo.jwarp.framework.web;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
        File file = folder.newFile("report 1&2.csv");
        Files.write(file.toPath(), data);
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpServletResponse res = mock(HttpServletResponse.class);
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
        verify(res).setContentLength(data.length);
        verify(res).setHeader("Content-Disposition",
                "attachment; filename=\"report+1%262.csv\"");
        assertEquals(new String(data, "UTF-8"), body.toString("UTF-8"));
    }
}
