// Stand-in launcher: does the host's part of Fabric Loader and Minecraft. It reads every fabric.mod.json on
// the classpath, applies the HEAD injections of their mixin configs, starts the client entrypoints, keeps the
// modmenu ones, then runs the stand-in game from commands on standard input, one a line (see README.md).
package launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_7923;
import net.minecraft.class_9779;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Launcher {
	private record Handler(Object mixin, Method method, boolean cancellable) {}

	/** HEAD injections by target class and method name. */
	private static final Map<String, List<Handler>> HEADS = new HashMap<>();
	private static final List<ModMenuApi> MOD_MENUS = new ArrayList<>();
	private static final ClassLoader LOADER = Launcher.class.getClassLoader();
	private static final class_310 CLIENT = class_310.method_1551();
	private static final class_329 HUD = new class_329();

	public static void main(String[] args) throws Exception {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(LOADER.getResources("fabric.mod.json"))) mods.add(read(url));
		for (JsonObject mod : mods) {
			for (JsonElement config : array(mod, "mixins")) applyMixins(read(LOADER.getResource(config.getAsString())));
		}
		for (JsonObject mod : mods) {
			JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
			for (JsonElement name : array(entrypoints, "client")) ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
			for (JsonElement name : array(entrypoints, "modmenu")) MOD_MENUS.add((ModMenuApi) create(name.getAsString()));
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			System.out.println("> " + line);
			String command = line.replaceFirst("#.*", "").trim();
			if (command.isEmpty()) continue;
			try {
				run(command);
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("error: too few arguments");
			} catch (RuntimeException e) {
				System.out.println("error: " + e.getMessage());
			}
		}
	}

	private static void run(String command) {
		String[] w = command.split("\\s+");
		switch (w[0]) {
			case "me" -> {
				place(CLIENT.field_1724, w, 1);
				CLIENT.field_1724.mainHand = stack(w.length > 6 ? w[6] : "air");
			}
			case "player" -> {
				class_1657 player = CLIENT.field_1687.method_18456().stream()
						.filter(p -> p != CLIENT.field_1724 && p.method_5477().getString().equals(w[1])).findFirst()
						.orElseGet(() -> new class_1657(w[1]));
				place(player, w, 2);
				player.mainHand = stack(w[7]);
				player.offHand = stack(w[8]);
				player.blocking = w.length > 9 && w[9].equals("blocking");
				if (!CLIENT.field_1687.method_18456().contains(player)) CLIENT.field_1687.method_18456().add(player);
			}
			case "key" -> {
				class_304 binding = class_304.REGISTERED.get(w[1]);
				if (binding == null) throw new IllegalArgumentException("no key binding " + w[1]);
				binding.press();
			}
			case "tick" -> ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(CLIENT));
			case "frame" -> {
				class_332 context = new class_332();
				class_9779 tickCounter = new class_9779();
				WorldRenderContext world = new WorldRenderContext();
				WorldRenderEvents.BEFORE_DEBUG_RENDER.listeners().forEach(listener -> listener.beforeDebugRender(world));
				HUD.method_1736(context, tickCounter);
				HudRenderCallback.EVENT.listeners().forEach(listener -> listener.onHudRender(context, tickCounter));
				if (CLIENT.screen != null) CLIENT.screen.method_25394(context, 0, 0, 1.0F);
			}
			case "config" -> {
				if (MOD_MENUS.isEmpty()) throw new IllegalArgumentException("no mod has a config screen");
				// Only the first modmenu entrypoint is used, and the open screen becomes the new
				// screen's parent.
				CLIENT.method_1507(MOD_MENUS.get(0).getModConfigScreenFactory().create(CLIENT.screen));
				printScreen();
			}
			case "click" -> {
				widget(w[1]).click();
				printScreen();
			}
			case "type" -> {
				if (!(widget(w[1]) instanceof class_342 field)) throw new IllegalArgumentException("widget " + w[1] + " is not a text field");
				String[] parts = command.split("\\s+", 3);
				field.method_1852(parts.length > 2 ? parts[2] : "");
				printScreen();
			}
			default -> throw new IllegalArgumentException("unknown command " + w[0]);
		}
	}

	/** Runs the HEAD injections into a target's method; true when one cancels it. */
	public static boolean head(Object target, String method, Object... args) {
		for (Handler handler : HEADS.getOrDefault(target.getClass().getName() + "." + method, List.of())) {
			CallbackInfo callback = new CallbackInfo(method, handler.cancellable());
			Object[] withCallback = Arrays.copyOf(args, args.length + 1);
			withCallback[args.length] = callback;
			try {
				handler.method().invoke(handler.mixin(), withCallback);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			if (callback.isCancelled()) return true;
		}
		return false;
	}

	private static void applyMixins(JsonObject config) throws Exception {
		for (String side : new String[] {"mixins", "client"}) {
			for (JsonElement name : array(config, side)) {
				String className = config.get("package").getAsString() + "." + name.getAsString();
				ClassNode node = new ClassNode();
				try (InputStream in = LOADER.getResourceAsStream(className.replace('.', '/') + ".class")) {
					new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
				}
				Object mixin = create(className);
				for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
					if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
					@SuppressWarnings("unchecked")
					List<Type> targets = (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1);
					for (Type target : targets) {
						for (Method method : mixin.getClass().getDeclaredMethods()) {
							Inject inject = method.getAnnotation(Inject.class);
							// Only the first At of each Inject is read and only HEAD is honoured,
							// while Mixin also supports points such as RETURN and INVOKE.
							if (inject == null || !inject.at()[0].value().equals("HEAD")) continue;
							method.setAccessible(true);
							for (String targetMethod : inject.method()) {
								HEADS.computeIfAbsent(target.getClassName() + "." + targetMethod, k -> new ArrayList<>())
										.add(new Handler(mixin, method, inject.cancellable()));
							}
						}
					}
				}
			}
		}
	}

	private static void place(class_1657 player, String[] w, int from) {
		player.x = Double.parseDouble(w[from]);
		player.y = Double.parseDouble(w[from + 1]);
		player.z = Double.parseDouble(w[from + 2]);
		player.yaw = Float.parseFloat(w[from + 3]);
		player.pitch = Float.parseFloat(w[from + 4]);
	}

	private static class_1799 stack(String id) {
		return id.equals("air") ? class_1799.field_8037 : new class_1799(class_7923.field_41178.get(id));
	}

	private static class_339 widget(String number) {
		if (CLIENT.screen == null) throw new IllegalArgumentException("no screen is open");
		return CLIENT.screen.widgets.get(Integer.parseInt(number));
	}

	private static void printScreen() {
		if (CLIENT.screen == null) {
			System.out.println("screen: none");
			return;
		}
		System.out.println("screen: " + CLIENT.screen.field_22785);
		CLIENT.screen.method_25394(new class_332(), 0, 0, 1.0F);
	}

	/**
	 * Entrypoints are built only through a no-argument constructor; Fabric Loader also accepts
	 * Class::member references, which this stub cannot resolve.
	 */
	private static Object create(String className) throws Exception {
		var constructor = Class.forName(className, true, LOADER).getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private static JsonObject read(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static JsonArray array(JsonObject object, String key) {
		return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
	}
}
