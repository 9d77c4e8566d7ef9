/*
 * Writes sources into a temporary folder, assembles them and compares the output with hand-encoded
 * words. One program covers every instruction form as a coe file, a two-line program becomes an
 * RS232 frame, and one-line errors must name their source line and leave no output. Labels resolve
 * from base address 0x00008C00, so each jump and branch word depends on its statement's position.
 */
package com.lzy.assemble;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssemblerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The blank line and the label-only fwd: line produce no words, so fwd names the bgez
     * statement, the word at index 16.
     */
    private static final String PROGRAM = String.join("\n",
            "// every form, labels backward and forward",
            "start:  add $t2, $t0, $t1",
            "        sll $t3, $t2, 4",
            "        sllv $t4, $t3, $t1;",
            "        jr $ra;    // return",
            "        jalr $t0",
            "        jalr $s0, $t0",
            "        addi $t0, $zero, -8;",
            "        ori $t1, $t1, ffff",
            "        lui $fp, 000C;",
            "        lw $t0, 4($sp);",
            "        sb $t1, -1($t0)",
            "        beq $t0, $t1, fwd",
            "        bne $t0, $zero, start",
            "",
            "        blez $t0, start",
            "        bgtz $t0, fwd",
            "        bltz $t0, fwd",
            "fwd:",
            "        bgez r5, fwd",
            "        j start",
            "        JAL fwd",
            "        mfc0 $t0, $status",
            "        mtc0 $t0, $compare",
            "        eret;");

    /**
     * One word per statement, in order. The branch words follow from positions: beq at index 11 to
     * fwd at 16 is an offset of 4.
     */
    private static final int[] WORDS = {
        0x01095020, 0x000A5900, 0x012B6004, 0x03E00008, 0x0100F809, 0x01008009,
        0x2008FFF8, 0x3529FFFF, 0x3C1E000C, 0x8FA80004, 0xA109FFFF, 0x11090004,
        0x1500FFF3, 0x1900FFF2, 0x1D000001, 0x05000000, 0x04A1FFFF, 0x08002300,
        0x0C002310, 0x40086000, 0x40885800, 0x42000018,
    };

    private File source(String text) throws Exception {
        File in = this.folder.newFile();
        Files.write(in.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return in;
    }

    @Test
    public void everyFormAssemblesToItsHandEncodedWordInACoe() throws Exception {
        AssemblerForCoe assembler = new AssemblerForCoe();
        assembler.setInFile(source(PROGRAM).getPath());
        // run only reads the input, so the output file can be set afterwards, before save.
        assembler.run();
        File out = new File(this.folder.getRoot(), "out.coe");
        assembler.setOutFile(out.getPath());
        assembler.save();

        List<String> lines = Files.readAllLines(out.toPath());
        Assert.assertEquals("memory_initialization_radix=16;", lines.get(0));
        Assert.assertEquals("memory_initialization_vector=", lines.get(1));
        // Two header lines plus one line per word.
        Assert.assertEquals(WORDS.length + 2, lines.size());
        for (int i = 0; i < WORDS.length; i++) {
            String end = i == WORDS.length - 1 ? ";" : ",";
            Assert.assertEquals("word " + i, String.format("%08x", WORDS[i]) + end, lines.get(i + 2));
        }
    }

    @Test
    public void rs232FrameCarriesTypeLengthBaseWordsAndZero() throws Exception {
        AssemblerForRS232 assembler = new AssemblerForRS232();
        // "1f" is hexadecimal 31, giving 0x2004001F; here is at BASE, so j here gives 0x08002300.
        assembler.setInFile(source("here: addi $a0, $zero, 1f\n j here\n").getPath());
        File out = new File(this.folder.getRoot(), "out.bin");
        assembler.setOutFile(out.getPath());
        // AssemblerForRS232 saves inside run, so no separate save call is needed.
        assembler.run();

        DataInputStream in = new DataInputStream(new FileInputStream(out));
        Assert.assertEquals(0, in.readInt());
        Assert.assertEquals(8, in.readInt());
        Assert.assertEquals(0x00008C00, in.readInt());
        Assert.assertEquals(0x2004001F, in.readInt());
        Assert.assertEquals(0x08002300, in.readInt());
        Assert.assertEquals(0, in.readInt());
        // End of stream right after the closing zero word: nothing extra was written.
        Assert.assertEquals(-1, in.read());
        in.close();
    }

    @Test
    public void anErrorNamesItsLineAndNothingIsWritten() throws Exception {
        String[][] cases = {
            {"mul $t0, $t1, $t2", "unknown mnemonic"},
            {"add $t0, $t1, $x9", "unknown register"},
            {"mfc0 $t0, $nothing", "unknown C0 register"},
            {"beq $t0, $t1, nowhere", "unknown label"},
            {"addi $t0, $t0, 8000", "out of range"},
            {"ori $t0, $t0, -1", "out of range"},
            {"sll $t0, $t0, 20", "out of range"},
            {"lw $t0, 4", "offset(register)"},
            {"jr $ra, $t0", "expected 1 operands"},
        };
        for (String[] c : cases) {
            AssemblerForStandCoe assembler = new AssemblerForStandCoe();
            assembler.setInFile(source("ok: add $t0, $t0, $t0\n\n  " + c[0] + ";\n").getPath());
            File out = new File(this.folder.getRoot(), "bad.coe");
            assembler.setOutFile(out.getPath());
            try {
                assembler.run();
                Assert.fail("no error for " + c[0]);
            } catch (IllegalArgumentException e) {
                Assert.assertTrue(e.getMessage(), e.getMessage().startsWith("line 3: " + c[0] + ";"));
                Assert.assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
            // save after a failed run must write nothing, because run cleared code before failing.
            assembler.save();
            Assert.assertFalse(out.exists());
        }
    }
}
