/*
 * Wraps a JFileChooser opened at a given directory and owned by a parent component; getFile shows
 * a modal open dialog and returns the choice.
 */
package com.lzy.project.simulator.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * @className: FileChooserUtil
 * @description: 打开文件对话框，从指定目录开始，返回选中的文件
 */
public class FileChooserUtil {
    private JFileChooser fileChooser;
    private Component parent; // 对话框的所属窗口

    public FileChooserUtil(String dir, Component parent) {
        this.fileChooser = new JFileChooser(dir);
        this.parent = parent;
    }

    /**
     * 显示打开文件对话框
     * @return 选中的文件；取消时返回 new File("")
     */
    public File getFile() {
        if (this.fileChooser.showOpenDialog(this.parent) == JFileChooser.APPROVE_OPTION) {
            return this.fileChooser.getSelectedFile();
        }
        // Any outcome other than approval, an error included, ends here, so callers always get a
        // File and never null.
        return new File("");
    }
}
