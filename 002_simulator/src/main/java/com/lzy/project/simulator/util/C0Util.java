package com.lzy.project.simulator.util;

/**
 * @className: C0Util
 * @description: C0工具类，规定了各个C0寄存器对应的寄存器编号
 */
public class C0Util {
    /**
     * Static fields are mutable, so any assignment changes the number everywhere.
     */
    public static int COUNTER = 9; // 计数器寄存器
    public static int COMPARE = 11; // 比较寄存器
    public static int STATUS = 12; // 状态寄存器
    public static int CAUSE = 13; // 异常原因寄存器
    public static int EPC = 14; // 异常返回地址寄存器
}
