// Stand-in for the kankan wheel text adapter: one centred TextView per item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    /**
     * The context is ignored here, unlike kankan, which keeps it to inflate items.
     */
    protected AbstractWheelTextAdapter(Context context) {
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView t = cachedView instanceof TextView ? (TextView) cachedView : new TextView(parent.getContext());
        t.setText(getItemText(index));
        t.setGravity(Gravity.CENTER);
        t.setTextSize(18);
        return t;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
