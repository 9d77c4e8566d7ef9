/*
 * Exercises the Device contract on a range near the top of the 32-bit address space. It covers
 * byte order and sign extension of reads, re-initialising to a new range, and where isValidAddr
 * cuts off for three device types whose range would cross 0xFFFFFFFF.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.device.AbstractDevice;
import com.lzy.project.simulator.device.Device;
import com.lzy.project.simulator.device.DeviceAdapter;
import com.lzy.project.simulator.device.keyboard.Keyboard;
import com.lzy.project.simulator.device.vga.VGA;

import org.junit.Assert;
import org.junit.Before;

public class DeviceTest {

    Device device;

    @Before
    public void setUp() throws Exception {
        //otherwise cannot instance of abstract
        this.device = new AbstractDevice(0xFFFFFFF0, 8) {
        };
    }

    @org.junit.Test
    public void test() {
        int data = 0;
        int address = 0xFFFFFFF0;
        // Fresh memory reads as 0 before any write.
        data = this.device.read(address);
        Assert.assertEquals(0x00000000, data);

        data = 0x12345678;
        this.device.write(address, data);
        data = this.device.read(address);
        Assert.assertEquals(0x12345678, data);

        // The lowest address holds the top byte, so 0x12.
        data = this.device.read(address, AccessMode.BYTE, false);
        Assert.assertEquals(0x00000012, data);

        data = 0x87654321;
        this.device.write(address, data);
        data = this.device.read(address, AccessMode.BYTE, true);
        // 0x87 sign-extends to 0xFFFFFF87, that is -121.
        Assert.assertEquals(0x87 << 24 >> 24, data);

        data = this.device.read(address, AccessMode.HALFWORD, false);
        Assert.assertEquals(0x00008765, data);

        data = this.device.read(address, AccessMode.HALFWORD, true);
        Assert.assertEquals(0x8765 << 16 >> 16, data);


        // The same device is expected to work after initial moves it to address 0 with 0x100000
        // bytes.
        this.device.initial(0x00000000, 0x00100000);
        data = 0xFEDCBA78;
        address = 0x00000100;
        this.device.write(address, data);
        data = this.device.read(address);
        Assert.assertEquals(0xFEDCBA78, data);

    }

    @org.junit.Test
    public void rangesEndingAtTheTopOfTheAddressSpace() {
        // initial cuts each range to the 16 bytes from 0xFFFFFFF0 to 0xFFFFFFFF
        Device[] devices = {new DeviceAdapter(0xFFFFFFF0, 32), new Keyboard(0xFFFFFFF0, 32),
                new VGA(0xFFFFFFF0, 32, 100)};
        for (Device d : devices) {
            // The one-argument check covers a whole word, here 0xFFFFFFF0..0xFFFFFFF3.
            Assert.assertTrue(d.isValidAddr(0xFFFFFFF0));
            Assert.assertTrue(d.isValidAddr(0xFFFFFFFC));
            // Its last byte wraps to 0x00000001, 17 bytes past the base.
            Assert.assertFalse(d.isValidAddr(0xFFFFFFFE));    // a word running past the end
            // One byte below the base.
            Assert.assertFalse(d.isValidAddr(0xFFFFFFEF, AccessMode.BYTE));
        }
    }

}
