// Stand-in for Fabric Loader: the config folder under the game directory, where the game is started.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Resolved against the working directory and never created here, whereas Fabric Loader creates
	 * a missing config folder.
	 */
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}
}
