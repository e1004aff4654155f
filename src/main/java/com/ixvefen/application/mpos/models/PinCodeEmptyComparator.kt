/*
 * Orders addresses so that those whose pin code StringUtils.isEmpty reports as empty come after
 * the rest.
 */
package com.ixvefen.application.mpos.models

import com.ixvefen.application.mpos.error.StringUtils
import java.util.Comparator

class PinCodeEmptyComparator : Comparator<CustomerAddress> {
    override fun compare(lhs: CustomerAddress, rhs: CustomerAddress): Int =
        compareValues(StringUtils.isEmpty(lhs.pinCode), StringUtils.isEmpty(rhs.pinCode))
}
