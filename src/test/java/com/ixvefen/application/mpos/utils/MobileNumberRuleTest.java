package com.ixvefen.application.mpos.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mobile-number rule the customer forms call as validateMobileNumber(picker country code, pattern,
 * phone) and read as "invalid": an Indian number must match the pattern; other countries pass to their length check.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileNumberRuleTest {

    private static final String INDIA_MOBILE = "^[6-9]{1}\\d{9}$";

    @Test
    public void indianNumbersMustMatchThePattern() {
        assertTrue(CommonUtils.validateMobileNumber("91", INDIA_MOBILE, "5876543210"));
        assertTrue(CommonUtils.validateMobileNumber("91", INDIA_MOBILE, "98765432"));
        assertFalse(CommonUtils.validateMobileNumber("91", INDIA_MOBILE, "9876543210"));
        assertFalse(CommonUtils.validateMobileNumber("977", INDIA_MOBILE, "5812345678"));
    }
}
