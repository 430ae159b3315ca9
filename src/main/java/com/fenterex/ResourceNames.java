package com.fenterex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the system (android package) resources, read from the platform's android.R.
 */
public class ResourceNames {

    /** System resource type ids (the id's second byte) to type names: attr, id, style, string… */
    public static Map<Integer, String> buildTypeNames() {
        Map<Integer, String> names = new HashMap<>();
        for (Class<?> type : android.R.class.getClasses()) {
            for (int id : systemIds(type).keySet()) {
                names.put((id >> 16) & 0xff, type.getSimpleName());
                break;
            }
        }
        return names;
    }

    /** System attribute ids to attribute names. */
    public static Map<Integer, String> buildAttributeNames() {
        return systemIds(android.R.attr.class);
    }

    public static int toTypeCode(long value) {
        return DensityUtils.clampToInt(value);
    }

    private static Map<Integer, String> systemIds(Class<?> type) {
        Map<Integer, String> names = new HashMap<>();
        for (Field field : type.getFields()) {
            try {
                if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                    int id = field.getInt(null);
                    if ((id >>> 24) == 0x01) {
                        names.put(id, field.getName());
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return names;
    }
}
