/*
 * Serves a small command shell over a serial line: connect opens the port at 115200 baud, 8 data
 * bits, 1 stop bit, no parity, pushes the system code file raw, then reads text lines and runs ls,
 * dir, run, del, create, help, clr, ppt and tetris against files under currentPath. Replies go
 * back as binary frames of 4-byte big-endian words with a type word first. The in and out streams
 * are set only in connect, so the send helpers must run after it, and the ppt list carries over
 * between commands and changes how type-3 files are sent.
 */
package com.lzy.project.serial;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class SendRS232 {
	private String currentPath;
	private String systemCodeFile;
	private String command;
	/**
	 * Names of type-3 files sent at least once; a name found here gets the length-limited send in
	 * sendBinFile instead of the raw one.
	 */
	private List<String> ppt = new ArrayList<String>();

	InputStream in;
	OutputStream out;

	public SendRS232() {
		this("initial.sys", ".");
	}

	public SendRS232(String systemCodeFile, String currentPath) {
		this.systemCodeFile = systemCodeFile;
		setCurrentPath(currentPath);
	}

	private boolean isInCurrentPath(File file) {
		try {
			String base = new File(this.currentPath).getCanonicalPath();
			// The separator is appended so a sibling such as "serial2" does not pass as inside
			// "serial" by prefix alone.
			if (!base.endsWith(File.separator))
				base += File.separator;
			// Canonical forms resolve ".." first, so "run ../x.bin" lands outside the base and is
			// refused; an IOException also counts as outside.
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void setCurrentPath(String currentPath) {
		currentPath = currentPath.trim();
		// The trailing slash lets every command build its path as currentPath plus a bare file
		// name.
		if (!currentPath.endsWith("/"))
			currentPath += "/";
		this.currentPath = currentPath;
	}

	public void connect(String portName) throws Exception {
		CommPortIdentifier portIdentifier = CommPortIdentifier
				.getPortIdentifier(portName);
		if (portIdentifier.isCurrentlyOwned()) {
			System.out.println("Error: Port is currently in use");
		} else {
			CommPort commPort = portIdentifier.open(this.getClass().getName(),
					2000);

			if (commPort instanceof SerialPort) {
				SerialPort serialPort = (SerialPort) commPort;
				serialPort.setSerialPortParams(115200, SerialPort.DATABITS_8,
						SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
				in = serialPort.getInputStream();
				out = serialPort.getOutputStream();
				// The system code goes out before any command is read, with no frame around it.
				sendSystemCode();
				byte[] buffer = new byte[128];
				int len = -1;
				String string;
				String commandTemp = "";
				String reply;
				try {
					while ((len = this.in.read(buffer)) > -1) {
						if (len > 0) {
							string = new String(buffer, 0, len);
							// A command closes when a chunk ends in a newline or is a lone
							// carriage return; other chunks only accumulate, e.g. "l" then "s\r\n"
							// gives "ls". A read of 0 bytes is skipped and -1 ends the loop.
							if (string.endsWith("\n") || string.equals("\r")) {
								commandTemp += string.trim();
								command = commandTemp;
								System.out.println(commandTemp);
								commandTemp = "";
							} else {
								commandTemp += string;
								continue;
							}
							// ls - list directory contents
							command = command.trim();
							if (command.equals("ls") || command.equals("dir")) {
								File directory = new File(
										this.currentPath);
								File[] files = directory.listFiles();
								reply = "";
								if (files == null) {
									// the directory was removed or can not be read
									files = new File[0];
									reply = "Can not read " + this.currentPath;
								}
								// Each line holds type, r, w, x, size, MM/dd HH:mm time and name;
								// the type letter is left out for entries that are neither file
								// nor directory, and x only marks names ending in "bin".
								for (File file : files) {
									if (file.isFile()) {
										reply += "-";
									} else if (file.isDirectory()) {
										reply += "d";
									}
									if (file.canRead()) {
										reply += "r";
									} else {
										reply += "-";
									}
									if (file.canWrite()) {
										reply += "w";
									} else {
										reply += "-";
									}
									if (file.getName().endsWith("bin")) {
										reply += "x";
									} else {
										reply += "-";
									}
									reply += " " + file.length();
									reply += " "
											+ getDateString(file.lastModified());
									reply += " " + file.getName();
									reply += "\n";
								}
								sendReply(reply);
							}
							else if (command.equalsIgnoreCase("ppt")) {
								sendBinFile("ppt.bin");
							} else if (command.equals("tetris")) {
								sendBinFile("tetris.bin");
							} else if (command.equals("help")) {
								reply = "ls - list directory contents\n";
								reply += "run *.bin\n";
								reply += "clr - clear screen\n";
								sendReply(reply);
							} else if (command.startsWith("run")) {
								reply = "";
								// Splitting on single spaces needs exactly one argument; "run
								// a.bin" with two spaces yields three parts and only the usage
								// text.
								String[] s = command.split(" ");
								if (s.length != 2) {
									reply = "Usage: run *.bin";
									sendReply(reply);
								} else {
									String fileName = s[1].trim();
									// The check is on the ending "bin" alone, so a name such as
									// "xbin" passes too.
									if (!fileName.endsWith("bin")) {
										reply = "Usage: run *.bin";
										sendReply(reply);
									} else {
										File file = new File(this.currentPath
												+ fileName);
										if (!isInCurrentPath(file) || !file.exists()) {
											reply = "No such file: "
													+ fileName + "\n";
											sendReply(reply);
										} else {
											sendBinFile(fileName);
										}
									}
								}
							} else if (command.startsWith("del")) {
								reply = "";
								String[] s = command.split(" ");
								if (s.length != 2) {
									reply = "Usage: del file";
									sendReply(reply);
								} else {
									String fileName = s[1].trim();
									File file = new File(this.currentPath
											+ fileName);
									if (!isInCurrentPath(file) || !file.exists()) {
										reply = "No such file: "
												+ fileName + "\n";
										sendReply(reply);
									} else {
										if (file.delete()) {
											reply = "Delete Successfully";
										} else {
											reply = "Can not delete " + fileName;
										}
										sendReply(reply);
									}
								}
							} else if (command.startsWith("create")) {
								reply = "";
								String[] s = command.split(" ");
								if (s.length != 2) {
									reply = "Usage: create file";
									sendReply(reply);
								} else {
									String fileName = s[1].trim();
									File file = new File(this.currentPath
											+ fileName);
									// A path escaping currentPath is answered with the usage text
									// rather than a separate error.
									if (!isInCurrentPath(file)) {
										reply = "Usage: create file";
										sendReply(reply);
									} else if (file.exists()) {
										reply = fileName + " Exists\n";
										sendReply(reply);
									} else {
										try {
											file.createNewFile();
											reply = "Create Successfully";
										} catch (IOException e) {
											// a missing folder or no right to write
											e.printStackTrace();
											reply = "Can not create " + fileName;
										}
										sendReply(reply);
									}
								}
							}
							// clr
							else if (command.equalsIgnoreCase("clr")
									|| command.equalsIgnoreCase("clear")) {
								// The clear frame is eight bytes, type 2 then length 0: 00 00 00
								// 02 00 00 00 00.
								int type = 2;
								int length = 0;
								byte[] sb = new byte[8];
								int index = 0;
								for (int i = 0; i < 4; i++) {
									sb[index++] = (byte) ((type >> (24 - 8 * i)) & 0xFF);
								}
								for (int i = 0; i < 4; i++) {
									sb[index++] = (byte) ((length >> (24 - 8 * i)) & 0xFF);
								}
								this.out.write(sb);
							}
							// Invalid Command
							else {
								reply = "Invalid Command";
								sendReply(reply);
							}

							// Printed once for every complete line, whatever the command did.
							System.out.println("OK");
						}

					}
				} catch (IOException e) {
					e.printStackTrace();
					// System.exit halts the JVM, so the finally block that closes the port does
					// not run on this path.
					System.exit(0);
				} finally {
					// the loop ended: the port is given back
					serialPort.close();
				}
			} else {
				System.out
						.println("Error: Only serial ports are handled by this example.");
			}
		}
	}

	/**
	 * Send the system code file
	 */
	private void sendSystemCode() {
		try {
			// Read from currentPath and copied raw in 32-byte pieces; a missing file only prints
			// the trace and sends nothing.
			FileInputStream inBin = new FileInputStream(this.currentPath
					+ this.systemCodeFile);
			byte[] words = new byte[32];
			int num;
			while ((num = inBin.read(words)) >= 0) {
				this.out.write(words, 0, num);
			}
			inBin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send Bin File
	 * 
	 * @param fileName
	 *            the bin file
	 */
	private void sendBinFile(String fileName) {
		try (FileInputStream inBin = new FileInputStream(this.currentPath
				+ fileName)) {
			byte[] words = new byte[32];
			int num, type = 0;

			// read type
			num = inBin.read(words, 0, 4);
			// Only the first four bytes decide the type, and four zero bytes go out in their
			// place, so the peer never receives the stored type word.
			type = byteArrayToInt(words);

			for (int i = 0; i < 4; i++)
				this.out.write(0);

			// Type-3 files go out whole the first time; from the second send on, only the length
			// word and the next length+4 bytes follow, closed by four zero bytes. E.g. a length
			// word of 100 sends 4 + 104 + 4 bytes after the zero header.
			if (type != 3) {
				while ((num = inBin.read(words)) >= 0) {
					this.out.write(words, 0, num);
				}
			} else {
				if (ppt.contains(fileName)) {
					int count = 0, length = 0;

					num = inBin.read(words, 0, 4);
					length = byteArrayToInt(words);
					this.out.write(words, 0, 4);

					System.out.println(length);

					length = 4 + length;
					while (true) {
						num = inBin.read(words);
						// the file may end before its length field says
						if (num < 0)
							break;
						if (count + num > length) {
							num = length - count;
							this.out.write(words, 0, num);
							break;
						}
						this.out.write(words, 0, num);
						count += num;
					}

					for (int i = 0; i < 4; i++)
						this.out.write(0);
					return;
				} else {
					ppt.add(fileName);
					while ((num = inBin.read(words)) >= 0) {
						this.out.write(words, 0, num);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads b[0..3] as a big-endian int; each mask drops the byte's sign extension, so
	 * {0,0,1,(byte)0x80} gives 256 + 128 = 384. Arrays shorter than four throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int byteArrayToInt(byte[] b) {
		int value = 0;
		value |= b[0] << 24 & 0xFF000000;
		value |= b[1] << 16 & 0x00FF0000;
		value |= b[2] << 8 & 0x0000FF00;
		value |= b[3] << 0 & 0x000000FF;
		return value;
	}

	private void sendReply(String reply) {
		int type = 1;
		// Each char travels as a 4-byte big-endian code, so the length word counts bytes, not
		// chars.
		int length = reply.length() * 4;
		int base = 0;
		// Three header words, the text and a closing zero word: "Invalid Command" has 15 chars, so
		// 12 + 60 + 4 = 76 bytes.
		int total = 3 * 4 + length + 4;
		System.out.println("total: " + total);
		byte[] sb = new byte[total];
		int index = 0;
		for (int i = 0; i < 4; i++) {
			sb[index++] = (byte) ((type >> (24 - 8 * i)) & 0xFF);
		}
		for (int i = 0; i < 4; i++) {
			sb[index++] = (byte) ((length >> (24 - 8 * i)) & 0xFF);
		}
		for (int i = 0; i < 4; i++) {
			sb[index++] = (byte) ((base >> (24 - 8 * i)) & 0xFF);
		}
		for (int i = 0; i < reply.length(); i++) {
			int ascii = reply.charAt(i);
			for (int j = 0; j < 4; j++) {
				sb[index++] = (byte) ((ascii >> (24 - 8 * j)) & 0xFF);
			}
		}
		for (int i = 0; i < 4; i++) {
			sb[index++] = 0;
		}

		try {
			this.out.write(sb);
		} catch (IOException e) {
			// The failure is only printed and not passed on, so the read loop in connect carries
			// on.
			e.printStackTrace();
		}
	}

	public static String getDateString(long mill) {
		// A negative time gives an empty string; otherwise the result is MM/dd HH:mm, zero-padded,
		// in the default time zone that Calendar.getInstance uses.
		if (mill < 0) {
			return "";
		}
		Date date = new Date(mill);
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(date);
		rightNow.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based
		int month = rightNow.get(Calendar.MONTH) + 1;
		int day = rightNow.get(Calendar.DAY_OF_MONTH);
		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		int min = rightNow.get(Calendar.MINUTE);
		return (month < 10 ? "0" + month : "" + month) + "/"
				+ (day < 10 ? "0" + day : "" + day) + " "
				+ (hour < 10 ? "0" + hour : "" + hour) + ":"
				+ (min < 10 ? "0" + min : "" + min);
	}

	public static void main(String[] args) {
		String com;
		try {
			com = JOptionPane.showInputDialog("COM:");
			// Cancelling the dialog returns null, and the NullPointerException from toUpperCase
			// lands in the catch below.
			com = com.toUpperCase();
			System.out.println(com);
			SendRS232 sendRS232 = new SendRS232("initial.sys", "source/serial");
			sendRS232.connect(com);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
