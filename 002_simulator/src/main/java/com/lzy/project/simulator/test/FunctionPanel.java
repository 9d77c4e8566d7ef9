/*
 * Button bar for SystemFrame. Open picks a file and remembers its path, and Run and Debug hand
 * that path to the frame. Step and Stop forward to the frame. Step starts disabled, is enabled
 * only by Debug and is disabled again by Run, so it is offered for a program loaded without
 * starting the CPU.
 */
package com.lzy.project.simulator.test;

import com.lzy.project.simulator.util.FileChooserUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

class FunctionPanel extends JPanel {

    private SystemFrame parentFrame;

    private FileChooserUtil fileChooser;

    /**
     * Path used by Run and Debug; only Open sets it, so text typed into openFileField by hand is
     * ignored.
     */
    private String openFilePath = "";
    private JTextField openFileField = new JTextField(20);
    private JButton openButton = new JButton("Open");
    private JButton runButton = new JButton("Run");
    private JButton debugButton = new JButton("Debug");
    private JButton stepButton = new JButton("Step");
    private JButton stopButton = new JButton("Stop");

    public FunctionPanel(SystemFrame parent) {
        this.parentFrame = parent;
        this.fileChooser = new FileChooserUtil(".", this.parentFrame);
        this.setLayout(new FlowLayout());

        this.add(this.openFileField);
        this.add(this.openButton);
        this.add(this.runButton);
        this.add(this.debugButton);
        this.add(this.stepButton);
        this.add(this.stopButton);

        this.stepButton.setEnabled(false);

        this.openButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String s = FunctionPanel.this.fileChooser.getFile().getPath();
                // An empty choice leaves the previous path in place.
                if (s == null || s.equals(""))
                    return;
                else {
                    FunctionPanel.this.openFilePath = s;
                    FunctionPanel.this.openFileField.setText(s);
                }
            }

        });

        this.runButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing happens until Open has set a path.
                if (FunctionPanel.this.openFilePath == null
                        || FunctionPanel.this.openFilePath.equals(""))
                    return;
                FunctionPanel.this.parentFrame
                        .run(FunctionPanel.this.openFilePath);
                // The CPU is now running, so stepping is turned off.
                FunctionPanel.this.stepButton.setEnabled(false);
            }

        });

        this.debugButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (FunctionPanel.this.openFilePath == null
                        || FunctionPanel.this.openFilePath.equals(""))
                    return;
                FunctionPanel.this.parentFrame
                        .debug(FunctionPanel.this.openFilePath);
                // Debug loads without starting the CPU, so Step becomes usable.
                FunctionPanel.this.stepButton.setEnabled(true);
            }

        });

        this.stepButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                FunctionPanel.this.parentFrame.step();
            }

        });

        this.stopButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Stop leaves the Step button as it was.
                FunctionPanel.this.parentFrame.stop();
            }

        });

    }

}
