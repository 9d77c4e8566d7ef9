/*
 * Runs AsciiToBinary on two lines of eight hex digits with no final line break. run must write
 * each line as four bytes, high byte first. runWithHead must write the same words after a
 * twelve-byte head and before four zero bytes.
 */
package com.lzy.project.tool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AsciiToBinaryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void wordsAndTheHeadLengthOfLfLinesWithoutAFinalBreak() throws Exception {
        File dir = this.folder.getRoot();
        Files.write(new File(dir, "in.txt").toPath(), "12345678\nffffffff".getBytes(StandardCharsets.UTF_8));
        byte[] words = {0x12, 0x34, 0x56, 0x78, -1, -1, -1, -1};

        new AsciiToBinary("in.txt", "out.txt", dir.getPath()).run();
        Assert.assertArrayEquals(words, Files.readAllBytes(new File(dir, "out.txt").toPath()));

        new AsciiToBinary("in.txt", "head.txt", dir.getPath()).runWithHead();
        // type 0, length 8, base 0x8C00, the two words, four zero bytes
        byte[] head = {0, 0, 0, 0, 0, 0, 0, 8, 0, 0, (byte) 0x8C, 0};
        // The new array is already zero-filled, so its last four bytes already match the trailing
        // zeros.
        byte[] expected = new byte[head.length + words.length + 4];
        System.arraycopy(head, 0, expected, 0, head.length);
        System.arraycopy(words, 0, expected, head.length, words.length);
        Assert.assertArrayEquals(expected, Files.readAllBytes(new File(dir, "head.txt").toPath()));
    }
}
