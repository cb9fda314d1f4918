// Stand-in for Fabric API's event: it keeps its listeners, which the game calls when it fires.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}

	/**
	 * Fabric's Event exposes an invoker() instead; here callers loop over this live list
	 * themselves.
	 */
	public List<T> listeners() {
		return listeners;
	}
}
