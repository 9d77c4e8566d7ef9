/*
 * Checks that VGA.reset zeroes both the video memory and the painted picture, reading the picture
 * by painting the component into an off-screen image.
 */
package com.lzy.project.simulator.device.vga;

import com.lzy.project.simulator.bus.AccessMode;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Assert;
import org.junit.Test;

public class VGAResetTest {

    private static int[] shown(VGA vga) {
        BufferedImage image = new BufferedImage(VGA.WIDTH, VGA.HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        vga.paintComponent(g);
        g.dispose();
        // Only the first two pixels are compared, with alpha masked off.
        return new int[] {image.getRGB(0, 0) & 0xFFFFFF, image.getRGB(1, 0) & 0xFFFFFF};
    }

    @Test
    public void resetBlanksMemoryAndPicture() {
        // Two bytes of memory per pixel, so the halfwords at offsets 0 and 2 paint pixels (0,0)
        // and (1,0).
        VGA vga = new VGA(0x50000000, VGA.WIDTH * VGA.HEIGHT * 2, 100);
        vga.write(0x50000000, 0xF800, AccessMode.HALFWORD);
        vga.write(0x50000002, 0x003F, AccessMode.HALFWORD);
        Assert.assertArrayEquals(new int[] {0xF80000, 0x0000FC}, shown(vga));

        vga.reset();
        Assert.assertEquals(0, vga.read(0x50000000));
        Assert.assertArrayEquals(new int[] {0, 0}, shown(vga));
    }
}
