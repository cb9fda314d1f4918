// Stand-in for Minecraft's item: known by its registry id.
package net.minecraft;

public class class_1792 {
	final String path;

	class_1792(String path) {
		this.path = path;
	}
}
