// Stand-in for the OEM card-widget SDK's com.oplus.cardwidget.serviceLayer.AppCardWidgetProvider: the
// provider through which the launcher's card host drives an app's cards. The host's calls
// (the widget code under "widgetCode", or a list under "widgetCodes") are dispatched to the
// callbacks the app overrides; "getCardLayoutName" answers the layout of a widget code and sets it on
// the host, "getCardData" answers the bytes last posted for it. The provider serves no content URIs.
package com.oplus.cardwidget.serviceLayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.cardwidget.domain.action.CardWidgetAction;

import java.util.ArrayList;
import java.util.List;

public abstract class AppCardWidgetProvider extends ContentProvider {

    public static final String KEY_WIDGET_CODE = "widgetCode";
    public static final String KEY_WIDGET_CODES = "widgetCodes";

    public abstract String getCardLayoutName(String widgetCode);

    public void subscribed(Context context, String widgetCode) {
    }

    public void unSubscribed(Context context, String widgetCode) {
    }

    public void onResume(Context context, String widgetCode) {
    }

    public void onPause(Context context, String widgetCode) {
    }

    public void onCardsObserve(Context context, List<String> widgetCodes) {
    }

    public void onRenderFail(Context context, String widgetCode) {
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        String widgetCode = extras == null ? null : extras.getString(KEY_WIDGET_CODE);
        switch (method) {
            case "subscribed":
                if (widgetCode != null) subscribed(context, widgetCode);
                return null;
            case "unSubscribed":
                if (widgetCode != null) unSubscribed(context, widgetCode);
                return null;
            case "onResume":
                if (widgetCode != null) onResume(context, widgetCode);
                return null;
            case "onPause":
                if (widgetCode != null) onPause(context, widgetCode);
                return null;
            case "onRenderFail":
                if (widgetCode != null) onRenderFail(context, widgetCode);
                return null;
            case "onCardsObserve": {
                ArrayList<String> codes = extras == null ? null : extras.getStringArrayList(KEY_WIDGET_CODES);
                onCardsObserve(context, codes == null ? new ArrayList<>() : codes);
                return null;
            }
            case "getCardLayoutName": {
                if (widgetCode == null) return null;
                String name = getCardLayoutName(widgetCode);
                if (name != null) {
                    CardWidgetAction.INSTANCE.switchLayoutCommand(widgetCode, name);
                }
                Bundle result = new Bundle();
                result.putString("layoutName", name);
                return result;
            }
            case "getCardData": {
                if (widgetCode == null) return null;
                Bundle result = new Bundle();
                result.putByteArray("data", CardWidgetAction.INSTANCE.getPostedData(widgetCode));
                return result;
            }
            default:
                return super.call(method, arg, extras);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
