// Stand-in for the Basic4Android DateUtils code module: the period between two times.
package b4a.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

public class dateutils {
    public static class _period {
        public boolean IsInitialized;
        public int Years;
        public int Months;
        public int Days;
        public int Hours;
        public int Minutes;
        public int Seconds;

        public void Initialize() {
            IsInitialized = true;
            Years = 0;
            Months = 0;
            Days = 0;
            Hours = 0;
            Minutes = 0;
            Seconds = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /** The time from start to end in days, hours, minutes and seconds (all negative when end is before start). */
    public static _period _periodbetweenindays(BA ba, long startTicks, long endTicks) throws Exception {
        _period p = new _period();
        p.Initialize();
        long diff = endTicks - startTicks;
        p.Days = (int) (diff / DateTime.TicksPerDay);
        diff %= DateTime.TicksPerDay;
        p.Hours = (int) (diff / DateTime.TicksPerHour);
        diff %= DateTime.TicksPerHour;
        p.Minutes = (int) (diff / DateTime.TicksPerMinute);
        diff %= DateTime.TicksPerMinute;
        p.Seconds = (int) (diff / DateTime.TicksPerSecond);
        return p;
    }
}
