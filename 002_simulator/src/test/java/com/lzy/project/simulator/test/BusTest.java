/*
 * Checks the bus over plain memory devices. Word writes read back big-endian as halfwords and
 * bytes, an address outside memory reads as zero, a mounted device takes accesses that fit inside
 * it, and reset clears both devices.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.bus.Bus;
import com.lzy.project.simulator.device.DeviceAdapter;
import com.lzy.project.simulator.util.Util;

import org.junit.Assert;

public class BusTest {

    @org.junit.Test
    public void test() {

        Bus bus = new Bus(new DeviceAdapter(0 , Util.oneM));
        int data = 0x87654321;
        int address = 0x000100;
        bus.write(address, data);

        data = bus.read(address);
        Assert.assertEquals(0x87654321, data);

        data = bus.read(address, AccessMode.HALFWORD, false);
        // The high half comes from the lower addresses, so 0x8765, not 0x4321.
        Assert.assertEquals(0x8765, data);

        data = bus.read(address, AccessMode.HALFWORD, true);
        Assert.assertEquals(0x8765 << 16 >> 16, data);

        data = bus.read(address, AccessMode.BYTE, false);
        Assert.assertEquals(0x87, data);

        data = bus.read(address, AccessMode.BYTE, true);
        Assert.assertEquals(0x87 << 24 >> 24, data);

        // Outside the memory's range; data is now the sign-extended byte -121, and the read is
        // expected to give 0.
        address = 0xF0000000;
        bus.write(address, data);
        data = bus.read(address);
        Assert.assertEquals(0x0, data);

    }

    @org.junit.Test
    public void mountedDeviceBeforeMemoryAndReset() {
        DeviceAdapter memory = new DeviceAdapter(0, Util.oneM);
        DeviceAdapter device = new DeviceAdapter(0x1000, 16);
        Bus bus = new Bus(memory);
        bus.mountDevice(device);

        bus.write(0x1000, 0x11223344);
        // The device covering 0x1000..0x100F answers before memory, which stays 0.
        Assert.assertEquals(0x11223344, device.read(0x1000));
        Assert.assertEquals(0, memory.read(0x1000));
        // a word that runs past the device's end goes to memory
        bus.write(0x100E, 0x55667788);
        // 0x100E + 3 = 0x1011 lies past 0x100F, and memory holds the word at 0x100C.
        Assert.assertEquals(0x55667788, memory.read(0x100C));
        Assert.assertEquals(0, device.read(0x100C));

        bus.reset();
        Assert.assertEquals(0, bus.read(0x1000));
        Assert.assertEquals(0, memory.read(0x100C));
    }

}
