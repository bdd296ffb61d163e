/*
 * Runnable that serves one socket connection as GET or POST, configured with server name and
 * token, and can verify a request token.
 */
package com.evlerio.yxb.html5.server;

import java.net.Socket;

public interface HttpRequestHandler extends Runnable {
	public boolean verifyRequest(String mToken);
	public void setSocket(Socket socket);
	public void setServerName(String serverName);
	public void doGet() throws Exception;
	public void doPost() throws Exception;
	public void setToken(String token);
	
}
