/*
 * Checks UploadUtil.excute, which copies an uploaded Struts FormFile into a file of the same name
 * under a given directory path. formFile mocks a FormFile whose stream serves fixed bytes. The
 * last test checks that a read failure still closes the upload stream and releases the target
 * file.
 */
package jp.co.synevo.jwarp.framework.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import org.apache.struts.upload.FormFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The stub returns the same ByteArrayInputStream on every call, so its bytes can be read only
     * once.
     */
    private static FormFile formFile(String name, byte[] data) throws Exception {
        FormFile ff = mock(FormFile.class);
        when(ff.getFileName()).thenReturn(name);
        when(ff.getInputStream()).thenReturn(new ByteArrayInputStream(data));
        return ff;
    }

    @Test
    public void writesFormFileIntoDirectory() throws Exception {
        byte[] data = "uploaded 日本語".getBytes("UTF-8");
        String dir = folder.getRoot().getPath() + File.separator;
        UploadUtil.excute(formFile("up.txt", data), dir);
        // The written file must match the source bytes exactly, including the UTF-8 Japanese text.
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "up.txt").toPath()));
    }

    @Test
    public void emptyFileNameWritesNothing() throws Exception {
        // A blank file name means no upload, so nothing is created and the folder stays empty.
        UploadUtil.excute(formFile(" ", new byte[] {1}), folder.getRoot().getPath() + File.separator);
        assertEquals(0, folder.getRoot().list().length);
    }

    @Test
    public void failedReadClosesStreamAndFile() throws Exception {
        InputStream in = mock(InputStream.class);
        // Every bulk read throws, so excute fails partway and must still release both the stream
        // and the file.
        when(in.read(any(byte[].class), anyInt(), anyInt())).thenThrow(new IOException("reset"));
        FormFile ff = mock(FormFile.class);
        when(ff.getFileName()).thenReturn("up.txt");
        when(ff.getInputStream()).thenReturn(in);
        try {
            UploadUtil.excute(ff, folder.getRoot().getPath() + File.separator);
            fail();
        } catch (IOException expected) {
        }
        // The upload stream must be closed despite the exception.
        verify(in).close();
        // Opening the target with rw and getting a lock, not null, is the test's check that excute
        // left no handle on it.
        FileChannel fc = new RandomAccessFile(new File(folder.getRoot(), "up.txt"), "rw").getChannel();
        assertNotNull(fc.tryLock());
        fc.close();
    }
}
