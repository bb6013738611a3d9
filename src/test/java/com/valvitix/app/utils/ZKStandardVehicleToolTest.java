package com.valvitix.app.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The emission-standard labels that the split-plan screens show and send back. */
@RunWith(RobolectricTestRunner.class)
public class ZKStandardVehicleToolTest {

    @Test
    public void emptyMeansAllStandardsAndLabelsMapBackToDigits() {
        assertEquals(Arrays.asList("国III", "国IV", "国V", "国VI"), ZKStandardVehicleTool.string2StandardList(""));
        assertEquals(Arrays.asList("国III", "国VI"), ZKStandardVehicleTool.string2StandardList("6,3"));
        assertEquals("3,4,5,6", ZKStandardVehicleTool.standardStaring2String(null));
        // 国VI is read before 国V, so it does not become "5I"
        assertEquals("5,6", ZKStandardVehicleTool.standardStaring2String("国V,国VI"));
    }
}
