/*
 * Android bound service that runs a TCP listener and hands each accepted connection to its own
 * request thread. onBind takes the port from ShellCommands, starts the listener thread and returns
 * a binder whose methods stop, start or restart that thread, report the port and issue a fresh
 * random token. The listener socket and thread are static, so one listener is shared across
 * instances, and startServer refuses to create a second while one exists. Status and errors go as
 * messages to a Handler created in onCreate, which shows them as toasts.
 */
package com.evlerio.yxb.html5.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.UUID;

public class ServerService extends Service {
	private static final String TAG = ServerService.class.getSimpleName();

	public static final int DEFAULT_PORT = 8080;

	public static final String EXTRAS_SERVER_PORT = "server_port";
	
	/**
	 * Message codes read by mHandler; MESSAGE_ERROR carries its toast text in msg.obj.
	 */
	private static final int MESSAGE_START_SERVER = 257;
	private static final int MESSAGE_STOP_SERVER = 258;
	private static final int MESSAGE_RESTART_SERVER = 259;
	private static final int MESSAGE_ERROR = 260;
	
	

	/**
	 * Passed as the ServerSocket backlog, the queue of pending connections, not a cap on
	 * connections being served.
	 */
	private static final int DEFAULT_MAX_CLIENT = 10;

	/**
	 * Static so it outlives one service instance; stopThread clears serverThread, which lets
	 * startServer create a new thread.
	 */
	private static ServerSocket serverSocket;

	private static MainServerThread serverThread;
	private Handler mHandler;
	private int mPort;
	/**
	 * Latest token from getToken, copied into each request handler created after it is set; null
	 * until getToken is first called.
	 */
	private String token;
	/**
	 * Time of the latest getToken call, in milliseconds.
	 */
	static long start;
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		mPort = ShellCommands.getAvailablePort();
		startServer(mPort);
		return new ServerBinder() {
			@Override
			public void stopServer() {
				if (serverThread != null) {
					serverThread.stopThread();
					// The stop toast is sent only when a thread existed to stop.
					mHandler.sendEmptyMessage(MESSAGE_STOP_SERVER);
				}
			}

			@Override
			public void startServer() {
				ServerService.this.startServer(mPort);
				mHandler.sendEmptyMessage(MESSAGE_START_SERVER);
			}

			@Override
			public void restartServer() {
				if (serverThread != null) {
					// Stopping first nulls serverThread, so the following startServer call creates
					// a new thread instead of refusing.
					serverThread.stopThread();
				}
				ServerService.this.startServer(mPort);
				mHandler.sendEmptyMessage(MESSAGE_RESTART_SERVER);
			}

			@Override
			public int getServerPort() {
				return mPort;
			}

			@Override
			public String getToken() {
				// Each call replaces the token, so connections accepted afterwards get the new
				// value.
				token = UUID.randomUUID().toString();
				System.out.println("request uuid");
				start = System.currentTimeMillis();
				return token;
			}
		};

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "start server");

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String toastStr = null;
				switch (msg.what) {
				case MESSAGE_START_SERVER:
					toastStr = "启动服务";
					break;
				case MESSAGE_STOP_SERVER:
					toastStr = "停止服务";
					break;
				case MESSAGE_RESTART_SERVER:
					toastStr = "重启服务";
					break;
				case MESSAGE_ERROR:
					toastStr = msg.obj.toString();
				}
				if (toastStr != null) {
					Toast.makeText(getApplicationContext(), toastStr,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		if (serverThread != null)
			serverThread.stopThread();

		super.onDestroy();

		Log.i(TAG, "serverService destroy");
	}

	/**
	 * Returns false and leaves the running thread in place when one already exists; the thread
	 * opens its socket asynchronously, so true does not mean the port is already bound.
	 */
	private boolean startServer(int port) {
		if (serverThread == null) {
			serverThread = new MainServerThread(port);
			serverThread.start();
			Log.i(TAG, "ServerThread create and start port:" + port);
			return true;
		} else {
			Log.i(TAG, "ServerThread is not null then not start");
			return false;
		}
	}

	public abstract static class ServerBinder extends Binder {
		public abstract void stopServer();

		public abstract void startServer();

		public abstract void restartServer();

		public abstract int getServerPort();

		public abstract String getToken();
	}

	private class MainServerThread extends Thread {
		private volatile boolean mRun = true;
		private int mPort;
		private int id = 0;

		public MainServerThread(int port) {
			super("WebServer");
			this.mPort = port;
		}

		/**
		 * Synchronized with socket creation in run, so a stop either keeps the socket from opening
		 * or closes the one just opened; closing it makes a blocked accept throw SocketException,
		 * which ends the loop.
		 */
		public synchronized void stopThread() {
			if (mRun == false || serverThread == null)
				return;
			mRun = false;
			serverThread = null;
			try {
				if (serverSocket != null)
					serverSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "Error close serverSocket", e);
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			Log.i(TAG, "serverThread running");
			try {
				synchronized (this) {
					if (!mRun)
						return;
					serverSocket = new ServerSocket(mPort, DEFAULT_MAX_CLIENT);
				}
			} catch (IOException e) {
				Log.e(TAG, "Error create serverSocket on port " + DEFAULT_PORT,
						e);
				e.printStackTrace();
				return;
			}
			// The mRun check catches a stop that lands between accepts; the usual exit is the
			// SocketException from the closed socket.
			while (true) {
				if (!mRun) {
					Message msg = Message.obtain();
					msg.what = MESSAGE_ERROR;
					msg.obj = "Socket Service closed";
					mHandler.sendMessage(msg);

					break;
				}
				Socket accept = null;
				try {
					accept = serverSocket.accept();
					Log.i(TAG, "accept client:" + accept.getInetAddress().getHostName());
				} catch (SocketException e) {
					Log.w(TAG, "ServerSocket close");
					break;
				} catch (IOException e) {
					Log.e(TAG, "Error accept client", e);
					sendMessage("Error accept client");
					e.printStackTrace();
					break;
				}
				try {
					HttpRequestHandler requestHandler = new HttpRequestHandlerImp();
					requestHandler.setSocket(accept);
					requestHandler.setToken(token);
					// id grows per connection only to give each request thread a distinct name.
					Thread requestThread = new Thread(requestHandler, "Request" + (id++));
					requestThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage("exception:" + e.getMessage());
					// A failure while setting up one handler is reported and the loop keeps
					// accepting.
					continue;
				}
			}
		}

	}

	/**
	 * Posts the text as MESSAGE_ERROR so mHandler shows it as a toast.
	 */
	private void sendMessage(String m) {
		Message msg = Message.obtain();
		msg.what = MESSAGE_ERROR;
		msg.obj = m;
		mHandler.sendMessage(msg);
	}
}
