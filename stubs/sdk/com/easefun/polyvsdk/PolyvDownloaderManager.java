// Stand-in for the Polyv video SDK's downloader registry (com.easefun.polyvsdk.PolyvDownloaderManager);
// the SDK is not served by any registry here. One downloader per vid, bit rate and speed, kept in memory.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {

	private static final Map<String, PolyvDownloader> downloaders = new HashMap<String, PolyvDownloader>();

	public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate, Video.HlsSpeedType speedType) {
		String key = vid + "_" + bitrate + "_" + speedType;
		PolyvDownloader downloader = downloaders.get(key);
		if (downloader == null) {
			downloader = new PolyvDownloader(vid, bitrate, speedType);
			downloaders.put(key, downloader);
		}
		return downloader;
	}
}
