/*
 * Checks the runtime behaviour that the app's modules depend on. moduleBA builds a fresh process
 * BA, resumes it and wraps a Module in a class-instance BA, so each event test starts unpaused
 * with a sub table of ding and broken. The other tests round-trip a record file and format numbers
 * and dates.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.student.PersianDate;
import b4a.example.dateutils;

/** The runtime's rules that the app's jobs rest on: events by sub name, Wait For, records, numbers and dates. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeRulesTest {
    /** A class module with two subs. */
    public static class Module {
        /**
         * Records each ding call, so a test can tell which raised events reached the sub and which
         * a pause or a waiter took.
         */
        final List<String> calls = new ArrayList<String>();

        public String _ding(int times) {
            calls.add("ding " + times);
            return "rang";
        }

        public String _broken() {
            throw new IllegalStateException("broken sub");
        }
    }

    private static BA moduleBA(Module m) throws Exception {
        Host.newProcess();
        BA process = new BA(RuntimeEnvironment.getApplication(), null, null, "www.taxiirn.ir.aac_taxi_900022", "test.process");
        // A new process BA starts paused, and raiseEvent2 drops events while paused unless a
        // service is set; the module BA shares this flag through sharedProcessBA.
        process.setActivityPaused(false);
        BA ba = new BA(process, m, null, "test.module");
        // Maps "ding" and "broken" with the underscore removed and lowercased, so "DING" below
        // still matches.
        ba.loadHtSubs(Module.class);
        return ba;
    }

    @Test
    public void eventsReachSubsByNameAndAFailingSubIsLoggedWithItsName() throws Exception {
        Module m = new Module();
        BA ba = moduleBA(m);
        assertEquals("rang", ba.raiseEvent(null, "DING", 2));
        // No such sub and no error flag: null comes back and nothing is logged.
        assertNull(ba.raiseEvent(null, "no_such_sub"));
        // The InvocationTargetException is unwrapped to the sub's own exception, logged under tag
        // B4A with class and sub name, and null is returned.
        assertNull(ba.raiseEvent(null, "broken"));
        assertTrue(Host.errors().contains("Error in sub test.module.broken: java.lang.IllegalStateException: broken sub"));
        // Pausing the process BA also pauses the module BA, which shares its SharedProcessBA: ding
        // 3 is dropped, while ding 4 runs because raiseEvent2 is told to allow it during a pause.
        ba.processBA.setActivityPaused(true);
        assertNull(ba.raiseEvent(null, "ding", 3));
        assertEquals("rang", ba.raiseEvent2(null, true, "ding", false, 4));
        assertEquals(List.of("ding 2", "ding 4"), m.calls);
    }

    @Test
    public void waitForTakesTheEventOfItsSenderInsteadOfTheSub() throws Exception {
        Module m = new Module();
        BA ba = moduleBA(m);
        final List<Object> resumed = new ArrayList<Object>();
        BA.ResumableSub rs = new BA.ResumableSub() {
            @Override
            public void resume(BA b, Object[] result) {
                resumed.add(result[0]);
            }
        };
        Object job = new Object();
        // The waiter is registered for ding from job only.
        Common.WaitFor("ding", ba, rs, job);
        // Trace: this sender is not job, so resumeWaiting finds no match and the sub runs (ding
        // 1); job's ding 2 matches, removes the waiter and resumes it with [2] instead of calling
        // the sub; ding 3 finds no waiter left and reaches the sub.
        ba.raiseEvent(new Object(), "ding", 1);
        ba.raiseEvent(job, "ding", 2);
        ba.raiseEvent(job, "ding", 3);
        assertEquals(List.of(2), resumed);
        assertEquals(List.of("ding 1", "ding 3"), m.calls);
    }

    @Test
    public void encryptedRecordsOpenOnlyWithTheirPassword() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        RandomAccessFile raf = new RandomAccessFile();
        raf.Initialize(dir, "status.afr", false);
        // The encrypted string is written at position 0 and the record is appended at the file's
        // end, so the two lie one after the other.
        raf.WriteEncryptedObject("http://server/", "one password", raf.CurrentPosition);
        aac_gps._gpslocation p = new aac_gps._gpslocation();
        p.Initialize();
        p.Latitude = 35.7;
        p.Speed = "12";
        raf.WriteObject(p, true, raf.getSize());
        raf.Close();
        raf.Initialize(dir, "status.afr", true);
        assertEquals("http://server/", raf.ReadEncryptedObject("one password", 0));
        // After ReadEncryptedObject, CurrentPosition points past the string, so the record is read
        // from there, and ending on the file size shows nothing follows it.
        aac_gps._gpslocation back = (aac_gps._gpslocation) raf.ReadObject(raf.CurrentPosition);
        assertEquals(35.7, back.Latitude, 0);
        assertEquals("12", back.Speed);
        assertEquals(raf.getSize(), raf.CurrentPosition);
        try {
            // A wrong password must throw rather than return some value.
            raf.ReadEncryptedObject("another password", 0);
            fail("read with another password");
        } catch (Exception expected) {
            // as the app's settings files are read with another password than they were written with
        }
        raf.Close();
        try {
            // An empty file name leaves only the folder path, which cannot be opened as a file.
            raf.Initialize(dir, "", false);
            fail("opened a folder");
        } catch (java.io.IOException expected) {
            // the app's emptied file names end here
        }
    }

    @Test
    public void numbersAndDatesReadAsTheAppWritesThem() throws Exception {
        // 35.7 is not whole, so Double.toString gives "35.7"; 51.0 equals its rint and is below
        // 1e15, so it prints as the long 51.
        assertEquals("35.7", BA.NumberToString(35.7));
        assertEquals("51", BA.NumberToString(51.0));
        // 12345, with at least one integer digit and up to six decimals, gets a grouping comma;
        // 0.11119 rounded to four decimals is 0.1112.
        assertEquals("12,345", Common.NumberFormat(12345, 1, 6));
        assertEquals(0.1112, Common.Round2(0.11119, 4), 0);
        DateTime.setDateFormat("yyyy-MM-dd");
        DateTime.setTimeFormat("HH:mm:ss");
        long start = DateTime.DateTimeParse("2026-12-16", "10:00:00");
        long end = DateTime.DateTimeParse("2026-12-17", "11:02:05");
        assertEquals("2026-12-16 10:00:00", DateTime.Date(start) + " " + DateTime.Time(start));
        // From 10:00:00 to 11:02:05 on the next day: one whole day, then 1 hour, 2 minutes and 5
        // seconds left over.
        dateutils._period p = dateutils._periodbetweenindays(null, start, end);
        assertEquals(List.of(1, 1, 2, 5), List.of(p.Days, p.Hours, p.Minutes, p.Seconds));
        // The Persian date has no leading zeros; the second case is the first day of a Persian
        // year, so month and day are both 1.
        assertEquals("1405/9/25", new PersianDate().getDate(2026, 12, 16, "/"));
        assertEquals("1403/1/1", new PersianDate().getDate(2024, 3, 20, "/"));
    }
}
