// Stand-in for the unserved library org.zakariya.stickyheaders (StickyHeaderLayoutManager), written
// from this project's callers only. It is not the upstream code.
package org.zakariya.stickyheaders;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list for a {@link SectioningAdapter}. Items, ghost headers and footers are stacked
 * top to bottom; each ghost header gets its header's height and the header view is drawn over it.
 * The header of the section shown at the top is pinned to the top edge until the end of its
 * section pushes it up. Header views are kept above the other children, so they get the touches.
 * <p>
 * Every layout and scroll lays the visible range out again from an anchor (the first shown
 * position and its offset); RecyclerView hands the same views back from its scrap, unbound.
 * With another adapter it is a plain vertical list.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    private SectioningAdapter adapter;
    /** First non-header position on screen, and its top relative to the top padding (<= 0). */
    private int anchorPosition = 0;
    private int anchorOffset = 0;
    private boolean atStart = true;
    private boolean atEnd = true;

    public StickyHeaderLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    @SuppressWarnings("rawtypes") // the overridden method takes raw adapters
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        adapter = newAdapter instanceof SectioningAdapter ? (SectioningAdapter) newAdapter : null;
        anchorPosition = 0;
        anchorOffset = 0;
        removeAllViews();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        RecyclerView.Adapter<?> current = view.getAdapter();
        adapter = current instanceof SectioningAdapter ? (SectioningAdapter) current : null;
    }

    @Override
    public void scrollToPosition(int position) {
        anchorPosition = Math.max(0, position);
        anchorOffset = 0;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            anchorPosition = 0;
            anchorOffset = 0;
            atStart = atEnd = true;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0 || unbounded()) return 0;
        detachAndScrapAttachedViews(recycler);
        int consumed = fill(recycler, state, dy);
        // views scrapped above but not shown again go back to the pool
        List<RecyclerView.ViewHolder> left = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : left) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    // ---- scroll bar estimates (RecyclerView.canScrollVertically relies on them) ----

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getChildCount() == 0 ? 0 : visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        if (atStart && atEnd) return visibleHeight();
        return Math.max(visibleHeight() + 3, state.getItemCount() * averageChildHeight());
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0 || atStart) return 0;
        int scrollable = computeVerticalScrollRange(state) - visibleHeight();
        if (atEnd) return scrollable;
        return Math.max(1, Math.min(scrollable - 2, anchorPosition * averageChildHeight() - anchorOffset));
    }

    // ---- layout ----

    /** Lays the views out with the content moved up by dy; returns how far it really moved. */
    private int fill(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
        int top = getPaddingTop();
        int bottom = unbounded() ? Integer.MAX_VALUE : getHeight() - getPaddingBottom();
        int count = state.getItemCount();
        if (bottom == Integer.MAX_VALUE) {
            anchorPosition = 0; // no height limit (measuring wrap_content): lay out everything
            anchorOffset = 0;
        }
        int pos = Math.max(0, Math.min(anchorPosition, count - 1));
        if (typeAt(pos) == SectioningAdapter.TYPE_HEADER) {
            pos = pos + 1 < count ? pos + 1 : Math.max(0, previousFlow(pos));
        }
        int y = top + anchorOffset - dy;
        int consumed = dy;
        for (int pass = 0; ; pass++) {
            // back up until the first view starts at or above the top edge, but not past the start
            while (y > top) {
                int previous = previousFlow(pos);
                if (previous < 0) break;
                pos = previous;
                y -= measureAndRelease(recycler, typeAt(previous) == SectioningAdapter.TYPE_GHOST_HEADER ? previous - 1 : previous);
            }
            if (y > top) {
                consumed += y - top;
                y = top;
            }
            int gap = layoutFrom(recycler, count, pos, y, top, bottom);
            if (gap <= 0 || pass == 1 || bottom == Integer.MAX_VALUE) return consumed;
            // the content ends above the bottom edge: move it down and lay out again
            detachAndScrapAttachedViews(recycler);
            pos = anchorPosition;
            y = top + anchorOffset + gap;
            consumed -= gap;
        }
    }

    /** Stacks views from pos (top at y) down to the bottom edge, then pins the header; returns the space left below the last view. */
    private int layoutFrom(RecyclerView.Recycler recycler, int count, int pos, int y, int top, int bottom) {
        SparseArray<View> headers = new SparseArray<>();
        int itemLayer = 0;
        boolean anchored = false;
        int anchorSection = -1;
        int anchorSectionBottom = Integer.MAX_VALUE;
        anchorPosition = pos;
        anchorOffset = y - top;
        // "<=": a view starting right at the bottom edge is laid out too, so zero-height
        // trailing views (empty footers) count as shown and the end is recognised
        while (pos < count && y <= bottom) {
            int type = typeAt(pos);
            if (type == SectioningAdapter.TYPE_HEADER) {
                pos++;
                continue;
            }
            View view = recycler.getViewForPosition(pos);
            addView(view, itemLayer);
            measureChildWithMargins(view, 0, 0);
            View header = null;
            int height;
            if (type == SectioningAdapter.TYPE_GHOST_HEADER) {
                header = recycler.getViewForPosition(pos - 1);
                addView(header);
                measureChildWithMargins(header, 0, 0);
                height = heightOf(header);
            } else {
                height = heightOf(view);
            }
            if (y + height <= top) {
                removeAndRecycleView(view, recycler);
                if (header != null) removeAndRecycleView(header, recycler);
            } else {
                itemLayer++;
                place(view, y, height);
                int section = sectionAt(pos);
                if (header != null) {
                    place(header, y, height);
                    headers.put(section, header);
                }
                if (!anchored) {
                    anchored = true;
                    anchorPosition = pos;
                    anchorOffset = y - top;
                    anchorSection = section;
                }
                if (section == anchorSection) anchorSectionBottom = y + height;
            }
            y += height;
            pos++;
        }
        atStart = previousFlow(anchorPosition) < 0 && anchorOffset >= 0;
        atEnd = pos >= count && y <= bottom;
        if (anchored && adapter != null && anchorSection >= 0) {
            pinHeader(recycler, anchorSection, headers.get(anchorSection), top, anchorSectionBottom);
        }
        return pos >= count && y < bottom ? bottom - y : 0;
    }

    private void pinHeader(RecyclerView.Recycler recycler, int section, View header, int top, int sectionBottom) {
        int headerPosition = adapter.headerPositionOfSection(section);
        if (headerPosition < 0) return;
        if (header == null) {
            header = recycler.getViewForPosition(headerPosition);
            addView(header);
            measureChildWithMargins(header, 0, 0);
        }
        int height = heightOf(header);
        place(header, Math.min(top, sectionBottom - height), height);
    }

    private int measureAndRelease(RecyclerView.Recycler recycler, int position) {
        View view = recycler.getViewForPosition(position);
        addView(view);
        measureChildWithMargins(view, 0, 0);
        int height = heightOf(view);
        removeAndRecycleView(view, recycler);
        return height;
    }

    private int heightOf(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private void place(View view, int y, int height) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(view, left, y,
                left + getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin, y + height);
    }

    // ---- positions ----

    private int typeAt(int position) {
        if (adapter == null || position >= adapter.getItemCount()) return SectioningAdapter.TYPE_ITEM;
        return adapter.locate(position)[0];
    }

    private int sectionAt(int position) {
        if (adapter == null || position >= adapter.getItemCount()) return -1;
        return adapter.locate(position)[1];
    }

    /** The nearest position before this one that is not a header, or -1. */
    private int previousFlow(int position) {
        for (int p = position - 1; p >= 0; p--) {
            if (typeAt(p) != SectioningAdapter.TYPE_HEADER) return p;
        }
        return -1;
    }

    private boolean unbounded() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED;
    }

    private int visibleHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private int averageChildHeight() {
        int children = getChildCount();
        int total = 0;
        for (int i = 0; i < children; i++) {
            total += getDecoratedMeasuredHeight(getChildAt(i));
        }
        return Math.max(1, children == 0 ? 1 : total / children);
    }
}
