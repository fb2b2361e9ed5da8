/*
 * Prints the total after ten years of adding one unit each year and then growing the running total
 * by the given rate.
 */
package allaren.algorithms.math;

public class u6295u8d44u7406u8d22 {

	public static void 计算定投回报(float percent) {
		int time = 10;
		float total = 0f;
		for (int i = 0; i < time; i++) {
			total = total + 1.0f;
			total = total + percent * total;
		}

		System.out.println("定投" + time + "年" + percent * 100 + "%回报，总投入为" + time
				+ "万，获得" + total + "万");
	}

	public static void main(String[] args) {
		计算定投回报(0.03f);
	}

}
