/*
 * Captures System.out while AvlTreeByPosition.main runs and checks the printed lines: for
 * positions 0 to 10, the position, the node height and the value a. System.out is restored in
 * finally, so a failing main does not leave later tests printing into the buffer.
 */
package com.lzy.project.application1.dict;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

public class AvlTreeByPositionTest {

    @Test
    public void demoPrintsElevenPositionsInABalancedTree() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            AvlTreeByPosition.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // position, height, value: 3 is the root, 7 the root of its right side
        int[] heights = {0, 1, 0, 3, 0, 1, 0, 2, 0, 1, 0};
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < heights.length; i++) {
            // Uses the platform line separator, since the printed lines end with it.
            expected.append(i).append('\t').append(heights[i]).append("\ta").append(System.lineSeparator());
        }
        Assert.assertEquals(expected.toString(), printed.toString());
    }
}
