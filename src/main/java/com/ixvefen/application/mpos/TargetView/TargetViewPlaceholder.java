/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.ixvefen.application.mpos.TargetView;

class TargetViewPlaceholder {
}
