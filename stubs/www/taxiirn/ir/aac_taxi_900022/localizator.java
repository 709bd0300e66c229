// Stand-in for the Localizator class module: the app's texts in the language in use, looked up in
// the SQLite database strings.db (table data: key = the text as written in the code, lang, value).
package www.taxiirn.ir.aac_taxi_900022;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class localizator {
    private SQLiteDatabase db;
    private String language;

    /** Opens the database; one in the assets is first copied to the app's files, where SQLite can open it. */
    public String _initialize(BA ba, String dir, String fileName) throws Exception {
        java.io.File f = new java.io.File(dir, fileName);
        if (File.getDirAssets().equals(dir)) {
            f = new java.io.File(File.getDirInternal(), fileName);
            try (InputStream in = File.open(dir, fileName); OutputStream out = new FileOutputStream(f)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;)
                    out.write(buf, 0, n);
            }
        }
        db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        language = Locale.getDefault().getLanguage();
        return "";
    }

    public String _localize(String key) {
        try (Cursor c = db.rawQuery("SELECT value FROM data WHERE key = ? AND lang = ?", new String[] {key, language})) {
            return c.moveToFirst() ? c.getString(0) : key;
        }
    }

    /** Makes the language the app's own, for this localizator and those made after it. */
    public String _forcelocale(String lang) {
        Locale l = new Locale(lang);
        Locale.setDefault(l);
        Resources r = BA.applicationContext.getResources();
        Configuration conf = new Configuration(r.getConfiguration());
        conf.setLocale(l);
        r.updateConfiguration(conf, r.getDisplayMetrics());
        language = lang;
        return "";
    }

    /** Translates the texts and hints of every view in the panel. */
    public String _localizelayout(PanelWrapper panel) {
        localize(panel.getObject());
        return "";
    }

    private void localize(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            t.setText(_localize(t.getText().toString()));
            if (t.getHint() != null)
                t.setHint(_localize(t.getHint().toString()));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                localize(((ViewGroup) v).getChildAt(i));
    }
}
