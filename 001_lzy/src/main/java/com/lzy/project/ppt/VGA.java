/*
 * Edits a 40-column by 30-row screen of 16x16 glyph cells in a Swing window and saves it as a
 * binary image. The constructor loads a 4096-glyph bitmap font and a character dictionary, then
 * builds three panels that read and write the shared cell array charRam and the cursor index
 * currentPosition. Each cell holds a 12-bit glyph index in its low bits and a 3-bit RGB color in
 * bits 12 to 14. PixelPanel turns cells into pixels; keys and the two button panels change cells
 * through insert, nextPosition and adaptPosition, which keep the cursor wrapped inside the 1200
 * cells. Text files are mapped through the dictionary, while binary files hold each cell as two
 * big-endian bytes, 2400 bytes for a full screen.
 */
package com.lzy.project.ppt;

import com.lzy.project.dict.AvlTreeByValue;
import com.lzy.project.dict.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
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
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class VGA extends JFrame implements ActionListener{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Frame size in pixels, used by setSize in the constructor.
	 */
	public final static int WIDTH = 1024;
	public final static int HEIGH = 768;
	
	/**
	 * The screen is CHAR_H columns by CHAR_V rows, 1200 cells; cell i sits at column i % 40 and
	 * row i / 40. CHARS_PER_LINE has the same value and the code uses both names for row
	 * arithmetic, so they must stay equal.
	 */
	public final static int CHAR_H = 40;
	public final static int CHAR_V = 30;
	/**
	 * Each glyph is 16 rows of 16 pixels at 2 bytes per row, so 32 bytes.
	 */
	public final static int BYTES_PER_CHAR = 32;
	/**
	 * 40 columns × 16 pixels = 640 and 30 rows × 16 = 480; the pixel panel resizes itself to this
	 * on every paint.
	 */
	public final static int VGA_WIDTH = 640;
	public final static int VGA_HEIGHT = 480;
	/**
	 * 4096 glyphs, the count a 12-bit index can address; getTrueAscii masks cells with 0x0FFF to
	 * get it.
	 */
	public final static int CHAR_TOTAL = 0x1000;
	public final static int CHARS_PER_LINE=40;
	/**
	 * First glyph of the logo and shape group; the special-character handlers add offsets to it,
	 * e.g. 885 + 80 = 965.
	 */
	private final static int SPECIAL_CHAR_BASE = 885;// 0x375
	private String parentPath;//资源的父文件夹
	//ROM读出的字模数据
	private byte fontTable[];
	//字符索引表(RAM)
	private int charRam[];
	/**
	 * Cursor cell index, brought back into 0..1199 by adaptPosition after each move; insert writes
	 * at this cell.
	 */
	private int currentPosition = 0;
	/**
	 * Turns a character into the code stored in a cell via find then getAsciiNew; find returning
	 * null means the character has no glyph.
	 */
	private AvlTreeByValue myDict;
	/**
	 * Full paths built from parentPath plus a field's text by CommandPanel; saveBinaryFile stays
	 * null until Save is pressed, and saveFile refuses to write while it is null.
	 */
	private String saveBinaryFile;
	private String openTextFile;
	private String openBinFile;
	private String fontBinaryFile;
	private String fontTextFile;
	
	
	private Container contentPane=getContentPane();
	private PixelPanel pixelPanel;//显示屏幕的面板 
	private CommandPanel commandPanel;//各种命令的按钮
	private SpecialCharPanel specialCharPanel;//特殊字符的面板
	
	
	

	
	/**
	 * Holds color bits only (0 or a multiple of 0x1000 up to 0x7000), merged into codes as they
	 * are written; it starts at 0, black, matching the initial BLACK label.
	 */
	private int currentColor=0;
	
	/**
	 * Reads the font files from the folder source/ppt, resolved against the working directory.
	 */
	public static void main(String[] args) {
		VGA v = new VGA("myhzk","myhzk.txt","source/ppt");
		v.setVisible(true);
	}
	public VGA(){
		this("myhzk","myhzk.txt",".");
	}
	/**
	 * The parent path gets a trailing slash so plain concatenation with file names works, e.g.
	 * "source/ppt" becomes "source/ppt/" and the font file "source/ppt/myhzk". initial runs before
	 * the panels are built, since painting reads fontTable and charRam.
	 */
	public VGA(String binFile, String txtFile,String partenPath){
		partenPath=partenPath.trim();
		if(!partenPath.endsWith("/")){
			partenPath = partenPath + "/";
		}
		this.parentPath=partenPath;
		this.fontBinaryFile = parentPath + binFile;
		this.fontTextFile = parentPath +txtFile;
		this.initial();
		
		setTitle("PPTMaker by XYZ");
		setSize(WIDTH, HEIGH);
		// Closing the window ends the whole process.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		
		contentPane.setLayout(new BorderLayout());
		//显示屏幕的面板
		
		pixelPanel = new PixelPanel();
		contentPane.add(pixelPanel,BorderLayout.CENTER);
		//控制命令的按钮
		commandPanel = new CommandPanel();
		contentPane.add(commandPanel,BorderLayout.EAST);
		//特殊字符选择面板
		specialCharPanel= new SpecialCharPanel();
		contentPane.add(specialCharPanel,BorderLayout.SOUTH);	}
	/**
	 * Allocates the glyph table and the cell array, then builds the dictionary from the text font
	 * file and loads bitmaps from the binary one. A missing file shows a message and exits; other
	 * read errors exit after a stack trace. Glyphs past the end of a short file stay all-zero
	 * bytes and draw as empty cells.
	 */
	public void initial(){
		// 32 bytes for each of 4096 glyphs, 131072 bytes; the loop reads in 32-byte steps until
		// end of file or a full table and prints how many glyphs were read.
		this.fontTable = new byte[BYTES_PER_CHAR * CHAR_TOTAL];
		this.charRam = new int[CHAR_H * CHAR_V];
		FileInputStream inBinary;
		try {
			inBinary = new FileInputStream(new File(this.fontBinaryFile));
			this.myDict = new AvlTreeByValue(fontTextFile);
			int num = 0;
			int off = 0;
			while(true){
				num = inBinary.read(this.fontTable, off, Math.min(BYTES_PER_CHAR, this.fontTable.length - off));
				if (num <= 0) {
					System.out.println(off / BYTES_PER_CHAR);
					break;
				}
				off += num;
			}
			inBinary.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "File not found!");
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(0);
		}
		// Fills each cell with its own index as the glyph, e.g. cell 5 holds glyph 5, with all
		// three color bits set; since 1199 < 4096 the modulo never wraps here.
		for(int i=0;i<this.charRam.length;i++){
			charRam[i]=((i%VGA.CHAR_TOTAL)|0x7000);
		}
	}
	
	//显示屏幕的面板
	class PixelPanel extends JPanel implements KeyListener {
		private static final long serialVersionUID = 1L;
		/**
		 * Listens to its own keys; it must hold keyboard focus, which is why keyReleased and the
		 * other panels keep requesting it for this panel.
		 */
		public PixelPanel() {
			addKeyListener(this);
		}
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Forces the panel to 640x480 on each paint so it matches the cell grid.
			setSize(VGA.VGA_WIDTH, VGA.VGA_HEIGHT);
			Color color;
			setBackground(Color.WHITE);
			for(int i=0;i<VGA.this.charRam.length;i++){
				int asciiOri = VGA.this.charRam[i]; 
				int ascii = VGA.this.getTrueAscii(asciiOri);
				color = VGA.this.getColor(asciiOri);
				g.setColor(color);
				// Glyph g's bitmap starts at byte g * 32; each cell's top-left pixel is (column *
				// 16, row * 16).
				int index = ascii*VGA.BYTES_PER_CHAR;
				int x = (i%VGA.CHAR_H)*16;
				int y = (i/VGA.CHAR_H)*16;
				int count=0;
				// Bits are read most significant first, two bytes per pixel row: once count
				// reaches 16, x moves back 16 pixels and y down one. A set bit becomes a one-pixel
				// line.
				for(int j=0;j<VGA.BYTES_PER_CHAR;j++){
					byte b = VGA.this.fontTable[index++];					
					for(int off=0;off<8;off++){
						if(((b>>(7-off))&1)!=0){
							g.drawLine(x, y, x, y);
						}
						count++;
						x++;
						if(count==16){
							x-=16;
							y++;
							count=0;
						}
					}
				}
			}
			// The cursor box is one step past the current color in 3-bit order and never black:
			// black 0 gives 1 (blue), red 4 gives 5, and white 7 gives 8, bumped to 9, masked to
			// 1.
			int colorValue=(VGA.this.currentColor>>12)&7;
			if(++colorValue>7){
				colorValue++;
			}
			colorValue=colorValue&7;
			color = VGA.this.getColorPixel(colorValue);
			g.setColor(color);
			// Outlines a 16x16 box around the cursor cell.
			int x = (VGA.this.currentPosition%VGA.CHAR_H)*16;
			int y = (VGA.this.currentPosition/VGA.CHAR_H)*16;
			g.drawLine(x, y, x+15, y);
			g.drawLine(x, y, x, y+15);
			g.drawLine(x+15, y+15, x+15, y);
			g.drawLine(x+15, y+15, x, y+15);
 		}
		/**
		 * Arrows move the cursor by one cell or one row, Ctrl+Left/Right by four; adaptPosition
		 * then wraps off-screen positions to the other end, e.g. Left from cell 0 gives 1199.
		 */
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if(keyCode==KeyEvent.VK_LEFT){
			
				if(e.isControlDown()){
					VGA.this.currentPosition-=4;
				}else{
					VGA.this.currentPosition-=1;
				}
				
			}else if(keyCode==KeyEvent.VK_RIGHT){
				System.out.println("right");
				if(e.isControlDown()){
					VGA.this.currentPosition+=4;
				}else{
					VGA.this.currentPosition+=1;
				}
				
			}else if(keyCode==KeyEvent.VK_UP){
				// Ctrl+Up copies the whole cursor row over the row above and sets every cell of
				// the cursor row to 0 (glyph 0, black). On the top row no cell moves and only the
				// cursor wraps.
				if(e.isControlDown()){
					System.out.println("Ctrl");
					if(VGA.this.currentPosition>=VGA.CHAR_H){
						int begin=VGA.this.currentPosition-VGA.this.currentPosition%VGA.CHAR_H;
						for(int i=0;i<VGA.CHAR_H;i++){
							VGA.this.charRam[begin-VGA.CHAR_H]=VGA.this.charRam[begin];
							VGA.this.charRam[begin]=0;
							begin++;
						}
					}
				}
				VGA.this.currentPosition-=VGA.CHAR_H;
			}else if(keyCode==KeyEvent.VK_DOWN){
				// Ctrl+Down rotates only the cursor's column from the cursor down: each swap pulls
				// the next lower cell into the cursor cell, so A, B, C at rows r, r+1, r+2 become
				// C, A, B. On the last row no cell moves.
				if(e.isControlDown()){
					System.out.println("Ctrl");
					if(VGA.this.currentPosition<VGA.CHAR_H*VGA.CHAR_V-VGA.CHAR_H){
						int tempAscii;
						for(int i=VGA.this.currentPosition;i<VGA.CHAR_H*VGA.CHAR_V-VGA.CHAR_H;i+=VGA.CHAR_H){
							tempAscii=VGA.this.charRam[VGA.this.currentPosition];
							VGA.this.charRam[VGA.this.currentPosition]=VGA.this.charRam[i+VGA.CHAR_H];
							VGA.this.charRam[i+VGA.CHAR_H]=tempAscii;
						}
					}
				}
				VGA.this.currentPosition+=VGA.CHAR_H;
			}
			VGA.this.adaptPosition();
			this.repaint();
		}
		private boolean isSpecialKey(int code) {
			boolean flag=false;
			if(code <= 0X1C){
				flag = true;
			}else if(code == 0X7F){
				flag = true;
			}			
			return flag;
		}
		/**
		 * Takes focus back after each key so typing keeps reaching this panel.
		 */
		public void keyReleased(KeyEvent e) {
			this.requestFocus();
		}
		/**
		 * Editing keys are chosen by character code; any other typed character is mapped through
		 * the dictionary into a glyph. Cells shifted in at a row end get glyph 0 in currentColor.
		 */
		public void keyTyped(KeyEvent e) {
			int end;
			int index;
			char keyChar = e.getKeyChar();
			int ascii = keyChar; 
			// Backspace removes the cell before the cursor and shifts the rest of that row left.
			// At cell 45, end is 79, the cursor goes to 44, cells 44..78 take 45..79 and cell 79
			// gets currentColor. At a row start such as 40, the row shifts into cell 39 of the
			// previous row. At 0 nothing happens.
			if(ascii==8){//Backspace
				if(VGA.this.currentPosition==0){
					return;
				}
				System.out.println("back");
				end = (VGA.this.currentPosition/VGA.CHARS_PER_LINE+1)*VGA.CHARS_PER_LINE-1;
				VGA.this.currentPosition--;
				for(index=VGA.this.currentPosition;index<end;index++){
					VGA.this.charRam[index]=VGA.this.charRam[index+1];
				}
				VGA.this.charRam[end]=VGA.this.currentColor;
				
				
			}else if(ascii==10){//Enter
				// begin is the first cell of the next row and currentLineEnd the last cell of the
				// cursor row.
				int begin = VGA.this.currentPosition-VGA.this.currentPosition%VGA.CHARS_PER_LINE+VGA.CHARS_PER_LINE;
				int currentLineEnd = begin-1;
				// Splits the row at the cursor. At cell 45, rows 2..28 move down to 3..29 and row
				// 29 is lost, cells 45..79 move to 80..114 and become 0, 115..119 get
				// currentColor, and the cursor goes to 80. On the last row the cursor only returns
				// to that row's start.
				if(begin<VGA.CHARS_PER_LINE*VGA.CHAR_V){
					for(int i=VGA.CHAR_V-1;i>begin/VGA.CHARS_PER_LINE;i--){
						for(int j=0;j<VGA.CHARS_PER_LINE;j++){
							VGA.this.charRam[i*VGA.CHARS_PER_LINE+j]=VGA.this.charRam[(i-1)*VGA.CHARS_PER_LINE+j];
						}
					}
					
					for(int i=VGA.this.currentPosition;i<=currentLineEnd;i++){
						VGA.this.charRam[begin++]=VGA.this.charRam[i];
						VGA.this.charRam[i]=0;
					}
					while(begin%VGA.CHARS_PER_LINE!=0)VGA.this.charRam[begin++] = VGA.this.currentColor;
					VGA.this.currentPosition=VGA.this.currentPosition-VGA.this.currentPosition%VGA.CHARS_PER_LINE+VGA.CHARS_PER_LINE;
				}else{
					VGA.this.currentPosition=begin-VGA.CHARS_PER_LINE;
				}
				
			}else if(ascii==9){//Tab
				// Tab moves four cells without changing any.
				VGA.this.currentPosition+=4;
			}else if(ascii==27){//ESC
				System.exit(0);
			}else if(ascii==32){//Space
				System.out.println("Position: "+VGA.this.currentPosition);
				end = (VGA.this.currentPosition/VGA.CHARS_PER_LINE+1)*VGA.CHARS_PER_LINE-1;
				for(index=end;index>VGA.this.currentPosition;index--){
					VGA.this.charRam[index]=VGA.this.charRam[index-1];
				}
				VGA.this.insert(0);
				
			}else if(ascii==127){//Delete
				System.out.println("delete");
				if(VGA.this.currentPosition+1==VGA.CHARS_PER_LINE*VGA.CHAR_V)return;
				end = (VGA.this.currentPosition/VGA.CHARS_PER_LINE+1)*VGA.CHARS_PER_LINE-1;
				if(end==VGA.this.currentPosition){
					end+=VGA.CHARS_PER_LINE;
				}
				for(index=VGA.this.currentPosition;index<end;index++){
					VGA.this.charRam[index]=VGA.this.charRam[index+1];
				}
				VGA.this.charRam[end]=VGA.this.currentColor;
			}
			else{//输入文字
				Node node = VGA.this.myDict.find(keyChar);
				if(node==null){
					JOptionPane.showMessageDialog(null, keyChar+" can't be found in dict.");
					return;
				}
				node.print();
				ascii = node.getAsciiNew();
				VGA.this.insert(ascii);
			}
			VGA.this.adaptPosition();
			this.repaint();
		}
		/**
		 * Lets the panel take keyboard focus so key events arrive.
		 */
		public boolean isFocusTraversable(){
			return true;
		}
		/**
		 * Draws a segment from start to start moved by (dx, dy) straight through getGraphics, then
		 * the new point becomes the start of the next segment. paintComponent does not redraw
		 * these lines, so the next repaint erases them.
		 */
		public void add(int dx,int dy){
			end.x+=dx;
			end.y+=dy;
			Graphics g = this.getGraphics();
			g.drawLine(start.x, start.y, end.x, end.y);
			g.dispose();
			start.x = end.x;
			start.y = end.y;
		}
		
		private Point start = new Point(0,0);
		private Point end = new Point(0,0);
	}
	/**
	 * Places LogoS and LogoL with fixed row steps and handles Save. LogoS writes glyphs 885..900
	 * as a 4x4 block: after four inserts the cursor has advanced 4, so +36 reaches the next row
	 * under the block's first column; the final -36 leaves the cursor just right of the block's
	 * bottom row.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		System.out.println(actionCommand);
		int specialKeyBegin = SPECIAL_CHAR_BASE;
		if(actionCommand.equals("LogoS")){// 输入小logo
			for(int i=0;i<4;i++){
				for(int j=0;j<4;j++){
					int ascii = specialKeyBegin++;
					this.insert(ascii);
				}
				VGA.this.currentPosition+=36;
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition-=36;
			VGA.this.adaptPosition();
			repaint();
			pixelPanel.requestFocus();
			return;
		}
		// LogoL uses the 64 glyphs after the small logo, 901..964, as an 8x8 block; 8 inserts plus
		// 32 make one 40-cell row.
		if(actionCommand.equals("LogoL")){// 输入大logo
			specialKeyBegin += 16;
			for(int i=0;i<8;i++){
				for(int j=0;j<8;j++){
					int ascii = specialKeyBegin++;
					this.insert(ascii);
				}
				VGA.this.currentPosition+=32;
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition-=32;
			VGA.this.adaptPosition();
			repaint();
			pixelPanel.requestFocus();
			return;
		}
		if(actionCommand.equals("Save")){// 保存数据到二进制文件
			saveFile();
		}
	}
     /**
      * Wraps by one screen only, so it holds for moves smaller than 1200 cells: -4 becomes 1196
      * and 1203 becomes 3.
      */
     private void adaptPosition(){
		if(this.currentPosition<0){
			this.currentPosition += VGA.CHAR_H*VGA.CHAR_V;
		}else if(this.currentPosition>=VGA.CHAR_H*VGA.CHAR_V){
			this.currentPosition -= VGA.CHAR_H*VGA.CHAR_V;
		}
	}
     private void nextPosition(){
    		this.currentPosition ++;
    		this.adaptPosition();
    }
     /**
      * ORs the current color bits into the code, so color bits already in the code combine with
      * the current ones; the cursor then advances and wraps.
      */
     private void insert(int ascii){
    		ascii |= this.currentColor;
    		this.charRam[this.currentPosition] = ascii;
    		this.nextPosition();
     }
       private int getTrueAscii(int ascii){
       	return ascii & 0x0FFF;
       }
      /**
       * Bits 14, 13 and 12 are red, green and blue, each mapped to 0 or 255; 0x6000 gives (255,
       * 255, 0).
       */
      private Color getColor(int ascii){
       	int r = ascii>>14&1;
       	int g = ascii>>13&1;
       	int b = ascii>>12&1;
       	return new Color(255*r,255*g,255*b);
       }
       /**
        * Same mapping for a bare 3-bit value, bit 2 red down to bit 0 blue.
        */
       private Color getColorPixel(int rgb){
        	int r = rgb>>2&1;
        	int g = rgb>>1&1;
        	int b = rgb>>0&1;
        	return new Color(255*r,255*g,255*b);
        }
       /**
        * Writes the whole screen, 30 rows of 40 cells, each cell as its low 16 bits high byte
        * first: 80 bytes per row and 2400 in all, the layout openBinFile reads back.
        */
       private void saveFile(){
   		if(saveBinaryFile==null){
   			JOptionPane.showMessageDialog(null, "No file to save to!");
   			return;
   		}
   		try (FileOutputStream outBin = new FileOutputStream(saveBinaryFile)) {
   			byte buffer[] = new byte[CHARS_PER_LINE * 2];
   			int ascii = 0;
   			int index = 0;
   			for(int i=0;i<VGA.CHAR_V;i++){
   				index=0;
   				for(int j=0;j<VGA.CHARS_PER_LINE;j++){
   					ascii = VGA.this.charRam[i*VGA.CHARS_PER_LINE+j];
   					buffer[index++]=(byte)((ascii>>8)&0xFF);
   					buffer[index++]=(byte)((ascii>>0)&0xFF);
   				}
   				outBin.write(buffer,0,index);
   			}
   			pixelPanel.requestFocus();
   		} catch (FileNotFoundException e) {
   			e.printStackTrace();
   			JOptionPane.showMessageDialog(null, saveBinaryFile+" can't be saved.");
   		} catch (IOException e) {
   			e.printStackTrace();
   			JOptionPane.showMessageDialog(null, saveBinaryFile+" can't be saved.");
   		}
   		
   	}
       /**
        * Loads up to 30 UTF-8 lines from cell 0, cutting or padding each with spaces to 40 chars
        * so line n fills row n. Each char, padding included, goes through the dictionary; a
        * missing one reports its cell index and becomes glyph 0. Rows past the last line keep
        * their content.
        */
       private void openTextFile(){
   		try {
   			BufferedReader inText = new BufferedReader(new InputStreamReader(new FileInputStream(openTextFile),"UTF-8"));
   			String line = null;
   			int index = 0;
   			int count = 0;
   			int num;
   			while((line=inText.readLine())!=null && count<VGA.CHAR_V){
   				if(line.length()>VGA.CHARS_PER_LINE){
   					line = line.substring(0, VGA.CHARS_PER_LINE);
   				}else if(line.length()<VGA.CHARS_PER_LINE){
   					num = VGA.CHARS_PER_LINE-line.length();
   					for(int i=0;i<num;i++){
   						line += " ";
   					}
   				}				
   				for(char c:line.toCharArray()){
   					Node node = myDict.find(c);
   					int ascii;
   					if(node!=null){						
   						ascii = node.getAsciiNew();
   					}else{
   						JOptionPane.showMessageDialog(null, c+" can't be found in dict. " + index);
   						ascii = 0;
   					}
   					// currentColor is added here, which matches insert's OR only when the code has
   					// no bits set in 12..14.
   					this.charRam[index++]=ascii+currentColor;
   				}
   				count++;
   			}
   			inText.close();
   			repaint();
   			pixelPanel.requestFocus();
   		} catch (UnsupportedEncodingException e) {
   			e.printStackTrace();
   		} catch (FileNotFoundException e) {
   			e.printStackTrace();
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
   	}
       /**
        * Fills charRam from cell 0 with the file's 16-bit cells; a shorter file leaves the later
        * cells unchanged.
        */
       private void openBinFile(){
   		try {
   			System.out.println(openBinFile);
   			FileInputStream inBin = new FileInputStream(openBinFile);
   			byte buffer[] = new byte[VGA.CHARS_PER_LINE * 2];
   			int num = 0;
   			int ascii = 0;
   			int index = 0;
   			while(true){
   				// Each read is decoded as num/2 cells of big-endian 16-bit values, the layout
   				// that saveFile writes; cells past the 1200 of the screen are not read into it.
   				num = inBin.read(buffer);
   				if(num<0){
   					break;
   				}
   				for(int i=0;i<num/2 && index<VGA.this.charRam.length;i++){
   					ascii =0;
   					
   					// The masks drop the sign extension of Java's signed byte: byte 0x80 gives
   					// 0x8000 in the high half and 0x80 in the low half.
   					ascii |= (buffer[2*i]<<8&0xFF00);
   					ascii |= (buffer[2*i+1]<<0&0xFF);
   					VGA.this.charRam[index++]=ascii;
   				}
   			}
   			inBin.close();
   			pixelPanel.repaint();
   			pixelPanel.requestFocus();
   		} catch (FileNotFoundException e) {
   			e.printStackTrace();
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
   		
   	}
       
       
       
       

/**
 * Right-hand column of controls: file fields with Open and Save, color buttons that set
 * currentColor, a length field for recoloring, begin and end fields that record cursor cells for
 * the area fill, Clear, and a text area that Paste types at the cursor.
 */
private class CommandPanel extends JPanel implements ActionListener{
	private static final long serialVersionUID = 1L;
	private JTextField openFileField;
	private JTextField saveFileField;
	private JLabel currentColorLabel;
	private JTextField colorLengthField;
	private JTextField beginField;
	private JTextField endField;
	/**
	 * Set by Enable, cleared by Disable and after one area fill by SpecialCharPanel's "80"
	 * command.
	 */
	private boolean areaEnable=false;
	private JTextArea copyField;
	public CommandPanel(){
		setPreferredSize(new Dimension(200,100));
		openFileField = new JTextField("ppt0.bin",10);
		add(openFileField);
		JButton button = new JButton("Open");
		button.addActionListener(this);
		add(button);
		saveFileField = new JTextField("ppt0.bin",10);
		add(saveFileField);
		button = new JButton("Save");
		button.addActionListener(this);
		add(button);
		currentColorLabel = new JLabel("BLACK");
		currentColorLabel.setPreferredSize(new Dimension(160,20));
		currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		add(currentColorLabel);
		button = new JButton("WHITE");
		button.setBackground(Color.WHITE);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("BLACK");
		button.setBackground(Color.BLACK);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("RED");
		button.setBackground(Color.RED);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("YELLOW");
		button.setBackground(Color.YELLOW);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("GREEN");
		button.setBackground(Color.GREEN);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("CYAN");
		button.setBackground(Color.CYAN);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("BLUE");
		button.setBackground(Color.BLUE);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("PINK");
		button.setBackground(Color.PINK);
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		colorLengthField = new JTextField("1",7);
		add(colorLengthField);
		button = new JButton("着色");
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		beginField = new JTextField("0",7);
		add(beginField);
		button = new JButton("Set");
		button.setPreferredSize(new Dimension(80,20));
		button.setActionCommand("begin");
		button.addActionListener(this);
		add(button);
		endField = new JTextField("0",7);
		add(endField);
		button = new JButton("Set");
		button.setPreferredSize(new Dimension(80,20));
		button.setActionCommand("end");
		button.addActionListener(this);
		add(button);
		button = new JButton("Enable");
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("Disable");
		button.setPreferredSize(new Dimension(80,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("Clear");
		button.setPreferredSize(new Dimension(160,20));
		button.addActionListener(this);
		add(button);
		copyField = new JTextArea(3,15);
		copyField.setLineWrap(true);
		add(copyField);
		button = new JButton("Paste");
		button.setPreferredSize(new Dimension(160,20));
		button.addActionListener(this);
		add(button);

	}	
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// An empty save field falls back to the last opened binary path; before any binary was
		// opened that is null, so saveFile shows its message.
		if(command.equals("Save")){
			String savePath = saveFileField.getText().trim();
			if(savePath.equals("")){
				saveBinaryFile=openBinFile;
			}else{
				saveBinaryFile = parentPath+savePath;
			}
			VGA.this.saveFile();
		}else if(command.equals("Open")){
			String filePath = openFileField.getText().trim();
			// The suffix picks the loader: "txt" goes through the dictionary, "bin" is read as raw
			// cells.
			if(filePath.endsWith("txt")){
				openTextFile = parentPath+filePath;
				VGA.this.openTextFile();
			}else if(filePath.endsWith("bin")){
				openBinFile = parentPath+filePath;
				VGA.this.openBinFile();
			}else{
				JOptionPane.showMessageDialog(null, "文件格式：*.txt *.bin");
			}
		}else if(command.equals("WHITE")){
			VGA.this.currentColor=0x7000;
			currentColorLabel.setText("WHITE");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE, 1));
		}else if(command.equals("BLACK")){
			VGA.this.currentColor=0;
			currentColorLabel.setText("BLACK");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		}else if(command.equals("RED")){
			VGA.this.currentColor=0x4000;
			currentColorLabel.setText("RED");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.RED, 1));
		}else if(command.equals("GREEN")){
			VGA.this.currentColor=0x2000;
			currentColorLabel.setText("GREEN");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
		}else if(command.equals("BLUE")){
			VGA.this.currentColor=0x1000;
			currentColorLabel.setText("BLUE");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.BLUE, 1));
		}else if(command.equals("YELLOW")){
			VGA.this.currentColor=0x6000;
			currentColorLabel.setText("YELLOW");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.YELLOW, 1));
		}else if(command.equals("CYAN")){
			VGA.this.currentColor=0x3000;
			currentColorLabel.setText("CYAN");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.CYAN, 1));
		}else if(command.equals("PINK")){
			VGA.this.currentColor=0x5000;
			currentColorLabel.setText("PINK");
			currentColorLabel.setBorder(BorderFactory.createLineBorder(Color.PINK, 1));
		}else if(command.equals("着色")){
			int length = Integer.parseInt(colorLengthField.getText().trim());
			for(int i=0;i<length;i++){
				int ascii = VGA.this.charRam[VGA.this.currentPosition];
				ascii &= 0x0FFF;
				ascii |= VGA.this.currentColor;
				VGA.this.charRam[VGA.this.currentPosition]=ascii;
				VGA.this.nextPosition();
			}
			VGA.this.pixelPanel.repaint();
		}else if(command.equals("begin")){
			beginField.setText(Integer.toString(VGA.this.currentPosition));
		}else if(command.equals("end")){
			endField.setText(Integer.toString(VGA.this.currentPosition));
		}else if(command.equals("Enable")){
			areaEnable = true;
		}else if(command.equals("Disable")){
			areaEnable = false;
		}else if(command.equals("Clear")){
			for(int i=0;i<VGA.CHAR_H*VGA.CHAR_V;i++){
				VGA.this.insert(0);
				System.out.println(currentPosition);
			}
			VGA.this.pixelPanel.repaint();
		}else if(command.equals("Paste")){
			String line = copyField.getText();
			for(char c:line.toCharArray()){
				Node node = VGA.this.myDict.find(c);
				int ascii;
				if(node!=null){						
					ascii = node.getAsciiNew();
				}else{
					JOptionPane.showMessageDialog(null, c+" can't be found in dict. ");
					ascii = 0;
				}
				VGA.this.insert(ascii);
			}
			copyField.setText("");
			VGA.this.pixelPanel.repaint();
		}
		VGA.this.pixelPanel.requestFocus();//将焦点归还给PixelPanel使按键方便输入
	}
}

/**
 * Bottom row of buttons whose action commands are offsets from SPECIAL_CHAR_BASE; multi-cell
 * shapes are written row by row as blocks starting at the cursor.
 */
private class SpecialCharPanel extends JPanel implements ActionListener{
	private static final long serialVersionUID = 1L;
	public SpecialCharPanel() {
		setPreferredSize(new Dimension(VGA.VGA_WIDTH,100));
		JButton button = new JButton("LogoS");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("LogoL");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		add(button);
		button = new JButton("全色");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("80");
		add(button);
		button = new JButton("半圆左");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("81");
		add(button);
		button = new JButton("半圆右");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("82");
		add(button);
		button = new JButton("半圆左r");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("83");
		add(button);
		button = new JButton("半圆右r");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("84");
		add(button);
		button = new JButton("半圆左大");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("85");
		add(button);
		button = new JButton("半圆右大");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		// The large half-circles take 32 glyphs each (8 rows of 4), so their commands step by 32:
		// 85, 117, 149, 181, then 213.
		button.setActionCommand("117");
		add(button);
		button = new JButton("半圆左大r");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("149");
		add(button);
		button = new JButton("半圆右大r");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("181");
		add(button);
		button = new JButton("左上");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("213");
		add(button);
		button = new JButton("左上r");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("214");
		add(button);
		button = new JButton("一级");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("p1");
		add(button);
		button = new JButton("二级");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("p2");
		add(button);
		button = new JButton("三级");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("p3");
		add(button);
		button = new JButton("四级");
		button.setPreferredSize(new Dimension(100,20));
		button.addActionListener(this);
		button.setActionCommand("p4");
		add(button);
	}
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		System.out.println(command);
		int specialKeyBegin = SPECIAL_CHAR_BASE;
		if(command.equals("LogoS")){// box S
			int i=0,j=0;
			for(i=0;i<4;i++){
				for(j=0;j<4;j++){
					int ascii = specialKeyBegin++;
					VGA.this.insert(ascii);
				}
				// After j inserts the cursor is j cells right, so adding CHAR_H - j returns to the
				// start column one row down. The final j - CHAR_H undoes the last step, leaving
				// the cursor just right of the block's bottom row.
				VGA.this.currentPosition+=(VGA.CHAR_H-j);
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition+=(j-VGA.CHAR_H);
			VGA.this.adaptPosition();
			VGA.this.pixelPanel.repaint();
			VGA.this.pixelPanel.requestFocus();
		}else if(command.equals("LogoL")){// box L
			// Skips the 16 small-logo glyphs, so the large logo uses 901..964.
			specialKeyBegin += 16;
			int i=0,j=0;
			for(i=0;i<8;i++){
				for(j=0;j<8;j++){
					int ascii = specialKeyBegin++;
					VGA.this.insert(ascii);
				}
				VGA.this.currentPosition+=(VGA.CHAR_H-j);
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition+=(j-VGA.CHAR_H);
			VGA.this.adaptPosition();
		}else if(command.equals("80")){//全色
			specialKeyBegin += Integer.parseInt(command);
			if(VGA.this.commandPanel.areaEnable){
				int begin = Integer.parseInt(commandPanel.beginField.getText());
				int end = Integer.parseInt(commandPanel.endField.getText());
				if(begin>end){
					int temp = begin;
					begin = end;
					end = temp;
				}
				VGA.this.currentPosition=begin;
				int h = (end-begin)%VGA.CHARS_PER_LINE+1;
				int v = (end-begin)/VGA.CHARS_PER_LINE+1;
				int i=0,j=0;
				for(i=0;i<v;i++){
					for(j=0;j<h;j++){
						int ascii = specialKeyBegin;
						VGA.this.insert(ascii);
					}
					VGA.this.currentPosition+=(VGA.CHAR_H-j);
					VGA.this.adaptPosition();
				}
				// Each Enable press allows one area fill.
				VGA.this.commandPanel.areaEnable=false;
			}else{
				VGA.this.insert(specialKeyBegin);
			}
		}else if(command.equals("81")){//半圆左
			specialKeyBegin += Integer.parseInt(command);
			VGA.this.insert(specialKeyBegin);
		}else if(command.equals("82")){//半圆右
			specialKeyBegin += Integer.parseInt(command);
			VGA.this.insert(specialKeyBegin);
		}else if(command.equals("83")){//半圆左r
			specialKeyBegin += Integer.parseInt(command);
			VGA.this.insert(specialKeyBegin);
		}else if(command.equals("84")){//半圆右r
			specialKeyBegin += Integer.parseInt(command);
			VGA.this.insert(specialKeyBegin);
		}else if(command.equals("85")){//半圆左大
			// Writes rows of four glyphs starting at 970, 32 glyphs in all, ending at 1001.
			specialKeyBegin += Integer.parseInt(command);
			int i=0,j=0;
			for(i=0;i<8;i++){
				for(j=0;j<4;j++){
					int ascii = specialKeyBegin++;
					VGA.this.insert(ascii);
				}
				VGA.this.currentPosition+=(VGA.CHAR_H-j);
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition+=(j-VGA.CHAR_H);
			VGA.this.adaptPosition();
		}else if(command.equals("117")){//半圆右大
			specialKeyBegin += Integer.parseInt(command);
			int i=0,j=0;
			for(i=0;i<8;i++){
				for(j=0;j<4;j++){
					int ascii = specialKeyBegin++;
					VGA.this.insert(ascii);
				}
				VGA.this.currentPosition+=(VGA.CHAR_H-j);
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition+=(j-VGA.CHAR_H);
			VGA.this.adaptPosition();
		}else if(command.equals("149")){//半圆左大r
			specialKeyBegin += Integer.parseInt(command);
			int i=0,j=0;
			for(i=0;i<8;i++){
				for(j=0;j<4;j++){
					int ascii = specialKeyBegin++;
					VGA.this.insert(ascii);
				}
				VGA.this.currentPosition+=(VGA.CHAR_H-j);
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition+=(j-VGA.CHAR_H);
			VGA.this.adaptPosition();
		}else if(command.equals("181")){//半圆右大r
			specialKeyBegin += Integer.parseInt(command);
			int i=0,j=0;
			for(i=0;i<8;i++){
				for(j=0;j<4;j++){
					int ascii = specialKeyBegin++;
					VGA.this.insert(ascii);
				}
				VGA.this.currentPosition+=(VGA.CHAR_H-j);
				VGA.this.adaptPosition();
			}
			VGA.this.currentPosition+=(j-VGA.CHAR_H);
			VGA.this.adaptPosition();
		}else if(command.equals("213")){//左上
			specialKeyBegin += Integer.parseInt(command);
			VGA.this.insert(specialKeyBegin);
		}else if(command.equals("214")){//左上r
			specialKeyBegin += Integer.parseInt(command);
			VGA.this.insert(specialKeyBegin);
		}else if(command.equals("p1")){//一级
			VGA.this.insert('0');
		}else if(command.equals("p2")){//二级
			VGA.this.insert('S');
		}else if(command.equals("p3")){//三级
			VGA.this.insert('O');
		}else if(command.equals("p4")){//四级
			VGA.this.insert('W');
		}
		VGA.this.pixelPanel.repaint();
		VGA.this.pixelPanel.requestFocus();
	}
}



}
