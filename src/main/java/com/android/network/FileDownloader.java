/*
 * Downloads one URL into a local file using several threads. getFileSize asks the server for the
 * length once and caches it. download presizes the target, splits it into equal byte ranges and
 * starts one thread per range; each thread sends an HTTP Range request and writes what it reads at
 * its offset. The threads share the downloaded counter, the stopped flag and the last failure,
 * which the calling thread polls while joining the workers so it can report progress to the
 * listener.
 */
package com.android.network;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a file over HTTP in several parts at once (Range requests), each part written
 * at its place in the target file, and reports the bytes done as it goes.
 */
public class FileDownloader {
	private final String url;
	private final File target;
	private final int threads;
	/**
	 * -1 until getFileSize succeeds; later calls reuse the cached length.
	 */
	private int fileSize = -1;
	private final AtomicInteger downloaded = new AtomicInteger();
	private volatile boolean stopped = false;
	private volatile IOException failure = null;

	public FileDownloader(Context context, String url, File target, int threads) {
		this.url = url;
		this.target = target;
		// Values below 1 become 1, so the block division in download never divides by zero.
		this.threads = Math.max(threads, 1);
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15 * 1000);
		connection.setReadTimeout(30 * 1000);
		return connection;
	}

	public int getFileSize() throws IOException {
		if (fileSize < 0) {
			HttpURLConnection connection = open();
			try {
				// A response other than 200, or one without a positive Content-Length (an unknown
				// length reads as -1), is an error, because the parts are sized from this length.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || connection.getContentLength() <= 0) {
					throw new IOException("cannot get the size of " + url + ": " + connection.getResponseCode());
				}
				fileSize = connection.getContentLength();
			} finally {
				connection.disconnect();
			}
		}
		return fileSize;
	}

	// writes the file, reporting the bytes done and, when complete, the full size
	public int download(DownloadProgressListener listener) throws Exception {
		int size = getFileSize();
		target.getParentFile().mkdirs();
		RandomAccessFile file = new RandomAccessFile(target, "rw");
		file.setLength(size);
		file.close();
		// Ceiling division, so the blocks cover every byte: size 10 with 3 threads gives block 4
		// and the ranges 0-3, 4-7 and 8-9.
		int block = (size + threads - 1) / threads;
		Thread[] workers = new Thread[threads];
		for (int i = 0; i < threads; i++) {
			final int from = i * block;
			final int to = Math.min(from + block, size) - 1;
			workers[i] = new Thread() {
				@Override
				public void run() {
					try {
						downloadPart(from, to);
					} catch (IOException e) {
						failure = e;
					}
				}
			};
			workers[i].start();
		}
		// Only this thread calls the listener, once per 100 ms join at most, and only while no
		// failure or stop has been seen.
		int reported = 0;
		for (Thread worker : workers) {
			while (worker.isAlive()) {
				worker.join(100);
				if (downloaded.get() != reported && failure == null && !stopped) {
					reported = downloaded.get();
					listener.onDownloadSize(reported);
				}
			}
		}
		// failure holds the last IOException any worker stored, and it is rethrown only after
		// every worker has ended.
		if (failure != null) {
			throw failure;
		}
		// A final report covers bytes counted after the last poll.
		if (!stopped && reported != downloaded.get()) {
			listener.onDownloadSize(downloaded.get());
		}
		return downloaded.get();
	}

	private void downloadPart(int from, int to) throws IOException {
		// This happens when there are more threads than bytes: size 2 with 3 threads gives the
		// third part the range 2 to 1.
		if (from > to) {
			return;
		}
		HttpURLConnection connection = open();
		connection.setRequestProperty("Range", "bytes=" + from + "-" + to);
		RandomAccessFile file = new RandomAccessFile(target, "rw");
		try {
			// A 206 Partial Content response is required, since a plain 200 carries the body from
			// byte 0 and would be written at this part's offset.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("part " + from + "-" + to + " of " + url + ": " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			file.seek(from);
			byte[] buffer = new byte[8192];
			// The stop flag is checked before each read, so after stopDownload each thread writes
			// at most one more buffer.
			for (int n; !stopped && (n = in.read(buffer)) > 0;) {
				file.write(buffer, 0, n);
				downloaded.addAndGet(n);
			}
			in.close();
		} finally {
			file.close();
			connection.disconnect();
		}
	}

	public void stopDownload() {
		stopped = true;
	}
}
