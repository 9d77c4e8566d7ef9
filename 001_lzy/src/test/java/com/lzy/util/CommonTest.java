/*
 * Round-trip tests for the COE helpers. A binary file converted by BinaryFileToCoe and read back
 * with Common.coeToBinary must give the same bytes. A radix-2 COE must decode most-significant bit
 * first. Common.fillByteArrayWithFile must stop at the shorter of the array and the file. Each
 * test writes its inputs into the TemporaryFolder rule's directory, which JUnit deletes after the
 * test.
 */
package com.lzy.util;

import com.lzy.project.tool.BinaryFileToCoe;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void binaryFileToCoeThenCoeToBinaryGivesTheBytesBack() throws Exception {
        byte[] bytes = new byte[67];    // two full lines of 32 bytes, then an odd tail
        for (int i = 0; i < bytes.length; i++) {
            // Multiplying by 37 and adding 0x80 spreads the values over the whole byte range,
            // negative bytes included, and the cast keeps the low eight bits.
            bytes[i] = (byte) (i * 37 + 0x80);
        }
        File dir = this.folder.getRoot();
        Files.write(new File(dir, "in.bin").toPath(), bytes);
        // The directory is passed separately with a trailing slash, and both file names are
        // relative to it.
        new BinaryFileToCoe("in.bin", "out.coe", dir.getPath() + "/").run();
        // the vector's last value ends it with a semicolon, not a comma
        List<String> lines = Files.readAllLines(new File(dir, "out.coe").toPath());
        // The three tail bytes must come out as one four-digit group and one two-digit group.
        Assert.assertTrue(lines.get(lines.size() - 1).matches("[0-9a-f]{4}, [0-9a-f]{2};"));

        Path back = new File(dir, "back.bin").toPath();
        Common.coeToBinary(new File(dir, "out.coe").getPath(), back.toString());
        Assert.assertArrayEquals(bytes, Files.readAllBytes(back));
    }

    @Test
    public void radixTwoCoeGivesTheBytesItsBitsSpell() throws Exception {
        Path coe = this.folder.newFile("font.coe").toPath();
        Files.write(coe, ("memory_initialization_radix=2;\nmemory_initialization_vector=\n"
                + "00000000000000000000000010000001,\n11111111000000001010101001010101;\n")
                .getBytes(StandardCharsets.UTF_8));
        Path bin = new File(this.folder.getRoot(), "font.bin").toPath();
        Common.coeToBinary(coe.toString(), bin.toString());
        // Each 32-bit binary word yields four bytes, high byte first: the first word gives 00 00
        // 00 81 and the second FF 00 AA 55.
        Assert.assertArrayEquals(new byte[] {0, 0, 0, (byte) 0x81, (byte) 0xFF, 0, (byte) 0xAA, 0x55},
                Files.readAllBytes(bin));
    }

    @Test
    public void fillStopsWhenTheArrayIsFullOrTheFileEnds() throws Exception {
        Path file = this.folder.newFile("glyph").toPath();
        Files.write(file, new byte[] {1, 2, 3, 4, 5});

        byte[] small = new byte[3];
        Common.fillByteArrayWithFile(file.toString(), small, 0, 0);
        Assert.assertArrayEquals(new byte[] {1, 2, 3}, small);

        byte[] large = {9, 9, 9, 9, 9, 9, 9};
        Common.fillByteArrayWithFile(file.toString(), large, 0, 0);
        // The five file bytes overwrite the start of the array, and the last two 9s stay
        // untouched.
        Assert.assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 9, 9}, large);
    }
}
