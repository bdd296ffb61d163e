/*
 * Runs a per-second countdown. startCountdown cancels any running Timer and starts a new one whose
 * task first fires after 100 ms and then every 1000 ms. Each tick decrements waitTime and posts it
 * as msg.obj under msgCode to the Handler. The task never stops itself: starting at 3 posts 2, 1,
 * 0, -1, and so on until closeTimer is called.
 */
package com.evlerio.yxb.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器工具类
 */
public class CountdownUtil {

	private Timer timer;
	private MyTask mTask;
	private int waitTime;
	private Handler handler;
	private int msgCode;

	/**
	 * 构造器
	 * @param handler 传递消息的handler
	 * @param msgCode 固定消息码
	 */
	public CountdownUtil(Handler handler,int msgCode){
		this.handler=handler;
		this.msgCode=msgCode;
	}

	/**
	 * 开始计时
	 *
	 * @param second 等待时间（秒）
	 */
	public void startCountdown(int second){
		closeTimer();
		this.waitTime = second;
		timer = new Timer();
		mTask = new MyTask();
		timer.schedule(mTask, 100, 1000);
	}


	/**
	 * 释放资源
	 */
	public void closeTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			mTask = null;
		}
	}

	private class MyTask extends TimerTask {
		@Override
		public void run() {
			waitTime--;
			Message msg = new Message();
			msg.what = msgCode;
			msg.obj = waitTime;
			handler.sendMessage(msg);
		}
	}

}
