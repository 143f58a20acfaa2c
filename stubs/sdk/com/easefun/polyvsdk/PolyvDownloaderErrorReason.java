// Stand-in for the Polyv video SDK's download error (com.easefun.polyvsdk.PolyvDownloaderErrorReason);
// the SDK is not served by any registry here.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {

	private final String cause;

	public PolyvDownloaderErrorReason(String cause) {
		this.cause = cause;
	}

	@Override
	public String toString() {
		return cause;
	}
}
