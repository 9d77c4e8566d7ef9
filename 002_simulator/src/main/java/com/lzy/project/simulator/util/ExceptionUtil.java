/*
 * Constants for the STATUS interrupt bit and the five-bit exception-code field, the masks that
 * clear them, the tick code and the exception entry.
 */
package com.lzy.project.simulator.util;

/**
 * @className: ExceptionUtil
 * @description: 异常工具类，规定了STATUS寄存器中的中断位、异常码字段和异常入口地址
 */
public class ExceptionUtil {
    public static final int IR_BIT_SET = 0x80000000; // STATUS第31位：允许中断
    public static final int IR_BIT_CLEAR = ~IR_BIT_SET;
    public static final int EXC_BIT_SHIFT = 2; // 异常码字段位于STATUS第2~6位
    public static final int EXC_BITS_CLEAR = ~(0x1F << EXC_BIT_SHIFT);
    public static final int EXCEPTION_TICK = 1; // 时钟中断的异常码
    public static final int EXCEPTION_ENTRY = 0x00000004; // 异常入口地址（系统区）
}
