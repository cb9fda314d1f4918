// Stand-in for Minecraft's item stack: one item, or air for the empty stack.
package net.minecraft;

public class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_7923.field_41178.get("air"));
	private final class_1792 item;

	public class_1799(class_1792 item) {
		this.item = item;
	}

	public boolean method_31574(class_1792 item) {
		return this.item == item;
	}

	/**
	 * Checks the item only. Minecraft's isEmpty also treats a zero count as empty, and this stub
	 * has no count.
	 */
	public boolean method_7960() {
		return item == field_8037.item;
	}

	public class_1792 method_7909() {
		return item;
	}
}
