// Stand-in for Minecraft's world line drawing: prints each line.
package net.minecraft;

public class class_12180 {
	public static void method_75546(class_243 from, class_243 to, int argb, float width) {
		System.out.println("line " + from + " -> " + to + " " + class_332.argb(argb) + " " + width);
	}
}
