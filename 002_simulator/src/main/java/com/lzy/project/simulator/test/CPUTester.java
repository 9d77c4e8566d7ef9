/*
 * Starts a CPU on a bus over Util.oneM bytes of memory at address 0, sets it running from PC
 * 0x1234 and prints the PC in hex one second later.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.bus.Bus;
import com.lzy.project.simulator.cpu.CPU;
import com.lzy.project.simulator.device.Device;
import com.lzy.project.simulator.device.DeviceAdapter;
import com.lzy.project.simulator.util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CPUTester {

    private Bus bus;

    private Device mainMemory;

    public static void main(String[] args) throws InterruptedException {

        Device mainMemory = new DeviceAdapter(0, Util.oneM);
        Bus bus = new Bus(mainMemory);
        CPU cpu = new CPU(bus);
        new Thread(cpu).start();
        cpu.setRunning(true);
        cpu.setPc(0x00001234);
        Thread.sleep(1000);
        System.out.println(Integer.toHexString(cpu.getPc()));


    }

    public static void testForeach() {
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < strings.size(); i++) {
            System.out.println(strings.get(i));
        }
    }

    public CPUTester() {
        this.mainMemory = new DeviceAdapter(0x00000000, Util.oneM);
        this.bus = new Bus(mainMemory);
    }

    /**
     * Returns mainMemory when it accepts an access of this mode at this address, otherwise null.
     */
    private Device find(int address, AccessMode mode) {
        for (Device device : this.devices) {

        }
        if (this.mainMemory.isValidAddr(address, mode)) {
            return this.mainMemory;
        }
        return null;
    }

    /**
     * Initialised with the other fields before the constructor body runs, so its place below find
     * does not matter.
     */
    private List<Device> devices = new LinkedList<Device>();

}
