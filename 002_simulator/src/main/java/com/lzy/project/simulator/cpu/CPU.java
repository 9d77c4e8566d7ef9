/*
 * Single-cycle interpreter for a MIPS-style instruction set. step fetches the word at pc over the
 * bus, lets the Controller decode it and feeds the ALU. It then performs any load or store through
 * the bus, updates pc and writes back a general register. A pending exception is taken at the
 * start of the next step instead of an instruction. The constructor starts a daemon Tick thread
 * bound to this CPU, and run loops forever, stepping only while isRunning is set. step, reset,
 * register access and pc access synchronize on the CPU, so no thread sees a half-executed
 * instruction.
 */
package com.lzy.project.simulator.cpu;

import com.lzy.project.simulator.bus.Bus;
import com.lzy.project.simulator.cpu.alu.ALU;
import com.lzy.project.simulator.cpu.ctl.Controller;
import com.lzy.project.simulator.cpu.ctl.Opcode;
import com.lzy.project.simulator.cpu.intr.Tick;
import com.lzy.project.simulator.cpu.reg.C0RegisterFile;
import com.lzy.project.simulator.cpu.reg.GeneralRegister;
import com.lzy.project.simulator.cpu.reg.RegType;
import com.lzy.project.simulator.cpu.reg.RegisterFile;
import com.lzy.project.simulator.util.C0Util;
import com.lzy.project.simulator.util.ExceptionUtil;

/**
 *
 * CPU. Its thread executes one instruction after another while running; there is no branch delay
 * slot.
 *
 */
public class CPU implements Runnable {

    private Bus bus;

    private RegisterFile registerFile = new RegisterFile();

    private C0RegisterFile c0RegisterFile = new C0RegisterFile();

    private Controller controller = new Controller();

    private ALU alu = new ALU();

    private Tick tick;

    private int pc;

    /**
     * Volatile so a change made by another thread reaches the run loop, which reads it without
     * locking.
     */
    private volatile boolean isRunning = false;

    /**
     * Read and cleared inside the synchronized step but set through the unsynchronized setter,
     * hence volatile.
     */
    private volatile boolean isExceptionOccured = false;

    public CPU(Bus bus) {
        this.bus = bus;
        this.tick = new Tick(this);
        Thread tickThread = new Thread(this.tick);
        // A daemon thread, so the timer does not keep the JVM alive once the other threads end.
        tickThread.setDaemon(true);
        tickThread.start();
    }

    @Override
    public void run() {
        while (true) {
            if (this.isRunning) {
                this.step();
            } else {
                try {
                    // A paused CPU polls every millisecond instead of spinning at full speed.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * execute one instruction, or enter the exception entry when an exception has occurred
     */
    public synchronized void step() {
        if (this.isExceptionOccured) {
            this.isExceptionOccured = false;
            // EPC gets the address of the next instruction not yet executed, so ERET resumes
            // there; this step executes nothing else.
            this.writeReg(C0Util.EPC, this.pc, RegType.C0);
            this.pc = ExceptionUtil.EXCEPTION_ENTRY;
            return;
        }

        int machineCode = this.bus.read(this.pc);
        // pc is advanced before decoding, so the link values and branch offsets below are relative
        // to PC+4.
        this.pc += 4;
        Controller ctl = this.controller;
        // A word the Controller cannot decode is skipped, leaving registers and memory as they
        // were.
        if (!ctl.run(machineCode)) {
            return;
        }
        int rsValue = this.readReg(ctl.getRs(), RegType.GENERAL);
        int rtValue = this.readReg(ctl.getRt(), RegType.GENERAL);

        if (ctl.getOpcode() == Opcode.COP0) {
            this.executeCop0(ctl, rtValue);
            return;
        }

        // For loads and stores the ALU result is the effective address.
        ctl.selectAluSources(rsValue, rtValue);
        int result = this.alu.run(ctl.getAluSourceA(), ctl.getAluSourceB(), ctl.getAluType());

        if (ctl.isMemAccess()) {
            if (ctl.isWriteMem()) {
                this.bus.write(result, rtValue, ctl.getAccessMode());
            } else if (ctl.isMemToReg()) {
                // A load replaces the ALU result, so the loaded value is what the write-back
                // stores.
                result = this.bus.read(result, ctl.getAccessMode(), ctl.isMemAccessSigned());
            }
        }

        int link = this.pc;
        if (ctl.isJmp()) {
            // JR/JALR jump to rs, J/JAL within the 256MB region of PC+4
            this.pc = ctl.getOpcode() == Opcode.RTYPE ? rsValue : (this.pc & 0xF0000000) | ctl.getJmpAddr();
            // The link is PC+4 of the jump itself. It is written only when isWriteReg is set: to
            // $ra for JAL, to rd for R-type.
            result = link;
        } else if (ctl.isJmpOrBranch() && this.isBranchTaken(ctl.getOpcode(), ctl.getRt(), rsValue, rtValue)) {
            // The offset counts words from PC+4: offset 2 at 0x8C00 lands at 0x8C0C, and offset -1
            // loops on the branch itself.
            this.pc += ctl.getSignedImme() << 2;
        }

        // I-type results go to rt, R-type results to rd, and JAL to $ra.
        if (ctl.isWriteReg()) {
            int dest = ctl.getRt();
            if (ctl.getOpcode() == Opcode.RTYPE) {
                dest = ctl.getRd();
            } else if (ctl.getOpcode() == Opcode.JAL) {
                dest = GeneralRegister.$RA.getNum();
            }
            this.writeReg(dest, result, RegType.GENERAL);
        }
    }

    /**
     * Conditions compare signed values. Other opcodes, and BZ forms with rt above 1, are never
     * taken.
     */
    private boolean isBranchTaken(Opcode opcode, int rt, int rsValue, int rtValue) {
        switch (opcode) {
            case BEQ:
                return rsValue == rtValue;
            case BNE:
                return rsValue != rtValue;
            case BLEZ:
                return rsValue <= 0;
            case BGTZ:
                return rsValue > 0;
            case BZ:
                // rt 0: BLTZ, rt 1: BGEZ
                return rt == 0 ? rsValue < 0 : rt == 1 && rsValue >= 0;
            default:
                return false;
        }
    }

    /**
     * MFC0 (rs 0), MTC0 (rs 4), ERET (function 0x18)
     */
    private void executeCop0(Controller ctl, int rtValue) {
        if (ctl.getRs() == 0) {
            this.writeReg(ctl.getRt(), this.readReg(ctl.getRd(), RegType.C0), RegType.GENERAL);
        } else if (ctl.getRs() == 4) {
            this.writeReg(ctl.getRd(), rtValue, RegType.C0);
            if (ctl.getRd() == C0Util.COMPARE) {
                // arm the next timer interrupt
                this.tick.setEnable(true);
            }
        } else if (ctl.getFunc() == 0x18) {
            // ERET resumes at EPC and sets STATUS bit 31 again, re-enabling interrupts; other COP0
            // encodings do nothing.
            this.pc = this.readReg(C0Util.EPC, RegType.C0);
            int status = this.readReg(C0Util.STATUS, RegType.C0);
            this.writeReg(C0Util.STATUS, status | ExceptionUtil.IR_BIT_SET, RegType.C0);
        }
    }

    /**
     * isRunning is left as it is, so a running CPU keeps stepping from address 0.
     */
    public synchronized void reset() {
        this.registerFile.reset();
        this.c0RegisterFile.reset();
        this.pc = 0;
        this.isExceptionOccured = false;
        this.tick.setEnable(false);
    }

    public synchronized int readReg(int index, RegType type) {
        return type == RegType.C0 ? this.c0RegisterFile.read(index) : this.registerFile.read(index);
    }

    public synchronized void writeReg(int index, int data, RegType type) {
        if (type == RegType.C0) {
            this.c0RegisterFile.write(index, data);
        } else {
            this.registerFile.write(index, data);
        }
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public synchronized int getPc() {
        return this.pc;
    }

    public synchronized void setPc(int pc) {
        this.pc = pc;
    }

    public void setExceptionOccured(boolean isExceptionOccured) {
        this.isExceptionOccured = isExceptionOccured;
    }
}
