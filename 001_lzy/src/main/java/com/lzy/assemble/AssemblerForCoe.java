/*
 * Assembles a MIPS-style source file into 32-bit words and writes them as a coe
 * memory-initialization file. run reads every line, then makes two passes over them. The first
 * pass strips comments, gives each label the address BASE plus four times the number of statements
 * before it, and splits statements into mnemonic and operands. The second pass encodes each
 * statement through encode, which tries FunctionCode R-type functions first, then a few special
 * mnemonics, then Opcode. code is set only if every statement encodes, so save, called after run,
 * writes nothing after a failure or before any run.
 */
package com.lzy.assemble;

import com.lzy.project.simulator.cpu.ctl.FunctionCode;
import com.lzy.project.simulator.cpu.ctl.Opcode;
import com.lzy.project.simulator.cpu.reg.C0Register;
import com.lzy.project.simulator.cpu.reg.GeneralRegister;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汇编器：把汇编源文件翻译成机器码，保存为coe文件
 * 一行为：可选的 label:，可选的语句（可以;结尾），可选的 // 注释；操作数以逗号分隔
 * 数字为不带前缀的十六进制，可带负号；程序从 0x00008C00 开始存放
 */
public class AssemblerForCoe {
	
	// 用户程序的起始地址
	public static final int BASE = 0x00008C00;
	
	private String inFile;
	private String outFile;
	// 汇编结果，出错或未汇编时为null
	protected int[] code;
	
	
	public AssemblerForCoe() {
		this.inFile = "in.asm";
		this.outFile = "out.coe";
	}
	
	public void setInFile(String inFile) {
		this.inFile = inFile;
	}
	
	public void setOutFile(String outFile) {
		this.outFile = outFile;
	}
	
	protected String getOutFile() {
		return outFile;
	}
	
	
	/**
	 * 一条语句：行号、原行、助记符和操作数
	 */
	private static class Statement {
		int lineNo;
		String line;
		String mnemonic;
		String[] operands;
	}
	
	
	/**
	 * 汇编输入文件
	 * 出错时抛出IllegalArgumentException，说明行号和该行，结果为空
	 */
	public void run() {
		
		// Cleared first, so a run that fails part way leaves code null and a later save writes
		// nothing.
		code = null;
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(inFile), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read failure the method returns with code still null.
			return;
		}
		
		// 第一遍：分析语句，记录标号地址
		List<Statement> statements = new ArrayList<Statement>();
		Map<String, Integer> labels = new HashMap<String, Integer>();
		for (int i = 0; i < lines.size(); i++) {
			String text = lines.get(i);
			int comment = text.indexOf("//");
			if (comment >= 0)
				text = text.substring(0, comment);
			// Text before the first colon is a label. It takes the address of the next statement,
			// because statements.size() counts only earlier statements; a label alone on its line,
			// like fwd:, names the statement that follows.
			int colon = text.indexOf(':');
			if (colon >= 0) {
				String label = text.substring(0, colon).trim();
				if (!label.matches("[^\\s,();]+"))
					throw error(i + 1, lines.get(i), "bad label");
				// put returns the earlier address when the name is already present, which marks a
				// second definition.
				if (labels.put(label, BASE + 4 * statements.size()) != null)
					throw error(i + 1, lines.get(i), "label defined twice: " + label);
				text = text.substring(colon + 1);
			}
			text = text.trim();
			if (text.endsWith(";"))
				text = text.substring(0, text.length() - 1).trim();
			// Blank, comment-only and label-only lines produce no word and do not advance the
			// address.
			if (text.isEmpty())
				continue;
			
			Statement statement = new Statement();
			statement.lineNo = i + 1;
			statement.line = lines.get(i);
			String[] parts = text.split("\\s+", 2);
			// Lower-cased so that JAL and jal encode alike.
			statement.mnemonic = parts[0].toLowerCase();
			// Splitting with limit -1 keeps a trailing empty operand. "jr $ra," therefore gives
			// two operands and fails the count check instead of being accepted.
			statement.operands = parts.length < 2 ? new String[0] : parts[1].split(",", -1);
			for (int j = 0; j < statement.operands.length; j++)
				statement.operands[j] = statement.operands[j].trim();
			statements.add(statement);
		}
		
		// 第二遍：翻译
		int[] result = new int[statements.size()];
		for (int i = 0; i < result.length; i++) {
			Statement statement = statements.get(i);
			try {
				// The statement's own address is passed in because branch offsets are measured
				// from the next instruction.
				result[i] = encode(statement.mnemonic, statement.operands, BASE + 4 * i, labels);
			} catch (IllegalArgumentException e) {
				// Rewraps the encoding error so that the message names the source line number and
				// text.
				throw error(statement.lineNo, statement.line, e.getMessage());
			}
		}
		// Assigned only after every statement encoded.
		code = result;
	}
	
	
	/**
	 * 保存为coe文件：每行一个8位十六进制字，以,分隔，最后以;结束
	 */
	public void save() {
		
		// Nothing assembled, or the last run failed.
		if (code == null)
			return;
		try {
			PrintWriter out = new PrintWriter(outFile, "UTF-8");
			out.println("memory_initialization_radix=16;");
			out.println("memory_initialization_vector=");
			for (int i = 0; i < code.length; i++) {
				out.print(String.format("%08x", code[i]));
				// Every word but the last ends with a comma; the last ends with the semicolon that
				// closes the vector.
				out.println(i == code.length - 1 ? ";" : ",");
			}
			// With no words the loop prints nothing, so the vector is closed here on its own.
			if (code.length == 0)
				out.println(";");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private static IllegalArgumentException error(int lineNo, String line, String message) {
		return new IllegalArgumentException("line " + lineNo + ": " + line.trim() + ": " + message);
	}
	
	
	/**
	 * 翻译一条语句
	 * @param address 该语句的地址
	 */
	private static int encode(String mnemonic, String[] operands, int address,
			Map<String, Integer> labels) {
		
		// rType leaves the top six bits zero, so every FunctionCode mnemonic is encoded with
		// opcode 0.
		FunctionCode function = FunctionCode.find(mnemonic);
		if (function != null) {
			int func = function.getFunc();
			switch (function) {
			case SLL:
			case SRL:
			case SRA:
				count(operands, 3);
				// sll rd, rt, shamt puts rs at 0 and takes the shift from 0 to 1f. For sll $t3,
				// $t2, 4: rt 10, rd 11 and shamt 4 give 0x000A5900.
				return rType(0, reg(operands[1]), reg(operands[0]), number(operands[2], 0, 0x1f), func);
			case SLLV:
			case SRLV:
			case SRAV:
				count(operands, 3);
				// Variable shifts take operands in the order rd, rt, rs, where rs holds the shift
				// amount.
				return rType(reg(operands[2]), reg(operands[1]), reg(operands[0]), 0, func);
			case JR:
				count(operands, 1);
				return rType(reg(operands[0]), 0, 0, 0, func);
			case JALR:
				// The one-operand form links into $ra. jalr $t0 gives rs 8, rd 31, 0x0100F809.
				if (operands.length == 1)
					return rType(reg(operands[0]), 0, GeneralRegister.$RA.getNum(), 0, func);
				count(operands, 2);
				return rType(reg(operands[1]), 0, reg(operands[0]), 0, func);
			default:
				count(operands, 3);
				// Three-register form rd, rs, rt. add $t2, $t0, $t1 gives 0x01095020.
				return rType(reg(operands[1]), reg(operands[2]), reg(operands[0]), 0, func);
			}
		}
		
		switch (mnemonic) {
		case "mfc0":
		case "mtc0":
			count(operands, 2);
			Integer c0 = C0Register.find(operands[1]);
			if (c0 == null)
				throw new IllegalArgumentException("unknown C0 register " + operands[1]);
			// The rs field tells mfc0 (0) from mtc0 (4), rt is the general register and rd the C0
			// register number. The COP0 opcode is ORed into the top six bits.
			return rType(mnemonic.equals("mfc0") ? 0 : 4, reg(operands[0]), c0, 0, 0)
					| Opcode.COP0.getOpcode() << 26;
		case "eret":
			count(operands, 0);
			// A fixed word with no operands: the COP0 opcode, 0x10 in the rs field and 0x18 in the
			// function field.
			return Opcode.COP0.getOpcode() << 26 | 0x10 << 21 | 0x18;
		case "bltz":
		case "bgez":
			count(operands, 2);
			// bltz and bgez share the BZ opcode and differ only in the rt field, 0 or 1.
			return iType(Opcode.BZ.getOpcode(), reg(operands[0]), mnemonic.equals("bltz") ? 0 : 1,
					offset(operands[1], address, labels));
		case "rtype":
		case "bz":
		case "cop0":
			// These names are rejected here, before Opcode.find, so they cannot be written as
			// instructions on their own.
			throw new IllegalArgumentException("unknown mnemonic " + mnemonic);
		default:
			break;
		}
		
		Opcode opcode = Opcode.find(mnemonic);
		int op = opcode.getOpcode();
		switch (opcode) {
		case BEQ:
		case BNE:
			count(operands, 3);
			return iType(op, reg(operands[0]), reg(operands[1]), offset(operands[2], address, labels));
		case BLEZ:
		case BGTZ:
			count(operands, 2);
			return iType(op, reg(operands[0]), 0, offset(operands[1], address, labels));
		case ADDI:
		case ADDIU:
		case SLTI:
		case SLTIU:
			count(operands, 3);
			// Signed 16-bit immediate. iType masks it, so -8 is stored as FFF8 (addi $t0, $zero,
			// -8 gives 0x2008FFF8).
			return iType(op, reg(operands[1]), reg(operands[0]), number(operands[2], -0x8000, 0x7fff));
		case ANDI:
		case ORI:
		case XORI:
			count(operands, 3);
			// The logical immediates and lui take 0 to ffff, so a negative value such as -1 is
			// rejected here rather than wrapped.
			return iType(op, reg(operands[1]), reg(operands[0]), number(operands[2], 0, 0xffff));
		case LUI:
			count(operands, 2);
			return iType(op, 0, reg(operands[0]), number(operands[1], 0, 0xffff));
		case LB:
		case LH:
		case LW:
		case LBU:
		case LHU:
		case SB:
		case SH:
		case SW:
			count(operands, 2);
			// off(rs)
			String memory = operands[1];
			// The operand must look like off(rs). In lw $t0, 4($sp), the base in parentheses
			// becomes rs and the first operand becomes rt, giving 0x8FA80004.
			int open = memory.indexOf('(');
			if (open < 0 || !memory.endsWith(")"))
				throw new IllegalArgumentException("expected offset(register): " + memory);
			// An empty offset, as in ($sp), encodes as 0.
			String off = memory.substring(0, open).trim();
			return iType(op, reg(memory.substring(open + 1, memory.length() - 1).trim()),
					reg(operands[0]), off.isEmpty() ? 0 : number(off, -0x8000, 0x7fff));
		case J:
		case JAL:
			count(operands, 1);
			// The target is the label's word address cut to 26 bits. For start at 0x8C00, 0x8C00
			// >>> 2 = 0x2300, so j start gives 0x08002300.
			return op << 26 | (label(operands[0], labels) >>> 2 & 0x03FFFFFF);
		default:
			throw new IllegalArgumentException("unknown mnemonic " + mnemonic);
		}
	}
	
	private static int rType(int rs, int rt, int rd, int shamt, int func) {
		// Fields are not masked, so callers pass only values already checked into range.
		return rs << 21 | rt << 16 | rd << 11 | shamt << 6 | func;
	}
	
	private static int iType(int op, int rs, int rt, int imm) {
		// Only the immediate is masked, which keeps a negative offset from overwriting the rs and
		// rt bits.
		return op << 26 | rs << 21 | rt << 16 | (imm & 0xffff);
	}
	
	private static void count(String[] operands, int n) {
		if (operands.length != n)
			throw new IllegalArgumentException("expected " + n + " operands");
	}
	
	private static int reg(String name) {
		Integer num = GeneralRegister.find(name);
		if (num == null)
			throw new IllegalArgumentException("unknown register " + name);
		return num;
	}
	
	/**
	 * 十六进制数，可带负号
	 */
	private static int number(String text, int min, int max) {
		long value;
		try {
			// Parsed as a long in base 16, so a leading minus sign is accepted and large values
			// are compared with the range before the int cast.
			value = Long.parseLong(text, 16);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("bad number " + text);
		}
		// "8000" is 32768, above 7fff, so addi rejects it. "20" is 32, above the shift limit 1f.
		if (value < min || value > max)
			throw new IllegalArgumentException("number out of range " + text);
		return (int) value;
	}
	
	private static int label(String name, Map<String, Integer> labels) {
		Integer target = labels.get(name);
		if (target == null)
			throw new IllegalArgumentException("unknown label " + name);
		return target;
	}
	
	/**
	 * 分支偏移：从下一条指令算起的字数
	 */
	private static int offset(String name, int address, Map<String, Integer> labels) {
		// Counts words from the next instruction, with an arithmetic shift so the sign is kept. A
		// beq at BASE+0x2C aiming at BASE+0x40 gives (0x40 - 0x30) >> 2 = 4; a bgez aiming at
		// itself gives -1, stored as FFFF.
		int words = (label(name, labels) - (address + 4)) >> 2;
		if (words < -0x8000 || words > 0x7fff)
			throw new IllegalArgumentException("branch out of range " + name);
		return words;
	}
}
