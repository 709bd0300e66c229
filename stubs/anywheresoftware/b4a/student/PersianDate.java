// Stand-in for the Basic4Android PersianDate library: the Persian (Jalali) date of a Gregorian date.
package anywheresoftware.b4a.student;

/**
 * Converts with the Jalali leap-year rules of the break years of the astronomical calendar: Nowruz
 * (1 Farvardin) is found as a day of March of the Gregorian year, then the day count from it gives
 * the month (six months of 31 days, five of 30, then Esfand).
 */
public class PersianDate {
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097,
            2192, 2262, 2324, 2394, 2456, 3178};

    public PersianDate() {
    }

    public String getDate(int year, int month, int day, String separator) {
        int jy = year - 621;
        int[] cal = jalaliYear(jy);
        int k = dayNumber(year, month, day) - dayNumber(year, 3, cal[1]);
        int jm, jd;
        if (k >= 0 && k <= 185) {
            jm = 1 + k / 31;
            jd = k % 31 + 1;
        } else {
            if (k >= 0) {
                k -= 186;
            } else {
                // before Nowruz: the last months of the previous Persian year
                jy -= 1;
                k += 179;
                if (cal[0] == 1)
                    k += 1; // the previous year was a leap year: its Esfand has 30 days
            }
            jm = 7 + k / 30;
            jd = k % 30 + 1;
        }
        return jy + separator + jm + separator + jd;
    }

    /** For Persian year jy: {years since the last leap year (0 = leap), day of March of Nowruz}. */
    private static int[] jalaliYear(int jy) {
        if (jy < BREAKS[0] || jy >= BREAKS[BREAKS.length - 1])
            throw new IllegalArgumentException("Persian year out of range: " + jy);
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm)
                break;
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4)
            leapJ += 1;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1)
            leap = 4;
        return new int[] {leap, march};
    }

    /** The Julian day number of a Gregorian date. */
    private static int dayNumber(int y, int m, int d) {
        int a = (14 - m) / 12;
        int yy = y + 4800 - a;
        int mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
    }
}
