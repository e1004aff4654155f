// Stand-in for com.evretec.smartposapi.card.NonContactCardTimer of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.card;

public class NonContactCardTimer {
}
