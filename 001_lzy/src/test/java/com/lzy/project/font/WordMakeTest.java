package com.lzy.project.font;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WordMakeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** the columns lit in a glyph, as bits 15 (left) to 0 (right), and the rows lit */
    private static int[] columnsAndRows(byte[] bin, int index) {
        int columns = 0, rows = 0;
        for (int row = 0; row < 16; row++) {
            int bits = (bin[index * 32 + row * 2] & 0xFF) << 8 | (bin[index * 32 + row * 2 + 1] & 0xFF);
            columns |= bits;
            rows += bits != 0 ? 1 : 0;
        }
        return new int[] {columns, rows};
    }

    @Test
    public void eachCharacterBecomes32BytesThatDrawIt() throws Exception {
        File dir = this.folder.getRoot();
        Files.write(new File(dir, "myhzk.txt").toPath(), "|\n-| ".getBytes(StandardCharsets.UTF_8));
        new WordMake("myhzk.txt", "myhzk", dir.getPath()).run();
        byte[] bin = Files.readAllBytes(new File(dir, "myhzk").toPath());

        Assert.assertEquals(4 * 32, bin.length);    // the line break makes no glyph
        int[] bar = columnsAndRows(bin, 0);
        Assert.assertEquals(1, Integer.bitCount(bar[0]));   // a vertical bar lights one column
        Assert.assertTrue(bar[1] >= 10);
        int[] dash = columnsAndRows(bin, 1);
        Assert.assertTrue(Integer.bitCount(dash[0]) >= 3);  // a dash lights one row or two
        Assert.assertTrue(dash[1] <= 2 && dash[1] >= 1);
        Assert.assertArrayEquals(columnsAndRows(bin, 0), columnsAndRows(bin, 2));
        Assert.assertArrayEquals(new int[] {0, 0}, columnsAndRows(bin, 3));
    }
}
