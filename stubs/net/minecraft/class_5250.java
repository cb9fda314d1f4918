// Stand-in for Minecraft's mutable text.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 extends class_2561 {
	/**
	 * Built from a plain literal string, unlike Minecraft's mutable text, which takes content,
	 * siblings and a style.
	 */
	class_5250(String literal) {
		super(literal);
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
		style = styleUpdater.apply(style);
		return this;
	}
}
