// Stand-in for Minecraft's player: position, look, hitbox, held items and shield use.
package net.minecraft;

public class class_1657 {
	private final String name;
	public double x, y, z;
	public float yaw, pitch;
	public class_1799 mainHand = class_1799.field_8037;
	public class_1799 offHand = class_1799.field_8037;
	public boolean blocking;

	public class_1657(String name) {
		this.name = name;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	/** Unit look vector: yaw 0 looks toward +Z, yaw 90 toward -X, a positive pitch looks down. */
	public class_243 method_5828(float tickDelta) {
		// tickDelta is ignored. Minecraft's version interpolates between the previous and current
		// rotation, while this stub keeps only the current yaw and pitch.
		double pitchRad = Math.toRadians(pitch);
		double yawRad = Math.toRadians(-yaw);
		return new class_243(Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	public class_238 method_5829() {
		return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}

	public class_1799 method_6047() {
		return mainHand;
	}

	public class_1799 method_6079() {
		return offHand;
	}

	public boolean method_6115() {
		return blocking;
	}

	/** The stack in use: the shield it holds while blocking, else an empty stack. */
	public class_1799 method_6030() {
		if (!blocking) return class_1799.field_8037;
		return mainHand.method_31574(class_1802.field_8255) ? mainHand : offHand;
	}

	public double method_5858(class_1657 other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		System.out.println((overlay ? "actionbar: " : "chat: ") + message.getString());
	}
}
