// Stand-in for Minecraft's clickable widget: kind, text, position and size.
package net.minecraft;

public class class_339 {
	private final String kind;
	private final int x, y, width, height;
	protected class_2561 message;

	class_339(String kind, int x, int y, int width, int height, class_2561 message) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	/** Pressed with the mouse. */
	public void click() {
	}

	protected String shownText() {
		return message.toString();
	}

	@Override
	public String toString() {
		return kind + " \"" + shownText() + "\" " + x + " " + y + " " + width + " " + height;
	}
}
