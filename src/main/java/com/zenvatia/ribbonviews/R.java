package com.zenvatia.ribbonviews;

public final class R {
    public static final class attr {
        public static final int bottom_height = 2130903107;
        public static final int bottom_padding = 2130903108;
        public static final int bottom_ribbonColor = 2130903109;
        public static final int bottom_text = 2130903110;
        public static final int bottom_textColor = 2130903111;
        public static final int bottom_textSize = 2130903112;
        public static final int cover = 2130903172;
        public static final int cover_alpha = 2130903173;
        public static final int cover_color = 2130903174;
        public static final int cover_text = 2130903175;
        public static final int cover_textColor = 2130903176;
        public static final int cover_textSize = 2130903177;
        public static final int cover_visibility = 2130903178;
        public static final int editText_editColor = 2130903196;
        public static final int editText_editHint = 2130903197;
        public static final int editText_editHintColor = 2130903198;
        public static final int editText_editSize = 2130903199;
        public static final int editText_paddingTop = 2130903200;
        public static final int editText_ribbonColor = 2130903201;
        public static final int editText_ribbonFocusColor = 2130903202;
        public static final int editText_ribbonLeftPadding = 2130903203;
        public static final int editText_ribbonSize = 2130903204;
        public static final int editText_ribbonText = 2130903205;
        public static final int fickle_cover = 2130903225;
        public static final int fickle_cover_second = 2130903226;
        public static final int fickle_delay = 2130903227;
        public static final int fickle_visibility = 2130903228;
        public static final int header_padding = 2130903243;
        public static final int header_ribbonColor = 2130903244;
        public static final int header_ribbonRadius = 2130903245;
        public static final int header_text = 2130903246;
        public static final int header_textColor = 2130903247;
        public static final int header_textSize = 2130903248;
        public static final int item_space = 2130903417;
        public static final int layoutManager = 2130903420;
        public static final int reverseLayout = 2130903493;
        public static final int show_bottom = 2130903516;
        public static final int show_header = 2130903517;
        public static final int spanCount = 2130903520;
        public static final int stackFromEnd = 2130903526;
        public static final int tag_padding_bottom = 2130903559;
        public static final int tag_padding_left = 2130903560;
        public static final int tag_padding_right = 2130903561;
        public static final int tag_padding_top = 2130903562;
        public static final int tag_ribbonColor = 2130903563;
        public static final int tag_ribbonRadius = 2130903564;
        public static final int tag_textColor = 2130903565;
        public static final int tag_textSize = 2130903566;
    }
    public static final class color {
        public static final int black_38 = 2131034160;
        public static final int black_54 = 2131034161;
        public static final int black_87 = 2131034162;
        public static final int bright_lavender = 2131034170;
        public static final int colorAccent = 2131034177;
        public static final int colorPrimary = 2131034178;
        public static final int colorPrimaryDark = 2131034179;
        public static final int colorPrimaryLight = 2131034180;
        public static final int cover = 2131034192;
        public static final int md_light_blue_A700 = 2131034387;
        public static final int menuPrimary = 2131034509;
        public static final int pale_magenta_90 = 2131034513;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099814;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099815;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099816;
    }
    public static final class drawable {
        public static final int gradient = 2131165306;
        public static final int progress = 2131165380;
        public static final int rectangle_layout = 2131165384;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131230952;
        public static final int ribbonTag = 2131231116;
    }
    public static final class layout {
        public static final int item_ribbontaglistview = 2131361866;
    }
    public static final class styleable {
        public static final int[] RecyclerView = {
        	    0x010100c4, 0x010100f1, 0x7f0300b3, 0x7f0300b4,
        	    0x7f0300b5, 0x7f0300b6, 0x7f0300b7, 0x7f03017c,
        	    0x7f0301c5, 0x7f0301e0, 0x7f0301e6
        	};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] RibbonCoverLayout = {
        	    0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087,
        	    0x7f030088, 0x7f030089, 0x7f03008a
        	};
        	public static final int RibbonCoverLayout_cover = 0;
        	public static final int RibbonCoverLayout_cover_alpha = 1;
        	public static final int RibbonCoverLayout_cover_color = 2;
        	public static final int RibbonCoverLayout_cover_text = 3;
        	public static final int RibbonCoverLayout_cover_textColor = 4;
        	public static final int RibbonCoverLayout_cover_textSize = 5;
        	public static final int RibbonCoverLayout_cover_visibility = 6;
        public static final int[] RibbonEditText = {
        	    0x7f03009c, 0x7f03009d, 0x7f03009e, 0x7f03009f,
        	    0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f0300a3,
        	    0x7f0300a4, 0x7f0300a5
        	};
        	public static final int RibbonEditText_editText_editColor = 0;
        	public static final int RibbonEditText_editText_editHint = 1;
        	public static final int RibbonEditText_editText_editHintColor = 2;
        	public static final int RibbonEditText_editText_editSize = 3;
        	public static final int RibbonEditText_editText_paddingTop = 4;
        	public static final int RibbonEditText_editText_ribbonColor = 5;
        	public static final int RibbonEditText_editText_ribbonFocusColor = 6;
        	public static final int RibbonEditText_editText_ribbonLeftPadding = 7;
        	public static final int RibbonEditText_editText_ribbonSize = 8;
        	public static final int RibbonEditText_editText_ribbonText = 9;
        public static final int[] RibbonFickleCoverLayout = {
        	    0x7f0300b9, 0x7f0300ba, 0x7f0300bb, 0x7f0300bc
        	};
        	public static final int RibbonFickleCoverLayout_fickle_cover = 0;
        	public static final int RibbonFickleCoverLayout_fickle_cover_second = 1;
        	public static final int RibbonFickleCoverLayout_fickle_delay = 2;
        	public static final int RibbonFickleCoverLayout_fickle_visibility = 3;
        public static final int[] RibbonLayout = {
        	    0x7f030043, 0x7f030044, 0x7f030045, 0x7f030046,
        	    0x7f030047, 0x7f030048, 0x7f0300cb, 0x7f0300cc,
        	    0x7f0300cd, 0x7f0300ce, 0x7f0300cf, 0x7f0300d0,
        	    0x7f0301dc, 0x7f0301dd
        	};
        	public static final int RibbonLayout_bottom_height = 0;
        	public static final int RibbonLayout_bottom_padding = 1;
        	public static final int RibbonLayout_bottom_ribbonColor = 2;
        	public static final int RibbonLayout_bottom_text = 3;
        	public static final int RibbonLayout_bottom_textColor = 4;
        	public static final int RibbonLayout_bottom_textSize = 5;
        	public static final int RibbonLayout_header_padding = 6;
        	public static final int RibbonLayout_header_ribbonColor = 7;
        	public static final int RibbonLayout_header_ribbonRadius = 8;
        	public static final int RibbonLayout_header_text = 9;
        	public static final int RibbonLayout_header_textColor = 10;
        	public static final int RibbonLayout_header_textSize = 11;
        	public static final int RibbonLayout_show_bottom = 12;
        	public static final int RibbonLayout_show_header = 13;
        public static final int[] RibbonTag = {
        	    0x7f030207, 0x7f030208, 0x7f030209, 0x7f03020a,
        	    0x7f03020b, 0x7f03020c, 0x7f03020d, 0x7f03020e
        	};
        	public static final int RibbonTag_tag_padding_bottom = 0;
        	public static final int RibbonTag_tag_padding_left = 1;
        	public static final int RibbonTag_tag_padding_right = 2;
        	public static final int RibbonTag_tag_padding_top = 3;
        	public static final int RibbonTag_tag_ribbonColor = 4;
        	public static final int RibbonTag_tag_ribbonRadius = 5;
        	public static final int RibbonTag_tag_textColor = 6;
        	public static final int RibbonTag_tag_textSize = 7;
        public static final int[] RibbonTagListView = { 
        	    0x7f030179
        	};
        	public static final int RibbonTagListView_item_space = 0;
    }
}
