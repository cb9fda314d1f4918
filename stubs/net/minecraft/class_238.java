// Stand-in for Minecraft's axis-aligned box.
package net.minecraft;

import java.util.Optional;

public class class_238 {
	private final double[] min, max;

	public class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		min = new double[] {minX, minY, minZ};
		max = new double[] {maxX, maxY, maxZ};
	}

	public class_238 method_1014(double d) {
		return new class_238(min[0] - d, min[1] - d, min[2] - d, max[0] + d, max[1] + d, max[2] + d);
	}

	public boolean method_1006(class_243 point) {
		double[] p = {point.field_1352, point.field_1351, point.field_1350};
		for (int i = 0; i < 3; i++) {
			if (p[i] < min[i] || p[i] >= max[i]) return false;
		}
		return true;
	}

	/** The first point where the segment from, to meets the box, or empty. */
	public Optional<class_243> method_992(class_243 from, class_243 to) {
		double[] start = {from.field_1352, from.field_1351, from.field_1350};
		double[] delta = {to.field_1352 - start[0], to.field_1351 - start[1], to.field_1350 - start[2]};
		// A segment that starts inside the box keeps enter at 0 and returns its start point,
		// whereas Minecraft's box raycast gives empty there.
		double enter = 0.0, exit = 1.0;
		for (int i = 0; i < 3; i++) {
			if (delta[i] == 0.0) {
				if (start[i] < min[i] || start[i] > max[i]) return Optional.empty();
				continue;
			}
			double t1 = (min[i] - start[i]) / delta[i], t2 = (max[i] - start[i]) / delta[i];
			enter = Math.max(enter, Math.min(t1, t2));
			exit = Math.min(exit, Math.max(t1, t2));
		}
		if (enter > exit) return Optional.empty();
		return Optional.of(new class_243(start[0] + delta[0] * enter, start[1] + delta[1] * enter, start[2] + delta[2] * enter));
	}
}
