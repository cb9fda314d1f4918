// Stand-in for Minecraft's client: the one instance, with the local player, the world, the renderer,
// the text renderer and the open screen, in a scaled window of 640 x 360.
package net.minecraft;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public final int width = 640;
	public final int height = 360;
	public final class_1657 field_1724 = new class_1657("me");
	public final class_638 field_1687 = new class_638(field_1724);
	public final class_757 field_1773 = new class_757();
	public final class_327 field_1772 = new class_327();
	public class_437 screen;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	/** Opens a screen, or closes the open one when given null. */
	public void method_1507(class_437 screen) {
		// Unlike Minecraft, the old screen is not told it was removed.
		this.screen = screen;
		if (screen == null) return;
		screen.field_22787 = this;
		screen.field_22793 = field_1772;
		screen.field_22789 = width;
		screen.field_22790 = height;
		screen.method_25426();
	}
}
