/*
 * Four layout size combinations, each with width and height set to fill or wrap.
 */
package com.calvator.pres;

public enum LayoutUtils$Layout {
	WidthFill_HeightFill,
	WidthWrap_HeightWrap,
	WidthWrap_HeightFill,
	WidthFill_HeightWrap;
}
