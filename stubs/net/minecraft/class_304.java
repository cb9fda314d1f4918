// Stand-in for Minecraft's key binding: counts the presses of its key that are not yet taken.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
	/** The bindings the game's key handling knows, by translation key. */
	public static final Map<String, class_304> REGISTERED = new LinkedHashMap<>();
	public final String translationKey;
	private int presses;

	public class_304(String translationKey, int keyCode, class_11900 category) {
		// Ignores key code and category; Minecraft's constructor also records the binding by
		// translation key.
		this.translationKey = translationKey;
	}

	public boolean method_1436() {
		if (presses == 0) return false;
		presses--;
		return true;
	}

	public void press() {
		presses++;
	}

	public static final class class_11900 {
		public static final class_11900 field_62556 = new class_11900();
	}
}
