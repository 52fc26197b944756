/*
 * Stand-in for Google Tag Manager v3 (not served by any registry): one TagManager a process, with
 * its logger, its data layer and the containers opened through it, one for each id.
 */
package com.google.tagmanager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TagManager {
	private static TagManager instance;

	private final Logger logger = new Logger();
	private final DataLayer dataLayer = new DataLayer();
	private final Map<String, Container> containers = new HashMap<String, Container>();

	public static TagManager getInstance(Context context) {
		// The context is ignored, unlike Tag Manager, which keeps the application context.
		if (instance == null) {
			instance = new TagManager();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public DataLayer getDataLayer() {
		return dataLayer;
	}

	Container getContainer(String containerId) {
		Container container = containers.get(containerId);
		if (container == null) {
			container = new Container();
			containers.put(containerId, container);
		}
		return container;
	}
}
