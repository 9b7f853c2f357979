/*
 * Parses the <public> entries of each res/values/public* file into a map from "type/name" to hex
 * id. It then reflects over the static int fields of the nested classes in each listed constants
 * class. A field is checked only if its value is an app resource id that Resources can type and a
 * pin exists for that type and the field's name. The resource's entry name must then equal the
 * field name, and the pinned id must equal the field's value. Every mismatch is collected and
 * reported in one failure.
 */
package com.norvero;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The numbers that the parts' constants classes hard-code keep their names: each constant that is
 * pinned in res/values/public*.xml resolves to a resource of its own name and type.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    /**
     * Classes absent from the build are skipped, so the list can name parts that are not compiled
     * in.
     */
    private static final String[] CLASSES = {
            "com.norvero.schoolinfo.AppResourceIds", "com.norvero.schoolmall.AppResources",
            "com.norvero.schoolshow.AppResources", "com.norvero.childlocation.ResourceIds",
            "com.norvero.schoollink.ResourceIds", "com.norvero.assist.ResourceIds",
            "com.norvero.homeworkhelper.AppResources", "com.norvero.realtime.activity.ResourceIds"};

    @Test
    public void everyPinnedConstantNamesItsResource() throws Exception {
        Map<String, String> pins = new HashMap<>();
        // Matches only attributes in the order type, name, id, with lowercase hex digits.
        Pattern pin = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"(0x[0-9a-f]+)\"");
        for (File file : new File("src/main/res/values").listFiles()) {
            if (file.getName().startsWith("public")) {
                Matcher m = pin.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                while (m.find()) {
                    // A type/name pinned twice keeps the last id read.
                    pins.put(m.group(1) + "/" + m.group(2), m.group(3));
                }
            }
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        List<String> wrong = new ArrayList<>();
        for (String name : CLASSES) {
            Class<?> owner;
            try {
                owner = Class.forName(name);
            } catch (ClassNotFoundException notInTheBuild) {
                continue;
            }
            for (Class<?> nested : owner.getDeclaredClasses()) {
                for (Field field : nested.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                        continue;
                    }
                    int id = field.getInt(null);
                    // App resource ids carry package id 0x7f in the top byte, e.g. 0x7f020001 >>>
                    // 24 = 0x7f; other ints, such as framework ids, are not resources of this app.
                    if ((id >>> 24) != 0x7f) {
                        continue;
                    }
                    String type;
                    try {
                        // An id with no resource here throws NotFoundException and is left
                        // unchecked.
                        type = res.getResourceTypeName(id);
                    } catch (Resources.NotFoundException unused) {
                        continue;
                    }
                    if (!pins.containsKey(type + "/" + field.getName())) {
                        continue;
                    }
                    checked++;
                    if (!field.getName().equals(res.getResourceEntryName(id))
                            || Integer.parseUnsignedInt(pins.get(type + "/" + field.getName()).substring(2), 16) != id) {
                        wrong.add(name + "." + nested.getSimpleName() + "." + field.getName());
                    }
                }
            }
        }
        // The list of qualified field names is the failure message.
        assertEquals(wrong.toString(), 0, wrong.size());
        // Fails only when nothing was checked and no pins were found, e.g. when no public file was
        // read at all.
        assertTrue(checked > 0 || pins.size() > 0);
    }
}
