package com.belrotor.manager.view.holder;

final class RealPlayLayoutCalculator {

	private RealPlayLayoutCalculator() {
	}

	static LayoutSpec calculateLayout(int screenWidthPx, boolean isPlaying) {
		if (screenWidthPx > 0) {
			// Dividing first keeps this in integer math. For example, 1080 / 16 = 67, giving 603
			// (×9) or 1206 (×18).
			return new LayoutSpec(screenWidthPx / 16 * (isPlaying ? 18 : 9), null);
		}
		// An unknown width returns zero height plus a ratio string, so the layout derives the
		// height itself.
		return new LayoutSpec(0, isPlaying ? "16:18" : "16:9");
	}

	static final class LayoutSpec {
		final int height;
		final String dimensionRatio;

		LayoutSpec(int height, String dimensionRatio) {
			this.height = height;
			this.dimensionRatio = dimensionRatio;
		}
	}
}
