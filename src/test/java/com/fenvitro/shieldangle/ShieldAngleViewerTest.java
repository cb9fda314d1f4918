/*
 * Each test may first write a properties file into its temporary game directory, then pipes a
 * script of launcher commands into a new JVM and asserts on the echoed output and on the
 * properties the mod saved. run waits for exit code 0, and printed cuts the output into the
 * sections that follow one command's echo. Processes share no memory, so a later run in the same
 * test sees earlier changes only through the config file.
 */
package com.fenvitro.shieldangle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod in the stand-in launcher, in a fresh game directory each time, and reads what it prints and saves. */
class ShieldAngleViewerTest {
	/**
	 * Default colours for the crosshair and arcs: RED when the targeted player's shield would
	 * block the hit, GREEN when it would not.
	 */
	private static final String RED = "#FFFF3030";
	private static final String GREEN = "#FF35FF55";
	/**
	 * Bob stands 2 blocks ahead of the viewer, who is at the origin looking toward +Z. Yaw 180
	 * turns Bob's look to -Z, so he faces the viewer; he has the shield in his off hand and is
	 * blocking.
	 */
	private static final String BLOCKING_IN_FRONT = "player Bob 0 0 2 180 0 air shield blocking\n";

	@TempDir
	Path game;

	@Test
	void startReadsHandEditedConfigWritesItBackAndRegistersBothKeys() throws Exception {
		writeConfig("shieldBlockedColor=#FF0000FF\narcRadius=wide\n");
		// The frame comes before both key presses, so it still shows the mod on. The one tick
		// after the presses handles both, and the toggle message prints before the debug one.
		String out = run(BLOCKING_IN_FRONT + "tick\nframe\nkey key.shield_angle_viewer.toggle\nkey key.shield_angle_viewer.debug\ntick\n");
		String frame = printed(out, "frame").get(0);
		// The first arc point (-1.15, 1.00, 2.00) lies arcRadius to Bob's side, 1 above his feet.
		// So the non-numeric 'wide' fell back to 1.15, while the crosshair took the hand-edited
		// colour.
		assertTrue(frame.startsWith("line -1.15 1.00 2.00 -> ") && frame.contains("fill 316 180 320 181 #FF0000FF"), frame);
		assertTrue(out.endsWith("actionbar: Shield Angle Viewer: OFF\nactionbar: Shield Angle Viewer Debug: ON\n"), out);
		// The colour comes back without its '#' and arcRadius is written as 1.15, so the whole
		// file is rewritten, not only modEnabled.
		Properties config = config();
		assertEquals("FF0000FF", config.getProperty("shieldBlockedColor"));
		assertEquals("1.15", config.getProperty("arcRadius"));
		assertEquals("false", config.getProperty("modEnabled"));
	}

	@Test
	void toggleKeyTurnsTheModOffAndOnAndSavesIt() throws Exception {
		String off = printed(run(BLOCKING_IN_FRONT + "key key.shield_angle_viewer.toggle\ntick\nframe\n"), "frame").get(0);
		assertEquals("vanilla crosshair\n", off);
		assertEquals("false", config().getProperty("modEnabled"));

		String out = run(BLOCKING_IN_FRONT + "key key.shield_angle_viewer.toggle\ntick\nframe\n");
		assertTrue(out.contains("actionbar: Shield Angle Viewer: ON"), out);
		assertTrue(printed(out, "frame").get(0).contains("fill 316 180 320 181 " + RED), out);
		assertEquals("true", config().getProperty("modEnabled"));
	}

	@Test
	void debugKeyShowsAndHidesTheOverlay() throws Exception {
		List<String> frames = printed(run(BLOCKING_IN_FRONT + "key key.shield_angle_viewer.debug\ntick\nframe\nkey key.shield_angle_viewer.debug\ntick\nframe\n"), "frame");
		// Twelve text lines, 10 pixels apart from y 8; the last, the crosshair line, sits at 8 +
		// 11 * 10 = 118.
		assertEquals(12, count(frames.get(0), "text "));
		assertTrue(frames.get(0).contains("text \"SAV: ON\" 8 8 #FFFFFFFF\ntext \"target: Bob\" 8 18 "), frames.get(0));
		assertTrue(frames.get(0).contains("text \"crosshair: red - blocked\" 8 118 "), frames.get(0));
		assertEquals(0, count(frames.get(1), "text "));
		assertEquals("false", config().getProperty("debugEnabled"));
	}

	@Test
	void mixinReplacesTheVanillaCrosshairOnlyWhenColoured() throws Exception {
		// Three frames: Bob blocking (red); Bob at yaw 0 facing away, so the hit gets through
		// (green); then the viewer turned to yaw 180, so nobody is targeted and vanilla draws
		// alone.
		List<String> frames = printed(run(BLOCKING_IN_FRONT + "tick\nframe\nplayer Bob 0 0 2 0 0 air shield blocking\ntick\nframe\nme 0 0 0 180 0\ntick\nframe\n"), "frame");
		assertEquals(hud(RED), frames.get(0).substring(frames.get(0).indexOf("fill")));
		assertEquals(hud(GREEN), frames.get(1).substring(frames.get(1).indexOf("fill")));
		assertFalse(frames.get(0).contains("vanilla") || frames.get(1).contains("vanilla"));
		assertEquals("vanilla crosshair\n", frames.get(2).substring(frames.get(2).indexOf("vanilla")));
	}

	@Test
	void hudCallbackDrawsTheColouredCrosshairBesideVanillaWhenNotReplacing() throws Exception {
		// With replacement off, vanilla draws first from the HUD call, and the HUD callback adds
		// the coloured crosshair after it, in the order the launcher fires them.
		writeConfig("replaceVanillaCrosshair=false\n");
		String frame = printed(run(BLOCKING_IN_FRONT + "tick\nframe\n"), "frame").get(0);
		assertEquals("vanilla crosshair\n" + hud(RED), frame.substring(frame.indexOf("vanilla")));
	}

	@Test
	void alignmentCrosshairIsWhiteOffsetAndShaped() throws Exception {
		// The 640 x 360 centre (320, 180) moved by (10.5, -5) gives (330.5, 175). The left arm
		// runs from 330.5 - 2 - 6 = 322.5 to 330.5 - 2 = 328.5, and the right starts at 330.5 + 2
		// + 1 = 333.5. Each bar is 3 thick from 175 - 1 = 174. It is drawn white with no player
		// present, and vanilla stays.
		writeConfig("crosshairAlignmentMode=true\ncrosshairOffsetX=10.5\ncrosshairOffsetY=-5\ncrosshairHalfLength=6\ncrosshairThickness=3\ncrosshairCenterGap=2\n");
		assertEquals("vanilla crosshair\n"
				+ "fill 322.5 174 328.5 177 #FFFFFFFF\n"
				+ "fill 333.5 174 339.5 177 #FFFFFFFF\n"
				+ "fill 329.5 167 332.5 173 #FFFFFFFF\n"
				+ "fill 329.5 178 332.5 184 #FFFFFFFF\n", printed(run("tick\nframe\n"), "frame").get(0));
	}

	@Test
	void shieldArcsAreDrawnInFrontOfShieldHolders() throws Exception {
		List<String> frames = printed(run(BLOCKING_IN_FRONT + "tick\nframe\nplayer Bob 0 0 2 0 0 shield air blocking\ntick\nframe\n"), "frame");
		assertEquals(48, count(frames.get(0), "line "));
		assertEquals(48, count(frames.get(0), RED + " 2.0"));
		// A half circle of radius 1.15, 1 above Bob's feet, runs from his left through his front
		// to his right in 48 steps of 3.75 degrees. The first endpoint is therefore z = 2 - 1.15 *
		// sin(3.75°) ≈ 1.92. At yaw 0 the arc's middle is 2 + 1.15 = 3.15.
		assertTrue(frames.get(0).startsWith("line -1.15 1.00 2.00 -> -1.15 1.00 1.92 "), frames.get(0));
		assertTrue(frames.get(0).contains("-> 1.15 1.00 2.00 "), frames.get(0));
		assertEquals(48, count(frames.get(1), GREEN + " 2.0"));
		assertTrue(frames.get(1).contains("-> 0.00 1.00 3.15 "), frames.get(1));
	}

	@Test
	void configScreenChangesAreSavedAndDoneReturnsToTheParent() throws Exception {
		// The second open gets the first screen as its parent, so the first Done returns to it and
		// the second leaves no screen. Prev on page 1 wraps to page 3, where fewer widgets sit,
		// and widget 4 there brings page 1 back.
		String out = run("config\nconfig\nclick 0\ntype 4 Normal reach: 3\nclick 9\nclick 0\nclick 4\nclick 12\nclick 12\n");
		List<String> screens = printed(out, "config");
		assertTrue(screens.get(0).contains("centered \"Shield Angle Viewer Config\" 320 12 #FFFFFFFF\ncentered \"Edit only the number after ':'.\" 320 342 #FFAAAAAA\n"), out);
		assertTrue(screens.get(0).contains("widget 9: button \"< Prev\" 175 308 90 20\nwidget 10: button \"Page 1/3\" 275 308 90 20\nwidget 11: button \"Next >\" 375 308 90 20\nwidget 12: button \"Done\" 180 332 280 20\n"), out);
		assertTrue(printed(out, "click 0").get(0).contains("widget 0: button \"Mod: OFF\""), out);
		assertTrue(printed(out, "click 9").get(0).contains("\"Page 3/3\""), out);
		assertTrue(printed(out, "click 0").get(1).contains("widget 0: button \"Blocked Color: <#FF0000>? Red\""), out);
		assertTrue(printed(out, "click 4").get(0).contains("\"Page 1/3\""), out);
		assertTrue(printed(out, "click 12").get(0).startsWith("screen: Shield Angle Viewer Config\n"), out);
		assertEquals("screen: none\n", printed(out, "click 12").get(1));
		Properties config = config();
		assertEquals("false", config.getProperty("modEnabled"));
		assertEquals("3.0", config.getProperty("normalHitRange"));
		assertEquals("FFFF0000", config.getProperty("shieldBlockedColor"));
	}

	@Test
	void hitRangeFollowsTheHeldItemItsCorrectionTheFloorAndHitboxExpansion() throws Exception {
		String items = "player Bob 0 0 3.2 180 0 shield air\nkey key.shield_angle_viewer.debug\n"
				+ "me 0 0 0 0 0 stone_sword\ntick\nframe\nme 0 0 0 0 0 trident\ntick\nframe\nme 0 0 0 0 0 iron_spear\ntick\nframe\n";
		List<String> frames = printed(run(items), "frame");
		// Bob's box front is 3.2 - 0.3 = 2.9 away. A stone sword reaches 2.95 - 0.25 = 2.70, which
		// is too short. A trident uses the spear range, 4.50 - 0.15 = 4.35, and reaches him.
		assertTrue(frames.get(0).contains("target: none\" ") && frames.get(0).contains("effective range 2.70\""), frames.get(0));
		assertTrue(frames.get(0).contains("base range: 2.95 / correction -0.25\""), frames.get(0));
		assertTrue(frames.get(1).contains("target: Bob\" ") && frames.get(1).contains("effective range 4.35\""), frames.get(1));
		assertTrue(frames.get(1).contains("base range: 4.50 / correction -0.15\""), frames.get(1));
		assertTrue(frames.get(2).contains("holding spear: yes\"") && frames.get(2).contains("target: Bob\" "), frames.get(2));

		// A 0.3 larger box puts the front at 2.60, inside the sword's 2.70. A spear correction of
		// -5 gives 4.50 - 5 = -0.50, which is raised to the 0.10 floor.
		writeConfig("hitboxExpansion=0.3\nspearReachCorrection=-5\n");
		frames = printed(run(items), "frame");
		assertTrue(frames.get(0).contains("target: Bob\" ") && frames.get(0).contains("hitbox distance: 2.60 "), frames.get(0));
		assertTrue(frames.get(1).contains("target: none\" ") && frames.get(1).contains("effective range 0.10\""), frames.get(1));
	}

	@Test
	void lookTargetIsTheNearestShieldHolderInRange() throws Exception {
		// Bare is nearest but holds no shield, so he is skipped, and Near wins over Far, with his
		// box front at 1.5 - 0.3 = 1.20. At z 1.5 the viewer stands inside Near's box, distance
		// 0.00. From z -2 the nearest front is 3.2 away, so there is no target.
		List<String> frames = printed(run("key key.shield_angle_viewer.debug\n"
				+ "player Far 0 0 2.5 0 0 shield air\nplayer Near 0 0 1.5 0 0 air shield\nplayer Bare 0 0 1 0 0 stone_sword air\ntick\nframe\n"
				+ "me 0 0 1.5 0 0\ntick\nframe\n"
				+ "me 0 0 -2 0 0\ntick\nframe\n"), "frame");
		assertTrue(frames.get(0).contains("target: Near\" ") && frames.get(0).contains("hitbox distance: 1.20 "), frames.get(0));
		assertTrue(frames.get(1).contains("target: Near\" ") && frames.get(1).contains("hitbox distance: 0.00 "), frames.get(1));
		assertTrue(frames.get(2).contains("target: none\" ") && frames.get(2).contains("vanilla crosshair"), frames.get(2));
	}

	@Test
	void hitIsBlockedOnlyWhenTheAttackerIsInFrontOfABlockingShield() throws Exception {
		// At yaw 100 Bob's look has z = cos(100°) ≈ -0.17 and leans toward the viewer at -Z, so
		// the hit is blocked. At 90 he is side-on and the hit gets through. Without blocking, the
		// hit always gets through.
		List<String> frames = printed(run("player Bob 0 0 2 100 0 air shield blocking\ntick\nframe\n"
				+ "player Bob 0 0 2 90 0 air shield blocking\ntick\nframe\n"
				+ "player Bob 0 0 2 180 0 air shield\ntick\nframe\n"), "frame");
		assertTrue(frames.get(0).contains("fill 316 180 320 181 " + RED), frames.get(0));
		assertTrue(frames.get(1).contains("fill 316 180 320 181 " + GREEN), frames.get(1));
		assertTrue(frames.get(2).contains("fill 316 180 320 181 " + GREEN), frames.get(2));
	}

	@Test
	void numberFieldsParseAfterTheColonOrABareNumberWithinBounds() throws Exception {
		// 2.5 is taken after the colon, and -1 as a bare number. 150 is out of bounds, so 4.5
		// stays; 'abc' is rejected; widget 8's text has no colon, and 0.0 stays. After Next,
		// widget 8 on page 2 saves the crosshair length as the whole number 3.
		run("config\ntype 4 Normal reach: 2.5\ntype 5 -1\ntype 6 150\ntype 7 abc\ntype 8 Hitbox expansion 7\nclick 11\ntype 8 Crosshair length: 2.5\n");
		Properties config = config();
		assertEquals("2.5", config.getProperty("normalHitRange"));
		assertEquals("-1.0", config.getProperty("normalReachCorrection"));
		assertEquals("4.5", config.getProperty("spearHitRange"));
		assertEquals("-0.15", config.getProperty("spearReachCorrection"));
		assertEquals("0.0", config.getProperty("hitboxExpansion"));
		assertEquals("3", config.getProperty("crosshairHalfLength"));
	}

	@Test
	void colourButtonsWrapFromBlackAndRestartUnknownColoursAtRed() throws Exception {
		// Black is where the cycle wraps to Red. 12345678 matches no named colour, so the button
		// shows its hex, and the label's colour prefix drops the alpha byte.
		writeConfig("shieldBlockedColor=FF000000\nshieldBypassColor=12345678\n");
		String out = run("config\nclick 9\nclick 0\nclick 1\n");
		assertTrue(printed(out, "click 9").get(0).contains("\"Blocked Color: <#000000>? Black\" 180 34 280 20\nwidget 1: button \"Bypass Color: <#345678>? #12345678\""), out);
		assertEquals("FFFF0000", config().getProperty("shieldBlockedColor"));
		assertEquals("FFFF0000", config().getProperty("shieldBypassColor"));
	}

	@Test
	void arcsKeepToTheRenderDistanceAndOptionallyToTheLookedAtPlayer() throws Exception {
		// Near and Far lie 23.9 and 24.1 behind the viewer; the render-distance cutoff keeps
		// Near's green arc and drops Far's, for 2 x 48 = 96 lines. Next, widget 1 on page 2, then
		// Done (widget 14 there) limit arcs to the targeted Bob.
		List<String> frames = printed(run(BLOCKING_IN_FRONT + "player Near 0 0 -23.9 0 0 shield air\nplayer Far 0 0 -24.1 0 0 shield air\ntick\nframe\n"
				+ "config\nclick 11\nclick 1\nclick 14\ntick\nframe\n"), "frame");
		assertEquals(96, count(frames.get(0), "line "));
		assertTrue(frames.get(0).contains(" -23.90 " + GREEN), frames.get(0));
		assertEquals(48, count(frames.get(1), "line "));
		assertEquals(48, count(frames.get(1), RED + " 2.0"));
	}

	private String run(String commands) throws IOException, InterruptedException {
		// The process uses this JVM's java.home and classpath, so the launcher finds the mod's
		// fabric.mod.json. Its working directory is the temp folder, and stderr is merged so a
		// stack trace lands in the failure message.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "launcher.Launcher")
				.directory(game.toFile()).redirectErrorStream(true).start();
		// Closing the stream ends the launcher's readLine loop, so the process exits; command
		// errors are printed rather than thrown.
		try (OutputStream in = process.getOutputStream()) {
			in.write(commands.getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), out);
		return out;
	}

	/** What was printed after each echo of the command, up to the next command. */
	private static List<String> printed(String out, String command) {
		List<String> sections = new ArrayList<>();
		StringBuilder section = null;
		// Each '> ' line is the launcher's echo of one input line. It closes the current section
		// and opens a new one only when it equals '> ' + command exactly, so text before the first
		// echo or after other commands is dropped.
		for (String line : out.split("\n")) {
			if (line.startsWith("> ")) {
				if (section != null) sections.add(section.toString());
				section = line.equals("> " + command) ? new StringBuilder() : null;
			} else if (section != null) {
				section.append(line).append('\n');
			}
		}
		if (section != null) sections.add(section.toString());
		return sections;
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so a match at the very end still counts; for
		// example, 'a text b text ' gives 3 pieces, count 2. Quoting keeps '.' and '#' literal.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/** The default crosshair at the centre of the 640 x 360 window. */
	private static String hud(String color) {
		return "fill 316 180 320 181 " + color + "\nfill 321 180 325 181 " + color + "\nfill 320 176 321 180 " + color
				+ "\nfill 320 181 321 185 " + color + "\nfill 320 180 321 181 " + color + "\n";
	}

	private void writeConfig(String properties) throws IOException {
		// Files.writeString needs the folder to exist; keys left out keep the mod's defaults.
		Files.createDirectories(game.resolve("config"));
		Files.writeString(game.resolve("config/shield_angle_viewer.properties"), properties);
	}

	private Properties config() throws IOException {
		Properties config = new Properties();
		try (Reader in = Files.newBufferedReader(game.resolve("config/shield_angle_viewer.properties"))) {
			config.load(in);
		}
		return config;
	}
}
