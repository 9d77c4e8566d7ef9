/*
 * Lists the operations ALU.run can perform; Controller picks one per instruction.
 */
package com.lzy.project.simulator.cpu.alu;

/**
 *
 * ALU type.
 *
 */
public enum ALUType {

    ADD,
    SUB,
    AND,
    OR,
    XOR,
    NOR,
    SLT,
    SLTU,
    SLL,
    SRL,
    SRA
}
