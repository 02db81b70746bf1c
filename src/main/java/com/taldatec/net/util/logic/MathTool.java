package com.taldatec.net.util.logic;

import com.taldatec.logicserver.util.GameUtil;

import java.util.List;

public class MathTool {

	/**
	 * Random int between min and max, both included.
	 */
	public static int getRandomInScope(int min, int max) {
		return GameUtil.randomInt(min, max);
	}

	/**
	 * True with the given probability (0 to 1).
	 */
	public static boolean getProbability(double probability) {
		return GameUtil.random.nextDouble() < probability;
	}

	/**
	 * Random index drawn with the weights of the list, e.g. [50, 30, 20] gives 0 half of the time.
	 * -1 if no weight is positive.
	 */
	public static int getIndexWeight(List<Integer> weightList) {
		int total = 0;
		for (int weight : weightList) {
			if (weight > 0) total += weight;
		}
		if (total <= 0) return -1;
		int random = GameUtil.randomInt(total);
		for (int i = 0; i < weightList.size(); i++) {
			int weight = weightList.get(i);
			if (weight <= 0) continue;
			if (random < weight) return i;
			random -= weight;
		}
		return -1;
	}

	/**
	 * In an ascending list, the index of the last value not above value; -1 if value is below the
	 * first.
	 */
	public static int getAscLocal(List<Long> ascList, long value) {
		int index = -1;
		for (int i = 0; i < ascList.size(); i++) {
			if (ascList.get(i) > value) break;
			index = i;
		}
		return index;
	}

	/**
	 * In an ascending list, the index of the first value not below value; -1 if value is above
	 * them all.
	 */
	public static int getAscLocal1(List<Integer> ascList, int value) {
		for (int i = 0; i < ascList.size(); i++) {
			if (value <= ascList.get(i)) return i;
		}
		return -1;
	}
}
