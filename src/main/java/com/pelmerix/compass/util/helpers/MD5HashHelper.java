package com.pelmerix.compass.util.helpers;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * hashObject returns the declared non-collection field values of classType joined by spaces and
 * prints the field count to standard output. Collection fields are walked but add nothing to the
 * result.
 */
public class MD5HashHelper {

    public static String hashObject(Class classType) {
        Field[] fieldArray = classType.getDeclaredFields();
        StringBuilder debug = new StringBuilder();
        System.out.printf("%d fields:%n", fieldArray.length);
        for (Field field : fieldArray) {
            if (Collection.class.isAssignableFrom(field.getType())) {
                iterateOverCollection(field);
            } else {
                String fieldValue = getFieldValue(field);
                debug.append(fieldValue).append(" ");
            }
        }

        return debug.toString();
    }

    private static void iterateOverCollection(Field field) {
        // The field's generic type must be a ParameterizedType whose arguments are plain classes;
        // otherwise the casts throw ClassCastException.
        ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
        for (Type type : stringListType.getActualTypeArguments()) {
            Class<?> stringListClass = (Class<?>) type;
            Field[] fieldArray = stringListClass.getDeclaredFields();

            for (Field fieldOfDate : fieldArray) {
                if (Collection.class.isAssignableFrom(fieldOfDate.getType())) {
                    iterateOverCollection(fieldOfDate);
                } else {
                    getFieldValue(fieldOfDate);
                }
            }
        }
    }

    private static String getFieldValue(Field field) {
        String fieldValue = "";
        try {
            field.setAccessible(true);
            fieldValue = field.get(field.getClass()).toString();
        } catch (IllegalAccessException e) {
            // On IllegalAccessException the value stays "".
            e.printStackTrace();
        }
        return fieldValue;
    }
}
