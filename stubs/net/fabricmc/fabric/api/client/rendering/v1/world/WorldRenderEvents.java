// Stand-in for Fabric API's world render events.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public class WorldRenderEvents {
	public static final Event<DebugRender> BEFORE_DEBUG_RENDER = new Event<>();

	public interface DebugRender {
		void beforeDebugRender(WorldRenderContext context);
	}
}
