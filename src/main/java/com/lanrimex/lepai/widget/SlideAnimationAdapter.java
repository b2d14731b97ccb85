/*
 * Adapter wrapper that adds an expandable sub view to each row, with subclasses choosing the
 * clickable and animated views. getView attaches a click toggle and either measures the row's
 * height before its first draw or applies the stored state. Visible rows come from
 * visiblePositions and collapsed rows use the height recorded in bottomMargins. selectedPosition
 * and selectedView track the expanded row across view recycling.
 */
package com.lanrimex.lepai.widget;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.HashSet;
import java.util.Set;

public abstract class SlideAnimationAdapter extends ListAdapterWrapper {

	View selectedView = null; // 与 selectedPosition 对应的 View
	int selectedPosition = -1; // 当前展开的 position，-1 表示没有
	/**
	 * Positions whose sub view is currently shown.
	 */
	final Set<Integer> visiblePositions = new HashSet<Integer>(3);

	public SlideAnimationAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	final SparseIntArray bottomMargins = new SparseIntArray(10); // 各 position 折叠时使用的负边距高度

	// 展开/收缩动画，type 为 0 时同时淡入，为 1 时同时淡出
	static void animateView(View view, int type) {
		// A type other than 0 or 1 still expands or collapses, but without a fade.
		ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(view, type);
		AlphaAnimation alphaAnimation = null;
		if (type == 0) {
			alphaAnimation = new AlphaAnimation(0.3F, 1.0F);
		} else if (type == 1) {
			alphaAnimation = new AlphaAnimation(1.0F, 0.3F);
		}
		// All child animations share the interpolator, and the 400 ms duration applies to each of
		// them.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(expandAnimation);
		if (alphaAnimation != null) {
			set.addAnimation(alphaAnimation);
		}
		set.setDuration(400L);
		view.startAnimation(set);
	}

	final void updateVisibility(View animatedView, int position) {
		// 根据展开状态更新视图的可见性与边距
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) animatedView.getLayoutParams();
		// The animated view must carry LinearLayout.LayoutParams, or the cast above throws.
		if (visiblePositions.contains(position)) {
			animatedView.setVisibility(View.VISIBLE);
			lp.bottomMargin = 0;
		} else {
			animatedView.setVisibility(View.GONE);
			// The margin is the stored height negated. For example, a recorded 120 gives a
			// bottomMargin of -120.
			lp.bottomMargin = 0 - bottomMargins.get(position);
		}
	}

	/**
	 * @param wrappedView
	 *            adapter.getView 返回结果
	 * @return 点击该view可以展开与其对应的sub view
	 */
	public abstract View getClickableView(View wrappedView);

	/**
	 * @param wrappedView
	 *            adapter.getView 返回结果
	 * @return 展开收缩动画作用在该view上
	 */
	public abstract View getAnimatedView(View wrappedView);

	/**
	 * Only the selected position leaves visiblePositions, and other expanded positions stay
	 * visible.
	 */
	public final void clearSelection() {
		selectedView = null;
		if (selectedPosition != -1) {
			visiblePositions.remove(selectedPosition);
		}
		selectedPosition = -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View wrappedView = wrapped.getView(position, convertView, parent);
		View clickableView = getClickableView(wrappedView);
		View animatedView = getAnimatedView(wrappedView);

		// 如果 selectedView 应该被重用显示给其它 Element 了，
		// 那么它恢复为 not-selected 状态
		if (animatedView == selectedView && position != selectedPosition) {
			selectedView = null;
		}

		// 如果该 position 正是被选中展开的位置
		if (position == selectedPosition) {
			selectedView = animatedView;
		}

		// The -1 default marks a position whose height has not been recorded yet.
		if (bottomMargins.get(position, -1) == -1) {
			// 尚未记录该 position 的高度，绘制前先测量
			animatedView.getViewTreeObserver().addOnPreDrawListener(
					new PreDrawHeightListener(this, animatedView, position));
		} else {
			updateVisibility(animatedView, position);
		}

		// A new listener is attached on every bind because recycled views carry the previous
		// position.
		clickableView.setOnClickListener(new ExpandToggleListener(this,
				animatedView, position));
		return wrappedView;
	}
}
