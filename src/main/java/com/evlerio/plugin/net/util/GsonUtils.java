package com.evlerio.plugin.net.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON to beans and back; a text that does not parse gives null.
 */
public class GsonUtils
{
    private static GsonUtils instance;

    // Numbers inside untyped data (Response.data, maps) stay integers where they are integers,
    // so that data written back to JSON reads "5", not "5.0".
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static synchronized GsonUtils getInstance()
    {
        if (instance == null)
        {
            instance = new GsonUtils();
        }
        return instance;
    }

    public String toJsonString(Object object)
    {
        return gson.toJson(object);
    }

    public <T> T changeGsonToBean(String json, Class<T> cls)
    {
        try
        {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e)
        {
            return null;
        }
    }

    public <T> List<T> changeGsonToList(String json, Class<T> cls)
    {
        try
        {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e)
        {
            return null;
        }
    }

    public Map<String, Object> changeGsonToMaps(String json)
    {
        try
        {
            return gson.fromJson(json, new TypeToken<Map<String, Object>>()
            {
            }.getType());
        } catch (JsonParseException e)
        {
            return null;
        }
    }
}
