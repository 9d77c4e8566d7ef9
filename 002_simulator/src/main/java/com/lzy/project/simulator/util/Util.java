package com.lzy.project.simulator.util;

import com.lzy.project.simulator.bus.AccessMode;

/**
 * @className: Util
 * @description: 仿真器工具类，包含一些常用的基础功能
 */
public class Util {
    public static int oneK = 1 << 10; // 1024个字节
    public static int oneM = 1 << 20; // 1M 个字节
    public static int oneG = 1 << 30; // 1G 个字节

    /**
     * 有符号的字，半字等的扩展到一个完整的32位
     * @param data 32位数据
     * @param mode 有符号字节、半字或是字
     * @return 扩展完成的结果
     */
    public static int signExt(int data, AccessMode mode) {
        int shiftAmt = 0;
        switch (mode) {
            case BYTE: shiftAmt = 24; break;
            case HALFWORD: shiftAmt = 16; break;
            default: break;
        }
        // Left shift puts the sign bit at bit 31, and the arithmetic right shift copies it back
        // down. BYTE 0x80 gives -128; other modes return data unchanged.
        return (data << shiftAmt) >> shiftAmt;
    }

    /**
     * 保留最前面的n位高位
     * @param data 32位二进制
     * @param amt 要保留的高位数量
     * @return 结果
     */
    public static int saveHighBits(int data, int amt) {
        int mask = 0x80000000;
        amt = amt % 33;
        if (amt == 0) return 0;
        // The arithmetic shift spreads the top bit, so amt 4 gives mask 0xF0000000 and amt 32
        // gives all ones.
        return data & (mask >> (amt-1));
    }

    /**
     * 删除最低的n位
     * @param data 32位二进制
     * @param amt 删除的低位的数量
     * @return 结果
     */
    public static int delLowBits(int data, int amt) {
        return saveHighBits(data, 32-amt);
    }

    /**
     * 保留最后面的n位低位
     * @param data 32位二进制
     * @param amt 要保留的低位数量
     * @return 结果
     */
    public static int saveLowBits(int data, int amt) {
        int mask = 0xffffffff;
        amt = amt % 33;
        if (amt == 0) return 0;
        // amt 8 keeps 0xFF; amt 32 shifts by zero and keeps every bit.
        return data & (mask >>> (32-amt));
    }

    /**
     * 删除最高的n位
     * @param data 32位二进制
     * @param amt 删除的高位的数量
     * @return 结果
     */
    public static int delHighBits(int data, int amt) {
        return saveLowBits(data, 32-amt);
    }

    /**
     * 忽略符号，比较两个整数
     * @param x 第一个整数
     * @param y 第二个整数
     * @return  <0 x<y; =0 x=y; >0 x>y
     */
    public static int compareIntIgnoreSign(int x, int y) {
        // Same sign means the difference cannot overflow; otherwise the negative value is the
        // larger unsigned one.
        if ((x ^ y) >= 0) return x - y;
        return x < 0 ? 1 : -1;
    }
}
