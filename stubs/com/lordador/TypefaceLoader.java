// Stand-in for com.lordador.TypefaceLoader of the terminal vendor SDK (not served by any registry).
package com.lordador;

public class TypefaceLoader {
}
