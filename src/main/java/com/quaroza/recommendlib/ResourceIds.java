/*
 * Fixed integer resource IDs grouped by kind: attributes, strings, arrays, view IDs, integers,
 * dimensions, drawables and layouts. Styleable adds attribute arrays with their index constants.
 * The recommend classes shown here take every ID from this class, so each constant must equal the
 * ID of the same-named resource in the packaged resources. A value that no longer matches makes a
 * lookup load another resource or throw Resources.NotFoundException.
 */
package com.quaroza.recommendlib;

public final class ResourceIds {

    /**
     * The Styleable arrays below list these.
     */
    public static final class AttrRes {

        public static final int layoutManager = 2130772254;

        public static final int spanCount = 2130772255;

        public static final int reverseLayout = 2130772256;

        public static final int stackFromEnd = 2130772257;

        public static final int pannum = 2130772327;

        public static final int names = 2130772328;

        public static final int icons = 2130772329;
    }

    /**
     * The activity reads its title, app names and descriptions from here, and each row's button
     * shows common_download.
     */
    public static final class StringRes {

        public static final int app_name = 2131165326;

        public static final int family_apps_title = 2131165311;

        public static final int recommend_desc_fast_charger = 2131165312;

        public static final int recommend_desc_privacy_master = 2131165313;

        public static final int recommend_appname_fast_charger = 2131165337;

        public static final int recommend_appname_rainbow_clean = 2131165339;
        
        public static final int common_download = 2131165303;
        
        public static final int recommend_desc_rainbow_clean = 2131165340;

        public static final int recommend_appname_privacy_master = 2131165338;

        public static final int common_lib_award_draws_message = 2131165304;

        public static final int common_lib_award_draws_title = 2131165305;

        public static final int common_lib_award_remain_times = 2131165306;

        public static final int common_lib_award_rules = 2131165307;

        public static final int common_lib_award_rules_content = 2131165308;

        public static final int common_lib_award_winner = 2131165309;

        public static final int common_lib_luck_wheel = 2131165310;
    }

    public static final class ArrayRes {

        /**
         * These share names with AttrRes.names and AttrRes.icons but are array resources, a
         * separate kind of ID, so the two pairs cannot be swapped.
         */
        public static final int icons = 2131492864;

        public static final int names = 2131492865;
    }

    /**
     * RecommendAppsActivity looks up recommend_item_list and title_text; each row's AppViewHolder
     * looks up iv_icon, content_title, content_desc and btn_action.
     */
    public static final class IdRes {

        public static final int recommend_item_list = 2131558623;

        public static final int titleLayout = 2131558624;

        public static final int back_icon = 2131558625;

        public static final int title_text = 2131558626;

        public static final int iv_icon = 2131558617;

        public static final int content_title = 2131558619;

        public static final int content_desc = 2131558620;

        public static final int btn_action = 2131558616;

        public static final int layout_about = 2131558621;

        public static final int title_ = 2131558622;

        public static final int item_touch_helper_previous_elevation = 2131558406;

        public static final int content_container = 2131558618;
    }

    public static final class IntegerRes {

        public static final int scale = 2131034122;
    }

    public static final class DimenRes {

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230825;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230826;

        public static final int item_touch_helper_swipe_escape_velocity = 2131230827;
    }

    /**
     * app_icon_fastcharger and app_icon_rainbow_clean become item icons set on each row's
     * ImageView.
     */
    public static final class DrawableRes {

        public static final int app_icon_privacy_master = 2130837589;

        public static final int app_icon_fastcharger = 2130837588;
        
        public static final int app_icon_rainbow_clean = 2130837590;

        public static final int icon_back = 2130837642;

        public static final int lottery_bg_cloud = 2130837649;

        public static final int lottery_bg_hill = 2130837650;

        public static final int lottery_coins = 2130837651;

        public static final int lottery_item_ads1 = 2130837652;

        public static final int lottery_item_ads2 = 2130837653;

        public static final int lottery_item_ads3 = 2130837654;

        public static final int lottery_item_camera = 2130837655;

        public static final int lottery_item_coin = 2130837656;

        public static final int lottery_item_iphone = 2130837657;

        public static final int lottery_item_mac = 2130837658;

        public static final int lottery_item_vip = 2130837659;

        public static final int lottery_node_go = 2130837660;

        public static final int rule_background = 2130837671;

        public static final int text_background = 2130837674;

        public static final int hit_backgroud = 2130837625;

        public static final int award_get_backgroud = 2130837592;
    }

    /**
     * recommend_list_activity is the activity's content view, and recommend_app_item_layout is
     * inflated once per row holder.
     */
    public static final class LayoutRes {

        public static final int recommend_app_item_layout = 2130968626;

        public static final int recommend_list_activity = 2130968627;
                
        public static final int recommend_title_layout = 2130968628;
    }

    /**
     * Each int[] lists attribute IDs, and each index constant is a position in its array. For
     * example, RecyclerView_layoutManager is 2, and RecyclerView[2] is AttrRes.layoutManager.
     */
    public static final class Styleable {

        /**
         * Attribute order here fixes the index constants below; the last five entries are raw IDs
         * with no AttrRes name and no index constant.
         */
        public static final int[] RecyclerView = { android.R.attr.orientation,
                android.R.attr.descendantFocusability,
                AttrRes.layoutManager, AttrRes.spanCount, AttrRes.reverseLayout,
                AttrRes.stackFromEnd,
                2130772258, 2130772259, 2130772260, 2130772261, 2130772262 };

        /**
         * Positions 0 and 1 are platform attributes from android.R.attr, unlike the app attributes
         * after them.
         */
        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_android_descendantFocusability = 1;

        public static final int RecyclerView_layoutManager = 2;

        public static final int RecyclerView_spanCount = 3;

        public static final int RecyclerView_reverseLayout = 4;

        public static final int RecyclerView_stackFromEnd = 5;

        /**
         * Same pattern: luckpan_icons is 2 because AttrRes.icons sits at index 2, so reordering
         * the array would make each index read a different attribute.
         */
        public static final int[] luckpan = { AttrRes.pannum, AttrRes.names, AttrRes.icons };

        public static final int luckpan_pannum = 0;

        public static final int luckpan_names = 1;

        public static final int luckpan_icons = 2;
    }
}
