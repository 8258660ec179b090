package cn.qqtheme.framework;

public final class R {
    public static final class style {
        public static final int Animation_Popup;

        static {
            Animation_Popup = 2131361960;
        }
    }

    public static final class drawable {
        public static final int color_picker_cursor_bottom;
        public static final int color_picker_cursor_top;
        public static final int file_picker_file;
        public static final int file_picker_folder;
        public static final int file_picker_home;
        public static final int file_picker_updir;

        static {
            color_picker_cursor_bottom = 2130837616;
            color_picker_cursor_top = 2130837617;
            file_picker_file = 2130837635;
            file_picker_folder = 2130837636;
            file_picker_home = 2130837637;
            file_picker_updir = 2130837638;
        }
    }
}
