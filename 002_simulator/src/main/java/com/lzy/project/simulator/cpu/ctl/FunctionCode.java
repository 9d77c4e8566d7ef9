package com.lzy.project.simulator.cpu.ctl;

import com.lzy.project.simulator.cpu.alu.ALUType;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Function code.
 *
 */
public enum FunctionCode {

    /**
     * Codes are decimal values of the low 6 bits. The variable-shift forms share an ALU type with
     * the fixed-shift forms.
     */
    SLL(0, ALUType.SLL),
    SRL(2, ALUType.SRL),
    SRA(3, ALUType.SRA),
    SLLV(4, ALUType.SLL),
    SRLV(6, ALUType.SRL),
    SRAV(7, ALUType.SRA),
    /**
     * The one-argument constructor gives JR, JALR, ADD and ADDU the ALUType.ADD operation.
     */
    JR(8),
    JALR(9),
    ADD(32),
    ADDU(33),
    SUB(34, ALUType.SUB),
    SUBU(35, ALUType.SUB),
    AND(36, ALUType.AND),
    OR(37, ALUType.OR),
    XOR(38, ALUType.XOR),
    NOR(39, ALUType.NOR),
    SLT(42, ALUType.SLT),
    SLTU(43, ALUType.SLTU);

    /**
     * function code
     */
    private int func;

    /**
     * available ALU types that are defined in {@link ALUType}
     */
    private ALUType aluType;

    /**
     * function code map. Integer e.g. 32 -> ADD
     */
    private static Map<Integer, FunctionCode> funcMapInteger = new HashMap<Integer, FunctionCode>();

    /**
     * function code map. String e.g. add -> ADD
     */
    private static Map<String, FunctionCode> funcMapString = new HashMap<String, FunctionCode>();

    static {
        // Maps are filled here and not in the constructor, because the static maps are still null
        // while the constants are being constructed.
        for (FunctionCode functionCode : FunctionCode.values()) {
            // A repeated func would overwrite the earlier entry, so codes must stay unique.
            funcMapInteger.put(functionCode.func, functionCode);
            funcMapString.put(functionCode.name().toLowerCase(), functionCode);
        }
    }

    /**
     * function code constructor without assigning ALU type
     * @param func function code
     */
    FunctionCode(int func) {
        this(func, ALUType.ADD);
    }

    /**
     * function code constructor with assigning ALU type
     * @param func function code
     * @param aluType ALU type
     */
    FunctionCode(int func, ALUType aluType) {
        this.func = func;
        this.aluType = aluType;
    }

    /**
     * get function code
     * @return function code
     */
    public int getFunc() {
        return this.func;
    }

    /**
     * get ALU type
     * @return ALU type
     */
    public ALUType getAluType() {
        return this.aluType;
    }

    /**
     * find function code according to function code
     * @param func function code
     * @return find function code
     */
    public static FunctionCode find(int func) {
        // Returns null for an unlisted code, e.g. 1.
        return funcMapInteger.get(func);
    }

    /**
     * find function code according to function code in String format
     * @param func function code
     * @return find function code
     */
    public static FunctionCode find(String func) {
        // Case-insensitive lookup. A null argument throws NullPointerException.
        return funcMapString.get(func.toLowerCase());
    }

}
