/*
 * Assembles the simulated machine in a window: memory at address 0, a VGA at 0x50000000 and a
 * keyboard at 0x90000000 on one bus, a CPU on its own thread, and FunctionPanel's buttons below.
 * run and debug both go through load, which stops and resets everything and writes the system
 * image, font and user program into memory through the bus. It then points the PC at the start
 * address. Keyboard focus is requested again after each action so key presses reach the simulated
 * keyboard.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.bus.Bus;
import com.lzy.project.simulator.cpu.CPU;
import com.lzy.project.simulator.device.Device;
import com.lzy.project.simulator.device.DeviceAdapter;
import com.lzy.project.simulator.device.keyboard.Keyboard;
import com.lzy.project.simulator.device.vga.VGA;
import com.lzy.project.simulator.util.Util;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;

class SystemFrame extends JFrame {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 600;

    private RunMode runMode = RunMode.USER;
    private int startAddr;

    private JPanel contentPanel = new JPanel();
    private FunctionPanel functionPanel = new FunctionPanel(this);

    private Device mainMemory = new DeviceAdapter(0, Util.oneM);
    private VGA vga;

    private Keyboard keyboard;

    private Bus bus = new Bus(this.mainMemory);
    private CPU cpu = new CPU(this.bus);

    public SystemFrame() {
        // The size covers 640x480 pixels at two bytes each; 100 is the sleep in milliseconds
        // between the refresher's repaints.
        this.vga = new VGA(0x50000000, VGA.WIDTH * VGA.HEIGHT * 2, 100);
        this.keyboard = new Keyboard(0x90000000, 4);

        this.setSize(WIDTH, HEIGHT);

        this.contentPanel.setLayout(new BorderLayout());
        //两者都加在 CENTER，只显示后加的一个
        this.contentPanel.add(this.keyboard);
        this.contentPanel.add(this.vga);

        this.add(this.contentPanel, BorderLayout.CENTER);
        this.add(this.functionPanel, BorderLayout.SOUTH);
        this.addWindowFocusListener(new WindowAdapter() {

            @Override
            public void windowGainedFocus(WindowEvent e) {
                SystemFrame.this.keyboard.requestFocusInWindow();
            }

        });

        this.bus.mountDevice(this.vga);
        this.bus.mountDevice(this.keyboard);
        new Thread(this.cpu).start();

        // runMode stays USER as initialised, so startAddr becomes 0x8C00.
        switch (this.runMode) {
            case USER:
                this.startAddr = 0x00008C00;
                break;
            case SYSTEM:
                this.startAddr = 0x00000000;
                break;
            default:
                break;
        }
        this.pack();
    }

    public void initialMem(String filePath, int address) {
        try {
            FileInputStream inBin = new FileInputStream(filePath);
            int data;
            // read() returns one byte as 0-255, or -1 at end of file, which ends the loop.
            while ((data = inBin.read()) >= 0) {
                this.bus.write(address++, data, AccessMode.BYTE);
            }
            inBin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void initialSystemMemory() {
        this.initialMem("./system.bin", 0x00000000);

        this.initialMem("./font.bin", 0x000C12C0);
    }

    public void run(String userProgPath) {
        this.load(userProgPath);
        this.cpu.setRunning(true);
        this.keyboard.requestFocusInWindow();
    }

    /**
     * Loads like run but leaves the CPU stopped, for step.
     */
    public void debug(String userProgPath) {
        this.load(userProgPath);
        this.keyboard.requestFocusInWindow();
    }

    /**
     * Executes one instruction and prints the new PC.
     */
    public void step() {
        this.cpu.step();
        System.out.println(Integer.toHexString(this.cpu.getPc()));
    }

    private void load(String userProgPath) {
        this.cpu.setRunning(false);
        // Reset comes before loading so the new bytes are not wiped; the user program goes in
        // last, so it overrides any overlap with the system image.
        this.bus.reset();
        this.cpu.reset();
        this.cpu.setPc(this.startAddr);
        this.initialSystemMemory();
        this.initialMem(userProgPath, this.startAddr);
    }

    public void stop() {
        this.cpu.setRunning(false);
        this.keyboard.requestFocusInWindow();
    }

}
