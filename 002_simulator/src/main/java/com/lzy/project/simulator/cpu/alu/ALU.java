package com.lzy.project.simulator.cpu.alu;

import com.lzy.project.simulator.util.Util;

/**
 *
 * ALU.
 *
 */
public class ALU {

    /**
     * result of ALU, range [-2147483648, 2147483647]
     */
    private int result;

    /**
     * whether result is equal to zero
     */
    private boolean zero;

    /**
     * get result
     * @return ALU result
     */
    public int getResult() {
        return this.result;
    }

    /**
     * whether result is equal to zero
     * @return whether result is equal to zero
     */
    public boolean isZero() {
        return this.zero;
    }

    /**
     * run ALU
     * @param operand1 operand 1
     * @param operand2 operand 2
     * @param aluType ALU type
     * @return ALU result
     */
    public int run(int operand1, int operand2, ALUType aluType) {

        // A null aluType throws NullPointerException at this switch. Every current ALUType
        // constant has a case, so default is reached only for a constant added without one, and it
        // leaves the previous result in place.
        switch (aluType) {

            case ADD:
                // Int arithmetic wraps without any flag, e.g. 2147483647 + 1 gives -2147483648.
                this.result = operand1 + operand2;
                break;
            case SUB:
                this.result = operand1 - operand2;
                break;
            case AND:
                this.result = operand1 & operand2;
                break;
            case OR:
                this.result = operand1 | operand2;
                break;
            case XOR:
                this.result = operand1 ^ operand2;
                break;
            case NOR:
                this.result = ~(operand1 | operand2);
                break;
            case SLT:
                // Signed compare, e.g. -1 < 1 gives 1.
                this.result = operand1 < operand2 ? 1 : 0;
                break;
            case SLTU:
                this.result = Util.compareIntIgnoreSign(operand1, operand2) < 0 ? 1 : 0;
                break;
            case SLL:
                // Java uses only the low 5 bits of the shift count, so an operand2 of 33 shifts by
                // 1.
                this.result = operand1 << operand2;
                break;
            case SRL:
                // >>> fills with zeros: -8 >>> 1 gives 2147483644, while SRA's >> copies the sign:
                // -8 >> 1 gives -4.
                this.result = operand1 >>> operand2;
                break;
            case SRA:
                this.result = operand1 >> operand2;
                break;
            default:
                break;
        }
        // Set after the switch so that it always matches this run's result.
        this.zero = this.result == 0;

        return this.result;
    }
}
