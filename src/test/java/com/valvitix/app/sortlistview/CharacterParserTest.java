package com.valvitix.app.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvitix.app.activity.CarSelectActivity;
import com.valvitix.app.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plate numbers spelled in pinyin, which the car lists match typed letters against and group by
 * first letter (CarSelectActivity, PinyinComparatorCar).
 */
@RunWith(RobolectricTestRunner.class)
public class CharacterParserTest {

    @Test
    public void platesAreSpelledInPinyinAndGroupedByTheirFirstLetter() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("jingA12345", parser.getSelling("京A12345"));
        assertEquals("huC0001", PinyinUtils.getPingYin("沪C0001"));
        // Latin letters and digits are kept as typed, so a typed plate still matches
        assertEquals("A8888", parser.getSelling("A8888"));
        assertTrue(parser.getSelling("鲁B66666").startsWith("lu"));

        CarSelectActivity screen = Robolectric.buildActivity(CarSelectActivity.class).get();
        List<CarSelectActivity.Car> cars = new ArrayList<CarSelectActivity.Car>();
        for (String plate : Arrays.asList("京A12345", "12345", "沪C0001", "A8888")) {
            cars.add(screen.new Car(plate, sortLetter(parser, plate)));
        }
        Collections.sort(cars, new PinyinComparatorCar());
        List<String> order = new ArrayList<String>();
        for (CarSelectActivity.Car car : cars) {
            order.add(car.getSortLetters() + " " + car.getCarNumber());
        }
        assertEquals(Arrays.asList("A A8888", "H 沪C0001", "J 京A12345", "# 12345"), order);
    }

    /** The group letter as CarSelectActivity takes it: the upper-cased first letter, else "#". */
    private static String sortLetter(CharacterParser parser, String plate) {
        String first = parser.getSelling(plate).substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }
}
