// Stand-in for Minecraft's client world: the players in it, the local one first.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
	private final List<class_1657> players = new ArrayList<>();

	public class_638(class_1657 localPlayer) {
		players.add(localPlayer);
	}

	public List<class_1657> method_18456() {
		return players;
	}
}
