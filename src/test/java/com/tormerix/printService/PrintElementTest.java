/*
 * Builds a PrintElement from JSON that has content, position and height but no content type, and
 * checks that construction does not throw and the element reports content type 0.
 */
package com.tormerix.printService;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintElementTest {

    @Test
    public void elementWithoutContentTypeIsSkippedNotThrown() throws Exception {
        PrintElement element = new PrintElement(
                new JSONObject("{\"content\":\"x\",\"position\":\"left\",\"height\":2}"));

        assertEquals(0, element.getContentType());
    }
}
