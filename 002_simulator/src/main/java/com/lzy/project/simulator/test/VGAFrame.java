/*
 * Test window showing one VGA with video memory for 640x480 pixels at 0x000C0000, started along
 * with a Timer thread and a CPUTest thread that recolours it every second.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.cpu.intr.Timer;
import com.lzy.project.simulator.device.vga.VGA;

import javax.swing.JFrame;

class VGAFrame extends JFrame{

    public static final int WIDTH = 800;
    public static final int HEIGHT = 600;

    private VGA vga = new VGA(0x000C0000, VGA.WIDTH * VGA.HEIGHT * 2, 100);
    private Timer timer = new Timer(1000);

    public VGAFrame() {
        this.setSize(WIDTH, HEIGHT);
        this.add(this.vga);
        this.pack();
        new Thread(this.timer).start();
        new Thread(new CPUTest(vga, this.timer)).start();
    }

}
