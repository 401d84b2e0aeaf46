// Small replacement of NiceSpinner (org.angmarch.views), written from the app's callers: shows the chosen item; a tap opens
// a list to pick another, which is then reported to the item-click listener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private AdapterView.OnItemClickListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public void attachDataSource(List<String> dataset) {
        items.clear();
        items.addAll(dataset);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * This list shows every item, the chosen one included, beside a plain text with no arrow;
     * NiceSpinner draws a drop-down arrow and leaves the chosen item out of its list.
     */
    private void showList() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                setText(items.get(position));
                popup.dismiss();
                if (listener != null) listener.onItemClick(parent, view, position, id);
            }
        });
        popup.show();
    }
}
