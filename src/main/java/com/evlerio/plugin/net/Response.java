package com.evlerio.plugin.net;

/**
 * The server's reply: {"code": "000000", "msg": "...", "data": ...}; code SUCCESS means success.
 */
public class Response
{
    private String code;
    private String msg;
    private Object data;

    public String getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

    public Object getData()
    {
        return data;
    }
}
