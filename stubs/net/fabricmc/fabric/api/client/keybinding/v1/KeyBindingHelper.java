// Stand-in for Fabric API's key binding registration.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public class KeyBindingHelper {
	public static class_304 registerKeyBinding(class_304 binding) {
		// A duplicate translation key replaces the earlier binding here, whereas Fabric API
		// throws.
		class_304.REGISTERED.put(binding.translationKey, binding);
		return binding;
	}
}
