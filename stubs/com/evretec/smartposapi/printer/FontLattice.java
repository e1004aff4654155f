// Stand-in for com.evretec.smartposapi.printer.FontLattice of the evretec smart-POS SDK: printer font sizes in dots.
package com.evretec.smartposapi.printer;

public enum FontLattice {
    EIGHT, SIXTEEN, EIGHTEEN, TWENTY, TWENTY_TWO, TWENTY_FOUR, TWENTY_SIX, TWENTY_EIGHT, THIRTY, THIRTY_TWO, THIRTY_SIX,
    FORTY, FORTY_FOUR, FORTY_EIGHT
}
