package com;

import java.util.Random;

/**
 * Klasa pomocnicza - dla matematyki
 * - public static double atan2(double y, double x) - Zwraca poprawny kąt pomiędzy -PI i PI, bazując na przekazanych wartości y i x
 * - private static double atanApprox(double value) - Zwraca przybliżoną wartość arcus tangens
 * 
 */
// Collection of fast math helpers: arctan approximation/2-arg atan, RNG wrapper, and cubing utility.
public final class MathUtil { //typowo uzytkowa pomocnicza

	 /**
	 * Zwraca poprawny kąt pomiędzy -PI i PI, bazując na przekazanych wartości y i x
	 *
	 * @param y współrzędna y
	 * @param x współrzędna x
	 *
	 * @return kąt w radianach
	 */
	// Return the correct angle between -PI and PI, based on passed values of x and y coordinate.
	public static double atan2(double y, double x) {

		// Both coordinates zero give 0 instead of an undefined angle.
		if(y ==0 && x == 0) return 0;

		if (x > 0)
		{
			// Wynik z przedziału (-PI/2, PI/2)
			return atanApprox(y / x);
		}

		if(x < 0) {
			if(y < 0) {
				// Wynik z przedziału (-PI, -PI/2)
				return -(Math.PI - atanApprox(y / x));
			} else {
				// Wynik z przedziału (PI/2, PI)
				return Math.PI - atanApprox(-y / x);
			}
		}

		// When x is 0, y picks straight down or straight up.
		if(y < 0)
			return -Math.PI / 2;

		//else
		return Math.PI / 2;
	}

	/**
	 * Zwraca przybliżoną wartość arcus tangens.
	 *
	 * @param value argument
	 *
	 * @return Wynik w radianach
	 */
	private static double atanApprox(double value) {
		boolean neg = false;
		boolean invert = false;
		int hi = 0;

		double y2, y;

		if (value < 0)
		{
			neg = true;
			value = -value;
		}

		// For values over 1 this uses atan(v) = PI/2 - atan(1/v), so the series only sees values
		// up to 1.
		if (value > 1)
		{
			invert = true;
			value = 1 / value;
		}

		// Each pass takes away 30 degrees using the tan subtraction identity until the value is
		// under 15 degrees, where the rational formula is accurate; the same number of PI/6 steps
		// is added back below.
		while (value > 0.2617993877991494) // PI/12
		{
			hi++;
			y2 = value * 1.7320508075688772; // sqrt(3)
			y = y2 - 1;
			value = y * (1.0 / (value + 1.7320508075688772)); // (x*sqrt(3) - 1) / (x + sqrt(3))
		}

		y2 = value * value;
		y = ((0.55913709 / (y2 + 1.4087812)) + 0.60310579 - (y2 * 0.05160454)) * value;

		while (hi > 0) {
			y += 0.5235987755982988; // PI/6
			hi--;
		}

		if (invert)
			y = 1.5707963267948966 - y; // PI/2
	
		if (neg)
			return -y;

		return y;
	}

	// Thin wrapper around java.util.Random returning a value in [0, x).
	private static final Random random = new Random();

	/**
	 * x must be positive; 0 throws ArithmeticException. Math.abs of Integer.MIN_VALUE % x is still
	 * non-negative, because the remainder is smaller than x.
	 */
	public static final int randomInt(int x) {
		// Math.abs keeps the remainder non-negative.
		return Math.abs(random.nextInt()%x);
	}

	/**
	 * This returns dx cubed; peak is ignored, and the int product overflows when |dx| is over
	 * 1290.
	 */
	public static double cube(int dx, int peak){
		int ret = dx;
		for(int i = 1; i < 3; i++){
			ret *= dx;
		}
		return ret;
	}

}
