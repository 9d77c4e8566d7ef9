/*
 * Runs a small text shell over a serial port, working on files under a current directory. connect
 * opens the port at 115200 baud, 8 data bits, 1 stop bit and no parity, then createThread starts a
 * SerialReader and a SerialWriter. The reader joins incoming bytes into lines and hands each one
 * to the writer through the one-slot Command mailbox, where "" means empty. The writer first
 * streams the system code file, then polls the slot, runs the command, answers in a framed binary
 * format or by streaming a .bin file, and clears the slot so the reader can pass on the next line.
 */
package com.lzy.project.serial;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ThreadRS232 {

	/**
	 * Opened as given, so a relative name is resolved against the process working directory rather
	 * than the shell's current path.
	 */
	private String systemCodeFile;

	/**
	 * Holds the shell's current directory; every file command builds its target by appending the
	 * typed name to getCurrentPath().
	 */
	private PathNode pathNode;

	private SerialPort serialPort;

	private InputStream in;

	private OutputStream out;

	private SerialReader serialReader;

	private SerialWriter serialWriter;

	/**
	 * Names of type-3 files already sent once; on later sends sendBinFile takes the shorter path
	 * that sends only the part given by the file's length field.
	 */
	private List<String> ppt = new ArrayList<String>();

	/**
	 * The Command is a shared variable between the read thread and write thread
	 * 
	 */
	private class Command {
		/**
		 * The reader only writes a non-empty line here, and the writer only writes "" after
		 * finishing a command, so one command is in flight at a time.
		 */
		private String command = "";

		/**
		 * get the command
		 * 
		 * @return the command
		 */
		public synchronized String getCommand() {
			return command;
		}

		/**
		 * set the command
		 * 
		 */
		public synchronized void setCommand(String command) {
			this.command = command;
		}
	}

	private Command comm = new Command();

	/**
	 * The SerialReader read command from the input stream of serial port
	 * 
	 */
	private class SerialReader implements Runnable {

		private InputStream in;

		private boolean flag = true;

		public SerialReader(InputStream in) {
			this.in = in;
		}

		@Override
		public void run() {
			// Reads at most 128 bytes per call; a line longer than that, or split across reads, is
			// joined in commandTemp.
			byte[] buffer = new byte[1024 / 8];
			int len = -1;

			try {
				String commandTemp = "";
				// read blocks until data arrives and returns -1 at end of stream, which ends the
				// thread; flag is only checked after a read returns.
				while ((len = this.in.read(buffer)) > -1 && flag) {
					if (len > 0) {
						String commandTemp1 = new String(buffer, 0, len);

						// A chunk completes a line if it ends in "\n" or is a lone "\r". For
						// example "l", "s", "\r" arriving separately give "l", then "ls", then
						// "ls" plus the trimmed "\r", which is "ls".
						if (!commandTemp1.endsWith("\n")
								&& !commandTemp1.equals("\r")) {
							commandTemp = commandTemp + commandTemp1;
							continue;
						}

						// Only the final chunk is trimmed, so leading spaces in earlier chunks
						// stay part of the command.
						commandTemp = commandTemp + commandTemp1.trim();
						System.out.println(commandTemp);

						if (commandTemp.equals("")) // an empty line becomes a
													// single space, since ""
													// means no command
							commandTemp = " ";

						// Spins until the writer has cleared the previous command, so a new line
						// never overwrites one still being handled.
						while (!comm.getCommand().equals(""))
							;

						comm.setCommand(commandTemp);
						commandTemp = "";
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(0);
			}
		}

	}

	/**
	 * The SerialWriter write command to the output stream of serial port
	 * 
	 */
	private class SerialWriter implements Runnable {

		private OutputStream out;

		// halt() is called from another thread
		private volatile boolean flag = true;

		public SerialWriter(OutputStream out) {
			this.out = out;
		}

		@Override
		public void run() {

			// The outer loop lets halt() restart the session: once flag drops, the inner loop
			// exits and the system code file is sent again before polling resumes.
			while (true) {
				flag = true;
				sendSystemCode();

				while (flag) {
					String command = comm.getCommand();
					// An empty slot means no pending command; the loop keeps polling without
					// sleeping.
					if (command.equals(""))
						continue;

					if (command.equals("ls")) {
						// Each entry becomes a line of type (- file, d directory), r and w
						// permissions, x for names ending in "bin", size in bytes, "MM/dd HH:mm"
						// time and name.
						File directory = new File(pathNode.getCurrentPath());
						// get all the files from a directory
						File[] fList = directory.listFiles();
						String reply = "";
						if (fList == null) {
							// the directory was removed or can not be read
							fList = new File[0];
							reply = "Can not read " + pathNode.getCurrentPath();
						}
						for (File file : fList) {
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
							// Matches any name ending in "bin", not only ones with a ".bin"
							// extension.
							if (file.getName().endsWith("bin")) {
								reply += "x";
							} else {
								reply += "-";
							}
							reply += " " + file.length();
							reply += " " + getDateString(file.lastModified());
							reply += " " + file.getName();
							reply += "\n";
						}

						sendReply(reply);
					} else if (command.equalsIgnoreCase("ppt")) {
						// Loaded from the current directory; the command matches in any letter
						// case, unlike the other commands.
						sendBinFile("ppt.bin");
					} else if (command.equals("tetris")) {

						sendBinFile("tetris.bin");
					} else if (command.equals("help")) {
						String reply = "ls - list directory contents\n";
						reply += "run *.bin\n";
						reply += "clear - clear screen\n";
						reply += "touch file - create an empty file\n";
						reply += "mkdir dir - make an empty directory\n";
						reply += "rm file/empty dir\n";
						reply += "cd path - change directory\n";
						reply += "cat file\n";
						reply += "pwd\n";
						reply += "help\n";

						sendReply(reply);
					} else if (command.startsWith("run")) {
						String reply = "";
						// split(" ") drops trailing empty strings, so "run" and "run " both give
						// one element and get the usage message.
						String[] cmd = command.split(" ");
						if (cmd.length == 1) {
							// cmd format is wrong
							reply = "Usage: run *.bin";
							sendReply(reply);
						} else {
							// run the *.bin file
							cmd = command.split(" ", 2);
							String fileName = cmd[1].trim();
							if (!fileName.endsWith("bin")) {
								// fileName is wrong
								reply = "Usage: run *.bin";
								sendReply(reply);
							} else {
								// The name is appended with no separator, so this relies on the
								// current path ending in "/", as setCurrentPath ensures for the
								// starting path.
								File file = new File(pathNode.getCurrentPath()
										+ fileName);
								if (!file.exists()) {
									// the *.bin file does not exist

									reply = "No such file: " + fileName + "\n";

									sendReply(reply);
								} else {
									sendBinFile(fileName);
								}
							}
						}
					} else if (command.startsWith("rm")) {
						String reply = "";
						String[] cmd = command.split(" ");
						if (cmd.length == 1) {
							// error format
							reply = "Usage: rm file";

						} else {
							cmd = command.split(" ", 2);
							String fileName = cmd[1].trim();

							File file = new File(pathNode.getCurrentPath()
									+ fileName);
							if (!file.exists()) {
								// file does not exist

								reply = "No such file: " + fileName + "\n";

							} else if (file.isFile()) {
								// it is a file, remove it

								if (file.delete()) {
									reply = "Delete Successfully";
								} else {
									reply = "Can not delete " + fileName;
								}

							} else if (file.isDirectory()) {
								// it is a directory, remove it if the dir is
								// empty

								String[] files = file.list();
								// list() returns null when the directory can't be listed.
								if (files == null) {
									// the dir can not be read, so it is not known to be empty
									reply = "Can not read " + fileName;
								} else {
									for (String t : files) {
										System.out.println(t);
									}
									System.out.println(files.length);

									// A directory is removed only when its listing is empty;
									// File.delete would not remove a non-empty one anyway.
									if (files.length == 0) {
										if (file.delete()) {
											reply = "Delete Successfully";
										} else {
											reply = "Can not delete " + fileName;
										}
									} else {
										reply = "Dir is not empty Can not remove";
									}
								}
							}
						}

						sendReply(reply);

					} else if (command.startsWith("cd")) {
						String reply = "";
						String[] cmd = command.split(" ");

						if (cmd.length == 1) {
							// error format
							reply = "Usage: cd path";

						} else {
							cmd = command.split(" ", 2);
							String path = cmd[1].trim();
							// Parsing and changing the directory are left to PathNode; its boolean
							// result only picks the reply text.
							if (pathNode.pathParser(path)) {
								reply = "cd successfully";
							} else {
								reply = "There is an error Check it";
							}
						}
						sendReply(reply);
					} else if (command.startsWith("touch")) {
						String reply = "";
						String[] cmd = command.split(" ");

						if (cmd.length == 1) {
							// error format
							reply = "Usage: touch file";

						} else {
							cmd = command.split(" ", 2);
							String fileName = cmd[1].trim();

							File file = new File(pathNode.getCurrentPath()
									+ fileName);

							if (file.exists()) {
								// file has existed, not to create
								reply = fileName + " Exists";

							} else {

								try {
									// The boolean result of createNewFile is not checked, so
									// success is reported unless an exception is thrown.
									file.createNewFile();
									reply = "Create Successfully";
								} catch (IOException e) {
									e.printStackTrace();
									reply = "Can not create " + fileName;
								}
							}

						}

						sendReply(reply);
					} else if (command.startsWith("mkdir")) {
						String reply = "";
						String[] cmd = command.split(" ");

						if (cmd.length == 1) {
							// error format
							reply = "Usage: mkdir dir";

						} else {
							cmd = command.split(" ", 2);
							String fileName = cmd[1].trim();

							File file = new File(pathNode.getCurrentPath()
									+ fileName);

							if (file.exists()) {
								// directory has existed, not to create
								reply = fileName + " Exists\n";

							} else {
								if (file.mkdir()) {
									reply = "Create Successfully";
								} else {
									reply = "Can not create " + fileName;
								}
							}

						}

						sendReply(reply);
					} else if (command.equals("pwd")) {
						String reply = pathNode.getCurrentPath();
						sendReply(reply);
					} else if (command.startsWith("cat")) {
						String reply = "";
						String[] cmd = command.split(" ");

						if (cmd.length == 1) {
							// error format
							reply = "Usage: cat file";

						} else {
							cmd = command.split(" ", 2);
							String fileName = cmd[1].trim();
							File file = new File(pathNode.getCurrentPath()
									+ fileName);
							if (!file.exists()) {
								// file does not exist

								reply = "No such file";

							} else if (!file.isFile()) {
								// it is not a regular file, can not use cat

								reply = "It is not a file";
							} else {
								try {
									// read from a file and send its content

									BufferedReader reader = new BufferedReader(
											new InputStreamReader(
													new FileInputStream(file),
													"UTF-8"));
									// Reading line by line turns any line ending into "\n", and a
									// file without a final newline gains one.
									StringBuffer sb = new StringBuffer();
									String line = null;
									while ((line = reader.readLine()) != null) {
										sb.append(line + "\n");
									}
									reader.close();
									reply = sb.toString();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									reply = "Can not read " + fileName;
								} catch (IOException e) {
									e.printStackTrace();
									reply = "Can not read " + fileName;
								}
							}
						}
						sendReply(reply);
					} else if (command.equalsIgnoreCase("clear")) {
						// A clear frame is only the type word 2 and a length of 0, with no address
						// or trailing zero word, unlike the frames from sendReply.
						int type = 2;
						int length = 0;
						byte[] bytes = new byte[4 * 2];
						int index = 0;

						// set type
						for (int i = 0; i < 4; i++) {
							bytes[index++] = (byte) ((type >> 8 * (3 - i)) & 0xff);
						}
						// set length
						for (int i = 0; i < 4; i++) {
							bytes[index++] = (byte) ((length >> 8 * (3 - i)) & 0xff);
						}

						try {
							// send command to the serial port
							out.write(bytes);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						String reply = "Invalid Command";
						sendReply(reply);
					}
					System.out.println("OK");
					// Emptying the slot releases the reader, which is spinning until this happens.
					comm.setCommand(""); // set command to ""
				}
			}
		}

		/**
		 * Called by start() from another thread; the writer notices only between polls, after any
		 * command in progress finishes.
		 */
		public void halt() {
			flag = false;
		}

		private void sendReply(String reply) {
			// Every reply ends in "\n", so an empty reply still sends one character.
			if (!reply.endsWith("\n")) {
				reply += "\n";
			}

			// the first field in the head of the message frame
			int type = 1;

			// the second field in the head of the message frame
			// four bytes for each character of the reply
			int length = reply.length() * 4;

			// the third field in the head of the message frame
			int base = 0;
			int total = 4 + 4 + 4 + 4 * reply.length() + 4;

			System.out.println("total: " + total);

			// the bytes collecting types and length
			byte[] bytes = new byte[total];

			int index = 0;

			// set type
			for (int i = 0; i < 4; i++) {
				// Each header field is written big-endian; type 1 gives 00 00 00 01.
				bytes[index++] = (byte) ((type >> 8 * (3 - i)) & 0xff);
			}
			// set length
			for (int i = 0; i < 4; i++) {
				bytes[index++] = (byte) ((length >> 8 * (3 - i)) & 0xff);
			}
			// set address
			for (int i = 0; i < 4; i++) {
				bytes[index++] = (byte) ((base >> 8 * (3 - i)) & 0xff);
			}

			// set the content of the reply to bytes
			for (int i = 0; i < reply.length(); i++) {
				// A Java char is 16 bits, so the top two of its four bytes are always zero; 'o' is
				// sent as 00 00 00 6F.
				int t = reply.charAt(i);

				for (int j = 0; j < 4; j++) {
					// split the character into four bytes, high byte first
					bytes[index++] = (byte) ((t >> 8 * (3 - j)) & 0xff);
				}
			}

			// A zero word ends the frame after the text.
			for (int j = 0; j < 4; j++)
				bytes[index++] = 0;

			try {
				// send bytes to the serial port
				out.write(bytes);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Streams the whole file unchanged in 32-byte chunks; failures are only printed, and the
		 * writer then goes on to poll commands.
		 */
		private void sendSystemCode() {
			try {
				FileInputStream inBin = new FileInputStream(systemCodeFile);

				byte[] buffer = new byte[32];
				int len = 0;
				while ((len = inBin.read(buffer)) >= 0) {
					out.write(buffer, 0, len);
				}
				inBin.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The first four bytes of the file are a big-endian type word; they are consumed here, not
		 * forwarded, and four zero bytes are sent in their place before the rest.
		 */
		private void sendBinFile(String fileName) {
			try {

				FileInputStream inBin = new FileInputStream(
						pathNode.getCurrentPath() + fileName);

				byte[] buffer = new byte[32];
				int len = inBin.read(buffer, 0, 4);
				int type = 0;
				type = byteArrayToInt(buffer);

				// write a zero address
				for (int i = 0; i < 4; i++)
					out.write(0);

				// Only for type 3, and only from the second send of the same name, is the output
				// cut short; the first send records the name and streams the rest in full.
				if (type == 3) {
					if (ppt.contains(fileName)) {
						int total = 0;
						int max_len = 0;

						// The next word gives the payload length; it is forwarded, and then up to
						// max_len + 4 more bytes follow.
						len = inBin.read(buffer, 0, 4);
						max_len = byteArrayToInt(buffer);
						out.write(buffer, 0, 4);

						System.out.println(max_len);
						max_len += 4;
						while ((len = inBin.read(buffer)) >= 0) {
							// Example with max_len 100, so 104 bytes: after three 32-byte chunks
							// total is 96; the next chunk would reach 128, so only 8 bytes are
							// written, making 104.
							if (total + len > max_len) {

								len = max_len - total;
								out.write(buffer, 0, len);
								break;
							} else {
								out.write(buffer, 0, len);
								total += len;
							}
						}

						for (int i = 0; i < 4; i++)
							out.write(0);

						inBin.close();
						return;
					} else {
						ppt.add(fileName);
					}

				}

				while ((len = inBin.read(buffer)) >= 0) {
					out.write(buffer, 0, len);
				}

				inBin.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds an int big-endian from b[0..3]; each mask removes the sign extension of the shifted
	 * byte. For example {0, 0, 1, 2} gives 258.
	 */
	public static int byteArrayToInt(byte[] b) {
		int value = 0;

		value |= b[0] << 24 & 0xff000000;
		value |= b[1] << 16 & 0x00ff0000;
		value |= b[2] << 8 & 0x0000ff00;
		value |= b[3] << 0 & 0x000000ff;

		return value;
	}

	public ThreadRS232() {
		// "." becomes "./" through setCurrentPath, so file names can be appended directly.
		this("initial.sys", ".");
	}

	public ThreadRS232(String systemCodeFile, String currentPath) {
		this.systemCodeFile = systemCodeFile;
		setCurrentPath(currentPath);
	}

	/**
	 * Trims and adds a trailing "/", e.g. " /tmp" becomes "/tmp/", so the string joins in the
	 * command handlers produce valid paths.
	 */
	private void setCurrentPath(String currentPath) {
		currentPath = currentPath.trim();
		if (!currentPath.endsWith("/")) {
			currentPath += "/";
		}
		pathNode = new PathNode(currentPath);
	}

	void connect(String portName) throws Exception { // port
														// baud rate 115200
		CommPortIdentifier portIdentifier = CommPortIdentifier
				.getPortIdentifier(portName);
		// If the port is owned, this only prints an error; serialPort stays null, so a later
		// start() tries again.
		if (portIdentifier.isCurrentlyOwned()) {
			System.out.println("Error: Port is currently in use");
		} else {
			// Waits up to 2000 ms for the port, using this class's name as the owner.
			CommPort commPort = portIdentifier.open(this.getClass().getName(),
					2000);

			if (commPort instanceof SerialPort) {
				serialPort = (SerialPort) commPort;
				serialPort.setSerialPortParams(115200, SerialPort.DATABITS_8,
						SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

				in = serialPort.getInputStream();
				out = serialPort.getOutputStream();

				// Threads start only after both streams are set, since the reader and writer are
				// built from them.
				createThread();

			} else {
				System.out
						.println("Error: Only serial ports are handled by this example.");
			}
		}
	}

	/**
	 * The first successful call connects and starts the threads; every later call only halts the
	 * writer, which resends the system code file and carries on.
	 */
	public void start(String com) {
		if (serialPort == null) {
			try {
				connect(com);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			serialWriter.halt();
		}

	}

	/**
	 * Both threads share comm, pathNode and ppt; no method here stops them once started.
	 */
	private void createThread() {
		serialReader = new SerialReader(in);
		serialWriter = new SerialWriter(out);
		(new Thread(serialReader)).start();
		(new Thread(serialWriter)).start();
	}

	/**
	 * Formats the time in the default time zone as "MM/dd HH:mm", zero-padded, e.g. minute 5
	 * becomes "05"; a negative time gives "".
	 */
	public static String getDateString(long time) {
		if (time < 0) {
			return "";
		}

		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Calendar.MONTH is zero-based
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return (month < 10 ? "0" + month : "" + month) + "/"
				+ (day < 10 ? "0" + day : "" + day) + " "
				+ (hour < 10 ? "0" + hour : "" + hour) + ":"
				+ (minute < 10 ? "0" + minute : "" + minute);

	}

}
