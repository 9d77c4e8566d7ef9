package com.lzy.project.simulator.bus;

/**
 *
 * Width of one memory access: 1, 2 or 4 bytes.
 *
 */
public enum AccessMode {
    BYTE,
    HALFWORD,
    WORD
}
