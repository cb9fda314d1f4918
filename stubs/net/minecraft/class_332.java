// Stand-in for Minecraft's draw context: prints what is drawn, with positions after its transform
// and colours as #AARRGGBB.
package net.minecraft;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

	public int method_51421() {
		return class_310.method_1551().width;
	}

	public int method_51443() {
		return class_310.method_1551().height;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		// Prints the corners as given, whereas Minecraft's fill first orders them so x1 and y1 are
		// the smaller.
		System.out.println("fill " + at(x1, y1) + " " + at(x2, y2) + " " + argb(color));
	}

	public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		System.out.println("text \"" + text + "\" " + at(x, y) + " " + argb(color));
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		System.out.println("centered \"" + text + "\" " + at(centerX, y) + " " + argb(color));
	}

	private String at(int x, int y) {
		Vector2f point = matrices.transformPosition(x, y, new Vector2f());
		return number(point.x) + " " + number(point.y);
	}

	private static String number(float value) {
		return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
	}

	static String argb(int color) {
		return String.format("#%08X", color);
	}
}
