/*
 * Turns writes to video memory into pixels: each 16-bit value is decoded to a colour and drawn
 * into an off-screen 640x480 image, while the bytes are also kept in ram so reads return them.
 * Offset o belongs to pixel o/2, at column pixel % 640 and row pixel / 640. Each drawn pixel, and
 * reset, bumps the VGARefresher's count. The refresher thread started by the constructor then
 * repaints the panel, and paintComponent copies the image to the screen.
 */
package com.lzy.project.simulator.device.vga;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * 分辨率 640 * 480，两个字节对应一个像素
 * int一次 2Pixel
 */
public class VGA extends AbstractVGA {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    //双缓冲区技术~
    // 每像素 3 byte，按 BGR 存放
    private BufferedImage buffer = new BufferedImage(WIDTH, HEIGHT,
            BufferedImage.TYPE_3BYTE_BGR);

    /**
     * Graphics of buffer; all drawing goes here, never straight to the screen.
     */
    private Graphics gBuffer = buffer.getGraphics();

    private VGARefresher vgaRefresher;

    public VGA(int base, int size, int time) {
        super(base, size);
        this.setPreferredSize(new Dimension(WIDTH, HEIGHT));

        this.vgaRefresher = new VGARefresher(this, time);
        new Thread(this.vgaRefresher).start();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(buffer, 0, 0, this);
    }

    @Override
    public synchronized void write(int address, int data, AccessMode mode) {
        int size = 0;
        int shift = 0;
        int addr = address - this.getRamBase();
        // Example: offset 1282 is pixel 641, so x = 1 and y = 1.
        int pixel = (addr) >> 1;
        int x = pixel % WIDTH;
        int y = pixel / WIDTH;
        switch (mode) {
            case BYTE:
                // 2Byte对应1Pixel, 写1个Byte时要与同一像素的另一个Byte拼起来
                size = 1;
                {
                    pixel = (addr) >> 1;
                    x = pixel % WIDTH;
                    y = pixel / WIDTH;
                    //奇地址为低8位，高8位取前一个Byte
                    if ((addr & 0x1) != 0) {
                        // Read as a signed byte, so bH << 8 can carry sign bits above bit 15;
                        // generateColor masks them off, as it does for data >> 16 in the word
                        // case.
                        int bH = this.ram[addr - 1];
                        Color c = this.generateColor((bH << 8)
                                | (data & 0xFF));
                        this.drawPixel(x, y, c);
                    } else {
                        // The colour uses the partner byte as it stands in ram before this write
                        // is stored.
                        int bL = this.ram[addr + 1] & 0xFF;
                        Color c = this.generateColor((data << 8) | bL);
                        this.drawPixel(x, y, c);
                    }
                }
                break;
            case HALFWORD:
                size = 2;
                addr = Util.delLowBits(addr, 1);
                {
                    pixel = (addr) >> 1;
                    x = pixel % WIDTH;
                    y = pixel / WIDTH;
                    Color c = this.generateColor(data);
                    this.drawPixel(x, y, c);
                }
                break;
            case WORD:
                size = 4;
                addr = Util.delLowBits(addr, 2);
                //1次画2个像素：高16位是第一个像素，低16位是下一个像素
                {
                    pixel = (addr) >> 1;
                    x = pixel % WIDTH;
                    y = pixel / WIDTH;
                    Color c = this.generateColor(data >> (2 * 8));
                    this.drawPixel(x, y, c);
                }
                {
                    pixel += 1;
                    x = pixel % WIDTH;
                    y = pixel / WIDTH;
                    Color c = this.generateColor(data);
                    this.drawPixel(x, y, c);
                }
                break;
            default:
                break;
        }

        // 保证BYTE对齐写
        shift = 8 * (size - 1);
        // Unlike AbstractVGA.write there is no repaint call; the screen updates through drawPixel
        // waking the refresher.
        for (int i = 0; i < size; i++) {
            this.ram[addr + i] = (byte) ((data >> (shift - 8 * i)) & 0x000000FF);
        }
    }

    /**
     * Zeroes video ram and paints the picture black, the colour 0 decodes to.
     */
    @Override
    public synchronized void reset() {
        super.reset();
        this.gBuffer.setColor(this.generateColor(0));
        this.gBuffer.fillRect(0, 0, WIDTH, HEIGHT);
        // Counts as a change so a waiting refresher wakes and repaints the cleared image.
        this.vgaRefresher.increseCount();
    }

    public void drawPixel(int x, int y, Color c) {
        this.gBuffer.setColor(c);
        // A line from a point to itself sets exactly one pixel.
        this.gBuffer.drawLine(x, y, x, y);
        this.vgaRefresher.increseCount();
    }

    private Color generateColor(int data) {

        // 2-Byte 1-Pixel  R 5bit, G 5bit, B 6bit
        data &= 0x0000FFFF;

        // Bits 15-11 are red, 10-6 green and 5-0 blue, each shifted up toward 0-255: 0xFFFF gives
        // (248, 248, 252) and 0x8000 gives (128, 0, 0).
        int r = ((data >> 11) & 0x1F) << 3;
        int g = ((data >> 6) & 0x1F) << 3;
        int b = ((data >> 0) & 0x3F) << 2;
        return new Color(r, g, b);
    }

}
