// Stand-in for the PAX Neptune Lite SDK's ICashDrawer.
package com.pax.dal;

public interface ICashDrawer {
    int open();
}
