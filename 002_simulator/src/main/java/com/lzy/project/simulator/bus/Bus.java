package com.lzy.project.simulator.bus;

import com.lzy.project.simulator.device.Device;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * Bus. An access goes to the first mounted device that holds the address, else to main memory.
 *
 */
public class Bus {

    private Device mainMemory;

    private List<Device> devices = new LinkedList<Device>();

    public Bus(Device mainMemory) {
        this.mainMemory = mainMemory;
    }

    public void mountDevice(Device device) {
        this.devices.add(device);
    }

    /**
     * find the device that holds the whole access
     * @return the device, or null when nothing holds the address
     */
    private Device find(int address, AccessMode mode) {
        for (Device device : this.devices) {
            if (device.isValidAddr(address, mode)) {
                return device;
            }
        }
        if (this.mainMemory.isValidAddr(address, mode)) {
            return this.mainMemory;
        }
        return null;
    }

    public int read(int address) {
        return this.read(address, AccessMode.WORD, false);
    }

    /**
     * read through the bus
     * @return the data, 0 when nothing holds the address
     */
    public int read(int address, AccessMode mode, boolean signed) {
        Device device = this.find(address, mode);
        return device == null ? 0 : device.read(address, mode, signed);
    }

    public void write(int address, int data) {
        this.write(address, data, AccessMode.WORD);
    }

    /**
     * write through the bus; a write that nothing holds is dropped
     */
    public void write(int address, int data, AccessMode mode) {
        Device device = this.find(address, mode);
        if (device != null) {
            device.write(address, data, mode);
        }
    }

    /**
     * reset main memory and every mounted device
     */
    public void reset() {
        this.mainMemory.reset();
        for (Device device : this.devices) {
            device.reset();
        }
    }
}
