/*
 * Appends text lines to a file, one line per string, through a writer that stays open from
 * construction until closeFile. The constructor can delete the existing file first, then calls
 * F.fileKit.makeFolder with the file name and opens the file in append mode behind a 200 * 1024
 * character buffer. Characters are encoded with the platform default charset because no charset is
 * named. Both write methods add a newline after each string and flush before returning, so text
 * reaches the file on each call rather than when the buffer fills. Callers should finish with
 * closeFile, and no method reopens the writer after that.
 */
package com.fenbezo.framework.core.file;

import com.fenbezo.framework.core.F;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * <br/>
 * <p/>
 * 追加到文件的类
 * <p/>
 */
public class FileAppender {
	private String fileName;
	/**
	 * Set once by setFile during construction and used by every write, flush and closeFile.
	 */
	private Writer qw;

	public FileAppender(String fileName) throws IOException {
		this(fileName, false);
	}

	public FileAppender(String fileName, boolean isDelete) throws IOException {
		this.fileName = fileName;
		// Deletion has to come before the stream opens, because the append-mode stream would
		// otherwise keep the old content.
		if (isDelete) {// 假如是true,则删除旧的
			this.delete();
		}
		F.fileKit.makeFolder(fileName);
		this.setFile(this.fileName);
	}

	private void setFile(String fileName) throws IOException {
		// The true argument opens the file in append mode, so existing content stays and new text
		// goes after it.
		FileOutputStream fw = new FileOutputStream(fileName, true);
		Writer retval = new OutputStreamWriter(fw);
		// The buffer holds 204800 characters, but because each write flushes, it only gathers the
		// lines of a single call.
		retval = new BufferedWriter(retval, 200 * 1024);
		this.setQWForFiles(retval);
	}

	private void setQWForFiles(Writer qw) {
		this.qw = qw;
	}

	// 单个，换行写
	public void write(String str) throws IOException {
		// String concatenation turns a null argument into "null", so write(null) adds the line
		// "null".
		qw.append(str + "\n");
		flush();
	}

	// 集合，换行写
	public void write(List<String> strList) throws IOException {
		// An empty list appends nothing but still flushes, while a null list throws
		// NullPointerException before anything is written.
		for (String str : strList) {
			qw.append(str + "\n");
		}
		flush();
	}

	public void flush() throws IOException {
		qw.flush();
	}

	public void closeFile() throws Exception {
		// Flushing first writes buffered text out before the writer is handed to close, which
		// runs also when the flush fails.
		try {
			flush();
		} finally {
			F.clearUPKit.close(qw);
		}
	}

	public void delete() {
		File file = new File(fileName);
		// A directory with the same name is left in place, and a missing file is not treated as an
		// error.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Manual test that deletes the target file, appends 108 numbered text blocks one write at a
	 * time, then closes the file.
	 */
	public static void main(String[] args) throws Exception {
		// 测试功能
		FileAppender f = new FileAppender(
				"E:\\MyDocument\\\u4f5b\u7ecf\u6574\u7406\\\u6bcf\u65e5\u4f5b\u7ecf\u5408\u96c6\\a.txt", true);

		for (int i = 1; i <= 108; i++) {
			String str = "\u7b2c" + i + "\u7ae0 \u96e8\u5b9d\u9640\u7f57\u5c3c\u7ecf\u5492\n"
					+ "    \u66e9\u8c1f\u5a46\u8a90\u56a9\u5e1d\u3002\u56a9\u65e5\u5570\u9a6e\u5570\u3002\u5a11\u8a90\u5570 \u634f\u5177\u6d12\u8036\u3002\n"
					+ "    \u601b\u4ed6\u5b7d\u591a\u91ce\u3002\u601b\u511e\u4e5f\u4ed6 \u5535 \u7d20\u565c\u95ed\u3002\u8dcb\u637a\u5570\u56a9\u5e95\u3002\u77d2\u8a90\u963f\u5de6\u550e\u3002\u963f\u5de6\u8ddb\u550e\u3002\n"
					+ "    \u55e2\u4f3d\u8de2\u511e\u3002\u55e2\u965b\u5a1c\u511e\u3002\u8428\u5199\u56a9\u5e95\u3002\u9a6e\u5a18\u56a9\u5e95\u3002\u9a6e\u66e9\u56a9\u5e95\u3002\u5ba4\u550e\u4e48\u5e95\u3002\u94b5\u5570\u5a46\u56a9\u5e95\u3002\n"
					+ "    \u963f\u4e48\u550e\u3002\u5c3e\u4e48\u9ece\u3002\u565c\u565c\u3002\u7d20\u565c\u95ed\u3002\u5c3e\u4e48\u9ece\u3002\u963f\u5a1c\u591a\u6089\u5e1d\u3002\u5c3e\u5a1c\u591a\u6089\u5e1d\u3002\u5c3e\u6e7f\u56a9\u8ba1\u5982\u3002\n"
					+ "    \u9e2f\u77e9\u550e\u3002\u77d2\u77e9\u550e\u3002\u5730\u5730\u51a5\u3002\u5ea6\u5ea6\u51a5\u3002\u8de2\u8de2\u550e\u3002\n"
					+ "    \u591a\u5570\u591a\u5570\u3002\u56a9\u65e5\u550e\u3002\u963f\u97c8\u8de2\u511e\u3002\u6b65\u8ba1\u5c4b\u8ba1\u3002\u5412\u8ba1\u5412\u8ba1\u3002\u97c8\u5570\u6d12\u5c3c\u3002\n"
					+ "    \u511e\u6da9\u64ad\u5a1c\u511e\u3002\u5a46\u8a90\u633d\u3002\u56a9\u65e5\u5570\u9a6e\u5570\u3002\u5a11\u8a90\u5570\u3002\u634f\u5177\u886b\u3002\u601b\u4ed6\u8616\u8de2\u4e48\u5f29\u5a11\u78e8\u5570\u3002\n"
					+ "    \u5a11\u4e48\u5570\u5a11\u4e48\u5570\u3002\u8428\u56a9\u601b\u4ed6\u5b7d\u8de2\u3002\u8428\u5e95\u4e5f\u3002\u4e48\u5f29\u5a11\u4e48\u5570\u3002\u50e7\u4f3d\u8428\u5e95\u4e5f\u4e48\u5f29\u5a11\u4e48\u5570\u3002\n"
					+ "    \u601b\u5412\u601b\u5412\u3002\u5e03\u5570\u5e03\u5570\u3002\u5e03\u5570\u4e5f\u5e03\u5570\u91ce\u3002\u5a46\u5570\u5a46\u5570\u5a46\u5570\u62b3\u3002\n"
					+ "    \u7d20\u77d2\u8a90\u4e3d\u3002\u6247\u8de2\u4e48\u5e95\u3002\u77d2\u8a90\u651e\u4e48\u5e95\u3002\u94b5\u5570\u5a46\u4e48\u5e95 \u6469\u8bc3\u4e48\u5e95\u3002\n"
					+ "    \u7d20\u5a46\u637a\u5570\u56a9\u5e95\u3002\u963f\u8616\u8e49\u963f\u8616\u8e49\u3002\n"
					+ "    \u4e09\u4e48\u91ce\u4e48\u5f29\u5a11\u4e48\u5570 \u5a11\u56a9\u8d3a\u3002\n"
					+ "    \u963f\u9a6e\u5570\u62ff\u4e48\u5f29\u5a11\u4e48\u5570\u5a11\u56a9\u8d3a\u3002\n"
					+ "    \u94b5\u5570\u5a46\u56a9\u4e48\u5f29\u5a11\u4e48\u5570\u5a11\u56a9\u8d3a\u3002\n"
					+ "    \u9a6e\u54e9\u5e95\u4e48\u5f29\u5a11\u4e48\u5570 \u5a11\u56a9\u8d3a\u3002\n"
					+ "    \u5c3e\u60f9\u91ce\u4e48\u5f29\u5a11\u4e48\u5570 \u5a11\u56a9\u8d3a\u3002\n"
					+ "    \u8428\u56a9\u8428\u601b\u56a9 \u5c3e\u60f9\u91ce\u4e48\u5f29 \u5a11\u4e48\u5570 \u5a11\u56a9\u8d3a\u3002\n";
			f.write(str);
		}
		f.closeFile();
	}

}
