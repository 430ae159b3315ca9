/*
 * Calls a public method by name through reflection. It calls the method either on a new instance
 * built with the class's public no-argument constructor, or on the given object when className is
 * null. Parameter types come from getParamTypes, so the caller passes only values. Reflection
 * errors are printed, and the method returns null instead of throwing.
 */
package com.zero.base;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 加载类和方法
 *
 */
public class LoadMethodEx {
    private static final String LogTag = "LoadMethodEx ERROR";

    public static Object Load(String className, String methodName, Object[] paramValues, Object obj) {
        Object retObj = null;
        Class initClass = null;
        if (className != null) {
            try {
                initClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            Constructor cons = null;
            try {
                cons = initClass.getConstructor();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return null;
            }
            // The obj argument is ignored when a class name is given. If construction fails, obj
            // stays null: an instance method then hits the NullPointerException handler below,
            // while a static method still runs.
            obj = null;
            try {
                obj = cons.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {

            // With no class name, obj must be non-null, and the method is looked up on its runtime
            // class.
            initClass = obj.getClass();
        }
        // If no method has this name, paramTypes is null. getMethod treats null as no parameters,
        // so the lookup then fails with NoSuchMethodException.
        Class[] paramTypes = getParamTypes(initClass, methodName);

        try {
            Method method = initClass.getMethod(methodName, paramTypes);
            method.setAccessible(true);
            try {
                retObj = method.invoke(obj, paramValues);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e(LogTag, "??????????:" + methodName);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(LogTag, "??????????:" + methodName);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.e(LogTag, "?????????:" + methodName);
            } catch (NullPointerException e) {
                // An instance method with no instance, when the class could not be instantiated.
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(LogTag, "??????????????????????????????.:" + methodName);
        }
        return retObj;
    }


    //根据方法名，获取方法的参数类型
    public static Class[] getParamTypes(Class initClass, String methodName) {
        Method[] allMethods = initClass.getMethods();
        Class[] retClass = null;
        for (int i = 0; i < allMethods.length; i++) {
            if (allMethods[i].getName().equals(methodName)) {
                // There is no break, so with overloads the last match in getMethods order wins,
                // and that order is unspecified.
                retClass = allMethods[i].getParameterTypes();
            }
        }
        return retClass;
    }
}
