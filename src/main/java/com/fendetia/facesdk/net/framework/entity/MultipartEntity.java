/*
 * Builds a multipart/form-data body in memory by appending each text or file part to one buffer,
 * with each part framed by this instance's boundary. getContent returns the buffer followed by the
 * closing delimiter, and getContentType advertises the same boundary. Both therefore have to come
 * from the same instance, and they should be read after the last part is added.
 */
package com.fendetia.facesdk.net.framework.entity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * multipart/form-data 请求体，包含文本参数和文件
 */
public class MultipartEntity {

	/**
	 * The boundary is fixed once per instance from the creation time in milliseconds, so every
	 * part delimiter, the closing line and the content type all use the same value.
	 */
	private final String mBoundary = "----SuperIDFormBoundary" + System.currentTimeMillis();
	/**
	 * Holds the parts written so far, each ending in CRLF, but not the closing delimiter.
	 */
	private final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();

	public void addStringPart(String name, String value) {
		writePart("Content-Disposition: form-data; name=\"" + name + "\"\r\n"
				+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n", value.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 不存在的文件跳过
	 */
	public void addFilePart(Map<String, File> files) {
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			// A null or missing file adds no part, so the body can hold fewer file parts than the
			// map has entries.
			if (file == null || !file.exists()) {
				continue;
			}
			try {
				// The whole file is read into memory before its part is written, so a read error
				// leaves no partial part in the body.
				FileInputStream in = new FileInputStream(file);
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					data.write(buffer, 0, len);
				}
				in.close();
				writePart("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\n" + "Content-Type: application/octet-stream\r\n\r\n", data.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void writePart(String head, byte[] content) {
		try {
			// Each part begins with "--boundary" and CRLF, then the headers, which end in a blank
			// line before the content.
			mOutputStream.write(("--" + mBoundary + "\r\n" + head).getBytes(StandardCharsets.UTF_8));
			mOutputStream.write(content);
			mOutputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	public byte[] getContent() {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] parts = mOutputStream.toByteArray();
		// The closing delimiter is the boundary with a trailing "--". Calling getContent again
		// returns the same parts plus any added since, each time with one fresh closing line.
		byte[] end = ("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		content.write(parts, 0, parts.length);
		content.write(end, 0, end.length);
		return content.toByteArray();
	}
}
