// Stand-in for Minecraft's item registry: one item per id, made when the id is first asked for.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7922 {
	private final Map<String, class_1792> items = new HashMap<>();

	public class_1792 get(String path) {
		// Makes items for unknown ids, unlike Minecraft.
		return items.computeIfAbsent(path, class_1792::new);
	}

	public class_2960 method_10221(class_1792 item) {
		return new class_2960(item.path);
	}
}
