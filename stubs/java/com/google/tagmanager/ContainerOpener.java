/*
 * Stand-in for Google Tag Manager v3 (not served by any registry): opening a container loads it in
 * the background, then hands the notifier the container for that id on the main thread.
 */
package com.google.tagmanager;

import android.os.Handler;
import android.os.Looper;

public class ContainerOpener {
	public enum OpenType {
		PREFER_NON_DEFAULT
	}

	public interface Notifier {
		void containerAvailable(Container container);
	}

	public static void openContainer(final TagManager tagManager, final String containerId, OpenType openType,
			Long timeoutMillis, final Notifier notifier) {
		// openType and timeoutMillis are ignored; the notifier gets a container with nothing
		// loaded.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				notifier.containerAvailable(tagManager.getContainer(containerId));
			}
		});
	}
}
