/*
 * Checks that the ALU's signed and unsigned set-less-than give different answers when the first
 * operand's top bit is set, and the same answer when both operands are positive. Each case calls
 * run on the shared ALU, then prints and asserts getResult.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.cpu.alu.ALU;
import com.lzy.project.simulator.cpu.alu.ALUType;

import org.junit.Assert;
import org.junit.Before;

/**
 * Prints the results and asserts them.
 */
public class ALUTest {

    ALU alu;

    @Before
    public void setUp() throws Exception {
        this.alu = new ALU();
    }

    @org.junit.Test
    public void test() {
        int operand1, operand2;
        ALUType aluType;
        //SLT
        operand1 = 0xF0000000;
        operand2 = 0x1234;
        // As a signed int 0xF0000000 is negative and so below 0x1234, giving 1. Unsigned, it is
        // far above 0x1234, giving 0.
        aluType = ALUType.SLT;
        this.alu.run(operand1, operand2, aluType);
        System.out.println(this.alu.getResult());
        Assert.assertEquals(1, this.alu.getResult());
        //SLTU
        aluType = ALUType.SLTU;
        this.alu.run(operand1, operand2, aluType);
        System.out.println(this.alu.getResult());
        Assert.assertEquals(0, this.alu.getResult());

        // Both operands are positive, so SLT and SLTU order them the same way.
        operand1 = 0x00005678;
        // 0x5678 is above 0x1234, so both operations give 0.
        operand2 = 0x00001234;
        aluType = ALUType.SLT;
        this.alu.run(operand1, operand2, aluType);
        System.out.println(this.alu.getResult());
        Assert.assertEquals(0, this.alu.getResult());
        //SLTU
        aluType = ALUType.SLTU;
        this.alu.run(operand1, operand2, aluType);
        System.out.println(this.alu.getResult());
        Assert.assertEquals(0, this.alu.getResult());
    }

}
