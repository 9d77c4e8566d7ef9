/*
 * Decodes the first two bytes of a small array into a String, then prints it along with its
 * length, trailing-newline test and emptiness test.
 */
import java.io.UnsupportedEncodingException;

public class Test1 {

	public static void main(String[] args) throws UnsupportedEncodingException {
		byte[] b = new byte[5];
		b[0] = 0;
		b[1] = 10;
		b[2] = 60;
		String s = new String(b, 0, 2);
		System.out.println(s);
		System.out.println(s.length());
		System.out.println(s.endsWith("\n"));
		System.out.println(s.equals(""));
	}

}
