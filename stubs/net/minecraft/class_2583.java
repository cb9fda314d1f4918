// Stand-in for Minecraft's text style: its colour only.
package net.minecraft;

public class class_2583 {
	static final class_2583 EMPTY = new class_2583(null);
	final class_5251 color;

	private class_2583(class_5251 color) {
		this.color = color;
	}

	public class_2583 method_27703(class_5251 color) {
		return new class_2583(color);
	}
}
