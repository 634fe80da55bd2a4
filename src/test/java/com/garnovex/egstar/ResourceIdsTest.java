/*
 * Walks the nested classes of four R classes by reflection and checks every static int field
 * against the id that the packaged resources return for the same name and type in the app's
 * package. Fields with no packaged counterpart are skipped. Every other field must hold exactly
 * the packaged value.
 */
package com.garnovex.egstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The committed R classes must agree with the ids that aapt gave the packaged resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void committedIdsMatchThePackagedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> rClass : new Class<?>[] {R.class, com.zallerel.ui.R.class,
                com.garnovex.southregister.R.class, com.garnovex.basicsouthgnss.R.class}) {
            for (Class<?> type : rClass.getDeclaredClasses()) {
                // The styleable class holds attribute arrays and their indexes rather than
                // resource ids, so the whole class is skipped.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                        continue;
                    }
                    int packaged = res.getIdentifier(field.getName(), type.getSimpleName(), "com.garnovex.egstar");
                    // getIdentifier returns 0 when the package has no resource of that name and
                    // type, so such fields are left unchecked.
                    if (packaged == 0) {
                        continue;
                    }
                    try {
                        assertEquals(rClass.getName() + "." + type.getSimpleName() + "." + field.getName(),
                                packaged, field.getInt(null));
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                    checked++;
                }
            }
        }
        // Fails when no field could be compared, so a lookup that found nothing does not pass as
        // agreement.
        assertTrue("no packaged resource found", checked > 0);
    }
}
