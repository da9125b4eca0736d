// Stand-in for the unserved library org.zakariya.stickyheaders (SectioningAdapter), written from this
// project's callers only. It is not the upstream code.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over sections. Each section takes these adapter positions, in order:
 * a header and its ghost header (only when {@link #doesSectionHaveHeader} is true), its items,
 * then a footer (only when {@link #doesSectionHaveFooter} is true).
 * <p>
 * The ghost header is the in-list placeholder of the header: {@link StickyHeaderLayoutManager}
 * gives it the header's height and draws the real header view over it, or pinned at the top
 * while the section is the first one on screen.
 * <p>
 * Positions are computed on demand from the overridden counts, so the mapping is never stale.
 * The user-type arguments are always 0.
 */
public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_GHOST_HEADER = 1;
    static final int TYPE_ITEM = 2;
    static final int TYPE_FOOTER = 3;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SectioningAdapter() {
    }

    // ---- overridden by subclasses ----

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return new ItemViewHolder(emptyView(parent));
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return new HeaderViewHolder(emptyView(parent));
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(emptyView(parent));
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return new FooterViewHolder(emptyView(parent));
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    /** Call after the sections changed in any way: every position is rebound. */
    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    // ---- RecyclerView.Adapter dispatch ----

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = getNumberOfSections();
        for (int s = 0; s < sections; s++) {
            count += sectionSize(s);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        switch (at[0]) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, at[1], 0);
                break;
            case TYPE_ITEM:
                onBindItemViewHolder((ItemViewHolder) holder, at[1], at[2], 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, at[1], 0);
                break;
            default:
                break; // a ghost header has nothing to bind
        }
    }

    // ---- position mapping, also used by StickyHeaderLayoutManager ----

    private int sectionSize(int section) {
        return (doesSectionHaveHeader(section) ? 2 : 0)
                + getNumberOfItemsInSection(section)
                + (doesSectionHaveFooter(section) ? 1 : 0);
    }

    /** {type, section, index of the item in its section (items only, else -1)}. */
    int[] locate(int position) {
        int sections = getNumberOfSections();
        int start = 0;
        for (int s = 0; s < sections; s++) {
            int size = sectionSize(s);
            if (position < start + size) {
                int offset = position - start;
                if (doesSectionHaveHeader(s)) {
                    if (offset == 0) return new int[]{TYPE_HEADER, s, -1};
                    if (offset == 1) return new int[]{TYPE_GHOST_HEADER, s, -1};
                    offset -= 2;
                }
                if (offset < getNumberOfItemsInSection(s)) return new int[]{TYPE_ITEM, s, offset};
                return new int[]{TYPE_FOOTER, s, -1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position + " is past the last section");
    }

    /** Adapter position of the section's header, or -1 when it has none. */
    int headerPositionOfSection(int section) {
        if (section < 0 || section >= getNumberOfSections() || !doesSectionHaveHeader(section)) return -1;
        int start = 0;
        for (int s = 0; s < section; s++) {
            start += sectionSize(s);
        }
        return start;
    }

    private static View emptyView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
