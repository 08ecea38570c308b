/*
 * Provides null-tolerant equality, varargs hashing, a first-non-null choice and a builder for
 * readable object strings. The builder keeps a singly linked list of name/value entries that
 * starts with an empty head node and a tail pointer. Each add call appends at the tail, and
 * toString walks the list from the node after the head, so entries print in the order they were
 * added.
 */
package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;

@GwtCompatible
public final class Objects {
    private Objects() {
    }

    /**
     * Same reference (including both null) is equal; otherwise the first must be non-null and its
     * equals decides, so a(null, "x") is false without calling any equals.
     */
    public static boolean a(Object object1, Object object2) {
        return object1 == object2 || (object1 != null && object1.equals(object2));
    }

    /**
     * Hash depends on element order and content, so a(1, 2) and a(2, 1) usually differ; hashing
     * the same values in the same order always gives the same result.
     */
    public static int a(Object... objects) {
        return Arrays.hashCode(objects);
    }

    // Returns the first value, or the second (which must not be null) when the first is null
    public static <T> T b(T obj, T obj2) {
        if (obj == null) {
            // Only reached when the first is null, so passing two nulls makes checkNotNull throw a
            // NullPointerException.
            obj = Preconditions.checkNotNull(obj2);
        }
        return obj;
    }

    // Class name without package or outer class, with anonymous class numbers removed
    private static String a(Class<?> cls) {
        // Replaces a dollar sign plus digits with a lone dollar sign, e.g. "a.B$1" becomes "a.B$".
        String name = cls.getName().replaceAll("\\$[0-9]+", "\\$");
        int lastIndexOf = name.lastIndexOf(36);
        // When the first character is absent, a second is tried; if neither occurs, index -1 + 1 =
        // 0 keeps the whole name.
        if (lastIndexOf == -1) {
            lastIndexOf = name.lastIndexOf(46);
        }
        return name.substring(lastIndexOf + 1);
    }

    /**
     * Calls getClass on the argument, so a null object throws a NullPointerException here.
     */
    public static ToStringHelper a(Object obj) {
        return new ToStringHelper(a(obj.getClass()));
    }

    public static ToStringHelper b(Class<?> cls) {
        return new ToStringHelper(a(cls));
    }

    /**
     * Not thread-safe: add calls move the tail pointer without locking.
     */
    public static final class ToStringHelper {
        // Empty first entry of the value list
        private ValueHolder b = new ValueHolder();
        // Class name written before the braces
        private final String a;
        // Whether entries with a null value are left out
        private boolean d = false;
        // Last entry of the value list
        private ValueHolder c = b;

        private static final class ValueHolder {
            /**
             * Entry name, or null for entries added without one.
             */
            String a;
            /**
             * Next entry in the list, null at the tail.
             */
            ValueHolder c;
            /**
             * Entry value, printed through StringBuilder.append, so a null value prints as "null".
             */
            Object b;

            private ValueHolder() {
            }
        }

        private ToStringHelper(String str) {
            Preconditions.checkNotNull(str);
            this.a = str;
        }

        /**
         * The int is stored as its decimal string, so a("n", 5) prints "n=5".
         */
        public ToStringHelper a(String str, int i) {
            b(str, String.valueOf(i));
            return this;
        }

        private ToStringHelper b(Object obj) {
            // Appends an entry with a value but no name.
            a().b = obj;
            return this;
        }

        public ToStringHelper a(Object obj) {
            b(obj);
            return this;
        }

        private ValueHolder a() {
            ValueHolder valueHolder = new ValueHolder();
            // Links the new node after the current tail, then makes it the tail, keeping insertion
            // order.
            this.c.c = valueHolder;
            this.c = valueHolder;
            return valueHolder;
        }

        public ToStringHelper a(String str, long j) {
            b(str, String.valueOf(j));
            return this;
        }

        public ToStringHelper a(String str, Object obj) {
            b(str, obj);
            return this;
        }

        @Override
        public String toString() {
            boolean omitNulls = this.d;
            String separator = "";
            StringBuilder stringBuilder = new StringBuilder(32);
            stringBuilder.append(this.a);
            stringBuilder.append('{');
            // Starts after the empty head node, which never holds an entry.
            for (ValueHolder valueHolder = this.b.c; valueHolder != null; valueHolder = valueHolder.c) {
                // An entry is skipped only when null-omission is on and its value is null.
                if (!omitNulls || valueHolder.b != null) {
                    stringBuilder.append(separator);
                    String name = valueHolder.a;
                    // Unnamed entries print the value alone: a helper for class Foo given a("x",
                    // 1) then a((Object) null) prints "Foo{x=1, null}".
                    if (name != null) {
                        stringBuilder.append(name);
                        stringBuilder.append('=');
                    }
                    stringBuilder.append(valueHolder.b);
                    // The separator is set only after the first printed entry, so no leading comma
                    // appears.
                    separator = ", ";
                }
            }
            stringBuilder.append('}');
            return stringBuilder.toString();
        }

        private ToStringHelper b(String str, Object obj) {
            ValueHolder appendHolder = a();
            appendHolder.b = obj;
            // The name must be non-null; checkNotNull throws a NullPointerException otherwise.
            appendHolder.a = Preconditions.checkNotNull(str);
            return this;
        }
    }
}
