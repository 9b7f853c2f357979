/*
 * Tells whether the picker dialog's province, city and area lists all hold entries, reading the
 * private areas field by reflection and failing the test with an AssertionError if that field
 * cannot be read.
 */
package com.norvero.schoolmall.fragment;

import java.lang.reflect.Field;
import java.util.List;

/** How far the area picker has loaded its three wheels. */
public final class AreaPicker {
    private AreaPicker() {
    }

    public static boolean loaded(AddressQueryDialog dialog) {
        try {
            Field areas = AddressQueryDialog.class.getDeclaredField("areas");
            areas.setAccessible(true);
            return !dialog.provinces.isEmpty() && !dialog.cities.isEmpty() && !((List<?>) areas.get(dialog)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
