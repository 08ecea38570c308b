/*
 * Checks that the ids in AppResources match the ids in the generated R. For each nested class of
 * AppResources, it finds the R nested class with the same simple name and compares every int field
 * with the R field of the same name.
 */
package com.pelmerix.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

/** Every resource that AppResources names has the same id in the R that aapt generates. */
public class ResourceIdsTest {
    @Test
    public void generatedIdsEqualAppResources() throws Exception {
        int checked = 0;
        for (Class<?> group : AppResources.class.getDeclaredClasses()) {
            // If R has no nested class with this simple name, Class.forName throws and the test
            // fails.
            Class<?> generated = Class.forName(R.class.getName() + "$" + group.getSimpleName());
            for (Field field : group.getDeclaredFields()) {
                // Fields of any other type, such as arrays, are skipped and not counted.
                if (field.getType() != int.class) {
                    continue;
                }
                String name = group.getSimpleName() + "." + field.getName();
                assertEquals(name, field.getInt(null), generated.getField(field.getName()).getInt(null));
                checked++;
            }
        }
        // The floor on the count stops the test from passing when reflection finds few or no int
        // fields to compare.
        assertTrue(checked > 2000);
    }
}
