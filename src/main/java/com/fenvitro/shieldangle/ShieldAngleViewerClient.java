/*
 * Colors a crosshair and draws half-circle arcs around other players who hold a shield: red when
 * the code decides a hit from CLIENT.field_1724 would be blocked, green otherwise. A client tick
 * callback handles two toggle keys and then calls updateLookTarget. That method casts a ray from
 * the camera against the hitboxes of shield holders, up to the current hit range, and stores the
 * nearest result in the static lookedAt fields. The HUD and world render callbacks only read those
 * fields and the settings, so what they draw reflects the last tick. Settings are static fields
 * that loadConfig fills from a properties file and saveConfig writes back after every toggle.
 */
package com.fenvitro.shieldangle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Optional;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12180;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

public class ShieldAngleViewerClient implements ClientModInitializer {
    /**
     * Resolved once when the class loads. Nearly every method reads field_1724 and field_1687
     * through this reference and returns early when either is null.
     */
    public static final class_310 CLIENT = class_310.method_1551();

    private static class_304 toggleKey;
    private static class_304 debugKey;

    /**
     * Defaults only: loadConfig overwrites these from the file, and the two key handlers flip
     * modEnabled and debugEnabled at runtime.
     */
    public static boolean modEnabled = true;
    public static boolean showCrosshairColor = true;
    /**
     * When set, the HUD callback leaves the colored crosshair to renderReplacementCrosshair.
     */
    public static boolean replaceVanillaCrosshair = true;
    public static boolean showArc = true;
    public static boolean debugEnabled = false;
    public static boolean onlyShowArcWhenLookingAtPlayer = false;
    /**
     * Draws an extra white crosshair for alignment testing.
     * The actual green/red color only appears when the colored crosshair logic is active.
     */
    public static boolean crosshairAlignmentMode = false;

    // Base hit ranges. Editable in config.
    public static double normalHitRange = 2.95;
    public static double spearHitRange = 4.50;

    // Optional per-item correction (forward/backward) in addition to the base range.
    public static double normalReachCorrection = -0.25;
    public static double spearReachCorrection = -0.15;

    /**
     * Grows each candidate hitbox before the ray test. Only values above zero are applied, so zero
     * or a negative value leaves boxes unchanged.
     */
    public static double hitboxExpansion = 0.0;

    /**
     * Compared as a square against method_5858 in renderWorldArcs. arcSegments is the one arc
     * setting that loadConfig and saveConfig never touch, so it stays at 48.
     */
    public static double arcRenderDistance = 24.0;
    public static double arcRadius = 1.15;
    public static double arcYOffset = 1.0;
    public static int arcSegments = 48;
    public static float arcLineWidth = 2.0F;

    /**
     * Applied as a matrix translate in drawCrosshair. The three sizes below are clamped there:
     * length and thickness to at least 1, gap to at least 0. Stored values under those limits
     * therefore still draw.
     */
    public static double crosshairOffsetX = 0.0;
    public static double crosshairOffsetY = 0.0;
    public static int crosshairHalfLength = 4;
    public static int crosshairThickness = 1;
    public static int crosshairCenterGap = 0;

    // Red for blocked hits, green for hits that bypass the shield.
    public static int shieldBlockedColor = 0xFFFF3030;
    public static int shieldBypassColor = 0xFF35FF55;
    public static int debugTextColor = 0xFFFFFFFF;

    /**
     * Written only by updateLookTarget on each tick and read by the render callbacks. All of them
     * are cleared at the start of every update, so a lost target never leaves stale values.
     * lookedAtPlayerInHitRange is true exactly when lookedAtPlayer is set.
     */
    private static class_1657 lookedAtPlayer = null;
    private static boolean lookedAtPlayerInHitRange = false;
    private static boolean lookedAtPlayerHoldingShield = false;
    private static boolean lookedAtPlayerBlocking = false;
    private static boolean lookedAtInsideShieldArc = false;
    private static boolean lookedAtHitWouldBeBlocked = false;
    private static double lookedAtDistance = 0.0;
    private static String lastTargetName = "none";

    /**
     * Resolved at class load from the loader's config directory; both loadConfig and saveConfig
     * use this single path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("shield_angle_viewer.properties");

    @Override
    public void onInitializeClient() {
        // Saving right after loading rewrites the file with every key. A missing file or missing
        // keys get the current defaults, and unparsable numbers are replaced by their fallbacks.
        loadConfig();
        saveConfig();

        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.shield_angle_viewer.toggle",
                -1,
                class_304.class_11900.field_62556
        ));

        debugKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.shield_angle_viewer.debug",
                -1,
                class_304.class_11900.field_62556
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 reports true, so each reported press flips the flag once and
            // saves the config once.
            while (toggleKey.method_1436()) {
                modEnabled = !modEnabled;
                saveConfig();
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("Shield Angle Viewer: " + (modEnabled ? "ON" : "OFF")), true);
                }
            }
            while (debugKey.method_1436()) {
                debugEnabled = !debugEnabled;
                saveConfig();
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("Shield Angle Viewer Debug: " + (debugEnabled ? "ON" : "OFF")), true);
                }
            }
            // Runs after the toggles, so switching the mod off in this tick clears the target
            // state at once: updateLookTarget resets its fields before it returns on !modEnabled.
            updateLookTarget();
        });

        // World arcs and HUD drawing run per frame from these callbacks and never trigger a new
        // ray test; they use whatever the last tick stored.
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(ShieldAngleViewerClient::renderWorldArcs);
        HudRenderCallback.EVENT.register(ShieldAngleViewerClient::renderHud);
    }

    private static void updateLookTarget() {
        lookedAtPlayer = null;
        lookedAtPlayerInHitRange = false;
        lookedAtPlayerHoldingShield = false;
        lookedAtPlayerBlocking = false;
        lookedAtInsideShieldArc = false;
        lookedAtHitWouldBeBlocked = false;
        lookedAtDistance = 0.0;
        lastTargetName = "none";

        if (!modEnabled || CLIENT.field_1724 == null || CLIENT.field_1687 == null) return;

        // Own ray-vs-hitbox check against shield-holding players.
        RayPlayerHit ray = findLookedAtPlayerByHitboxRay();
        // When no shield holder is on the ray, the cleared state from above stays, and the
        // crosshair and debug text fall back to their defaults.
        if (ray == null || ray.player == CLIENT.field_1724) return;
        class_1657 p = ray.player;

        lookedAtPlayer = p;
        lastTargetName = p.method_5477().getString();
        lookedAtDistance = ray.distance;
        // Always true here, because the ray only reaches getCurrentHitRange from the eye; a target
        // farther away is never returned.
        lookedAtPlayerInHitRange = true;
        lookedAtPlayerHoldingShield = isHoldingShield(p);
        lookedAtPlayerBlocking = isActivelyBlockingWithShield(p);
        lookedAtInsideShieldArc = isAttackerInsideShieldArc(CLIENT.field_1724, p);
        // Red needs all three conditions. A target that holds a shield but is not using it, or is
        // using it while facing away, yields green.
        lookedAtHitWouldBeBlocked = lookedAtPlayerHoldingShield && lookedAtPlayerBlocking && lookedAtInsideShieldArc;
    }

    private static RayPlayerHit findLookedAtPlayerByHitboxRay() {
        if (CLIENT.field_1724 == null || CLIENT.field_1687 == null) return null;

        // The segment starts at the camera position from field_1773 and runs along field_1724's
        // look vector for getCurrentHitRange(). With defaults and no spear-like item, that is 2.95
        // + (-0.25) = 2.70 blocks.
        class_243 eye = CLIENT.field_1773.method_19418().method_71156();
        class_243 look = CLIENT.field_1724.method_5828(1.0F).method_1029();
        double maxDistance = getCurrentHitRange();
        class_243 end = eye.method_1019(look.method_1021(maxDistance));

        class_1657 best = null;
        class_243 bestHit = null;
        double bestDistance = Double.MAX_VALUE;

        for (class_1657 candidate : CLIENT.field_1687.method_18456()) {
            if (candidate == CLIENT.field_1724) continue;
            // Only shield holders are candidates, so a player without a shield who is closer on
            // the ray does not hide one standing behind.
            if (!isHoldingShield(candidate)) continue;

            class_238 box = candidate.method_5829();
            if (hitboxExpansion > 0) box = box.method_1014(hitboxExpansion);

            class_243 hit;
            double distance;
            if (box.method_1006(eye)) {
                // Very close / inside hitbox. Treat as a hit at zero distance.
                hit = eye;
                distance = 0.0;
            } else {
                Optional<class_243> raycast = box.method_992(eye, end);
                // A box the segment misses is skipped; a box beyond the segment's end counts as
                // out of range.
                if (raycast.isEmpty()) continue;
                hit = raycast.get();
                distance = hit.method_1022(eye);
            }

            // Strict less-than keeps the earlier candidate in list order when two distances tie.
            // An eye inside a box gives distance 0, which no other box can beat.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
                bestHit = hit;
            }
        }

        if (best == null || bestHit == null) return null;
        return new RayPlayerHit(best, bestHit, bestDistance);
    }

    private static void renderWorldArcs(WorldRenderContext context) {
        if (!modEnabled || !showArc || CLIENT.field_1724 == null || CLIENT.field_1687 == null) return;

        for (class_1657 p : CLIENT.field_1687.method_18456()) {
            if (p == CLIENT.field_1724 || !isHoldingShield(p)) continue;
            // The threshold is squared to match method_5858: the default 24 gives 576.
            if (CLIENT.field_1724.method_5858(p) > arcRenderDistance * arcRenderDistance) continue;
            // lookedAtPlayer comes from the last tick, so with this option on, the arc follows the
            // ray target, not every nearby shield holder.
            if (onlyShowArcWhenLookingAtPlayer && p != lookedAtPlayer) continue;

            boolean blocking = isActivelyBlockingWithShield(p);
            // The loop already filtered to shield holders, so this matches
            // lookedAtHitWouldBeBlocked. Red needs active use of the shield plus field_1724 in
            // front.
            boolean inside = blocking && isAttackerInsideShieldArc(CLIENT.field_1724, p);
            int argb = inside ? shieldBlockedColor : shieldBypassColor;
            drawHalfCircleLine(p, argb);
        }
    }

    private static void drawHalfCircleLine(class_1657 player, int argb) {
        class_243 center = new class_243(player.method_23317(), player.method_23318() + arcYOffset, player.method_23321());
        class_243 look = player.method_5828(1.0F);
        // The vertical part of the look vector is dropped, so the arc always lies flat at the
        // height given by arcYOffset, whatever the pitch.
        class_243 horizontalForward = new class_243(look.field_1352, 0.0, look.field_1350);

        // A look vector that is almost straight up or down leaves nearly nothing after flattening
        // and has no usable horizontal direction, so no arc is drawn.
        if (horizontalForward.method_1027() < 1.0E-4) return;
        horizontalForward = horizontalForward.method_1029();
        // (-z, 0, x) is perpendicular to (x, 0, z) in the horizontal plane, since (-z)·x + x·z =
        // 0.
        class_243 right = new class_243(-horizontalForward.field_1350, 0.0, horizontalForward.field_1352).method_1029();

        class_243 previous = null;
        // Makes arcSegments + 1 points and joins neighbours, which gives arcSegments lines. With
        // 48 segments, i = 0 puts the angle at -π/2 (one side), i = 24 at 0 (straight ahead at
        // arcRadius), and i = 48 at +π/2 (the other side), so the half circle covers the front.
        for (int i = 0; i <= arcSegments; i++) {
            double progress = (double) i / arcSegments;
            double angle = -Math.PI / 2.0 + Math.PI * progress;
            class_243 point = center
                    .method_1019(horizontalForward.method_1021(Math.cos(angle) * arcRadius))
                    .method_1019(right.method_1021(Math.sin(angle) * arcRadius));
            if (previous != null) {
                class_12180.method_75546(previous, point, argb, arcLineWidth);
            }
            previous = point;
        }
    }

    private static void renderHud(class_332 context, class_9779 tickCounter) {
        // The alignment crosshair and debug text ignore modEnabled; only the colored crosshair
        // depends on it.
        if (CLIENT.field_1724 == null) return;

        // When replacing the vanilla crosshair, the colored crosshair is left to renderReplacementCrosshair.
        if (!replaceVanillaCrosshair && shouldRenderColoredCrosshair()) renderColoredCrosshair(context);
        if (crosshairAlignmentMode) renderAlignmentCrosshair(context);
        renderDebugText(context);
    }

    /**
     * Shared gate for both crosshair paths. Every condition must hold, so a target without a
     * shield never changes the crosshair.
     */
    public static boolean shouldRenderColoredCrosshair() {
        return modEnabled && showCrosshairColor && lookedAtPlayer != null && lookedAtPlayerInHitRange && lookedAtPlayerHoldingShield;
    }

    /** Draws the colored crosshair in place of the vanilla one. */
    public static void renderReplacementCrosshair(class_332 context) {
        if (!shouldRenderColoredCrosshair()) return;
        renderColoredCrosshair(context);
    }

    private static void renderColoredCrosshair(class_332 context) {
        // Checks again so every caller obeys the same gate, whichever path reaches it.
        if (!shouldRenderColoredCrosshair()) return;
        int color = lookedAtHitWouldBeBlocked ? shieldBlockedColor : shieldBypassColor;
        drawCrosshair(context, color);
    }

    private static void renderAlignmentCrosshair(class_332 context) {
        // Always white.
        drawCrosshair(context, 0xFFFFFFFF);
    }

    private static void drawCrosshair(class_332 context, int argb) {
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        // This push must pair with the popMatrix at the end, or the crosshair offset would carry
        // over to later HUD drawing in this context.
        context.method_51448().pushMatrix();

        // Move the whole crosshair using matrix translate instead of changing rectangle coordinates.
        context.method_51448().translate((float) crosshairOffsetX, (float) crosshairOffsetY);

        int length = Math.max(1, crosshairHalfLength);
        int thickness = Math.max(1, crosshairThickness);
        int gap = Math.max(0, crosshairCenterGap);
        // Integer halving puts odd thicknesses one pixel above and left of center. Thickness 1
        // gives halfThickness 0, so the horizontal bars span rows centerY to centerY + 1.
        // Thickness 3 gives 1, so they span centerY - 1 to centerY + 2.
        int halfThickness = thickness / 2;

        // Draw in local pixel coordinates. The translate above applies the offset.
        context.method_25294(centerX - gap - length, centerY - halfThickness, centerX - gap, centerY - halfThickness + thickness, argb);
        context.method_25294(centerX + gap + 1, centerY - halfThickness, centerX + gap + 1 + length, centerY - halfThickness + thickness, argb);
        context.method_25294(centerX - halfThickness, centerY - gap - length, centerX - halfThickness + thickness, centerY - gap, argb);
        context.method_25294(centerX - halfThickness, centerY + gap + 1, centerX - halfThickness + thickness, centerY + gap + 1 + length, argb);
        // With no gap, this fills the center cell left between the four bars, so the cross is
        // solid. With a gap of 1 or more, the center stays empty.
        if (gap == 0) context.method_25294(centerX - halfThickness, centerY - halfThickness, centerX - halfThickness + thickness, centerY - halfThickness + thickness, argb);

        context.method_51448().popMatrix();
    }

    private static void renderDebugText(class_332 context) {
        if (!debugEnabled) return;
        int x = 8;
        int y = 8;
        // Lines start 8 pixels from the top-left corner and are 10 pixels apart, one per label, in
        // the order they are written.
        int line = 10;
        draw(context, "SAV: " + (modEnabled ? "ON" : "OFF"), x, y); y += line;
        draw(context, "target: " + lastTargetName, x, y); y += line;
        // With no target, the distance shows 0.00 from the reset in updateLookTarget, not the
        // distance to any entity.
        draw(context, "hitbox distance: " + round2(lookedAtDistance) + " / effective range " + round2(getCurrentHitRange()), x, y); y += line;
        draw(context, "base range: " + round2(getBaseHitRange()) + " / correction " + round2(getCurrentReachCorrection()), x, y); y += line;
        draw(context, "hitbox expansion: " + round2(hitboxExpansion), x, y); y += line;
        draw(context, "holding spear: " + yesNo(isHoldingSpearLike(CLIENT.field_1724 == null ? null : CLIENT.field_1724.method_6047())), x, y); y += line;
        draw(context, "in range: " + yesNo(lookedAtPlayerInHitRange), x, y); y += line;
        draw(context, "holding shield: " + yesNo(lookedAtPlayerHoldingShield), x, y); y += line;
        draw(context, "blocking: " + yesNo(lookedAtPlayerBlocking), x, y); y += line;
        draw(context, "inside shield arc: " + yesNo(lookedAtInsideShieldArc), x, y); y += line;
        draw(context, "crosshair offset: " + crosshairOffsetX + ", " + crosshairOffsetY, x, y); y += line;
        // This label follows the target fields only. It can read red or green even when modEnabled
        // or showCrosshairColor would stop the colored crosshair from drawing.
        String crosshair = "normal";
        if (lookedAtPlayer != null && lookedAtPlayerInHitRange && lookedAtPlayerHoldingShield) {
            crosshair = lookedAtHitWouldBeBlocked ? "red - blocked" : "green - bypass";
        }
        draw(context, "crosshair: " + crosshair, x, y);
    }

    private static void draw(class_332 context, String text, int x, int y) {
        context.method_25303(CLIENT.field_1772, text, x, y, debugTextColor);
    }

    private static String yesNo(boolean value) { return value ? "yes" : "no"; }
    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the system locale.
     */
    private static String round2(double value) { return String.format(Locale.ROOT, "%.2f", value); }

    /** Effective hit range = base range + per-item correction, at least 0.1. */
    public static double getCurrentHitRange() {
        // Example: a spear-like item with defaults gives 4.50 + (-0.15) = 4.35. A base of 0.2 with
        // a correction of -0.5 gives -0.3, which the floor raises to 0.1, so the ray length stays
        // positive.
        return Math.max(0.1, getBaseHitRange() + getCurrentReachCorrection());
    }

    /** Base range without correction. Spear/trident gets the longer range. */
    public static double getBaseHitRange() {
        if (CLIENT.field_1724 == null) return normalHitRange;
        // Both this and getCurrentReachCorrection test the same method_6047 stack, so range and
        // correction always switch together. With no field_1724, both use the normal values.
        return isHoldingSpearLike(CLIENT.field_1724.method_6047()) ? spearHitRange : normalHitRange;
    }

    /** Extra forward/backward reach correction independent from base range. */
    public static double getCurrentReachCorrection() {
        if (CLIENT.field_1724 == null) return normalReachCorrection;
        return isHoldingSpearLike(CLIENT.field_1724.method_6047()) ? spearReachCorrection : normalReachCorrection;
    }

    public static boolean isHoldingShield(class_1657 player) {
        // Either of the two stacks counts, so holding a shield is enough to make a player a ray
        // candidate, whether or not it is raised.
        return player != null && (isShield(player.method_6047()) || isShield(player.method_6079()));
    }

    public static boolean isActivelyBlockingWithShield(class_1657 player) {
        // Blocking needs method_6115 to be true and the method_6030 stack to be a shield. Another
        // item in use counts as not blocking.
        return player != null && player.method_6115() && isShield(player.method_6030());
    }

    private static boolean isShield(class_1799 stack) {
        return stack != null && stack.method_31574(class_1802.field_8255);
    }

    public static boolean isHoldingSpearLike(class_1799 stack) {
        // A null or empty stack never counts as spear-like.
        if (stack == null || stack.method_7960()) return false;

        var registryId = class_7923.field_41178.method_10221(stack.method_7909());
        // Matching is a substring test on the lowercase path, so any item whose id contains either
        // word gets the spear range, whatever its namespace.
        String id = registryId.method_12832().toLowerCase(Locale.ROOT);

        // Matches any item id containing "spear" or "trident".
        return id.contains("spear") || id.contains("trident");
    }

    /** The attacker is inside the arc when it is in front of the blocker's look direction. */
    public static boolean isAttackerInsideShieldArc(class_1657 attacker, class_1657 blocker) {
        // The direction to the attacker keeps its height difference, unlike the flat arc that
        // drawHalfCircleLine draws, so pitch and height both affect this test. Only a result
        // strictly above zero counts as inside; a direction exactly to the side counts as outside.
        class_243 blockerLook = blocker.method_5828(1.0F).method_1029();
        class_243 blockerToAttacker = new class_243(
                attacker.method_23317() - blocker.method_23317(),
                attacker.method_23318() - blocker.method_23318(),
                attacker.method_23321() - blocker.method_23321()
        ).method_1029();
        return blockerLook.method_1026(blockerToAttacker) > 0.0;
    }

    public static void loadConfig() {
        Properties p = new Properties();
        // A missing or unreadable file leaves the Properties empty, so every field below keeps its
        // current value.
        if (Files.exists(CONFIG_PATH)) {
            try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
                p.load(in);
            } catch (IOException ignored) {
            }
        }

        // Boolean.parseBoolean treats any text other than true (in any case) as false, so a
        // malformed boolean becomes false, not the fallback.
        modEnabled = bool(p, "modEnabled", modEnabled);
        showCrosshairColor = bool(p, "showCrosshairColor", showCrosshairColor);
        replaceVanillaCrosshair = bool(p, "replaceVanillaCrosshair", replaceVanillaCrosshair);
        showArc = bool(p, "showArc", showArc);
        debugEnabled = bool(p, "debugEnabled", debugEnabled);
        onlyShowArcWhenLookingAtPlayer = bool(p, "onlyShowArcWhenLookingAtPlayer", onlyShowArcWhenLookingAtPlayer);
        crosshairAlignmentMode = bool(p, "crosshairAlignmentMode", crosshairAlignmentMode);
        normalHitRange = dbl(p, "normalHitRange", normalHitRange);
        spearHitRange = dbl(p, "spearHitRange", spearHitRange);
        normalReachCorrection = dbl(p, "normalReachCorrection", normalReachCorrection);
        spearReachCorrection = dbl(p, "spearReachCorrection", spearReachCorrection);
        hitboxExpansion = dbl(p, "hitboxExpansion", hitboxExpansion);
        arcRenderDistance = dbl(p, "arcRenderDistance", arcRenderDistance);
        arcRadius = dbl(p, "arcRadius", arcRadius);
        arcYOffset = dbl(p, "arcYOffset", arcYOffset);
        // Read as a double and narrowed to float. The value round-trips through Float.toString on
        // save.
        arcLineWidth = (float) dbl(p, "arcLineWidth", arcLineWidth);
        crosshairOffsetX = dbl(p, "crosshairOffsetX", crosshairOffsetX);
        crosshairOffsetY = dbl(p, "crosshairOffsetY", crosshairOffsetY);
        crosshairHalfLength = integer(p, "crosshairHalfLength", crosshairHalfLength);
        crosshairThickness = integer(p, "crosshairThickness", crosshairThickness);
        crosshairCenterGap = integer(p, "crosshairCenterGap", crosshairCenterGap);
        // Colors are stored as eight hex digits, with an optional #; see color and toHex below.
        shieldBlockedColor = color(p, "shieldBlockedColor", shieldBlockedColor);
        shieldBypassColor = color(p, "shieldBypassColor", shieldBypassColor);
    }

    public static void saveConfig() {
        Properties p = new Properties();
        p.setProperty("modEnabled", Boolean.toString(modEnabled));
        p.setProperty("showCrosshairColor", Boolean.toString(showCrosshairColor));
        p.setProperty("replaceVanillaCrosshair", Boolean.toString(replaceVanillaCrosshair));
        p.setProperty("showArc", Boolean.toString(showArc));
        p.setProperty("debugEnabled", Boolean.toString(debugEnabled));
        p.setProperty("onlyShowArcWhenLookingAtPlayer", Boolean.toString(onlyShowArcWhenLookingAtPlayer));
        p.setProperty("crosshairAlignmentMode", Boolean.toString(crosshairAlignmentMode));
        p.setProperty("normalHitRange", Double.toString(normalHitRange));
        p.setProperty("spearHitRange", Double.toString(spearHitRange));
        p.setProperty("normalReachCorrection", Double.toString(normalReachCorrection));
        p.setProperty("spearReachCorrection", Double.toString(spearReachCorrection));
        p.setProperty("hitboxExpansion", Double.toString(hitboxExpansion));
        p.setProperty("arcRenderDistance", Double.toString(arcRenderDistance));
        p.setProperty("arcRadius", Double.toString(arcRadius));
        p.setProperty("arcYOffset", Double.toString(arcYOffset));
        p.setProperty("arcLineWidth", Float.toString(arcLineWidth));
        p.setProperty("crosshairOffsetX", Double.toString(crosshairOffsetX));
        p.setProperty("crosshairOffsetY", Double.toString(crosshairOffsetY));
        p.setProperty("crosshairHalfLength", Integer.toString(crosshairHalfLength));
        p.setProperty("crosshairThickness", Integer.toString(crosshairThickness));
        p.setProperty("crosshairCenterGap", Integer.toString(crosshairCenterGap));
        p.setProperty("shieldBlockedColor", toHex(shieldBlockedColor));
        p.setProperty("shieldBypassColor", toHex(shieldBypassColor));
        try {
            // Creates the config directory first, so writing works on a fresh install. Any
            // IOException is swallowed, and the in-memory settings stay in effect.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                p.store(out, "Shield Angle Viewer config");
            }
        } catch (IOException ignored) {
        }
    }

    private static boolean bool(Properties p, String key, boolean fallback) { return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(fallback))); }
    /**
     * Any parse failure, including text that is not a number, returns the fallback, unlike bool.
     */
    private static double dbl(Properties p, String key, double fallback) { try { return Double.parseDouble(p.getProperty(key, Double.toString(fallback))); } catch (Exception e) { return fallback; } }
    private static int integer(Properties p, String key, int fallback) { try { return Integer.parseInt(p.getProperty(key, Integer.toString(fallback))); } catch (Exception e) { return fallback; } }
    /**
     * Parsed as a long because eight hex digits with the top bit set overflow an int.
     * Long.parseLong("FFFF3030", 16) is 4294913072, and the int cast gives back 0xFFFF3030.
     */
    private static int color(Properties p, String key, int fallback) { try { return (int) Long.parseLong(p.getProperty(key, toHex(fallback)).replace("#", ""), 16); } catch (Exception e) { return fallback; } }
    /**
     * %08X prints an int as unsigned with zero padding, so a negative ARGB value such as
     * 0xFFFF3030 becomes FFFF3030, which color parses back to the same int.
     */
    public static String toHex(int color) { return String.format(Locale.ROOT, "%08X", color); }

    /**
     * Carries the chosen candidate, the point where the ray met its box (or the eye when the eye
     * is inside) and the distance from the eye.
     */
    private record RayPlayerHit(class_1657 player, class_243 hitPos, double distance) {}
}
