package com.android.network;

/**
 * Called from the thread running FileDownloader.download, never from the part workers.
 */
public interface DownloadProgressListener {
	// the bytes downloaded so far
	void onDownloadSize(int size);
}
