// Stand-in for the Polyv video SDK's download listener (com.easefun.polyvsdk.PolyvDownloadProgressListener);
// the SDK is not served by any registry here.
package com.easefun.polyvsdk;

public interface PolyvDownloadProgressListener {
	void onDownload(long current, long total);

	void onDownloadSuccess();

	void onDownloadFail(PolyvDownloaderErrorReason reason);
}
