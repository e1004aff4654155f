package com.tormerix.printService;

import static org.junit.Assert.assertEquals;

import com.tormerix.print.DataCollecter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintStackTest {

    @Test
    public void jobOfExactlyOneBatchEndsWithoutError() {
        // cacheLines is static shared state. Setting it to the chunk's 20 lines makes the chunk
        // fill exactly one batch.
        DataCollecter.cacheLines = 20;
        PrintStack stack = PrintStack.getInstance();
        stack.clear();
        // 20 * 48 = 960 bytes, which is 48 bytes for each of the 20 lines.
        stack.add(new PrintChunk2(new byte[20 * 48], 20));

        assertEquals(1, stack.getPrintData().getStatus());
        // A null chunk is the end-of-job marker.
        stack.add(null);
        // the end marker arrives after the only batch was taken: the last batch is empty
        PrintData last = stack.getPrintData();
        assertEquals(2, last.getStatus());
        assertEquals(0, last.getData().length);
        // The stack is a singleton, so it is cleared again to leave nothing for later tests.
        stack.clear();
    }
}
