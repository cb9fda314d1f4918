/*
 * Gives Mod Menu this mod's config screen, building it with Mod Menu's current screen as its
 * parent.
 */
package com.fenvitro.shieldangle;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ShieldAngleViewerModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return ShieldAngleViewerConfigScreen::new;
	}
}
