// Stand-in for the OEM seedling (Pantanal card) SDK's com.oplus.pantanal.seedling.SeedlingCardWidgetProvider:
// the provider through which the card host drives an app's seedling cards. The host's calls carry the
// card in a Bundle (see SeedlingCard.fromBundle) and are dispatched to the callbacks the app overrides;
// subscribed cards are kept in SeedlingTool. updateAllCardData hands a card's data to the host, which
// keeps the last data per card and answers it to "getCardData".
package com.oplus.pantanal.seedling;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.pantanal.seedling.bean.SeedlingCard;
import com.oplus.pantanal.seedling.util.SeedlingTool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SeedlingCardWidgetProvider extends ContentProvider {

    private final Map<String, String> mCardData = new ConcurrentHashMap<>();

    public abstract void onCardCreate(Context context, SeedlingCard card);

    public abstract void onCardObserve(Context context, String clientName, List<SeedlingCard> cards);

    public abstract void onDestroy(Context context, SeedlingCard card);

    public abstract void onHide(Context context, SeedlingCard card);

    public abstract void onShow(Context context, SeedlingCard card);

    public abstract void onSubscribed(Context context, SeedlingCard card);

    public abstract void onUnSubscribed(Context context, SeedlingCard card);

    public abstract void onUpdateData(Context context, SeedlingCard card, Bundle data);

    public void updateAllCardData(SeedlingCard card, JSONObject data) {
        mCardData.put(String.valueOf(card.getCardId()), data == null ? "{}" : data.toString());
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        Bundle cardBundle = extras == null ? null : extras.getBundle("card");
        SeedlingCard card = cardBundle == null ? null : SeedlingCard.fromBundle(cardBundle);
        switch (method) {
            case "onCardCreate":
                if (card != null) onCardCreate(context, card);
                return null;
            case "onSubscribed":
                if (card != null) {
                    SeedlingTool.INSTANCE.add(card);
                    onSubscribed(context, card);
                }
                return null;
            case "onUnSubscribed":
                if (card != null) {
                    SeedlingTool.INSTANCE.remove(card);
                    onUnSubscribed(context, card);
                }
                return null;
            case "onShow":
                if (card != null) onShow(context, card);
                return null;
            case "onHide":
                if (card != null) onHide(context, card);
                return null;
            case "onDestroy":
                if (card != null) {
                    SeedlingTool.INSTANCE.remove(card);
                    onDestroy(context, card);
                }
                return null;
            case "onUpdateData":
                if (card != null) {
                    Bundle data = extras.getBundle("data");
                    onUpdateData(context, card, data == null ? new Bundle() : data);
                }
                return null;
            case "onCardObserve": {
                List<SeedlingCard> cards = new ArrayList<>();
                ArrayList<Bundle> list = extras == null ? null : extras.getParcelableArrayList("cards");
                if (list != null) {
                    for (Bundle b : list) {
                        cards.add(SeedlingCard.fromBundle(b));
                    }
                }
                onCardObserve(context, extras == null ? null : extras.getString("clientName"), cards);
                return null;
            }
            case "getCardData": {
                if (card == null) return null;
                Bundle result = new Bundle();
                result.putString("data", mCardData.get(String.valueOf(card.getCardId())));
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
