/*
 * A Swing editor and viewer for a deck of slides held back to back in one byte array, ram. At
 * construction, initial() loads a 16x16 bitmap font, a dictionary mapping typed characters to
 * glyph codes, the deck file and one mode per slide. slideOffset finds a slide by summing the
 * sizes of the slides before it. PixelPanel paints the current slide and edits its text cells
 * through cell and setCell at currentPosition, which adaptPosition wraps. CommandPanel steps
 * between slides, and the bottom buttons insert logo glyph blocks or write the deck back. Each
 * text cell is 16 bits: the glyph index in the low 12 bits and the colour in bits 12 to 14.
 */
package com.lzy.project.ppt;

import com.lzy.project.dict.AvlTreeByValue;
import com.lzy.project.dict.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VGA1 extends JFrame implements ActionListener{
	public static void main(String[] args) {
		VGA1 vga = new VGA1("myhzk", "myhzk.txt", "out.pptb", "mode.txt", "source/ppt");
		vga.setVisible(true);
	}

	public VGA1() {
		this("myhzk", "myhzk.txt", "out.pptb", "mode.txt", ".");
	}

	/**
	 * All four paths are built from parentPath, which is trimmed and given a trailing slash.
	 * initial() runs before the panels exist, so fontTable, ram and modes are filled before
	 * anything can paint.
	 */
	public VGA1(String binFile, String txtFile, String pptFile, String modeFile, String parentPath) {
		// example: parentPath = source/ppt
		parentPath = parentPath.trim();
		if (!parentPath.endsWith("/")) {
			parentPath += "/";
		}
		this.parentPath = parentPath;
		fontBinaryFile = parentPath + binFile;
		fontTextFile = parentPath + txtFile;
		ramInitialFile = parentPath + pptFile;
		modePath = parentPath + modeFile;

		initial();
		setTitle("PPTMaker by XYZ");
		setSize(WIDTH, HEIGH);
		// Closing the window ends the whole process.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		contentPane.setLayout(new BorderLayout());
		pixelPanel = new PixelPanel();
		contentPane.add(pixelPanel, BorderLayout.CENTER);
		commandPanel = new CommandPanel();
		contentPane.add(commandPanel, BorderLayout.EAST);
		// The frame itself handles these three, from a row below the slide.
		JPanel framePanel = new JPanel();
		for (String command : new String[] { "LogoS", "LogoL", "Save" }) {
			JButton button = new JButton(command);
			button.addActionListener(this);
			framePanel.add(button);
		}
		contentPane.add(framePanel, BorderLayout.SOUTH);
	}

	/**
	 * Paints at 640x480 and receives the key events. It must hold focus for those events, so it
	 * reports itself focus-traversable and the buttons hand focus back to it.
	 */
	class PixelPanel extends JPanel implements KeyListener {
		public PixelPanel() {
			addKeyListener(this);
		}

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			this.setSize(VGA_WIDTH, VGA_HEIGHT);
			setBackground(Color.WHITE);

			// Text mode draws 1200 cells (40 by 30). Each cell is a 16x16 glyph of 32 bytes, two
			// bytes per pixel row; cnt counts pixels and moves down one row after 16. Cell 41 is
			// drawn at x=16, y=16.
			int pptMode = modes[currentPPT];
			int addr = slideOffset(currentPPT);
			if (pptMode == 0) {// char
				for (int i = 0; i < 1200; ++i) {
					int asciiWithColor = 0;
					// Masking with 0xff stops sign extension from the byte, so the two bytes
					// combine high byte first into 0..65535.
					asciiWithColor |= (ram[addr + 2 * i] & 0xff) << 8;
					asciiWithColor |= (ram[addr + 2 * i + 1] & 0xff) << 0;
					int ascii = getTrueAscii(asciiWithColor);
					Color color = getColorText(asciiWithColor);
					g.setColor(color);
					// The glyph index is below 4096, so index + 31 stays inside the 4096*32-byte
					// fontTable.
					int index = ascii * BYTES_PER_CHAR;
					int x = i % CHARS_PER_LINE * 16;
					int y = i / CHARS_PER_LINE * 16;
					int cnt = 0;
					for (int j = 0; j < BYTES_PER_CHAR; ++j) {
						byte rowBits = fontTable[index++];
						int jBit;
						for (jBit = 0; jBit < 8; ++jBit) {
							// Bit 7 is the leftmost pixel of each byte.
							if (((rowBits >> (7 - jBit)) & 1) != 0) {// reverse
								g.drawLine(x, y, x, y);
							}
							++cnt;
							++x;
							if (cnt == 16) {
								x -= 16;
								++y;
								cnt = 0;
							}
						}
					}
				}
				// draw the cursor
				g.setColor(getColorText(currentColor));
				// The cursor is drawn as the outline of the 16x16 box of the current cell, in the
				// current colour.
				int x = currentPosition % CHARS_PER_LINE * 16;
				int y = currentPosition / CHARS_PER_LINE * 16;
				g.drawLine(x, y, x + 15, y);
				g.drawLine(x, y, x, y + 15);
				g.drawLine(x + 15, y + 15, x + 15, y);
				g.drawLine(x + 15, y + 15, x, y + 15);
			} else if (pptMode == 1) {// pixel
				int x = 0;
				int y = 0;
				for (int i = 0; i < PPT_PIXEL_SIZE; ++i) {
					byte pixels = ram[addr+i];
					Color color = getColorPixel((pixels >> 4) & 0xf);
					g.setColor(color);
					g.drawLine(x, y, x, y);
					++x;
					color = getColorPixel((pixels >> 0) & 0xf);
					g.setColor(color);
					g.drawLine(x, y, x, y);
					++x;
					if (x == VGA_WIDTH) {
						++y;
						x = 0;
					}
				}
			}
		}

		@Override
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_LEFT) {
				if (e.isControlDown()) {
					currentPosition -= 4;
				} else {
					--currentPosition;
				}
			} else if (keyCode == KeyEvent.VK_RIGHT) {
				System.out.println("right");
				if (e.isControlDown()) {
					currentPosition += 4;
				} else {
					++currentPosition;
				}
			} else if (keyCode == KeyEvent.VK_UP) {
				if (e.isControlDown()) {
					System.out.println("Ctrl");
					// The top row has no row above it, so its cells are left in place and only the
					// cursor moves.
					if (currentPosition >= CHARS_PER_LINE) {
						int begin = currentPosition - currentPosition % CHARS_PER_LINE;
						for (int i = 0; i < CHARS_PER_LINE; ++i) {
							setCell(begin - CHARS_PER_LINE, cell(begin));
							setCell(begin, 0);
							++begin;
						}
					}
				}
				currentPosition -= CHARS_PER_LINE;
				
			} else if (keyCode == KeyEvent.VK_DOWN) {
				if (e.isControlDown()) {
					System.out.println("Ctrl");
					// Rows start below 1160 only up to row 28, so the bottom row is never shifted
					// off the slide.
					if (currentPosition < 1200-CHARS_PER_LINE) {
						int begin = currentPosition - currentPosition %CHARS_PER_LINE;
						for (int i = 0; i < CHARS_PER_LINE; ++i) {
							setCell(begin + CHARS_PER_LINE, cell(begin));
							setCell(begin, 0);
							++begin;
						}
					}
				}
				currentPosition += CHARS_PER_LINE;

			}
			adaptPosition();
			repaint();

		}

		/**
		 * Key codes 28 and below, and Delete, count as special.
		 */
		private boolean isSpecialKey(int keyCode) {
			boolean flag = false;
			if (keyCode <= 28) {
				flag = true;
			} else if (keyCode == KeyEvent.VK_DELETE) {
				flag = true;
			}
			return flag;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Releasing a key takes focus back, so typing keeps reaching this panel.
			requestFocus();
		}

		@Override
		public void keyTyped(KeyEvent e) {
			char ch = e.getKeyChar();
			int keyCode = ch;
			System.out.println("Typed: " + keyCode);
			// Backspace shifts the rest of the current row left by one and clears its last cell;
			// nothing happens at position 0. At position 45, end is 79.
			if (keyCode == '\b') {
				if (currentPosition == 0) {
					return;
				}
				System.out.println("back");
				int end = (currentPosition / CHARS_PER_LINE + 1) * CHARS_PER_LINE - 1;
				--currentPosition;
				for (int i = currentPosition; i < end; ++i) {
					setCell(i, cell(i + 1));
				}
				setCell(end, 0);
			} else if (keyCode == '\n') {
				int begin = currentPosition - currentPosition % CHARS_PER_LINE
						+ CHARS_PER_LINE;
				int end = begin - 1;
				if (begin < 1200) {
					// move them to next line
					for (int line = CHAR_V - 1; line > begin / CHARS_PER_LINE; --line) {
						for (int i = 0; i < CHARS_PER_LINE; ++i) {
							setCell(line * CHARS_PER_LINE + i, cell((line - 1) * CHARS_PER_LINE + i));
						}
					}
					for (int i = currentPosition; i <= end; ++i) {
						setCell(begin++, cell(i));
						setCell(i, 0);
					}
					while (begin % CHARS_PER_LINE != 0) {
						setCell(begin++, 0);
					}
					currentPosition = currentPosition - currentPosition % CHARS_PER_LINE
							+ CHARS_PER_LINE;
				} else {
					currentPosition = begin - CHARS_PER_LINE;
				}
			} else if (keyCode == '\t') {// KeyEvent.VK_TAB
				// Tab moves the cursor 4 cells and writes nothing.
				currentPosition += 4;
			} else if (keyCode == 27) {
				System.exit(0);
			} else if (keyCode == ' ') {
				System.out.println("Position: " + currentPosition);
				int end = (currentPosition / CHARS_PER_LINE + 1) * CHARS_PER_LINE - 1;
				for (int i = end; i > currentPosition; --i) {
					setCell(i, cell(i - 1));
				}
				insert(0);
			} else if (keyCode == 127) {// PC: KeyEvent.VK_DELETE
				System.out.println("delete");
				if ((currentPosition+1) == 1200) {
					return;
				}
				int end = (currentPosition / CHARS_PER_LINE + 1) * CHARS_PER_LINE - 1;
				if (end == currentPosition) {
					end += CHARS_PER_LINE;
				}
				for (int i = currentPosition; i < end; ++i) {
					setCell(i, cell(i + 1));
				}
				setCell(end, 0);
			} else {
				// Any other character is looked up in myDict and its glyph code is inserted; a
				// character with no entry shows a message and changes nothing.
				Node node = myDict.find(ch);
				if (node == null) {
					JOptionPane.showMessageDialog(null, ch+" can't be found in dict.");
					return;
				} else {
					node.print();
					keyCode = node.getAsciiNew();
				}
				insert(keyCode);
			}
			adaptPosition();
			repaint();

		}

		@Override
		public boolean isFocusTraversable() {
			return true;
		}

		/**
		 * Draws straight onto the panel from start to end moved by dx, dy, then moves start to
		 * end. paintComponent does not redraw these lines.
		 */
		public void add(int dx, int dy) {
			end.x += dx;
			end.y += dy;
			Graphics g = getGraphics();
			g.drawLine(start.x, start.y, end.x, end.y);
			g.dispose();
			start.x = end.x;
			start.y = end.y;
		}

		private static final long serialVersionUID = 1L;
		/**
		 * Bytes in one pixel slide: 640*480 pixels at two pixels per byte.
		 */
		private static final int PPT_PIXEL_SIZE = 153600;
		private Point start = new Point(0, 0);
		private Point end = new Point(0, 0);
	}

	/**
	 * Next and Pre cycle through the slides modulo totalPPT: with 3 slides, Pre from 0 gives -1
	 * and then 2. With totalPPT 0, Next throws ArithmeticException.
	 */
	private class CommandPanel extends JPanel implements ActionListener {
		public CommandPanel() {
			JButton button = new JButton("Pre");
			button.addActionListener(this);
			add(button);
			button = new JButton("Next");
			button.addActionListener(this);
			add(button);
		}

		public void actionPerformed(ActionEvent e) {
			String str = e.getActionCommand();
			System.out.println(str);
			if(str.equals("Next")){
				currentPPT = (currentPPT+1)%totalPPT;
				System.out.println(currentPPT);
				pixelPanel.repaint();
				pixelPanel.requestFocus();
			}else if(str.equals("Pre")){
				--currentPPT;
				if(currentPPT<0){
					currentPPT += totalPPT;
				}
				System.out.println(currentPPT);
				pixelPanel.repaint();
				pixelPanel.requestFocus();
			}
		}
		private static final long serialVersionUID = 1L;
	}

	private class InnerDestroyer extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}

	/**
	 * fontTable holds 4096 glyphs of 32 bytes, and ram holds 1 MiB, so deck bytes past that are
	 * not read. The deck file is read in chunks of up to 320 bytes. A missing file shows a message
	 * and exits; any other IOException exits without one. A token that is not a number throws
	 * NumberFormatException, which neither catch handles.
	 */
	public void initial() {
		fontTable = new byte[CHAR_TOTAL * BYTES_PER_CHAR];
		ram = new byte[RAM_SIZE];
		try {
			FileInputStream inBinary = new FileInputStream(new File(
					fontBinaryFile));
			myDict = new AvlTreeByValue(fontTextFile);
			int num, begin = 0;
			// Reads in chunks of up to 32 bytes, one glyph, until end of stream or a full table;
			// begin/32 is the glyph count.
			while ((num = inBinary.read(fontTable, begin, Math.min(BYTES_PER_CHAR, fontTable.length - begin))) > 0) {
				begin += num;
			}
			// Prints the number of whole glyphs read.
			System.out.println(begin / BYTES_PER_CHAR);
			inBinary.close();

			inBinary = new FileInputStream(ramInitialFile);
			begin = 0;
			while ((num = inBinary.read(ram, begin, Math.min(320, ram.length - begin))) > 0) {
				begin += num;
			}
			int cnt = 0;
			inBinary.close();
			BufferedReader inText = new BufferedReader(new InputStreamReader(
					new FileInputStream(modePath), "UTF-8"));
			String str;
			// Each number separated by blanks or line breaks is one slide's mode, 0 text or 1
			// pixel; modes holds at most 100.
			while ((str = inText.readLine()) != null) {
				str = str.trim();
				if (str.isEmpty()) {
					continue;
				}
				for (String s : str.split("\\s+")) {
					modes[cnt++] = Integer.parseInt(s.trim());
				}
			}
			// The slide count is the number of mode values read.
			totalPPT = cnt;
			System.out.println(totalPPT);
			inText.close();
			currentPPT = 0;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "File not found!");
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(0);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String str = e.getActionCommand();
		System.out.println(str);
		int specialKeyBegin = SPECIAL_CHAR_BASE;
		if (str.equals("LogoS")) {
			for (int i = 0; i < 4; ++i) {
				for (int j = 0; j < 4; ++j) {
					int ascii = specialKeyBegin++;
					insert(ascii);
				}
				currentPosition += CHARS_PER_LINE - 4;
				adaptPosition();
			}
			currentPosition -= CHARS_PER_LINE - 4;
			adaptPosition();
			repaint();
			pixelPanel.requestFocus();
		} else if (str.equals("LogoL")) {
			specialKeyBegin += 16;
			for (int i = 0; i < 8; ++i) {
				for (int j = 0; j < 8; ++j) {
					int ascii = specialKeyBegin++;
					insert(ascii);
				}
				currentPosition += CHARS_PER_LINE - 8;
				adaptPosition();
			}
			currentPosition -= CHARS_PER_LINE - 8;
			adaptPosition();
			repaint();
			pixelPanel.requestFocus();
		} else if (str.equals("Save")) {
			saveFile();
		}
	}

	/**
	 * Wraps by one slide length only, which suffices because each caller moves the cursor by at
	 * most 40 cells at a time.
	 */
	private void adaptPosition() {
		if (currentPosition < 0) {
			currentPosition += 1200;
		} else if (currentPosition >= 1200) {
			currentPosition -= 1200;
		}
	}

	private void nextPosition() {
		++currentPosition;
		adaptPosition();
	}

	/**
	 * ORs the current colour into bits 12 to 14 of the code, so glyph 0x41 with 0x7000 becomes
	 * 0x7041. It then writes the cell and advances with wrap.
	 */
	private void insert(int ascii) {
		ascii |= currentColor;
		setCell(currentPosition, ascii);
		nextPosition();
	}

	/**
	 * Adds 2400 bytes for each earlier text slide and 153600 for each earlier pixel slide; other
	 * mode values add nothing. With modes {0, 1, 0}, slide 2 starts at 156000.
	 */
	private int slideOffset(int ppt) {
		int addr = 0;
		for (int i = 0; i < ppt; ++i) {
			if (modes[i] == 0) {
				addr += 2 * 1200;
			} else if (modes[i] == 1) {
				addr += VGA_WIDTH * VGA_HEIGHT / 2;
			}
		}
		return addr;
	}

	/**
	 * Cell i of the current slide, two bytes high byte first, as paintComponent reads it.
	 */
	private int cell(int i) {
		// i is a cell of the current slide, 0..1199.
		int addr = slideOffset(currentPPT) + 2 * i;
		return (ram[addr] & 0xff) << 8 | ram[addr + 1] & 0xff;
	}

	/**
	 * Keeps only the low 16 bits of the value, high byte first, as cell reads it back.
	 */
	private void setCell(int i, int asciiWithColor) {
		int addr = slideOffset(currentPPT) + 2 * i;
		ram[addr] = (byte) (asciiWithColor >> 8);
		ram[addr + 1] = (byte) asciiWithColor;
	}

	private int getTrueAscii(int ascii) {
		// The low 12 bits give 0..4095, the range of CHAR_TOTAL.
		return ascii & 0xfff;
	}

	private Color getColorText(int ascii) {
		// Bits 14, 13 and 12 turn red, green and blue fully on or off: 0x7000 is white and 0x4000
		// red.
		int r = (ascii >> 14) & 1;
		int g = (ascii >> 13) & 1;
		int b = (ascii >> 12) & 1;
		return new Color(r * 255, g * 255, b * 255);
	}

	private Color getColorPixel(int rgb) {
		// Only the low 3 bits of the nibble count, as red, green and blue.
		int r = (rgb >> 2) & 1;
		int g = (rgb >> 1) & 1;
		int b = (rgb >> 0) & 1;
		return new Color(r * 255, g * 255, b * 255);
	}

	private void clearBoard(Graphics g, int position) {
		int x = position % CHARS_PER_LINE * 16;
		int y = position / CHARS_PER_LINE * 16;
		g.clearRect(x, y, 16, 16);
	}

	/**
	 * Rewrites the whole deck file: bytes before the current slide come straight from ram, then
	 * the slide's 1200 cells re-encoded row by row through cell, then the bytes up to the end of
	 * the last slide. With two text slides and slide 0 showing, that is 0, 2400 and 2400 bytes.
	 */
	private void saveFile() {
		try {
			// Writes back the presentation file that initial() read.
			saveBinaryFile = ramInitialFile;
			FileOutputStream outBin = new FileOutputStream(saveBinaryFile);
			// The slides before this one are written as they are, so the file keeps them.
			int addr = slideOffset(currentPPT);
			outBin.write(ram, 0, addr);
			// One row: 2400 bytes over 30 rows gives 80 bytes, two for each of 40 cells.
			byte[] bytes = new byte[1200 * 2 / CHAR_V];
			for (int i = 0; i < CHAR_V; ++i) {
				int index = 0;
				for (int j = 0; j < CHAR_H; ++j) {
					int ascii = cell(i * CHAR_H + j);
					bytes[index++] = (byte) ((ascii >> 8) & 0xff);
					bytes[index++] = (byte) ((ascii >> 0) & 0xff);
				}
				outBin.write(bytes, 0, index);
			}
			// So are the bytes after this slide's 1200 cells.
			outBin.write(ram, addr + 2400, Math.max(0, slideOffset(totalPPT) - addr - 2400));
			outBin.close();
			pixelPanel.requestFocus();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, saveBinaryFile + " can't be saved.");
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, saveBinaryFile + " can't be saved.");
		}
	}

	private static final long serialVersionUID = 1L;
	public static final int WIDTH = 800;
	public static final int HEIGH = 600;
	public static final int CHAR_H = 40;
	public static final int CHAR_V = 30;
	public static final int BYTES_PER_CHAR = 32; // 16*16=256bits=32bytes
	public static final int VGA_WIDTH = 640;
	public static final int VGA_HEIGHT = 480;
	public static final int CHAR_TOTAL = 4096;
	public static final int CHARS_PER_LINE = 40;
	/**
	 * Glyph code of the first LogoS glyph; LogoL starts 16 later.
	 */
	private static final int SPECIAL_CHAR_BASE = 623;
	private static final int RAM_SIZE = 1024 * 1024;
	private String parentPath;
	private byte[] fontTable;
	private byte[] ram;// colored text and picture slides
	private String fontBinaryFile;
	private String fontTextFile;
	/**
	 * Cell index in the current slide, 0..1199: row is /40 and column is %40.
	 */
	private int currentPosition = 0;
	private AvlTreeByValue myDict;
	private String ramInitialFile;
	private String saveBinaryFile;
	
	/**
	 * Mode of each slide in deck order: 0 for text, 1 for pixels.
	 */
	private int[] modes = new int[100];
	private String modePath;
	private int currentPPT = 0;
	private int totalPPT;
	
	private Container contentPane = getContentPane();
	private PixelPanel pixelPanel;
	private CommandPanel commandPanel;
	private JTextField asciiInput;

	/**
	 * Colour bits ORed into each inserted cell; 0x7000 sets all three.
	 */
	private int currentColor = 0x7000; // white
}
