package com.lzy.project.simulator.cpu.intr;

import com.lzy.project.simulator.cpu.CPU;
import com.lzy.project.simulator.cpu.reg.RegType;
import com.lzy.project.simulator.util.C0Util;
import com.lzy.project.simulator.util.ExceptionUtil;

/**
 *
 * Clock ticks every CPU clock period. When COUNTER value is equal to COMPARE value, interrupt occurs.
 *
 */
public class Tick implements Runnable {

    private CPU cpu;

    /**
     * Starts disabled, and it is cleared once an interrupt fires, so setEnable(true) must be
     * called again before each further interrupt.
     */
    private volatile boolean isEnable = false;

    public Tick(CPU cpu) {
        this.cpu = cpu;
    }

    @Override
    public void run() {

        // slow down the speed :(
        int i = 0;
        // When enabled, the loop sleeps 1 ms only every 10000 ticks. When disabled, it sleeps 1 ms
        // on every tick.
        int threshold = 10000;

        // Never exits. An interrupted sleep is printed and the loop carries on.
        while(true) {

            // read COUNTER
            int counter = this.cpu.readReg(C0Util.COUNTER, RegType.C0);

            // plus 1
            this.cpu.writeReg(C0Util.COUNTER, counter + 1, RegType.C0);

            // when enabled, judge whether interrupt
            if (this.isEnable) {

                // read STATUS
                int status = this.cpu.readReg(C0Util.STATUS, RegType.C0);
                // >> binds tighter than &, so this is bit 31 of STATUS as 0 or 1, even when status
                // is negative.
                int ieStatus = status >> 31 & 0x1;

                // read COMPARE
                int comparer = this.cpu.readReg(C0Util.COMPARE, RegType.C0);

                // judge whether interrupt
                if (counter == comparer && ieStatus == 1) {

                    // disable interrupt check until enabled again
                    this.isEnable = false;

                    // set exception bits
                    status &= ExceptionUtil.EXC_BITS_CLEAR;
                    // Puts the tick exception code into the exception field that was cleared just
                    // above.
                    status |= (ExceptionUtil.EXCEPTION_TICK<<ExceptionUtil.EXC_BIT_SHIFT);

                    // clear interrupt request bit
                    status &= ExceptionUtil.IR_BIT_CLEAR;

                    // write STATUS
                    this.cpu.writeReg(C0Util.STATUS, status, RegType.C0);

                    // set exception occurred
                    this.cpu.setExceptionOccured(true);

                    // just for debug
                    System.out.println("An exception occured");
                }

                // slow down the speed, otherwise it will run too quickly
                if (++i == threshold) {
                    i = 0;
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {

                // not enabled, tick slowly
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
