// Stand-in for Minecraft's text: a literal with a style and appended texts. Printed with its
// colour as <#RRGGBB> before the coloured part.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2561 {
	private final String literal;
	class_2583 style = class_2583.EMPTY;
	final List<class_2561> siblings = new ArrayList<>();

	class_2561(String literal) {
		this.literal = literal;
	}

	public static class_5250 method_43470(String literal) {
		return new class_5250(literal);
	}

	public String getString() {
		StringBuilder text = new StringBuilder(literal);
		for (class_2561 sibling : siblings) text.append(sibling.getString());
		return text.toString();
	}

	@Override
	public String toString() {
		// Minecraft's text prints its content and style as fields instead; this colour-prefixed
		// form belongs to the stub only.
		StringBuilder text = new StringBuilder(style.color == null ? "" : "<" + style.color + ">").append(literal);
		for (class_2561 sibling : siblings) text.append(sibling);
		return text.toString();
	}
}
