/*
 * Prints results of Util's bit helpers for checking by eye, then times a counting loop.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.util.Util;

public class Test {

    public static void main(String[] args) {

        int data = 0x000000FF;
        // 0xFF << 24 is 0xFF000000, and the arithmetic >> 24 copies the sign bit down, giving -1.
        System.out.println(data << 24 >> 24);
        System.out.println(Util.signExt(data, AccessMode.BYTE));
        System.out.println(Util.signExt(data, AccessMode.HALFWORD));

        System.out.println(Integer.toHexString(Util.saveHighBits(0x12345678, 4)));
        System.out.println(Integer.toHexString(Util.saveHighBits(0x12345678, 8)));
        System.out.println(Integer.toHexString(Util.saveHighBits(0x12345678, 16)));
        System.out.println(Integer.toHexString(Util.delHighBits(0x12345678, 16)));
        System.out.println(Integer.toHexString(Util.saveLowBits(0x12345678, 16)));
        System.out.println(Integer.toHexString(Util.delLowBits(0x12345678, 16)));
        System.out.println(Integer.toHexString(Util.delLowBits(0x00000000, 2)));
        int a = 0xFFFFFFFE;
        int b = 0x00000002;
        System.out.println(Util.compareIntIgnoreSign(a, b));
        System.out.println(Util.compareIntIgnoreSign(0xFFFFFFFF, 0x00000003));

        long timeStart = System.currentTimeMillis();
        int count = 1;
        // Starting at 1, count climbs past Integer.MAX_VALUE, wraps to Integer.MIN_VALUE and
        // reaches 0 after 2^32 - 1 increments.
        while (count != 0) {
            count++;
        }
        long timeStop = System.currentTimeMillis();

        // Wall-clock time of that loop in milliseconds.
        System.out.println(timeStop - timeStart + "ms");


    }

}
