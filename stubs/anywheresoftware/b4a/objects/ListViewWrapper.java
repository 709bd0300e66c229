// Stand-in for the Basic4Android runtime: a list view of one-line items, each with a value,
// raising ItemClick (position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListViewWrapper.SimpleListView> {
    public static class SimpleListView extends ListView {
        final SimpleListAdapter adapter;

        public SimpleListView(Context context) {
            this(context, null);
        }

        public SimpleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            adapter = new SimpleListAdapter(context);
            setAdapter(adapter);
        }
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject(new SimpleListView(ba.context));
        super.innerInitialize(ba, eventName, true);
        // Only item clicks raise an event here; B4A's ListView also raises ItemLongClick.
        getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, getObject().adapter.getItem(position));
            }
        });
    }

    public SimpleListAdapter.SingleLineLayout getSingleLineLayout() {
        return getObject().adapter.singleLine;
    }

    public void AddSingleLine(CharSequence text) {
        AddSingleLine2(text, text);
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        getObject().adapter.items.add(new Object[] {text, value});
        getObject().adapter.notifyDataSetChanged();
    }

    public void Clear() {
        getObject().adapter.items.clear();
        getObject().adapter.notifyDataSetChanged();
    }
}
