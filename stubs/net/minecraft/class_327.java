// Stand-in for Minecraft's text renderer: the draw context prints text, so it holds nothing.
package net.minecraft;

/**
 * Empty, unlike Minecraft's text renderer.
 */
public class class_327 {
}
