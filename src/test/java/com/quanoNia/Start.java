package com.quanoNia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

/**
 * The program's start: `mvn -q test -Dtest=Start`. Launches the manifest's launcher with the
 * backend stand-in running, follows each screen that the app opens by itself, and prints each
 * screen's class and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		try {
			Activity a = host.launch();
			while (a != null) {
				// The following screen is taken before this one's texts are printed; the loop ends
				// once next gives null.
				Activity next = AppHost.next(a);
				System.out.println("== " + a.getClass().getName());
				for (String t : AppHost.texts(a)) {
					System.out.println("   " + t);
				}
				a = next;
			}
		} finally {
			// Runs even when a screen throws, so the host is stopped on every path.
			host.stop();
		}
	}
}
