// Stand-in for the Newland N-series SDK's printer Alignment.
package com.newland.sdk.module.printer;

public enum Alignment {
    LEFT, CENTER, RIGHT
}
