/*
 * Models a range of byte-addressed memory that can be read and written in 1, 2 or 4 byte units,
 * stored big-endian so the lowest address holds the most significant byte. initial fixes the range
 * and allocates ram, and isValidAddr decides whether an access fits. read and write index ram by
 * the offset from the base and do not check bounds themselves. read and write are synchronized on
 * the panel, and each write asks Swing to repaint, though this class paints only the background.
 */
package com.lzy.project.simulator.device.vga;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.device.Device;
import com.lzy.project.simulator.util.Util;

import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.JPanel;

/**
 * 显存设备：占用指定范围内的一段地址，内部用一块 ram 保存数据。
 * ###两个字节对应一个像素点####
 */
public class AbstractVGA extends JPanel implements Device {

    private int ramBase;
    private int ramSize;
    /**
     * 由于是部分显示，装得下所以直接用byte 而不用对应的Byte
     */
    protected byte[] ram;

    public AbstractVGA(int base, int size) {
        this.initial(base, size);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    @Override
    public void initial(int base, int size) {
        this.ramBase = base;
        // 地址范围越过 0xFFFFFFFF 时截断到末尾
        if (base < 0 && base + size > 0) {
            // Example: base 0xFFFFFFF0 (-16) and size 32 give base + size = 16 > 0, so size
            // becomes 16, covering 0xFFFFFFF0..0xFFFFFFFF; an end that wraps to exactly 0 is kept
            // as given.
            size = -1 - base + 1;
        }
        this.ramSize = size;
        ram = new byte[this.ramSize];
    }

    @Override
    public void reset() {
        Arrays.fill(ram, (byte)0);
    }

    @Override
    public boolean isValidAddr(int address, AccessMode mode) {
        // lastAddr is the last byte the access touches: +1 for a halfword, +3 for a word.
        int lastAddr = address;
        switch (mode) {
            //device中暂欠对齐的概念
            case HALFWORD:
                lastAddr += 1;
                break;
            case WORD:
                lastAddr += 3;
                break;
            default:
                break;
        }
        // Both tests are unsigned: the first byte must be at or above the base, and the last byte
        // must lie less than size past the base, which holds also where base + size wraps to 0.
        if (Util.compareIntIgnoreSign(this.ramBase, address) <= 0
                && Util.compareIntIgnoreSign(lastAddr - this.ramBase,
                this.ramSize) < 0)
            return true;
        // Example with base 0xFFFFFFF0 and size 16: a word at 0xFFFFFFFC ends at offset 15 and
        // passes, while one at 0xFFFFFFFE has lastAddr wrap to 0x00000001, offset 17, and fails.
        return false;
    }

    @Override
    public boolean isValidAddr(int address) {
        return this.isValidAddr(address, AccessMode.WORD);
    }

    @Override
    public synchronized int read(int address, AccessMode mode,
            boolean signed) {
        int data = 0;
        // Callers must have passed isValidAddr for this mode, or the array access throws
        // ArrayIndexOutOfBoundsException; Util.delLowBits is applied to this offset, not to the
        // absolute address.
        int addr = address - this.ramBase;
        switch (mode) {
            case BYTE:
                data |= (this.ram[addr] & 0x000000FF);
                if (signed) {
                    data = Util.signExt(data, mode);
                }
                break;
            case HALFWORD:
                addr = Util.delLowBits(addr, 1);
                for (int i = 0; i < 2; i++) {
                    data |= ((this.ram[addr + i] & 0x000000FF) << (2 * 8 - 8 * (i + 1)));
                }
                if (signed) {
                    data = Util.signExt(data, mode);
                }
                break;
            case WORD:
                addr = Util.delLowBits(addr, 2);
                // Bytes 0x87 0x65 0x43 0x21 assemble to 0x87654321; signed is ignored since a word
                // fills all 32 bits.
                for (int i = 0; i < 4; i++) {
                    data |= ((this.ram[addr + i] & 0x000000FF) << (4 * 8 - 8 * (i + 1)));
                }
                break;
            default:
                break;
        }
        return data;
    }

    @Override
    public int read(int address) {
        return this.read(address, AccessMode.WORD, false);
    }

    @Override
    public synchronized void write(int address, int data, AccessMode mode) {
        int size = 0;
        int shift = 0;
        int addr = address - this.ramBase;
        switch (mode) {
            case BYTE:
                size = 1;
                break;
            case HALFWORD:
                size = 2;
                addr = Util.delLowBits(addr, 1);
                break;
            case WORD:
                size = 4;
                addr = Util.delLowBits(addr, 2);
                break;
            default:
                break;
        }
        // Any other mode leaves size 0, so the loop stores nothing, yet repaint still runs.
        shift = 8 * (size - 1);
        for (int i = 0; i < size; i++) {
            this.ram[addr + i] = (byte) ((data >> (shift - 8 * i)) & 0x000000FF);
        }

        // 必须重画
        this.repaint();
    }

    @Override
    public void write(int address, int data) {
        this.write(address, data, AccessMode.WORD);
    }

    public byte[] getRam() {
        return ram;
    }

    public int getRamBase() {
        return ramBase;
    }

    public int getRamSize() {
        return ramSize;
    }
}
