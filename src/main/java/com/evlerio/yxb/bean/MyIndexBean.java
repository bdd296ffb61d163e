package com.evlerio.yxb.bean;

/**
 * 我的-首页
 */

public class MyIndexBean {
}
