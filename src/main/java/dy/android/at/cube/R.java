package dy.android.at.cube;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg1=0x7f020001;
        public static final int bg2=0x7f020002;
        public static final int bg_menu=0x7f020003;
        public static final int box1=0x7f020004;
        public static final int box2=0x7f020005;
        public static final int box3=0x7f020006;
        public static final int box4=0x7f020007;
        public static final int box5=0x7f020008;
        public static final int box6=0x7f020009;
        public static final int cloud=0x7f02000a;
        public static final int cloud01=0x7f02000b;
        public static final int cloud02=0x7f02000c;
        public static final int cloud03=0x7f02000d;
        public static final int cloud04=0x7f02000e;
        public static final int cloud05=0x7f02000f;
        public static final int cloud06=0x7f020010;
        public static final int cloud07=0x7f020011;
        public static final int cloud08=0x7f020012;
        public static final int cloud09=0x7f020013;
        public static final int cloud10=0x7f020014;
        public static final int context_help=0x7f020015;
        public static final int context_menu=0x7f020016;
        public static final int context_quit=0x7f020017;
        public static final int context_reset=0x7f020018;
        public static final int context_sound=0x7f020019;
        public static final int context_sound_off=0x7f02001a;
        public static final int context_undo=0x7f02001b;
        public static final int failed0=0x7f02001c;
        public static final int failed1=0x7f02001d;
        public static final int failed_button=0x7f02001e;
        public static final int help1=0x7f02001f;
        public static final int help2=0x7f020020;
        public static final int help3=0x7f020021;
        public static final int icon=0x7f020022;
        public static final int left=0x7f020023;
        public static final int left0=0x7f020024;
        public static final int left1=0x7f020025;
        public static final int level0=0x7f020026;
        public static final int level1=0x7f020027;
        public static final int level_button=0x7f020028;
        public static final int level_button_red=0x7f020029;
        public static final int level_button_yellow=0x7f02002a;
        public static final int level_red_0=0x7f02002b;
        public static final int level_red_1=0x7f02002c;
        public static final int level_yellow_0=0x7f02002d;
        public static final int level_yellow_1=0x7f02002e;
        public static final int lock0=0x7f02002f;
        public static final int lock1=0x7f020030;
        public static final int lock_button=0x7f020031;
        public static final int luggage1=0x7f020032;
        public static final int luggage2=0x7f020033;
        public static final int mute0=0x7f020034;
        public static final int mute1=0x7f020035;
        public static final int mute_button=0x7f020036;
        public static final int next0=0x7f020037;
        public static final int next1=0x7f020038;
        public static final int next_button=0x7f020039;
        public static final int next_button_small=0x7f02003a;
        public static final int next_small0=0x7f02003b;
        public static final int next_small1=0x7f02003c;
        public static final int ok0=0x7f02003d;
        public static final int ok1=0x7f02003e;
        public static final int ok_button=0x7f02003f;
        public static final int reset0=0x7f020040;
        public static final int reset1=0x7f020041;
        public static final int reset_button=0x7f020042;
        public static final int right=0x7f020043;
        public static final int right0=0x7f020044;
        public static final int right1=0x7f020045;
        public static final int undo0=0x7f020046;
        public static final int undo1=0x7f020047;
        public static final int undo_button=0x7f020048;
    }
    public static final class id {
        public static final int game=0x7f09000a;
        public static final int help_dialog_ok=0x7f090001;
        public static final int help_dialog_view=0x7f090000;
        public static final int home_back=0x7f090002;
        public static final int home_menu_quit=0x7f090016;
        public static final int home_menu_reset=0x7f090014;
        public static final int home_menu_sound=0x7f090015;
        public static final int left_button=0x7f090007;
        public static final int level_button=0x7f090013;
        public static final int level_name=0x7f09000b;
        public static final int levels=0x7f090005;
        public static final int menu_back=0x7f090019;
        public static final int menu_help=0x7f09001b;
        public static final int menu_reset=0x7f090018;
        public static final int menu_sound=0x7f09001a;
        public static final int menu_undo=0x7f090017;
        public static final int next=0x7f090010;
        public static final int next_small=0x7f090012;
        public static final int num_turns=0x7f09000f;
        public static final int pick_level=0x7f090003;
        public static final int relativeLayout1=0x7f090006;
        public static final int reset=0x7f09000d;
        public static final int retry=0x7f090011;
        public static final int right_button=0x7f090009;
        public static final int set_name=0x7f090008;
        public static final int sound_home=0x7f090004;
        public static final int sound_level=0x7f09000c;
        public static final int undo=0x7f09000e;
    }
    public static final class layout {
        public static final int help_dialog=0x7f030000;
        public static final int home_layout=0x7f030001;
        public static final int level_layout=0x7f030002;
        public static final int list_item=0x7f030003;
    }
    public static final class menu {
        public static final int home=0x7f080000;
        public static final int level=0x7f080001;
    }
    public static final class raw {
        public static final int ambient=0x7f050000;
        public static final int box_disappear=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        public static final int SideUpText=0x7f060000;
    }
    public static final class xml {
        public static final int levels=0x7f040000;
        public static final int levels2=0x7f040001;
    }
}
