/*
 * An ImageButton that wraps each background passed to setBackgroundDrawable in a one-layer
 * LayerDrawable that reacts to view state. When enabled and pressed, it tints the layer with a
 * light-gray lighting filter. When disabled, it drops alpha to 100 of 255. In every other state it
 * clears the filter and shows the layer fully opaque.
 */
package com.norleto.learn.english.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SAutoBgButton extends ImageButton {

	public SAutoBgButton(Context context) {
		super(context);
	}

	public SAutoBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SAutoBgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Drawable d) // Replace bg drawable with
													// our custom drawable
	{
		super.setBackgroundDrawable(new SAutoBgButtonBackgroundDrawable(d));
	}

	protected class SAutoBgButtonBackgroundDrawable extends LayerDrawable {
		// Color filter applied while pressed
		protected ColorFilter _pressedFilter = new LightingColorFilter(
				Color.LTGRAY, 1);
		/**
		 * About 39% opacity, since 100/255 ≈ 0.39.
		 */
		protected int _disabledAlpha = 100;

		@SuppressWarnings("deprecation")
		public SAutoBgButtonBackgroundDrawable(Drawable d) {
			super(new Drawable[] { d });
		}

		@Override
		protected boolean onStateChange(int[] states) {
			boolean enabled = false;
			boolean pressed = false;

			// A state counts only if it appears in the array. An empty array leaves enabled false,
			// so the drawable is drawn as disabled.
			for (int state : states) {
				if (state == android.R.attr.state_enabled)
					enabled = true;
				else if (state == android.R.attr.state_pressed)
					pressed = true;
			}

			// Mutating first keeps the filter and alpha changes from reaching other drawables that
			// share the same constant state.
			mutate();
			if (enabled && pressed) {
				setColorFilter(_pressedFilter);
				setAlpha(255);
			} else if (!enabled) {
				setColorFilter(null);
				setAlpha(_disabledAlpha);
			} else {
				setColorFilter(null);
				setAlpha(255);
			}

			invalidateSelf();

			return super.onStateChange(states);
		}

		@Override
		public boolean isStateful() {
			// Returning true makes the view pass its state changes here. Without it, onStateChange
			// would not be called.
			return true;
		}
	}
}
