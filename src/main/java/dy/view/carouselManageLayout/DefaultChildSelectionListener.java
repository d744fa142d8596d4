/*
 * Routes clicks on carousel items: a click on the item at the centre position goes to the caller's
 * callback, and a click on any other item smooth-scrolls the list to that item. One shared click
 * handler is set on each child as it attaches to the window and cleared as it detaches. Only
 * children attached after construction get the handler, because nothing sets it on children that
 * are already attached.
 */
package dy.view.carouselManageLayout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 点击选项：点中间的选项交给监听器，点旁边的选项把它滚到中间
 */
public class DefaultChildSelectionListener {

	public interface OnCenterItemClickListener {
		void onCenterItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager carouselLayoutManager,
				@NonNull View v);
	}

	private final OnCenterItemClickListener onCenterItemClickListener;
	private final RecyclerView recyclerView;
	private final CarouselLayoutManager carouselLayoutManager;

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
			int position = holder.getAdapterPosition();
			// With no adapter position, for example while the item's removal is still pending, the
			// click does nothing.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			// The centre is judged by adapter position, compared with the layout manager's current
			// centre item.
			if (position == carouselLayoutManager.getCenterItemPosition()) {
				onCenterItemClickListener.onCenterItemClicked(recyclerView, carouselLayoutManager, v);
			} else {
				recyclerView.smoothScrollToPosition(position);
			}
		}
	};

	private DefaultChildSelectionListener(@NonNull OnCenterItemClickListener listener,
			@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager carouselLayoutManager) {
		this.onCenterItemClickListener = listener;
		this.recyclerView = recyclerView;
		this.carouselLayoutManager = carouselLayoutManager;
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(onClickListener);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				view.setOnClickListener(null);
			}
		});
	}

	public static DefaultChildSelectionListener initCenterItemListener(@NonNull OnCenterItemClickListener listener,
			@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager carouselLayoutManager) {
		return new DefaultChildSelectionListener(listener, recyclerView, carouselLayoutManager);
	}
}
