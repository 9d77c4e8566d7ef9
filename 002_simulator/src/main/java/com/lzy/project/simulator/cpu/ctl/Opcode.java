package com.lzy.project.simulator.cpu.ctl;

import com.lzy.project.simulator.cpu.alu.ALUType;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Opcode which can provide opcode values and ALU types.
 *
 */
public enum Opcode {

    // R-type instructions
    RTYPE(0x0),

    // MIPS opcodes
    BZ(0x1),
    /**
     * Opcodes are hex. Entries given no ALU type default to ALUType.ADD.
     */
    BEQ(0x4),
    BNE(0x5),
    BLEZ(0x6),
    BGTZ(0x7),
    ADDI(0x8, ALUType.ADD),
    ADDIU(0x9, ALUType.ADD),
    SLTI(0xa, ALUType.SLT),
    SLTIU(0xb, ALUType.SLTU),
    ANDI(0xc, ALUType.AND),
    ORI(0xd, ALUType.OR),
    XORI(0xe, ALUType.XOR),
    LUI(0xf, ALUType.SLL),
    COP0(0x10, ALUType.ADD),
    LB(0x20),
    LH(0x21),
    LW(0x23),
    LBU(0x24),
    LHU(0x25),
    SB(0x28),
    SH(0x29),
    SW(0x2b),
    /**
     * Lookup is by value, so declaring J and JAL last does not affect find.
     */
    J(0x2),
    JAL(0x3);

    /**
     * opcode
     */
    private int opcode;

    /**
     * available ALU types that are defined in {@link ALUType}
     */
    private ALUType aluType;

    /**
     * opcode map. Integer e.g. 15 -> LUI
     */
    private static Map<Integer, Opcode> opcodeMapInteger = new HashMap<Integer, Opcode>();

    /**
     * opcode map. String e.g. lui -> LUI
     */
    private static Map<String, Opcode> opcodeMapString = new HashMap<String, Opcode>();

    static {
        // Runs after every constant exists, because the maps are null during construction. A
        // repeated opcode value would overwrite the earlier entry.
        for (Opcode opcode : Opcode.values()) {
            opcodeMapInteger.put(opcode.opcode, opcode);
            opcodeMapString.put(opcode.name().toLowerCase(), opcode);
        }
    }

    /**
     * opcode constructor without assigning ALU type
     * @param opcode opcode
     */
    Opcode(int opcode) {
        this(opcode, ALUType.ADD);
    }

    /**
     * opcode constructor with assigning ALU type
     * @param opcode opcode
     * @param aluType available ALU type that is defined in {@link ALUType}
     */
    Opcode(int opcode, ALUType aluType) {
        this.opcode = opcode;
        this.aluType = aluType;
    }

    /**
     * get opcode
     * @return opcode
     */
    public int getOpcode() {
        return this.opcode;
    }

    /**
     * get ALU type
     * @return ALU type that is defined in {@link ALUType}
     */
    public ALUType getAluType() {
        return this.aluType;
    }

    /**
     * find available opcode according to input opcode
     * if opcode isn't find, set it to RTYPE opcode
     * @param opcode opcode
     * @return opcode
     */
    public static Opcode find(int opcode) {
        Opcode op = opcodeMapInteger.get(opcode);
        // Never returns null. Any op not listed, e.g. 0x3f, comes back as RTYPE.
        return op == null ? Opcode.RTYPE : op;
    }

    /**
     * find available opcode according to input opcode
     * if opcode isn't find, set it to RTYPE opcode
     * @param opcode opcode
     * @return opcode
     */
    public static Opcode find(String opcode) {
        Opcode op = opcodeMapString.get(opcode.toLowerCase());
        // Unknown names also map to RTYPE. A null argument throws NullPointerException.
        return op == null ? Opcode.RTYPE : op;
    }
}
