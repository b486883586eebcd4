/*
 * Singleton that stores a news page as text fields in a file and reads them back. savePage appends
 * title, author, time and url, then the text of each kp_content or img tag in the content, each
 * followed by the separator. loadPage rejoins the file's lines and splits on that separator, so
 * fields come back in the same order. Both methods are synchronized because savePage keeps its
 * FileWriter in a shared field.
 */
package com.velvero.util;

import MRSS.ResGetPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析新闻的xml内容并保存到本地文件
 *
 */
public class RssXMLParse {
	/**
	 * Compiled with DOTALL, so a tag whose content spans lines is matched too.
	 */
	private String contentPattern = "<kp_content>.*?</kp_content>|<img>.*?</img>"; 
	/**
	 * Literal quote-space-quote. split treats it as a regex, but none of its characters are
	 * special there.
	 */
	private final String separator = "' '";
	private FileWriter writer;
	private static RssXMLParse instance;
	
	private RssXMLParse(){
	}
	
	public static synchronized RssXMLParse getInstance(){
		if(instance==null){
			instance = new RssXMLParse();
		}
		return instance;
	}
	
	/**
	 * 解析xml将第一个Tag内的文字写入文件
	 */
	private void writeText(String str) throws IOException{
		Pattern pattern = Pattern.compile(">([^<>]*)<");
		Matcher matcher = pattern.matcher(str);
		// Only the first run of text between '>' and '<' is written: "<img>a.jpg</img>" yields
		// "a.jpg" plus the separator, and an empty tag still writes an empty field.
		if(matcher.find()){
			str = matcher.group(1)+separator;
			writer.write(str);
		}
	}
	
	/**
	 * 将标签中的值写入文件
	 */
	private void writeMatchedTags(String str) throws IOException{
		Pattern pattern = Pattern.compile(contentPattern, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(str);
		while(matcher.find()){
			writeText(matcher.group());
		}
	}
	
	/**
	 * 将一篇新闻保存到本地文件,不保存html标签
	 * @param news 新闻实体类
	 * @param week 星期
	 * @param day 几号
	 * @param node 其hashCode作为文件名
	 * @param prefix 文件名前缀，可为null
	 */
	public synchronized boolean savePage(ResGetPage news,String week,String day,String node,String prefix){
		// Files go under the base path in week/week+day/, named by the node's hash code with an
		// optional prefix; for week w and day d the folder is w/wd/.
		String path = RssUtil.getBasePath()+week+"/" + week + day +"/"; 
		boolean successed = true;
		try {
			StringBuffer header = new StringBuffer(160);
			header.append(news.title+separator);
			header.append(news.author+separator);
			header.append(news.time+separator);
			header.append(news.url+separator);
			File file = new File(path);
			if(!file.exists()){
				file.mkdirs();
			}
			if(prefix==null){
				file = new File(path+node.hashCode()+".xml");
			}else{
				file = new File(path+prefix+node.hashCode()+".xml");
			}
			if(!file.exists()){
				file.createNewFile();
			}
			// Append mode: saving the same page again adds a second copy of every field to the
			// file.
			writer = new FileWriter(file,true);
			writer.write(header.toString());
			writeMatchedTags(news.content);
			writer.flush();
		}catch (Exception e) {
			successed = false;
			Log.errorWithThrowable("RssXMLParse", null, e);
		}finally{
			if(writer!=null){
				try {
					writer.close();
					writer = null;
				} catch (IOException e) {
					Log.errorWithThrowable("RssXMLParse", null, e);
				}
			}
		}
		return successed;
	}

	/**
	 * 读取文件 将新闻的相关信息装入数组，文件不存在时返回null
	 * 
	 * @param week
	 * @param day
	 * @param node
	 * @return
	 */
	public synchronized String[] loadPage(String week, String day, String node) {
		// 读取文件
		InputStream in = null;
		String[] fields = null;
		try {
			StringBuffer buffer = new StringBuffer(1024);
			String path = RssUtil.getBasePath() 
					 + week + "/" + week + day + "/";
			// No prefix here, so only pages saved with prefix null are found.
			File file = new File(path +node.hashCode() + ".xml");

			// A missing file returns null; an exception also leaves fields null.
			if (!file.exists()) {
				return fields;
			}
			in = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					"utf-8"));
			String line;
			// Line breaks are dropped, so text that spans several lines comes back joined.
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			fields = buffer.toString().split(separator);
		} catch (Throwable e) {
			Log.errorWithThrowable("RssXMLParse", null, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.errorWithThrowable("RssXMLParse", null, e);
				}
			}
		}
		return fields;
	}
}
