/*
 * Runs the system ping command against a fixed host and echoes its output line by line.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class cmd {
	public static void main(String[] args) {
		String ipAddress = "127.0.0.1";
		try {
			ping(ipAddress);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean ping(String ipAddress) throws IOException {
		String cmd = "ping " + ipAddress + " -n 4";
		Process pro;
		
		pro = Runtime.getRuntime().exec(cmd);
		BufferedReader buf = new BufferedReader(new InputStreamReader(
				pro.getInputStream()));
		String line = "";
		while ((line = buf.readLine()) != null) {
			System.out.println(line);
			// ping returns true at the first line containing "reply from" in any letter case. It
			// returns false once the output ends without one, and main ignores the result.
			if(line.toLowerCase().indexOf("reply from") != -1){  
				// the pings still to come are not waited for
				buf.close();
				pro.destroy();
	              return true;  
	          }
		}
		
		buf.close();
		return false;
	}
}
