/*
 * Builds a three-page settings screen whose widgets read and write static fields of
 * ShieldAngleViewerClient and call saveConfig after every change. method_25426 lays out only the
 * widgets for the current page plus a shared navigation row, and the Prev/Next buttons change page
 * and call it again to rebuild. Toggle buttons flip a boolean and relabel themselves. Number
 * fields parse the text after a colon and pass values within -100 to 100 to a setter. Colour
 * buttons step through a fixed palette, and closing the screen returns to the parent screen.
 */
package com.fenvitro.shieldangle;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5251;

public class ShieldAngleViewerConfigScreen extends class_437 {
	private final class_437 parent;
	/**
	 * Index of the visible page, 0 to 2; the navigation buttons wrap it so it never leaves that
	 * range.
	 */
	private int page = 0;

	/**
	 * ARGB colours with full alpha; their order is the cycle order used by nextRainbow.
	 */
	private static final int[] RAINBOW = {
			0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00,
			0xFF00FFFF, 0xFF0000FF, 0xFF8B00FF, 0xFFFF00FF,
			0xFFFFFFFF, 0xFF000000
	};

	/**
	 * Must keep the same length and order as RAINBOW, because colorName reads the name at the
	 * matching index.
	 */
	private static final String[] RAINBOW_NAMES = {
			"Red", "Orange", "Yellow", "Green", "Cyan",
			"Blue", "Purple", "Pink", "White", "Black"
	};

	public ShieldAngleViewerConfigScreen(class_437 parent) {
		super(class_2561.method_43470("Shield Angle Viewer Config"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// Runs on every rebuild, so a page change starts over rather than stacking the new page's
		// widgets on the old ones.
		method_37067();

		// Rows are centred and start at y=34, each 24 apart with height 20, which leaves 4 pixels
		// between rows; the ninth row on page 0 sits at 34 + 8*24 = 226.
		int center = this.field_22789 / 2;
		int y = 34;
		int w = 280;
		int h = 20;
		int gap = 24;

		if (page == 0) {
			// Each toggle flips its flag, saves, then sets its own label again, since the label
			// text is only computed when the button is created or pressed.
			addButton(center, y, w, h, modText(), b -> {
				ShieldAngleViewerClient.modEnabled = !ShieldAngleViewerClient.modEnabled;
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(modText());
			});
			y += gap;

			addButton(center, y, w, h, debugText(), b -> {
				ShieldAngleViewerClient.debugEnabled = !ShieldAngleViewerClient.debugEnabled;
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(debugText());
			});
			y += gap;

			addButton(center, y, w, h, crosshairText(), b -> {
				ShieldAngleViewerClient.showCrosshairColor = !ShieldAngleViewerClient.showCrosshairColor;
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(crosshairText());
			});
			y += gap;

			addButton(center, y, w, h, replaceCrosshairText(), b -> {
				ShieldAngleViewerClient.replaceVanillaCrosshair = !ShieldAngleViewerClient.replaceVanillaCrosshair;
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(replaceCrosshairText());
			});
			y += gap;

			// The setter runs on every edit that parses, so the value is saved while the user
			// types, not on close.
			addNumberField(center, y, w, h, "Normal reach", ShieldAngleViewerClient.normalHitRange, value -> {
				ShieldAngleViewerClient.normalHitRange = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Normal correction", ShieldAngleViewerClient.normalReachCorrection, value -> {
				ShieldAngleViewerClient.normalReachCorrection = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Spear reach", ShieldAngleViewerClient.spearHitRange, value -> {
				ShieldAngleViewerClient.spearHitRange = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Spear correction", ShieldAngleViewerClient.spearReachCorrection, value -> {
				ShieldAngleViewerClient.spearReachCorrection = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Hitbox expansion", ShieldAngleViewerClient.hitboxExpansion, value -> {
				ShieldAngleViewerClient.hitboxExpansion = value;
				ShieldAngleViewerClient.saveConfig();
			});
		}

		// Page 1 has ten rows, so its last row sits at 34 + 9*24 = 250.
		if (page == 1) {
			addButton(center, y, w, h, arcText(), b -> {
				ShieldAngleViewerClient.showArc = !ShieldAngleViewerClient.showArc;
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(arcText());
			});
			y += gap;

			addButton(center, y, w, h, onlyLookingText(), b -> {
				ShieldAngleViewerClient.onlyShowArcWhenLookingAtPlayer = !ShieldAngleViewerClient.onlyShowArcWhenLookingAtPlayer;
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(onlyLookingText());
			});
			y += gap;

			addButton(center, y, w, h, alignmentModeText(), b -> {
				ShieldAngleViewerClient.crosshairAlignmentMode = !ShieldAngleViewerClient.crosshairAlignmentMode;
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(alignmentModeText());
			});
			y += gap;

			addNumberField(center, y, w, h, "Arc radius", ShieldAngleViewerClient.arcRadius, value -> {
				ShieldAngleViewerClient.arcRadius = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Arc Y offset", ShieldAngleViewerClient.arcYOffset, value -> {
				ShieldAngleViewerClient.arcYOffset = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Arc line width", ShieldAngleViewerClient.arcLineWidth, value -> {
				// The field is a float, so the parsed double is narrowed before storing.
				ShieldAngleViewerClient.arcLineWidth = (float) value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Crosshair X offset", ShieldAngleViewerClient.crosshairOffsetX, value -> {
				ShieldAngleViewerClient.crosshairOffsetX = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Crosshair Y offset", ShieldAngleViewerClient.crosshairOffsetY, value -> {
				ShieldAngleViewerClient.crosshairOffsetY = value;
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Crosshair length", ShieldAngleViewerClient.crosshairHalfLength, value -> {
				// Integer settings are rounded: typing 2.5 stores 3 and 2.4 stores 2.
				ShieldAngleViewerClient.crosshairHalfLength = (int) Math.round(value);
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Crosshair thickness", ShieldAngleViewerClient.crosshairThickness, value -> {
				ShieldAngleViewerClient.crosshairThickness = (int) Math.round(value);
				ShieldAngleViewerClient.saveConfig();
			});
			y += gap;

			addNumberField(center, y, w, h, "Crosshair gap", ShieldAngleViewerClient.crosshairCenterGap, value -> {
				ShieldAngleViewerClient.crosshairCenterGap = (int) Math.round(value);
				ShieldAngleViewerClient.saveConfig();
			});
		}

		if (page == 2) {
			addButton(center, y, w, h, blockedColorText(), b -> {
				ShieldAngleViewerClient.shieldBlockedColor = nextRainbow(ShieldAngleViewerClient.shieldBlockedColor);
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(blockedColorText());
			});
			y += gap;

			addButton(center, y, w, h, bypassColorText(), b -> {
				ShieldAngleViewerClient.shieldBypassColor = nextRainbow(ShieldAngleViewerClient.shieldBypassColor);
				ShieldAngleViewerClient.saveConfig();
				b.method_25355(bypassColorText());
			});
		}

		// The navigation row sits 52 pixels above the bottom, and Done sits one gap lower, 28
		// pixels above it.
		int navY = this.field_22790 - 52;

		addButton(center - 100, navY, 90, h, class_2561.method_43470("< Prev"), b -> {
			// Going back from page 0 wraps to page 2, then the screen is rebuilt for the new page.
			page--;
			if (page < 0) page = 2;
			method_25426();
		});

		// Serves only as a page label and does nothing when pressed; it shows page + 1 because
		// page counts from 0.
		addButton(center, navY, 90, h, class_2561.method_43470("Page " + (page + 1) + "/3"), b -> {
		});

		addButton(center + 100, navY, 90, h, class_2561.method_43470("Next >"), b -> {
			// Going forward from page 2 wraps to page 0.
			page++;
			if (page > 2) page = 0;
			method_25426();
		});

		addButton(center, navY + gap, w, h, class_2561.method_43470("Done"), b -> method_25419());
	}

	private void addButton(int center, int y, int w, int h, class_2561 text, class_4185.class_4241 onPress) {
		// The left edge is center - w/2; for example, center 240 and w 280 give x = 100.
		this.method_37063(class_4185.method_46430(text, onPress).method_46434(center - w / 2, y, w, h).method_46431());
	}

	private void addNumberField(int center, int y, int w, int h, String label, double current, NumberSetter setter) {
		class_342 box = new class_342(this.field_22793, center - w / 2, y, w, h, class_2561.method_43470(label));
		// The box holds both the label and the value, for example "Normal reach: 3.00";
		// Locale.ROOT keeps '.' as the decimal mark so parseDouble can read the text back.
		box.method_1852(label + ": " + String.format(Locale.ROOT, "%.2f", current));
		box.method_1863(text -> {
			try {
				String cleaned = text;
				// Only the text after the first colon is parsed: "Arc radius: 1.5" leaves " 1.5",
				// which trims to 1.5. If the colon is deleted, the whole text is parsed instead.
				int colon = cleaned.indexOf(":");
				if (colon >= 0) cleaned = cleaned.substring(colon + 1);
				double parsed = Double.parseDouble(cleaned.trim());
				// Out-of-range numbers and text that fails to parse never reach the setter, so the
				// stored value stays as it was.
				if (parsed >= -100.0 && parsed <= 100.0) {
					setter.set(parsed);
				}
			} catch (Exception ignored) {
			}
		});
		this.method_37063(box);
	}

	/**
	 * Callback through which each number field writes its parsed value into the matching client
	 * setting.
	 */
	private interface NumberSetter {
		void set(double value);
	}

	private class_2561 modText() {
		return class_2561.method_43470("Mod: " + onOff(ShieldAngleViewerClient.modEnabled));
	}

	private class_2561 arcText() {
		return class_2561.method_43470("Shield Arc: " + onOff(ShieldAngleViewerClient.showArc));
	}

	private class_2561 crosshairText() {
		return class_2561.method_43470("Crosshair Color: " + onOff(ShieldAngleViewerClient.showCrosshairColor));
	}

	private class_2561 replaceCrosshairText() {
		return class_2561.method_43470("Replace Vanilla Crosshair: " + onOff(ShieldAngleViewerClient.replaceVanillaCrosshair));
	}

	private class_2561 debugText() {
		return class_2561.method_43470("Debug Text: " + onOff(ShieldAngleViewerClient.debugEnabled));
	}

	private class_2561 onlyLookingText() {
		return class_2561.method_43470("Arc Only When Looking: " + onOff(ShieldAngleViewerClient.onlyShowArcWhenLookingAtPlayer));
	}

	private class_2561 alignmentModeText() {
		return class_2561.method_43470("Crosshair Alignment Mode: " + onOff(ShieldAngleViewerClient.crosshairAlignmentMode));
	}

	private class_2561 blockedColorText() {
		return colorText("Blocked Color: ", ShieldAngleViewerClient.shieldBlockedColor);
	}

	private class_2561 bypassColorText() {
		return colorText("Bypass Color: ", ShieldAngleViewerClient.shieldBypassColor);
	}

	/**
	 * Appends a segment tinted with the colour itself; the & 0xFFFFFF mask drops the alpha byte
	 * and keeps only the RGB part for the text colour.
	 */
	private class_2561 colorText(String prefix, int color) {
		return class_2561.method_43470(prefix).method_10852(
				class_2561.method_43470("? " + colorName(color))
						.method_27694(style -> style.method_27703(class_5251.method_27717(color & 0xFFFFFF)))
		);
	}

	private String onOff(boolean value) {
		return value ? "ON" : "OFF";
	}

	private static int nextRainbow(int current) {
		// Returns the next palette entry, wrapping from Black back to Red; any colour not in the
		// palette moves to Red.
		for (int i = 0; i < RAINBOW.length; i++) {
			if (RAINBOW[i] == current) {
				return RAINBOW[(i + 1) % RAINBOW.length];
			}
		}
		return RAINBOW[0];
	}

	private static String colorName(int color) {
		// Palette colours show their name, and any other colour shows "#" followed by
		// ShieldAngleViewerClient.toHex of the value.
		for (int i = 0; i < RAINBOW.length; i++) {
			if (RAINBOW[i] == color) {
				return RAINBOW_NAMES[i];
			}
		}
		return "#" + ShieldAngleViewerClient.toHex(color);
	}

	@Override
	public void method_25419() {
		// Switches back to the screen this one was opened from, and does nothing when field_22787
		// is null.
		if (this.field_22787 != null) {
			this.field_22787.method_1507(parent);
		}
	}

	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
		super.method_25394(guiGraphics, mouseX, mouseY, delta);

		// Draws the title at y=12, above the first row at 34.
		guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);

		// The hint sits 18 pixels above the bottom, below the Done button.
		guiGraphics.method_27534(this.field_22793,
				class_2561.method_43470("Edit only the number after ':'."),
				this.field_22789 / 2,
				this.field_22790 - 18,
				0xFFAAAAAA);
	}
}
