// Stand-in for the kankan WheelView: rows around the current item, moved by vertical drags.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private final ArrayList<OnWheelChangedListener> listeners = new ArrayList<>();
    private final int rowHeight;
    private AbstractWheelTextAdapter adapter;
    private GradientDrawable shadow;
    private int visible = 5, current;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visible = count;
    }

    public void setShadowColor(int start, int middle, int end) {
        shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {start, middle, end});
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    /**
     * Out-of-range indexes are clamped to the first or last item here, unlike kankan, which
     * ignores them on a non-cyclic wheel; with no adapter set this stub throws, where kankan
     * returns.
     */
    public void setCurrentItem(int index) {
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        int old = current;
        if (index != old) {
            current = index;
            rebuild();
            for (OnWheelChangedListener l : listeners) {
                l.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        for (int i = current - visible / 2, n = i + visible; i < n; i++) {
            TextView v = new TextView(getContext());
            if (i >= 0 && i < adapter.getItemsCount()) {
                v = (TextView) adapter.getItem(i, v, this);
            }
            v.setTypeface(i == current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            addView(v, LayoutParams.MATCH_PARENT, rowHeight);
        }
    }

    /**
     * A drag jumps straight to the nearest row, with no scrolling or fling animation, unlike
     * kankan.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getY() / rowHeight;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = y + current;
        } else {
            setCurrentItem(Math.round(downY - y));
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null) {
            shadow.setBounds(0, 0, getWidth(), rowHeight);
            shadow.draw(canvas);
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
            shadow.draw(canvas);
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
        }
    }
}
