package com.fenterex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象列表与 JSON 数组互转（按对象的字段名）
 */
public class JsonUtils {

    public static <T> List<T> fromJson(String jsonArray, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field field : clazz.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !object.has(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == long.class) {
                        field.setLong(item, object.getLong(field.getName()));
                    } else if (type == int.class) {
                        field.setInt(item, object.getInt(field.getName()));
                    } else if (type == boolean.class) {
                        field.setBoolean(item, object.getBoolean(field.getName()));
                    } else if (type == String.class) {
                        field.set(item, object.isNull(field.getName()) ? null : object.getString(field.getName()));
                    }
                }
                list.add(item);
            }
        } catch (JSONException | ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String toJson(List<?> list) {
        JSONArray array = new JSONArray();
        try {
            for (Object item : list) {
                JSONObject object = new JSONObject();
                for (Field field : item.getClass().getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    object.put(field.getName(), field.get(item));
                }
                array.put(object);
            }
        } catch (JSONException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
