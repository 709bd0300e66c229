// Stand-in for the Basic4Android runtime: the items of a list view, each one line drawn like the
// template label of its SingleLineLayout.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter {
    final ArrayList<Object[]> items = new ArrayList<Object[]>();
    final SingleLineLayout singleLine;

    SimpleListAdapter(Context context) {
        singleLine = new SingleLineLayout(context);
    }

    public static class SingleLineLayout {
        public final LabelWrapper Label = new LabelWrapper();
        int itemHeight;

        SingleLineLayout(Context context) {
            Label.setObject(new TextView(context));
            itemHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        }

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position)[1];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView t = singleLine.Label.getObject();
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, singleLine.itemHeight));
        row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, t.getTextSize());
        row.setTextColor(t.getTextColors());
        row.setTypeface(t.getTypeface());
        row.setGravity(t.getGravity());
        row.setPadding(t.getPaddingLeft(), t.getPaddingTop(), t.getPaddingRight(), t.getPaddingBottom());
        if (t.getBackground() instanceof ColorDrawable)
            row.setBackgroundColor(((ColorDrawable) t.getBackground()).getColor());
        row.setText((CharSequence) items.get(position)[0]);
        return row;
    }
}
