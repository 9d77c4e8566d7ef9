package com.lzy.project.simulator.cpu.ctl;

import com.lzy.project.simulator.bus.AccessMode;
import com.lzy.project.simulator.cpu.alu.ALUType;

/**
 *
 * Controller.
 *
 */
public class Controller {

    /**
     * decoded opcode
     */
    private Opcode opcode;

    /**
     * decoded function code
     */
    private FunctionCode functionCode;

    /**
     * operation <0-63>
     */
    private int op;

    /**
     * operand register No.1 <0-31>
     */
    private int rs;

    /**
     * operand register No.2 <0-31>
     */
    private int rt;

    /**
     * result register No. <0-31>
     */
    private int rd;

    /**
     * shift count <0-31>
     */
    private int shamt;

    /**
     * function code <0-63>
     */
    private int func;

    /**
     * unsigned immediate number <0-65535>
     */
    private int unsignedImme;

    /**
     * signed immediate number <-32768-32767>
     */
    private int signedImme;

    /**
     * J/JAL memory address <0-67108863>
     */
    private int addr;

    /**
     * whether write memory
     */
    private boolean isWriteMem;

    /**
     * whether write register
     */
    protected boolean isWriteReg;

    /**
     * whether use data as write register data
     * false: use ALU result as write register data
     * true: use memory data as write register data
     */
    protected boolean isMemToReg;

    /**
     * whether is jump instruction
     */
    private boolean isJmp;

    /**
     * J/JAL jump address
     */
    private int jmpAddr;

    /**
     * whether the instruction accesses memory
     */
    private boolean isMemAccess;

    /**
     * whether memory access data is signed
     */
    private boolean isMemAccessSigned;

    /**
     * memory access mode
     */
    private AccessMode accessMode;

    /**
     * whether is jump or branch instruction
     */
    private boolean isJmpOrBranch;

    /**
     * available ALU types that are defined in {@link ALUType}
     */
    private ALUType aluType;

    /**
     * ALU source A
     */
    private int aluSourceA;

    /**
     * ALU source B
     */
    private int aluSourceB;

    /**
     * run controller according to machine code
     * @param machineCode instruction machine code, range [-2147483648, 2147483647]
     * @return true - decoding is OK
     *         false - invalid opcode or function code
     */
    public boolean run(int machineCode) {

        // decode
        this.op = (machineCode >> 26) & 63;
        // Fixed bit ranges: op 31-26, rs 25-21, rt 20-16, rd 15-11, shamt 10-6, func 5-0. The mask
        // drops the sign bits that >> copies in.
        this.rs = (machineCode >> 21) & 31;
        this.rt = (machineCode >> 16) & 31;
        this.rd = (machineCode >> 11) & 31;
        this.shamt = (machineCode >> 6) & 31;
        this.func = (machineCode >> 0) & 63;
        this.unsignedImme = machineCode & 65535;
        // Copies bit 15 upward, e.g. 0x8000 becomes 0xFFFF8000 (-32768), while 0x7FFF stays 32767.
        this.signedImme = (this.unsignedImme & 32768) != 0 ? this.unsignedImme | 0xFFFF0000 : this.unsignedImme; // extend sign bit
        // Low 26 bits, the jump target field.
        this.addr = machineCode & 0x03FFFFFF;

        // find opcode
        this.opcode = Opcode.find(this.op);
        // Opcode.find returns RTYPE, not null, for an op with no entry, so only op 0 is a real
        // R-type.
        if (this.opcode == Opcode.RTYPE && this.op != Opcode.RTYPE.getOpcode()) {
            System.out.println("Invalid opcode: " + Integer.toHexString(this.op));
            return false;
        }

        // function code decode
        if (this.opcode == Opcode.RTYPE) {
            // R-type instructions take their ALU operation from func rather than from the opcode.
            this.functionCode = FunctionCode.find(this.func);
            if (this.functionCode==null) {
                System.out.println("Invalid func: " + Integer.toHexString(this.func));
                // On this return, the fields decoded above are already overwritten, but aluType
                // still holds the previous instruction's value.
                return false;
            }
            this.aluType = this.functionCode.getAluType();
        } else {
            this.aluType = this.opcode.getAluType();
        }

        // control signals
        this.initial();
        switch (this.opcode) {
            case RTYPE:
                this.isJmp = this.functionCode == FunctionCode.JR || this.functionCode == FunctionCode.JALR;
                this.isWriteReg = this.functionCode != FunctionCode.JR;
                break;
            case J:
            case JAL:
                this.isJmp = true;
                this.isWriteReg = this.opcode == Opcode.JAL;
                this.jmpAddr = this.addr << 2;
                break;
            case BZ:
            case BEQ:
            case BNE:
            case BLEZ:
            case BGTZ:
                this.isJmpOrBranch = true;
                break;
            case LB:
            case LH:
            case LW:
            case LBU:
            case LHU:
                this.isMemToReg = true;
                this.isWriteReg = true;
                this.isMemAccessSigned = this.opcode == Opcode.LB || this.opcode == Opcode.LH;
                this.setMemAccess();
                break;
            case SB:
            case SH:
            case SW:
                this.isWriteMem = true;
                this.setMemAccess();
                break;
            case COP0:
                // MFC0 writes rt
                this.isWriteReg = this.rs == 0;
                break;
            default:
                // ALU with immediate, LUI
                this.isWriteReg = true;
                break;
        }
        this.isJmpOrBranch |= this.isJmp;

        return true;
    }

    /**
     * memory access of the decoded load or store: width from its opcode
     */
    private void setMemAccess() {
        this.isMemAccess = true;
        switch (this.opcode) {
            case LB:
            case LBU:
            case SB:
                this.accessMode = AccessMode.BYTE;
                break;
            case LH:
            case LHU:
            case SH:
                this.accessMode = AccessMode.HALFWORD;
                break;
            default:
                break;
        }
    }

    /**
     * select ALU sources for the decoded instruction
     * @param rsValue value of register rs
     * @param rtValue value of register rt
     */
    public void selectAluSources(int rsValue, int rtValue) {
        this.aluSourceA = rsValue;
        this.aluSourceB = rtValue;
        switch (this.opcode) {
            case RTYPE:
                switch (this.functionCode) {
                    case SLL:
                    case SRL:
                    case SRA:
                        this.aluSourceA = rtValue;
                        this.aluSourceB = this.shamt;
                        break;
                    case SLLV:
                    case SRLV:
                    case SRAV:
                        this.aluSourceA = rtValue;
                        this.aluSourceB = rsValue;
                        break;
                    default:
                        break;
                }
                break;
            case LUI:
                this.aluSourceA = this.unsignedImme;
                this.aluSourceB = 16;
                break;
            case ANDI:
            case ORI:
            case XORI:
                this.aluSourceB = this.unsignedImme;
                break;
            case ADDI:
            case ADDIU:
            case SLTI:
            case SLTIU:
            case LB:
            case LH:
            case LW:
            case LBU:
            case LHU:
            case SB:
            case SH:
            case SW:
                // loads and stores address rs + offset
                this.aluSourceB = this.signedImme;
                break;
            default:
                break;
        }
    }

    /**
     * init some parameters
     */
    private void initial() {

        // Defaults are word access with no memory, register or jump effect.
        this.isWriteMem = false;
        this.isWriteReg = false;
        this.isJmp = false;
        this.isMemToReg = false;
        this.isMemAccess = false;
        this.isMemAccessSigned = false;
        this.accessMode = AccessMode.WORD;
        this.isJmpOrBranch = false;
    }

    public Opcode getOpcode() {
        return this.opcode;
    }

    public int getRs() {
        return this.rs;
    }

    public int getRt() {
        return this.rt;
    }

    public int getRd() {
        return this.rd;
    }

    public int getFunc() {
        return this.func;
    }

    public int getSignedImme() {
        return this.signedImme;
    }

    public boolean isWriteMem() {
        return this.isWriteMem;
    }

    public boolean isWriteReg() {
        return this.isWriteReg;
    }

    public boolean isMemToReg() {
        return this.isMemToReg;
    }

    public boolean isJmp() {
        return this.isJmp;
    }

    public int getJmpAddr() {
        return this.jmpAddr;
    }

    public boolean isMemAccess() {
        return this.isMemAccess;
    }

    public boolean isMemAccessSigned() {
        return this.isMemAccessSigned;
    }

    public AccessMode getAccessMode() {
        return this.accessMode;
    }

    public boolean isJmpOrBranch() {
        return this.isJmpOrBranch;
    }

    public ALUType getAluType() {
        return this.aluType;
    }

    public int getAluSourceA() {
        return this.aluSourceA;
    }

    public int getAluSourceB() {
        return this.aluSourceB;
    }

}
