// Stand-in for Minecraft's screen: a title and its widgets, which it draws as a numbered list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	public final class_2561 field_22785;
	public class_310 field_22787;
	public class_327 field_22793;
	public int field_22789;
	public int field_22790;
	public final List<class_339> widgets = new ArrayList<>();

	protected class_437(class_2561 title) {
		field_22785 = title;
	}

	protected void method_25426() {
	}

	protected void method_37067() {
		widgets.clear();
	}

	protected <T extends class_339> T method_37063(T widget) {
		widgets.add(widget);
		return widget;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Prints each widget instead of drawing it.
		for (int i = 0; i < widgets.size(); i++) System.out.println("widget " + i + ": " + widgets.get(i));
	}
}
