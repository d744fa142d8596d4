/*
 * Adds a top gap above each RecyclerView item: 10 pixels for adapter position 0 and 20 for every
 * other position, including views whose position is RecyclerView.NO_POSITION.
 */
package dy.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = 10;
        } else {
            outRect.top = 20;
        }
    }
}
