package com.lorletix.ocui.internal_DO_NOT_USE;

public class R {
    public static class style {
        public static final int SpatialInterstitialsOverride_DO_NOT_USE = 2131689731;

        public static final int ThemeOverlay_Hulk = 2131689830;
        public static final int ThemeOverlay_Hulk_Dark = 2131689831;
        public static final int ThemeOverlay_Hulk_DayNight = 2131689832;
        public static final int ThemeOverlay_Hulk_Light = 2131689833;
        public static final int ThemeOverlay_Hulk_Palette = 2131689834;
        public static final int ThemeOverlay_Hulk_Spatial = 2131689835;
        public static final int ThemeOverlay_Rlds_1_0_Dark = 2131689837;
        public static final int ThemeOverlay_Rlds_1_0_DayNight = 2131689838;
        public static final int ThemeOverlay_Rlds_1_0_Light = 2131689839;
        public static final int ThemeOverlay_Rlds_Premium = 2131689840;
        public static final int ThemeOverlay_Rlds_Premium_Dark = 2131689841;
        public static final int ThemeOverlay_Rlds_Premium_DayNight = 2131689842;
        public static final int ThemeOverlay_Rlds_Premium_Light = 2131689843;
        public static final int ThemeOverlay_Rlds_Premium_Palette = 2131689844;
        public static final int ThemeOverlay_Rlds_Premium_Spatial = 2131689845;
        public static final int Theme_Qds_Spatial = 2131689813;
    }
}
