package com.oplus.cardwidget;

public final class R {
    private R() {}

    public static final class attr {
        public static int cardLoadingBgIcon = 2130968827;
        public static int cardLoadingBgIconCompVersion = 2130968828;
        public static int cardLoadingIcon = 2130968829;
        public static int cardLoadingIconCompVersion = 2130968830;
        public static int cardMinHeight = 2130968832;
        public static int cardMinWidth = 2130968833;
        public static int dependentPackage = 2130969731;
        public static int displayArea = 2130969745;
        public static int groupImage = 2130969944;
        public static int groupTitle = 2130969945;
        public static int launcherPreloadImage = 2130970098;
        public static int minUiEngineVer = 2130970298;
        public static int oplus_card_desc = 2130970382;
        public static int oplus_card_dragonfly_category = 2130970383;
        public static int oplus_card_dragonfly_secure = 2130970384;
        public static int oplus_card_is_dark_style = 2130970385;
        public static int oplus_card_miniapp_icon = 2130970386;
        public static int oplus_card_name = 2130970387;
        public static int oplus_card_protocol = 2130970388;
        public static int oplus_card_replaced_by_miniapp = 2130970389;
        public static int oplus_card_resizeable = 2130970390;
        public static int oplus_card_settingUrl = 2130970391;
        public static int oplus_card_show_when_locked = 2130970392;
        public static int oplus_card_size = 2130970393;
        public static int oplus_card_type = 2130970394;
        public static int previewImage = 2130970468;
        public static int previewImageNew = 2130970469;
        public static int priority = 2130970471;

        private attr() {}
    }

    public static final class id {
        public static int ASSISTANT_LAUNCHER = 2131296257;
        public static int ASSISTANT_ONLY = 2131296258;
        public static int JSON = 2131296272;
        public static int LAUNCHER_ONLY = 2131296273;
        public static int PROTOBUF = 2131296276;
        public static int dynamic = 2131296726;
        public static int four2four = 2131296799;
        public static int home = 2131296865;
        public static int lab = 2131296946;
        public static int n2four = 2131297086;
        public static int normal = 2131297140;
        public static int one2two = 2131297163;
        public static int two2four = 2131297867;
        public static int two2two = 2131297868;

        private id() {}
    }

    public static final class styleable {

        public static int AppCardWidgetProviderInfo_cardLoadingBgIcon;
        public static int AppCardWidgetProviderInfo_cardLoadingBgIconCompVersion = 1;
        public static int AppCardWidgetProviderInfo_cardLoadingIcon = 2;
        public static int AppCardWidgetProviderInfo_cardLoadingIconCompVersion = 3;
        public static int AppCardWidgetProviderInfo_cardMinHeight = 4;
        public static int AppCardWidgetProviderInfo_cardMinWidth = 5;
        public static int AppCardWidgetProviderInfo_dependentPackage = 6;
        public static int AppCardWidgetProviderInfo_displayArea = 7;
        public static int AppCardWidgetProviderInfo_groupImage = 8;
        public static int AppCardWidgetProviderInfo_groupTitle = 9;
        public static int AppCardWidgetProviderInfo_launcherPreloadImage = 10;
        public static int AppCardWidgetProviderInfo_minUiEngineVer = 11;
        public static int AppCardWidgetProviderInfo_oplus_card_desc = 12;
        public static int AppCardWidgetProviderInfo_oplus_card_dragonfly_category = 13;
        public static int AppCardWidgetProviderInfo_oplus_card_dragonfly_secure = 14;
        public static int AppCardWidgetProviderInfo_oplus_card_is_dark_style = 15;
        public static int AppCardWidgetProviderInfo_oplus_card_miniapp_icon = 16;
        public static int AppCardWidgetProviderInfo_oplus_card_name = 17;
        public static int AppCardWidgetProviderInfo_oplus_card_protocol = 18;
        public static int AppCardWidgetProviderInfo_oplus_card_replaced_by_miniapp = 19;
        public static int AppCardWidgetProviderInfo_oplus_card_resizeable = 20;
        public static int AppCardWidgetProviderInfo_oplus_card_settingUrl = 21;
        public static int AppCardWidgetProviderInfo_oplus_card_show_when_locked = 22;
        public static int AppCardWidgetProviderInfo_oplus_card_size = 23;
        public static int AppCardWidgetProviderInfo_oplus_card_type = 24;
        public static int AppCardWidgetProviderInfo_previewImage = 25;
        public static int AppCardWidgetProviderInfo_previewImageNew = 26;
        public static int AppCardWidgetProviderInfo_priority = 27;
        public static int[] AppCardWidgetProviderInfo = new int[]{
                attr.cardLoadingBgIcon,
                attr.cardLoadingBgIconCompVersion,
                attr.cardLoadingIcon,
                attr.cardLoadingIconCompVersion,
                attr.cardMinHeight,
                attr.cardMinWidth,
                attr.dependentPackage,
                attr.displayArea,
                attr.groupImage,
                attr.groupTitle,
                attr.launcherPreloadImage,
                attr.minUiEngineVer,
                attr.oplus_card_desc,
                attr.oplus_card_dragonfly_category,
                attr.oplus_card_dragonfly_secure,
                attr.oplus_card_is_dark_style,
                attr.oplus_card_miniapp_icon,
                attr.oplus_card_name,
                attr.oplus_card_protocol,
                attr.oplus_card_replaced_by_miniapp,
                attr.oplus_card_resizeable,
                attr.oplus_card_settingUrl,
                attr.oplus_card_show_when_locked,
                attr.oplus_card_size,
                attr.oplus_card_type,
                attr.previewImage,
                attr.previewImageNew,
                attr.priority
        };

        private styleable() {}
    }
}
