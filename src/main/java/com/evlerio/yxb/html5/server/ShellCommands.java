/*
 * Shell helpers: exec runs a raw command, and isPortUsed judges a port by parsing netstat output
 * line by line. getAvailablePort returns the fixed port 8080 without consulting isPortUsed.
 */
package com.evlerio.yxb.html5.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * 提供执行shell命令的方法 Shell调用者要负责关闭 in out err 流
 * 
 */
public final class ShellCommands {

	private static final int DEFAULT_PORT = 8080;
	private static final String TAG = ShellCommands.class.getSimpleName();

	/**
	 * 执行一条shell命令
	 * 
	 * @param command
	 *            命令
	 * @return
	 * @throws IOException
	 */
	public static Process exec(String command) throws IOException {
		return Runtime.getRuntime().exec(command);
	}

	final static String STATE_LISTEN = "LISTEN";
	final static String STATE_ESTABLISHED = "ESTABLISHED";
	final static String STATE_TIME_WAIT = "TIME_WAIT";
	final static String STATE_CLOSE = "CLOSE";
	final static String STATE_CLOSE_WAIT = "CLOSE_WAIT";

	/**
	 * 判断端口是否被占用
	 * 
	 * @param port
	 *            要判断的端口
	 * @return 被占用 return true
	 */
	public static boolean isPortUsed(int port) {
		String command = "netstat -pan | grep " + port;
		InputStream in = null;
		Process exec = null;
		try {
			exec = Runtime.getRuntime().exec(new String[] {"sh", "-c", command});
			in = exec.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String str = null;
			while((str = reader.readLine()) != null) {
				Log.d(TAG, str);
				String local;		//127.0.0.1:4134
				String foreign;		//127.0.0.1:4145
				// Default kept when a line has no state column, so such lines count as
				// ESTABLISHED.
				String state_str = STATE_ESTABLISHED;	//状态
				
				StringTokenizer tok = new StringTokenizer(str);
				// Each line needs at least five tokens; shorter lines are skipped.
				if(tok.countTokens() < 5) {
					continue;
				}
				tok.nextToken();//protocol
				tok.nextToken();//receive
				tok.nextToken();//send
				local = tok.nextToken();
				foreign = tok.nextToken();
				try {
					//可能没有state
					state_str = tok.nextToken();
				} catch (Exception e) {
					// With no state token, nextToken throws NoSuchElementException; it is logged
					// and the default state stays.
					e.printStackTrace();
				}
				
				//验证进程状态
				
				String port_str = Integer.valueOf(port).toString();
				// The port must directly follow the colon that ends the address.
				if(		( foreign.endsWith(":" + port_str) || local.endsWith(":" + port_str) ) 
						&& 	(STATE_ESTABLISHED.equals(state_str) 
								|| STATE_TIME_WAIT.equals(state_str) 
								|| STATE_LISTEN.equals(state_str) ) ) {
					return true;
				}
			}
			if(reader != null) {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early true return, so the netstat process is
			// destroyed and its stream closed.
			if(exec != null) {
				exec.destroy();
			}
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	

	public static int getAvailablePort() {
		return DEFAULT_PORT;
	}
}
