/*
 * Converts a comma-separated text file into a radix-2 .coe memory initialization file. After the
 * two header lines, each input line becomes one output line in which every field is repeated 8
 * times, with a comma inserted after each 32 repeated fields.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * 将font文件转换为2进制的coe文件
 */
public class Convert1 {
	public static void main(String[] args) {
        String fromPath = "C:/Users/someuser/Desktop/Temp/font/font2e.coe";
        String toPath = "D:/someone/program/verilog/tutorial/wishbone/ipcore_dir/font2e8_16.coe";
	    
        try {
			BufferedReader inText = new BufferedReader(new InputStreamReader(
					new FileInputStream(fromPath), "UTF-8"));
			PrintWriter outText = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(toPath), "UTF-8"));
			
			/* 输出coe文件头部 */
			outText.println("memory_initialization_radix=2;");
			outText.println("memory_initialization_vector=");
			
			/* 定义变量 */
			String line;
			String[] s;
			// count lives outside the read loop, so the 32-field comma spacing carries across
			// input lines instead of restarting on each one.
			int count = 0;
			StringBuilder sb;
			
			/* 转换并输出：每个元素重复8次，每32位加一个逗号 */
			while ((line = inText.readLine()) != null) {
				s = line.split(",");
				sb = new StringBuilder();
				for(String part:s) {
					for (int k = 0; k < 8; ++k) {
						sb.append(part);
						// Example: a 6-field line makes 48 appends. The comma follows the 32nd,
						// and the next line starts with count at 16.
						if (++count == 32) {
							count = 0;
							sb.append(",");
						}
					}
				}
				
				sb.append("\n");
				outText.write(sb.toString());
			}
			
			inText.close();
			outText.close();
			
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
