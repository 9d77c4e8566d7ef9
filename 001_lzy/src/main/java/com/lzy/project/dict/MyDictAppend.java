/*
 * Appends the characters of myhzkAppend.txt to myhzk.txt and the matching 32-byte records from
 * myhzkAppend to myhzk, so both outputs stay aligned character for character. Both outputs open in
 * append mode, so their existing content is kept, and a dialog then reports OK or the text of the
 * caught exception.
 */
package com.lzy.project.dict;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.swing.JOptionPane;

public class MyDictAppend {

	public static void main(String[] args) {
BufferedReader inText;
FileInputStream inBin;
FileOutputStream outBin;
PrintWriter outText;
// What the closing dialog says: OK, or why nothing or only part was appended.
String message = "OK";
try {
			inText = new BufferedReader(new InputStreamReader(new FileInputStream("./myhzkAppend.txt"), "UTF-8"));
			inBin = new FileInputStream("./myhzkAppend");
			outBin = new FileOutputStream("./myhzk", true);
			outText = new PrintWriter(new OutputStreamWriter(new FileOutputStream("./myhzk.txt", true), "UTF-8"));
			String line;
			byte[] word;
			while((line=inText.readLine())!=null){
				// Each line is written without a line break of its own, so the appended characters
				// run on as one stream.
				outText.write(line);
				// Reads 32 bytes for each character of the line, the same layout the tree loaders
				// expect.
				byte[] words = new byte[line.length()*Node.BINARY_VALUE_SIZE];
				inBin.read(words, 0, words.length);
				for(int i=0;i<line.length();i++){									
					word = Arrays.copyOfRange(words, i*Node.BINARY_VALUE_SIZE,(i+1)*Node.BINARY_VALUE_SIZE);
					outBin.write(word);
				}				
			}
			inText.close();
			inBin.close();
			outText.close();
			outBin.close();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			message = e1.toString();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			message = e1.toString();
		} catch (IOException e) {
			e.printStackTrace();
			message = e.toString();
		}
		JOptionPane.showMessageDialog(null, message);		
	}

}
