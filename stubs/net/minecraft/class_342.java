// Stand-in for Minecraft's text field: its text, and a listener told of each change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
	private String text = "";
	private Consumer<String> listener;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 label) {
		super("field", x, y, width, height, label);
	}

	public void method_1852(String text) {
		// No predicate check or length cap, unlike Minecraft's default 32-character limit.
		this.text = text;
		if (listener != null) listener.accept(text);
	}

	public void method_1863(Consumer<String> listener) {
		this.listener = listener;
	}

	@Override
	protected String shownText() {
		return text;
	}
}
