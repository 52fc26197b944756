/*
 * Stand-in for Google Tag Manager v3 (not served by any registry): opening a container hands the
 * notifier the container for that id.
 */
package com.google.tagmanager;

public class ContainerOpener {
	public enum OpenType {
		PREFER_NON_DEFAULT
	}

	public interface Notifier {
		void containerAvailable(Container container);
	}

	public static void openContainer(TagManager tagManager, String containerId, OpenType openType, Long timeoutMillis,
			Notifier notifier) {
		notifier.containerAvailable(tagManager.getContainer(containerId));
	}
}
