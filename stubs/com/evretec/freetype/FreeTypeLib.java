// Stand-in for com.evretec.freetype.FreeTypeLib of the terminal vendor SDK (not served by any registry).
package com.evretec.freetype;

public class FreeTypeLib {
}
