/*
 * Hooks the start of the target class's method_1736 so that, when the client allows it, the mod's
 * own crosshair is drawn and the original method body is skipped.
 */
package com.fenvitro.shieldangle.mixin;

import com.fenvitro.shieldangle.ShieldAngleViewerClient;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {
	@Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
	private void shieldAngleViewer$replaceCrosshair(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		// If either check fails, the original method runs unchanged.
		if (!ShieldAngleViewerClient.replaceVanillaCrosshair || !ShieldAngleViewerClient.shouldRenderColoredCrosshair()) {
			return;
		}

		ShieldAngleViewerClient.renderReplacementCrosshair(context);
		// Cancelling skips the original drawing, so only the replacement shows.
		ci.cancel();
	}
}
