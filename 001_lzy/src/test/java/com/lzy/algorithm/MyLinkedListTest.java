/*
 * Tests MyLinkedList through the MyList type: insertion and removal at the head, tail and middle,
 * searches by value, set, clear, and IndexOutOfBoundsException for bad indexes. In the first test
 * the order of calls matters, because each step leaves head and tail in the state the next add
 * depends on.
 */
package com.lzy.algorithm;

import com.lzy.algorithm.list.MyLinkedList;
import com.lzy.algorithm.list.MyList;

import org.junit.Assert;
import org.junit.Test;

public class MyLinkedListTest {

    /**
     * Passes only when the call throws IndexOutOfBoundsException; any other exception propagates
     * and fails the test.
     */
    private static void assertOutOfRange(Runnable call) {
        try {
            call.run();
            Assert.fail("no IndexOutOfBoundsException");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void addAndRemoveAtBothEndsAndInTheMiddle() {
        MyList list = new MyLinkedList();
        list.add("b");
        list.add(0, "a");
        list.add("d");
        list.add(2, "c");
        // Index 4 equals the size at that point, so this takes the append-at-tail branch.
        list.add(4, "e");
        Assert.assertEquals("[a, b, c, d, e]", list.toString());
        Assert.assertEquals("a", list.remove(0));
        // Removing the last element moves tail back. The add at 805 would show a lost element if
        // tail still pointed at "e".
        Assert.assertEquals("e", list.remove(3));
        Assert.assertEquals("c", list.remove(1));
        Assert.assertEquals("[b, d]", list.toString());
        list.add("f");      // the tail is right after removing the last element
        Assert.assertEquals("[b, d, f]", list.toString());
        Assert.assertTrue(list.remove("d"));
        Assert.assertFalse(list.remove("x"));
        Assert.assertTrue(list.remove("f"));
        // Empties the list, so head and tail must both be null and the add at 812 must start a
        // fresh chain.
        Assert.assertTrue(list.remove("b"));
        Assert.assertTrue(list.isEmpty());
        list.add("g");      // and after emptying it
        Assert.assertEquals("[g]", list.toString());
    }

    @Test
    public void searchSetAndClear() {
        MyList list = new MyLinkedList();
        for (String s : new String[] {"x", "y", "x", "z", "x"}) {
            list.add(s);
        }
        Assert.assertEquals(0, list.indexOf("x"));
        // "x" sits at 0, 2 and 4; lastIndexOf scans to the end and returns 4.
        Assert.assertEquals(4, list.lastIndexOf("x"));
        Assert.assertEquals(-1, list.indexOf("w"));
        Assert.assertEquals(-1, list.lastIndexOf("w"));
        Assert.assertTrue(list.contains("z"));
        Assert.assertEquals("y", list.set(1, "w"));
        Assert.assertEquals("w", list.get(1));
        Assert.assertEquals(5, list.size());
        list.clear();
        Assert.assertEquals(0, list.size());
        Assert.assertEquals("[]", list.toString());
        Assert.assertFalse(list.contains("x"));
    }

    @Test
    public void indexOutOfRange() {
        MyList list = new MyLinkedList();
        list.add("a");
        assertOutOfRange(() -> list.get(1));
        assertOutOfRange(() -> list.get(-1));
        assertOutOfRange(() -> list.set(1, "b"));
        assertOutOfRange(() -> list.remove(1));
        // add accepts an index equal to the size (1 here) but not 2, while get and set reject 1.
        assertOutOfRange(() -> list.add(2, "b"));
        assertOutOfRange(() -> list.add(-1, "b"));
        // Failed calls leave the list unchanged.
        Assert.assertEquals("[a]", list.toString());
    }
}
