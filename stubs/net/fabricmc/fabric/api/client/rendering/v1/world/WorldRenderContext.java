// Stand-in for Fabric API's world render context: handed to listeners, which read nothing from it.
package net.fabricmc.fabric.api.client.rendering.v1.world;

public class WorldRenderContext {
}
