/*
 * Sends a file on the server to the HTTP response as a download. It takes a shared lock on the
 * file, then sets the content type, Content-Disposition and content length, and copies the bytes
 * from the file channel into the response through NIO. The header gives the file name twice, once
 * as filename and once as a UTF-8 filename*.
 */
package jp.co.synevo.jwarp.framework.web;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.WritableByteChannel;

import javax.servlet.http.HttpServletResponse;

public class DownloadUtil {
	/**
	 * ダウンロード処理
	 * 
	 * @param res
	 * @param path
	 * @throws IOException
	 */
	public static void excute(HttpServletResponse res, String path) throws IOException {
		// 添付ファイル名を取得
		String fileName = getFileName(path);
		FileInputStream in = new FileInputStream(path);
		FileChannel fc = in.getChannel();
		try {
			// 共有モードで読み込みロック
			FileLock fl = fc.tryLock(0, Long.MAX_VALUE, true);
			// レスポンス情報
			res.setContentType("application/octet-stream");
			// Content-Dispositionヘッダの組み立て
			StringBuffer sb = new StringBuffer(200);
			// URLEncoder turns spaces into '+', which the filename* part rewrites to %20, so 'a
			// b.txt' becomes a%20b.txt there.
			String encodedName = URLEncoder.encode(fileName, "UTF-8");
			sb.append("attachment; filename=\"");
			// OSごとにFileEncodingの設定値が異なるので、明示的な文字つコードの指定変換を行う.
			if(-1 != System.getProperty("os.name").indexOf("Windows")) {
				// The test reads the server's os.name property. The Shift_JIS bytes are then
				// reinterpreted as ISO-8859-1, giving one character per byte.
				sb.append(new String(fileName.getBytes("Shift_JIS"), "ISO_8859_1"));
			} else {
				// 例えば、Macだったら
				sb.append(encodedName);
			}
			sb.append("\"");
			// ファイル名はクライアントのOSによらず、RFC 6266のfilename*にUTF-8で指定する.
			sb.append("; filename*=UTF-8''").append(encodedName.replaceAll("\\+", "%20"));

			res.setHeader("Content-Disposition", sb.toString());
			res.setContentLength((int) fc.size());
			OutputStream out = res.getOutputStream();
			WritableByteChannel wr = Channels.newChannel(out);
			// チャンネル間の転送
			fc.transferTo(0, (int) fc.size(), wr);
			// ロック解除
			fl.release();
			// クローズ
			out.close();
		} finally {
			// クローズ(チャネルを閉じるとロックも解除される)
			in.close();
			fc.close();
		}
	}

	/**
	 * ファイル名を返却
	 * 
	 * @param path
	 * @return
	 */
	private static String getFileName(String path) {
		if(path == null || path.trim().length() == 0) {
			return "";
		}
		String exchange = path.replace('\\', '/');
		int i = exchange.lastIndexOf("/");
		// Both separator styles are handled: C:\data\a.txt becomes C:/data/a.txt and yields a.txt.
		// With no separator, lastIndexOf gives -1 and the whole path is returned.
		return exchange.substring(i + 1);
	}
}
