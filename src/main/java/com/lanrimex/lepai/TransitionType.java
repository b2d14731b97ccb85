package com.lanrimex.lepai;

/**
 * How BeautyHunting slides a fragment in: no animation, from the right or from the left.
 */
public enum TransitionType {
	/**
	 * Passed with a slot index to BeautyHunting.switchToFragmentById.
	 */
	NONE, RIGHT_TO_LEFT, LEFT_TO_RIGHT
}
