/*
 * Reads a class's declared fields by reflection and joins their values into a string. hashObject
 * walks the fields of the given Class. Non-collection fields are read through getFieldValue and
 * appended with a trailing space. Collection fields go to iterateOverCollection, which recurses
 * into the fields of their element classes without adding anything to the returned string.
 */
package com.pelmerix.compass.util.helpers;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class MD5HashHelper {

    /**
     * Takes a Class rather than an instance, so values are read with no object behind them. Only
     * non-collection fields add text, each followed by a space.
     */
    public static String hashObject(Class classType) {
        Field[] fieldArray = classType.getDeclaredFields();
        StringBuilder joinedValues = new StringBuilder();
        // Writes the field count to standard output on every call.
        System.out.printf("%d fields:%n", fieldArray.length);
        for (Field field : fieldArray) {
            if (Collection.class.isAssignableFrom(field.getType())) {
                iterateOverCollection(field);
            } else {
                String fieldValue = getFieldValue(field);
                joinedValues.append(fieldValue).append(" ");
            }
        }

        return joinedValues.toString();
    }

    private static void iterateOverCollection(Field field) {
        iterateOverCollection(field, new HashSet<Class<?>>());
    }

    /**
     * The visited set lets each element class be processed once, so a type that holds a collection
     * of itself, directly or indirectly, ends the recursion instead of looping.
     */
    private static void iterateOverCollection(Field field, Set<Class<?>> visited) {
        // The casts here and below require the field to be declared with concrete type arguments,
        // such as List<Item>. A raw type, wildcard or nested generic argument would throw
        // ClassCastException.
        ParameterizedType genericType = (ParameterizedType) field.getGenericType();
        for (Type type : genericType.getActualTypeArguments()) {
            Class<?> elementClass = (Class<?>) type;
            if (!visited.add(elementClass)) {
                continue;
            }
            Field[] fieldArray = elementClass.getDeclaredFields();

            for (Field elementField : fieldArray) {
                if (Collection.class.isAssignableFrom(elementField.getType())) {
                    iterateOverCollection(elementField, visited);
                } else {
                    getFieldValue(elementField);
                }
            }
        }
    }

    private static String getFieldValue(Field field) {
        String fieldValue = "";
        try {
            // setAccessible lets private fields be read as well as public ones.
            field.setAccessible(true);
            fieldValue = String.valueOf(field.get(field.getClass()));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            // On IllegalAccessException or IllegalArgumentException the value stays "".
            e.printStackTrace();
        }
        return fieldValue;
    }
}
