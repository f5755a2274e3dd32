package com.belrotor.manager.view.holder;

final class RealPlayLayoutCalculator {

	private RealPlayLayoutCalculator() {
	}

	static LayoutSpec calculateLayout(int screenWidthPx, boolean isPlaying) {
		if (screenWidthPx > 0) {
			// Multiplying first keeps this in integer math without losing the remainder. For example,
			// 1080 gives 607 (×9 / 16) or 1215 (×18 / 16).
			return new LayoutSpec(screenWidthPx * (isPlaying ? 18 : 9) / 16, null);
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
