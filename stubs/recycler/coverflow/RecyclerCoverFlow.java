// Small working replacement for the recycler.coverflow library, written from this app's callers:
// a horizontal list that reports the item at its centre once it comes to rest.
package recycler.coverflow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The first and last items get a side margin so they too can sit at the centre; flings snap an
 * item to the centre, and the centre item stays there when the list is laid out again. The centre
 * item is reported through OnSelected after a layout and when scrolling stops, but only when it
 * differs from the one reported last.
 */
public class RecyclerCoverFlow extends RecyclerView {

    private CoverFlowLayoutManger.OnSelected onSelected;
    // The item kept at the centre across layouts.
    private int centredPosition = NO_POSITION;
    // The item reported last.
    private int reportedPosition = NO_POSITION;

    private final Runnable centreAndReport = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() == 0 || getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            if (centredPosition != NO_POSITION) {
                View target = getLayoutManager().findViewByPosition(centredPosition);
                if (target == null) {
                    // Not laid out there yet; the next layout posts this again.
                    return;
                }
                int dx = (target.getLeft() + target.getRight()) / 2 - getWidth() / 2;
                if (dx != 0) {
                    scrollBy(dx, 0);
                }
            }
            reportCentre();
        }
    };

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new CoverFlowLayoutManger(context));
        addItemDecoration(new CentredEnds());
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    reportCentre();
                }
            }
        });
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        onSelected = listener;
        post(centreAndReport);
    }

    /** Jumps so that position sits at the centre after the next layout, then reports it. */
    @Override
    public void scrollToPosition(int position) {
        centredPosition = position;
        super.scrollToPosition(position);
    }

    /** Scrolls position to the centre; before the first layout this is scrollToPosition. */
    @Override
    public void smoothScrollToPosition(int position) {
        if (!isLaidOut() || getChildCount() == 0 || getLayoutManager() == null) {
            scrollToPosition(position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        post(centreAndReport);
    }

    private void reportCentre() {
        int centre = getWidth() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION && distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        if (best == NO_POSITION) {
            return;
        }
        centredPosition = best;
        if (best != reportedPosition && onSelected != null) {
            reportedPosition = best;
            onSelected.onItemSelected(best);
        }
    }

    /** Adds half the free width before the first item and after the last one. */
    private static class CentredEnds extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int last = state.getItemCount() - 1;
            if (position == NO_POSITION || (position != 0 && position != last)) {
                return;
            }
            int side = Math.max(0, (parent.getWidth() - itemWidth(view, parent)) / 2);
            if (position == 0) {
                outRect.left = side;
            }
            if (position == last) {
                outRect.right = side;
            }
        }

        private static int itemWidth(View view, RecyclerView parent) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.width >= 0) {
                return params.width;
            }
            if (params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                return parent.getWidth();
            }
            int heightSpec = params != null && params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            return view.getMeasuredWidth();
        }
    }
}
