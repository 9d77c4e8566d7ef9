/*
 * Checks that MyStack pops the last element pushed first and prints its contents bottom to top.
 * Also checks that a Heap built from an array with a repeated 1 returns values largest first, both
 * 1s included, and null once empty.
 */
package com.lzy.algorithm;

import com.lzy.algorithm.heap.Heap;
import com.lzy.algorithm.stack.MyStack;

import org.junit.Assert;
import org.junit.Test;

public class MyStackAndHeapTest {

    @Test
    public void stackPopsInReverseOrder() {
        MyStack stack = new MyStack();
        stack.push("Tom");
        stack.push("John");
        stack.push("George");
        Assert.assertEquals("[Tom, John, George]", stack.toString());
        Assert.assertEquals("George", stack.pop());
        Assert.assertEquals("John", stack.pop());
        Assert.assertEquals("[Tom]", stack.toString());
    }

    @Test
    public void heapRemovesTheLargestFirst() {
        Heap heap = new Heap(new Integer[] {8, 9, 2, 3, 4, 1, 5, 1, 7, 6});
        int[] expected = {9, 8, 7, 6, 5, 4, 3, 2, 1, 1};
        for (int value : expected) {
            Assert.assertEquals(value, heap.remove());
        }
        Assert.assertNull(heap.remove());
    }
}
