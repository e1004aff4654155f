// Stand-in for the rennetix payment SDK's Currency (the currencies a sale can be made in).
package com.rennetix.lib;

public enum Currency {
    INR
}
