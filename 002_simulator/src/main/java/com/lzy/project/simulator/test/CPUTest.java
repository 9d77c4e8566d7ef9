/*
 * Drives a VGA with no CPU: once a second it writes one value to every byte of video ram, then
 * increments it.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.cpu.intr.Timer;
import com.lzy.project.simulator.device.vga.VGA;

class CPUTest implements Runnable {

    private Timer timer;
    private VGA vga;

    public CPUTest(VGA vga, Timer timer) {
        this.vga = vga;
        this.timer = timer;
    }

    @Override
    public void run() {
        try {
            int color = 0;
            while (true) {
                Thread.sleep(1000);
                for (int i = 0; i < vga.getRamSize(); i++) {
                    // Only the low byte is stored; value 1 ends as pixel 0x0101, colour (0, 32,
                    // 4).
                    vga.write(vga.getRamBase() + i, color, AccessMode.BYTE);
                }
                color++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
