/*
 * Encodes bytes to Base64 and decodes it back, using spaces instead of '=' for padding and adding
 * a space after every 15 groups of output. decode runs decodeTo into an in-memory stream, and
 * decodeTo calls decodeChar for each character, so both directions share the alphabet order.
 */
package com.velvero.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
* Base64编解码，以空格代替填充字符
*/
public class Base64{
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
	/**
	 * Maps a character back to its 6-bit value. A space counts as 0, so padding adds no bits. Any
	 * other character, including '=', throws RuntimeException.
	 */
	private static int decodeChar(char code) {
		if (code >= 'A' && code <= 'Z'){
			return code - 'A';
		}else if (code >= 'a' && code <= 'z'){
			return (code - 'a') + 26;
		}else if (code >= '0' && code <= '9'){
			return (code - '0') + 26 + 26;
		}else{
			switch(code){
				case '+':
					return 62;
				case '/':
					return 63;
				case ' ':
					return 0;
				default:
					throw new RuntimeException("unexpected code: " + code);
			}
		}
	}
	
	/**
	* 将字节数组按照Base64编码
	*/
	public static String encode(byte[] data){
		int byteCount = data.length;
		StringBuffer buf = new StringBuffer((data.length * 3)/ 2);
		int bytesRead = 0;
		int groupsOnLine = 0;
		
		while(bytesRead <= byteCount - 3){
			int threeBytesToRead = (data[bytesRead] & 0xFF) << 16 | 
									(data[bytesRead + 1] & 0xFF) << 8 | 
									(data[bytesRead + 2] & 0xFF);
			
			buf.append(alphabet[(threeBytesToRead >> 18) & 0x3F]);
			buf.append(alphabet[(threeBytesToRead >> 12) & 0x3F]);
			buf.append(alphabet[(threeBytesToRead >> 6) & 0x3F]);
			buf.append(alphabet[threeBytesToRead & 0x3F]);
			bytesRead += 3;
			
			// groupsOnLine is tested before it is incremented, so the space follows the 15th
			// group, which is every 60 characters.
			if(groupsOnLine++ >= 14){
				buf.append(" ");
				groupsOnLine = 0;
			}
		}
		
		// Leftover bytes: one byte 0x4D becomes 0x4D0000, which gives indexes 19 and 16, so the
		// output ends with "TQ" plus two spaces. Two leftover bytes yield three characters plus
		// one space.
		if(bytesRead == (byteCount - 2)){
			int twoBytesToRead = (data[bytesRead] & 0xFF) << 16 | (data[++bytesRead] & 0xFF) << 8;
			buf.append(alphabet[(twoBytesToRead >> 18) & 0x3F]);
			buf.append(alphabet[(twoBytesToRead >> 12) & 0x3F]);
			buf.append(alphabet[(twoBytesToRead >> 6) & 0x3F]);
			buf.append(" ");
		}else if(bytesRead == (byteCount - 1)){
			int oneByteToRead = (data[bytesRead] & 0xFF) << 16;
			buf.append(alphabet[(oneByteToRead >> 18) & 0x3F]);
			buf.append(alphabet[(oneByteToRead >> 12) & 0x3F]);
			buf.append("  ");
		}
		return buf.toString();
	}
	
	/**
	* 对一个字符串进行Base64解码，结果写入输出流
	*/
	private static void decodeTo(String data, OutputStream dest)throws IOException{
		int length = data.length();
		int charIndex = 0;
		
		while(true){
			// Whitespace and control characters before each group are skipped, including the
			// spaces that encode adds between lines. After that, each group needs four characters
			// or charAt throws.
			while(charIndex < length && data.charAt(charIndex) <= ' '){
				charIndex++;
			}
			if(charIndex == length){
				break;
			}
			int threeBytesToWrite = (decodeChar(data.charAt(charIndex)) << 18) + 
								  (decodeChar(data.charAt(charIndex + 1)) << 12) + 
								  (decodeChar(data.charAt(charIndex + 2)) << 6) + 
								  decodeChar(data.charAt(charIndex + 3));
			
			dest.write(threeBytesToWrite >> 16 & 0xFF);
			// A space in the third or fourth position marks padding, so only one or two bytes of
			// that group are written and decoding stops there.
			if(data.charAt(charIndex + 2) == ' '){
				break;
			}
			dest.write(threeBytesToWrite >> 8 & 0xFF);
			if(data.charAt(charIndex + 3) == ' '){
				break;
			}
			dest.write(threeBytesToWrite & 0xFF);
			charIndex += 4;
		}
	}
	
	/**
	* 对一个字符串进行Base64解码
	*/
	public static byte[] decode(String data){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		try{
			decodeTo(data, output);
		}catch(IOException e){
			throw new RuntimeException();
		}
		
		byte[] byteArray = output.toByteArray();
		try{
			output.close();
		}catch(IOException e){
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return byteArray;
	}
	
}
