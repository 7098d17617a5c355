/*
 * Reads every public static field of each nested R class except styleable, asks Robolectric's
 * resource table for the id of that type and name, and asserts the two ids match wherever the
 * table knows the name (getIdentifier gives 0 when it does not). Requiring more than 200 matches
 * keeps a lookup that resolves almost nothing from passing.
 */
package be.briravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The code is compiled against the committed R.java: every resource the built table defines must
 * carry the number it has there.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyResourceOfTheTableHasItsCommittedNumber() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int defined = 0;
        for (Class<?> type : R.class.getClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = resources.getIdentifier(field.getName(), type.getSimpleName(), "be.briravan");
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                    defined++;
                }
            }
        }
        assertTrue(defined > 200);
    }
}
