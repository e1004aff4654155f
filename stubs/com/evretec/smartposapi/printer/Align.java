// Stand-in for com.evretec.smartposapi.printer.Align of the evretec smart-POS SDK: horizontal and vertical alignment.
package com.evretec.smartposapi.printer;

public enum Align {
    LEFT, CENTER, RIGHT, TOP, BOTTOM, NONE
}
