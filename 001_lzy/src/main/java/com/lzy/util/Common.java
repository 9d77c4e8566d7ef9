/*
 * Holds two file helpers. fillByteArrayWithFile copies bytes from a file offset into an array
 * until the array is full or the file ends. coeToBinary turns the value list of a coe file into
 * raw bytes, each value high byte first. Both print an IOException stack trace and return instead
 * of throwing.
 */
package com.lzy.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共的文件操作
 */
public class Common {
	
	private static final Pattern RADIX = Pattern.compile("memory_initialization_radix\\s*=\\s*(\\d+)\\s*;");
	private static final String VECTOR = "memory_initialization_vector";
	
	
	/**
	 * 把文件内容读入字节数组，数组填满或文件结束时停止
	 * @param path 文件路径
	 * @param bytes 字节数组
	 * @param arrayOffset 数组中的起始位置
	 * @param fileOffset 文件中的起始位置
	 */
	public static void fillByteArrayWithFile(String path, byte[] bytes, int arrayOffset, int fileOffset) {
		
		try {
			
			InputStream in = new FileInputStream(path);
			in.skip(fileOffset);
			int num;
			// read may return fewer bytes than asked for, so the loop continues; it returns -1 at
			// end of file, which ends the loop.
			while (arrayOffset < bytes.length
					&& (num = in.read(bytes, arrayOffset, bytes.length - arrayOffset)) >= 0) {
				
				arrayOffset += num;
			}
			in.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * coe文件转为二进制文件
	 * 每个值按其位数所能表示的字节数，高字节在前写入
	 * @param coePath coe文件
	 * @param binPath 二进制文件
	 */
	public static void coeToBinary(String coePath, String binPath) {
		
		try {
			
			String text = new String(Files.readAllBytes(Paths.get(coePath)), StandardCharsets.UTF_8);
			Matcher matcher = RADIX.matcher(text);
			// Without a radix line the values are read as hexadecimal.
			int radix = matcher.find() ? Integer.parseInt(matcher.group(1)) : 16;
			
			// 跳过memory_initialization_vector=，取到;或文件结束
			int begin = text.indexOf(VECTOR);
			// If the vector keyword is missing, parsing starts at the beginning of the text;
			// otherwise it starts just after the equals sign that follows the keyword.
			begin = begin < 0 ? 0 : text.indexOf('=', begin) + 1;
			int end = text.indexOf(';', begin);
			String vector = text.substring(begin, end < 0 ? text.length() : end);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Values are split on commas and whitespace. A leading separator yields an empty first
			// token, which is skipped.
			for (String value : vector.split("[,\\s]+")) {
				
				if (value.isEmpty())
					continue;
				
				// 位数决定字节数：16进制4位2字节，2进制32位4字节
				int size = (BigInteger.valueOf(radix).pow(value.length()).subtract(BigInteger.ONE).bitLength() + 7) / 8;
				// toByteArray can carry an extra sign byte or be shorter than size. The loop
				// writes only the last size bytes and pads with zeros, so "ffffffff" (00 FF FF FF
				// FF) gives FF FF FF FF.
				byte[] number = new BigInteger(value, radix).toByteArray();
				for (int i = size; i > 0; i--) {
					
					out.write(i > number.length ? 0 : number[number.length - i]);
				}
			}
			
			FileOutputStream outBin = new FileOutputStream(binPath);
			out.writeTo(outBin);
			outBin.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
