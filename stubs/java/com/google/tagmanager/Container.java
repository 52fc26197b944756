/*
 * Stand-in for Google Tag Manager v3 (not served by any registry): a container keeps the function call
 * handlers registered on it, by name.
 */
package com.google.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {
	public interface FunctionCallMacroHandler {
		Object getValue(String name, Map<String, Object> parameters);
	}

	public interface FunctionCallTagHandler {
		void execute(String tagName, Map<String, Object> parameters);
	}

	private final Map<String, FunctionCallMacroHandler> macroHandlers = new HashMap<String, FunctionCallMacroHandler>();
	private final Map<String, FunctionCallTagHandler> tagHandlers = new HashMap<String, FunctionCallTagHandler>();

	public void registerFunctionCallMacroHandler(String name, FunctionCallMacroHandler handler) {
		// Handlers are only stored here; nothing calls them, whereas Tag Manager calls them when a
		// container's macros or tags fire.
		macroHandlers.put(name, handler);
	}

	public void registerFunctionCallTagHandler(String name, FunctionCallTagHandler handler) {
		tagHandlers.put(name, handler);
	}

	public FunctionCallMacroHandler getFunctionCallMacroHandler(String name) {
		return macroHandlers.get(name);
	}

	public FunctionCallTagHandler getFunctionCallTagHandler(String name) {
		return tagHandlers.get(name);
	}
}
