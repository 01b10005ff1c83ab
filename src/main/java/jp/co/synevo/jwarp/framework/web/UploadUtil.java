/*
 * Saves an uploaded Struts FormFile to disk under path plus the client's file name. It copies the
 * upload stream through a buffer into a locked file channel. The path is used as a plain prefix,
 * so it needs its own trailing separator.
 */
package jp.co.synevo.jwarp.framework.web;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.ReadableByteChannel;

import org.apache.struts.upload.FormFile;

public class UploadUtil {
	/**
	 * アップロード処理
	 * 
	 * @param ff
	 * @param path
	 * @throws IOException
	 */
	public static void excute(FormFile ff, String path) throws IOException {
		// ファイル名を取得
		String fileName = ff.getFileName();
		if(fileName == null || fileName.trim().length() == 0) {
			// With a null or blank file name, nothing is written and no stream is opened.
			return;
		}
		InputStream is = ff.getInputStream();
		FileChannel out = null;
		try {
			ReadableByteChannel rb = Channels.newChannel(is);
			FileOutputStream fo = new FileOutputStream(path + fileName);
			out = fo.getChannel();
			// A direct buffer of ten million bytes is allocated on each call.
			ByteBuffer buffer = ByteBuffer.allocateDirect(10000000);
			// ロック
			FileLock fl = out.tryLock();
			while (true) {
				// バッファのクリア
				buffer.clear();
				// read returns -1 only at end of stream. A read of zero bytes still loops, and
				// then nothing is written.
				if (rb.read(buffer) < 0) {
					break;
				}
				// バッファの反転
				buffer.flip();
				// ファイルへの書き込み
				out.write(buffer);
			}

			// ロック解除(チャネルを閉じる前に行う)
			fl.release();
		} finally {
			// クローズ(チャネルを閉じるとロックも解除される)
			if (out != null) {
				out.close();
			}
			is.close();
		}
	}
}
