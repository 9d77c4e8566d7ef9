/*
 * Each test encodes instructions with the r and i helpers and stores them in the main memory of a
 * fresh bus. It then steps the CPU from START and checks general registers, C0 registers or pc.
 * The CPU's own run loop is never started here; only its Tick thread runs, which the timer test
 * relies on.
 */
package com.lzy.project.simulator.cpu;

import com.lzy.project.simulator.bus.Bus;
import com.lzy.project.simulator.cpu.reg.C0Register;
import com.lzy.project.simulator.cpu.reg.RegType;
import com.lzy.project.simulator.device.DeviceAdapter;
import com.lzy.project.simulator.util.C0Util;
import com.lzy.project.simulator.util.ExceptionUtil;
import com.lzy.project.simulator.util.Util;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Small programs written as machine words into memory, executed with CPU.step().
 */
public class CPUStepTest {

    /**
     * Far from EXCEPTION_ENTRY at 4, so test code and the exception entry never overlap.
     */
    private static final int START = 0x00008C00;

    private Bus bus;
    private CPU cpu;

    @Before
    public void setUp() {
        this.bus = new Bus(new DeviceAdapter(0, Util.oneM));
        this.cpu = new CPU(this.bus);
        this.cpu.setPc(START);
    }

    /**
     * Builds an R-type word with opcode 0. No field is masked, so each argument must fit its
     * field.
     */
    static int r(int rs, int rt, int rd, int shamt, int func) {
        return rs << 21 | rt << 16 | rd << 11 | shamt << 6 | func;
    }

    /**
     * imm is masked to 16 bits, so -3 becomes 0xFFFD instead of setting every higher bit across
     * rs, rt and op.
     */
    static int i(int op, int rs, int rt, int imm) {
        return op << 26 | rs << 21 | rt << 16 | (imm & 0xFFFF);
    }

    /** writes the words at START and executes them */
    private void run(int... words) {
        // All words are stored before any step, and one step runs per word, so this suits only
        // straight-line code or a single branch.
        for (int k = 0; k < words.length; k++) {
            this.bus.write(START + 4 * k, words[k]);
        }
        for (int k = 0; k < words.length; k++) {
            this.cpu.step();
        }
    }

    private int reg(int n) {
        return this.cpu.readReg(n, RegType.GENERAL);
    }

    private void set(int n, int value) {
        this.cpu.writeReg(n, value, RegType.GENERAL);
    }

    @Test
    public void arithmeticAndLogic() {
        set(8, 0xF0F0F0F0);
        set(9, 0x0FF00FF0);
        // Worked values: xori gives 0xF0F0F0F0 ^ 0x8000 = 0xF0F070F0, and andi keeps the low half
        // 0xF0F0. sltu compares 0xF0F0F0F0 with 0x0FF00FF0 as unsigned, giving 0.
        run(i(0x8, 0, 10, -3),          // addi $t2, $zero, -3
            r(8, 9, 11, 0, 32),         // add
            r(8, 9, 12, 0, 34),         // sub
            r(8, 9, 13, 0, 36),         // and
            r(8, 9, 14, 0, 37),         // or
            r(8, 9, 15, 0, 38),         // xor
            r(8, 9, 16, 0, 39),         // nor
            r(8, 9, 17, 0, 42),         // slt: negative < positive
            r(8, 9, 18, 0, 43),         // sltu: 0xF0.. is larger
            i(0xc, 8, 19, 0xFFFF),      // andi zero-extends
            i(0xd, 0, 20, 0x8000),      // ori zero-extends
            i(0xe, 8, 21, 0x8000),      // xori zero-extends
            i(0xa, 10, 22, -2),         // slti -3 < -2
            i(0xb, 9, 23, -1),          // sltiu: -1 is the largest unsigned
            i(0xf, 0, 24, 0x1234),      // lui
            i(0x8, 0, 0, 5));           // $zero stays 0
        Assert.assertEquals(-3, reg(10));
        Assert.assertEquals(0xF0F0F0F0 + 0x0FF00FF0, reg(11));
        Assert.assertEquals(0xF0F0F0F0 - 0x0FF00FF0, reg(12));
        Assert.assertEquals(0x00F000F0, reg(13));
        Assert.assertEquals(0xFFF0FFF0, reg(14));
        Assert.assertEquals(0xFF00FF00, reg(15));
        Assert.assertEquals(0x000F000F, reg(16));
        Assert.assertEquals(1, reg(17));
        Assert.assertEquals(0, reg(18));
        Assert.assertEquals(0x0000F0F0, reg(19));
        Assert.assertEquals(0x00008000, reg(20));
        Assert.assertEquals(0xF0F070F0, reg(21));
        Assert.assertEquals(1, reg(22));
        Assert.assertEquals(1, reg(23));
        Assert.assertEquals(0x12340000, reg(24));
        Assert.assertEquals(0, reg(0));
        // Sixteen straight-line instructions move pc 64 bytes past START.
        Assert.assertEquals(START + 16 * 4, this.cpu.getPc());
    }

    @Test
    public void shiftsTakeShamtOrRs() {
        set(8, 0x80000010);
        set(9, 4);
        // sll drops the top bit, 0x80000010 << 4 = 0x100. srl fills with zeros, giving 0x08000001,
        // and sra copies the sign, giving 0xF8000001. The v forms take the amount from rs ($9) and
        // the value from rt ($8).
        run(r(0, 8, 10, 4, 0),          // sll $t2, $t0, 4
            r(0, 8, 11, 4, 2),          // srl
            r(0, 8, 12, 4, 3),          // sra
            r(9, 8, 13, 0, 4),          // sllv $t5, $t0, $t1
            r(9, 8, 14, 0, 6),          // srlv
            r(9, 8, 15, 0, 7));         // srav
        Assert.assertEquals(0x00000100, reg(10));
        Assert.assertEquals(0x08000001, reg(11));
        Assert.assertEquals(0xF8000001, reg(12));
        Assert.assertEquals(0x00000100, reg(13));
        Assert.assertEquals(0x08000001, reg(14));
        Assert.assertEquals(0xF8000001, reg(15));
    }

    @Test
    public void loadsAndStoresOfEachWidth() {
        set(8, 0x100);                  // base
        set(9, 0x89ABCDEF);
        set(18, 0x108);
        // The expectations imply big-endian order: the word at 0x100 holds bytes 89 AB CD EF, so
        // lh sees 0x89AB and lb at 0x101 sees 0xAB. sb at 0x109 lands in bits 16-23 of the word at
        // 0x108.
        run(i(0x2b, 8, 9, 0),           // sw $t1, 0($t0)
            i(0x29, 8, 9, 6),           // sh $t1, 6($t0)
            i(0x28, 8, 9, 9),           // sb $t1, 9($t0)
            i(0x23, 8, 10, 0),          // lw
            i(0x21, 8, 11, 0),          // lh  0x89AB sign-extended
            i(0x25, 8, 12, 0),          // lhu
            i(0x20, 8, 13, 1),          // lb  0xAB sign-extended
            i(0x24, 8, 14, 1),          // lbu
            i(0x23, 8, 15, 4),          // lw of the halfword store
            i(0x23, 8, 16, 8),          // lw of the byte store
            i(0x23, 18, 17, -4));       // negative offsets sign-extend
        Assert.assertEquals(0x89ABCDEF, reg(10));
        Assert.assertEquals(0xFFFF89AB, reg(11));
        Assert.assertEquals(0x000089AB, reg(12));
        Assert.assertEquals(0xFFFFFFAB, reg(13));
        Assert.assertEquals(0x000000AB, reg(14));
        Assert.assertEquals(0x0000CDEF, reg(15));
        Assert.assertEquals(0x00EF0000, reg(16));
        Assert.assertEquals(0x0000CDEF, reg(17));
    }

    /** executes one branch with the given rs and rt values and returns the new PC */
    private int pcAfter(int word, int rsValue, int rtValue) {
        set(8, rsValue);
        set(9, rtValue);
        // pc is reset on each call, so every branch is measured from START, and run rewrites the
        // single word there.
        this.cpu.setPc(START);
        run(word);
        return this.cpu.getPc();
    }

    @Test
    public void branchesTakenAndNotTaken() {
        // A taken branch lands at PC+4 plus 2 × 4; an untaken one just moves to PC+4.
        int taken = START + 4 + 8, notTaken = START + 4;
        Assert.assertEquals(taken, pcAfter(i(0x4, 8, 9, 2), 7, 7));        // beq
        Assert.assertEquals(notTaken, pcAfter(i(0x4, 8, 9, 2), 7, 8));
        Assert.assertEquals(taken, pcAfter(i(0x5, 8, 9, 2), 7, 8));        // bne
        Assert.assertEquals(notTaken, pcAfter(i(0x5, 8, 9, 2), 7, 7));
        Assert.assertEquals(taken, pcAfter(i(0x6, 8, 0, 2), 0, 0));        // blez
        Assert.assertEquals(notTaken, pcAfter(i(0x6, 8, 0, 2), 1, 0));
        Assert.assertEquals(taken, pcAfter(i(0x7, 8, 0, 2), 1, 0));        // bgtz
        Assert.assertEquals(notTaken, pcAfter(i(0x7, 8, 0, 2), 0, 0));
        Assert.assertEquals(taken, pcAfter(i(0x1, 8, 0, 2), -1, 0));       // bltz
        Assert.assertEquals(notTaken, pcAfter(i(0x1, 8, 0, 2), 0, 0));
        // The rt field picks the form of opcode 1: 0 is bltz and 1 is bgez.
        Assert.assertEquals(taken, pcAfter(i(0x1, 8, 1, 2), 0, 0));        // bgez
        Assert.assertEquals(notTaken, pcAfter(i(0x1, 8, 1, 2), -1, 0));
        // Offset -1 from PC+4 brings pc back to the branch itself.
        Assert.assertEquals(START, pcAfter(i(0x4, 0, 0, -1), 0, 0));       // backward
    }

    @Test
    public void jumpsAndLinks() {
        // jal and j carry the target shifted right by two, and the CPU keeps pc's top four bits,
        // which are zero here.
        this.bus.write(START, 0x0C000000 | (0x9000 >> 2));         // jal 0x9000
        this.bus.write(0x9000, r(31, 0, 0, 0, 8));                  // jr $ra
        this.bus.write(START + 4, 0x08000000 | (0x9100 >> 2));     // j 0x9100
        // jalr jumps to rs ($8, set to 0x9200 below) and writes the link 0x9104 to rd ($9).
        this.bus.write(0x9100, r(8, 0, 9, 0, 9));                   // jalr $t1, $t0
        set(8, 0x9200);
        this.cpu.step();
        Assert.assertEquals(0x9000, this.cpu.getPc());
        Assert.assertEquals(START + 4, reg(31));
        this.cpu.step();
        Assert.assertEquals(START + 4, this.cpu.getPc());
        this.cpu.step();
        Assert.assertEquals(0x9100, this.cpu.getPc());
        this.cpu.step();
        Assert.assertEquals(0x9200, this.cpu.getPc());
        Assert.assertEquals(0x9104, reg(9));
    }

    @Test
    public void moveToAndFromC0() {
        Assert.assertEquals(Integer.valueOf(C0Util.STATUS), C0Register.find("$status"));
        set(8, 0x55);
        // The C0 index sits in the rd field, bits 11-15, which i packs into the immediate; rs 4
        // selects mtc0 and rs 0 selects mfc0.
        run(i(0x10, 4, 8, C0Util.EPC << 11),   // mtc0 $t0, $epc
            i(0x10, 0, 9, C0Util.EPC << 11),   // mfc0 $t1, $epc
            i(0x10, 0, 10, C0Util.STATUS << 11));
        Assert.assertEquals(0x55, this.cpu.readReg(C0Util.EPC, RegType.C0));
        Assert.assertEquals(0x55, reg(9));
        // A fresh CPU is expected to have only the interrupt-enable bit set in STATUS.
        Assert.assertEquals(ExceptionUtil.IR_BIT_SET, reg(10));
    }

    @Test
    public void invalidInstructionIsSkipped() {
        set(8, 1);
        // Had the invalid word run as an add, $9 would hold 2. The next instruction still executes
        // and gives 1 + 1.
        run(r(8, 8, 9, 0, 1), i(0x8, 8, 10, 1));   // func 1 decodes to nothing
        Assert.assertEquals(0, reg(9));
        Assert.assertEquals(2, reg(10));
    }

    @Test(timeout = 10000)
    public void timerInterruptReachesEntryAndEretReturns() {
        int loop = START + 12;
        this.bus.write(START, i(0x10, 0, 8, C0Util.COUNTER << 11));      // mfc0 $t0, $counter
        this.bus.write(START + 4, i(0x8, 8, 8, 0x1000));                 // addi $t0, $t0, 1000
        this.bus.write(START + 8, i(0x10, 4, 8, C0Util.COMPARE << 11));  // mtc0 $t0, $compare
        this.bus.write(loop, i(0x4, 0, 0, -1));                          // beq $0, $0, loop
        this.bus.write(ExceptionUtil.EXCEPTION_ENTRY, 0x42000018);        // eret
        // Nothing in this loop raises the exception: it keeps stepping the busy loop until pc
        // reaches the entry, and the timeout bounds the wait.
        while (this.cpu.getPc() != ExceptionUtil.EXCEPTION_ENTRY) {
            this.cpu.step();
        }
        // The interrupt hits while the CPU spins, and step saves the pc not yet executed, which
        // here is always the loop's branch.
        Assert.assertEquals(loop, this.cpu.readReg(C0Util.EPC, RegType.C0));
        int status = this.cpu.readReg(C0Util.STATUS, RegType.C0);
        Assert.assertEquals(0, status & ExceptionUtil.IR_BIT_SET);
        // Masking with ~EXC_BITS_CLEAR keeps bits 2-6, which must hold the tick code.
        Assert.assertEquals(ExceptionUtil.EXCEPTION_TICK, (status & ~ExceptionUtil.EXC_BITS_CLEAR) >> ExceptionUtil.EXC_BIT_SHIFT);
        // 0x42000018 has rs 0x10 and func 0x18, so executeCop0 treats it as ERET, restoring pc
        // from EPC and re-enabling interrupts.
        this.cpu.step();
        Assert.assertEquals(loop, this.cpu.getPc());
        Assert.assertEquals(ExceptionUtil.IR_BIT_SET, this.cpu.readReg(C0Util.STATUS, RegType.C0) & ExceptionUtil.IR_BIT_SET);
    }
}
