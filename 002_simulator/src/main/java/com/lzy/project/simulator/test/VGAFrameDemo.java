/*
 * Creates a VGAFrame on the Swing event thread, makes closing it exit the program, and shows it.
 */
package com.lzy.project.simulator.test;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class VGAFrameDemo {

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                VGAFrame frame = new VGAFrame();
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
}
