// Stand-in for Minecraft's item list: the shield only.
package net.minecraft;

public class class_1802 {
	public static final class_1792 field_8255 = class_7923.field_41178.get("shield");
}
