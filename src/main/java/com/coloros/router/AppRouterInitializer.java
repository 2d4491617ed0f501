/*
 * Fills a caller-owned route table that maps string page keys to the Activity classes opened for
 * them; the initializer only adds entries and never reads or removes any.
 */
package com.coloros.router;

import android.app.Activity;

import com.coloros.shortcuts.ui.discovery.allshortcuts.AllShortcutsActivity;
import com.coloros.shortcuts.ui.discovery.alltopic.AllTopicActivity;
import com.coloros.shortcuts.ui.discovery.popularinstruction.PopularInstructionActivity;
import com.coloros.shortcuts.ui.discovery.shortcutset.ShortcutSetDetailActivity;
import com.coloros.shortcuts.ui.setting.SettingActivity;
import com.coloros.shortcuts.ui.webview.WebDetailActivity;

import java.util.Map;

/**
 * 针对 App 的路由初始化器
 */
public class AppRouterInitializer implements RouteTableInitializer {

    @Override
    public void init(Map<String, Class<? extends Activity>> routeTable) {
        // Map.put replaces any existing entry with the same key, so if another initializer also
        // registers one of these keys, whichever runs last decides which Activity it opens.
        routeTable.put("pageSetting", SettingActivity.class);
        routeTable.put("pageAllTopics", AllTopicActivity.class);
        routeTable.put("pagePopular", PopularInstructionActivity.class);
        routeTable.put("pageShortcutSet", ShortcutSetDetailActivity.class);
        routeTable.put("pageAllShortcuts", AllShortcutsActivity.class);
        routeTable.put("pageWebDetail", WebDetailActivity.class);
    }
}
