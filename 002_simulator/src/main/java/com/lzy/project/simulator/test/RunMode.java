/*
 * Chooses the load address in SystemFrame: USER loads programs at 0x8C00, SYSTEM at 0.
 */
package com.lzy.project.simulator.test;

enum RunMode {
    USER, SYSTEM;
}
