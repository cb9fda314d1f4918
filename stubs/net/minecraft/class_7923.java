// Stand-in for Minecraft's registries: the item registry only.
package net.minecraft;

public class class_7923 {
	public static final class_7922 field_41178 = new class_7922();
}
