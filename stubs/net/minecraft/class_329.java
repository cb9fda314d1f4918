// Stand-in for Minecraft's in-game HUD: the vanilla crosshair, with the mixins' HEAD injections.
package net.minecraft;

import launcher.Launcher;

public class class_329 {
	public void method_1736(class_332 context, class_9779 tickCounter) {
		if (Launcher.head(this, "method_1736", context, tickCounter)) return;
		// Prints rather than draws, unlike Minecraft.
		System.out.println("vanilla crosshair");
	}
}
