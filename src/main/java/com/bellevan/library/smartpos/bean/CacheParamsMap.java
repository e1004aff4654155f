/*
 * Declares an empty raw HashMap subclass visible only inside this package.
 */
package com.bellevan.library.smartpos.bean;

import java.util.HashMap;

class CacheParamsMap extends HashMap {
}
