// Small working replacement for the recycler.coverflow library, written from this app's callers:
// the horizontal layout of RecyclerCoverFlow and its selection callback.
package recycler.coverflow;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CoverFlowLayoutManger extends LinearLayoutManager {

    /** Told the adapter position of the item that has come to rest at the centre. */
    public interface OnSelected {
        void onItemSelected(int position);
    }

    public CoverFlowLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }
}
