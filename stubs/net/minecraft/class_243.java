// Stand-in for Minecraft's 3D vector.
package net.minecraft;

import java.util.Locale;

public class class_243 {
	public final double field_1352, field_1351, field_1350;

	public class_243(double x, double y, double z) {
		field_1352 = x;
		field_1351 = y;
		field_1350 = z;
	}

	public class_243 method_1029() {
		double length = Math.sqrt(method_1027());
		return length < 1.0E-5 ? new class_243(0, 0, 0) : method_1021(1.0 / length);
	}

	public class_243 method_1019(class_243 other) {
		return new class_243(field_1352 + other.field_1352, field_1351 + other.field_1351, field_1350 + other.field_1350);
	}

	public class_243 method_1021(double factor) {
		return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor);
	}

	public double method_1022(class_243 other) {
		return Math.sqrt(method_1019(other.method_1021(-1)).method_1027());
	}

	public double method_1027() {
		return method_1026(this);
	}

	public double method_1026(class_243 other) {
		return field_1352 * other.field_1352 + field_1351 * other.field_1351 + field_1350 * other.field_1350;
	}

	@Override
	public String toString() {
		// Minecraft's vector prints as (x, y, z) at full precision, while the two decimals here
		// are what the test's line strings match.
		return String.format(Locale.ROOT, "%.2f %.2f %.2f", field_1352, field_1351, field_1350);
	}
}
