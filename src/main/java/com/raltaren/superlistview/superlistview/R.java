package com.raltaren.superlistview.superlistview;

public final class R {

	public static final class styleable {
		public static final int[] supergridview = { R.attr.supergv__columns,
				R.attr.supergv__verticalSpacing,
				R.attr.supergv__horizontalSpacing, };
		public static final int supergridview_supergv__columns = 0x00000000;
		public static final int supergridview_supergv__verticalSpacing = 0x00000001;
		public static final int supergridview_supergv__horizontalSpacing = 0x00000002;

		public static final int[] superlistview = { R.attr.superlv__listSelector,
                R.attr.superlv__empty, R.attr.superlv__moreProgress,
                R.attr.superlv__progress, R.attr.superlv__listDivider,
                R.attr.superlv__listDividerHeight,
                R.attr.superlv__listClipToPadding, R.attr.superlv__listPadding,
                R.attr.superlv__listPaddingTop,
                R.attr.superlv__listPaddingBottom,
                R.attr.superlv__listPaddingLeft,
                R.attr.superlv__listPaddingRight, R.attr.superlv__scrollbarStyle,
                R.attr.superlv_mainLayoutID };
		public static final int superlistview_superlv__listSelector = 0;
		public static final int superlistview_superlv__empty = 0x00000001;
		public static final int superlistview_superlv__moreProgress = 0x00000002;
		public static final int superlistview_superlv__progress = 0x00000003;
		public static final int superlistview_superlv__listDivider = 0x00000004;
		public static final int superlistview_superlv__listDividerHeight = 0x00000005;
		public static final int superlistview_superlv__listClipToPadding = 0x00000006;
		public static final int superlistview_superlv__listPadding = 0x00000007;
		public static final int superlistview_superlv__listPaddingTop = 0x00000008;
		public static final int superlistview_superlv__listPaddingBottom = 0x00000009;
		public static final int superlistview_superlv__listPaddingLeft = 0x0000000a;
		public static final int superlistview_superlv__listPaddingRight = 0x0000000b;
		public static final int superlistview_superlv__scrollbarStyle = 0x0000000c;
		public static final int superlistview_superlv_mainLayoutID = 0x0000000d;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020053;
	}

	public static final class id {
		public static final int empty = 0x7f0b0155;
		public static final int more_progress = 0x7f0b0156;

		public static final int ptr_layout = 0x7f0b0154;

		public static final int insideInset = 0x7f0b001e;
		public static final int insideOverlay = 0x7f0b001f;
		public static final int outsideInset = 0x7f0b0020;
		public static final int outsideOverlay = 0x7f0b0021;

	}

	public static final class layout {
		public static final int view_progress = 0x7f04005c;
		public static final int view_progress_gridview = 0x7f04005d;
		public static final int view_progress_listview = 0x7f04005e;
        public static final int view_more_progress = 0x7f04005a;
	}

	public static final class string {
		public static final int app_name = 0x7f0d0022;
	}

	public static final class attr {
		public static final int supergv__columns = 0x7f0100c0;
		public static final int supergv__verticalSpacing = 0x7f0100c1;
		public static final int supergv__horizontalSpacing = 0x7f0100c2;

		public static final int superlv__listSelector = 0x7f0100c3;
		public static final int superlv__empty = 0x7f0100c4;
		public static final int superlv__moreProgress = 0x7f0100c5;
		public static final int superlv__progress = 0x7f0100c6;
		public static final int superlv__listDivider = 0x7f0100c7;
		public static final int superlv__listDividerHeight = 0x7f0100c8;
		public static final int superlv__listClipToPadding = 0x7f0100c9;
		public static final int superlv__listPadding = 0x7f0100ca;
		public static final int superlv__listPaddingTop = 0x7f0100cb;
		public static final int superlv__listPaddingBottom = 0x7f0100cc;
		public static final int superlv__listPaddingLeft = 0x7f0100cd;
		public static final int superlv__listPaddingRight = 0x7f0100ce;
		public static final int superlv__scrollbarStyle = 0x7f0100cf;
		public static final int superlv_mainLayoutID = 0x7f0100d0;
	}

}
