// Stand-in for the WisePad SDK's resource holder (its ids, strings, layouts, drawables, ... by name).
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk;

public final class AppResources {
}
