/*
 * Downloads a URL to a file by streaming the HTTP response in 5 KB chunks, replacing any existing
 * file and creating missing parent directories. The streams and the connection are closed in the
 * finally block whether or not the copy succeeds.
 */
package com.solbelor.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.solbelor.log.LoggerHolder;

public class FileDownloader {

	public static void download(String urlStr, String savePath)
			throws IOException {

		LoggerHolder.instance.log(FileDownloader.class, "download start");
		HttpURLConnection con = null;
		DataInputStream di = null;
		OutputStream fo = null;

		try {
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);

			try {
				di = new DataInputStream(new BufferedInputStream(con .getInputStream()));
			} catch (FileNotFoundException e) {
				// A missing resource surfaces as a FileNotFoundException from getInputStream and
				// is rethrown as a plain IOException.
				throw new IOException();
			}
			// Set request to get the total file size
			con.getContentLength();
			// Creating a storage
			File file = new File(savePath);
			File pfile = file.getAbsoluteFile().getParentFile();

			if (!pfile.exists()) {
				pfile.mkdirs();
			}

			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			// Creating a stream to save the file
			fo = new FileOutputStream(file);

			// Start download

			byte[] buffer = new byte[1024 * 5];
			int next = 0;
			while (true) {
				next = di.read(buffer, 0, buffer.length);
				// read returns -1 at the end of the stream; a return of 0 just writes nothing and
				// loops again.
				if (next < 0) {
					break;
				}
				fo.write(buffer, 0, next);
			}

			LoggerHolder.instance.log(FileDownloader.class, "download finish");

		} finally {
			if (fo != null) {
				fo.close();
			}
			if (di != null) {
				di.close();
			}
			if (con != null) {
				con.disconnect();
			}
		}

	}
}
