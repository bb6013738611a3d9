/*
 * Orders cars by sort letters: equal letters tie, "@" sorts first and "#" last against any other
 * value, and the rest compare as strings; each call prints both letters to standard output.
 */
package com.valvitix.app.sortlistview;

import com.valvitix.app.activity.CarSelectActivity;

import java.util.Comparator;

public class PinyinComparatorCar implements Comparator<CarSelectActivity.Car> {

	@Override
	public int compare(CarSelectActivity.Car o1, CarSelectActivity.Car o2) {
		System.out.println("=======o1=========="+o1.getSortLetters()+"======o2======="+o2.getSortLetters());
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
