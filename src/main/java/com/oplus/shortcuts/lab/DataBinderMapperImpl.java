/*
 * Maps layout resource ids and root-view tags to binding classes for the layouts this module
 * declares. A call with a layout id first turns it into a small case index through layoutIndexes.
 * It then reads the root view's tag to choose between the default layout and its "layout-w600dp"
 * variant, and builds the matching binding. getLayoutId goes the other way, from a tag string back
 * to a layout id, using the TagLookup table, while collectDependencies hands back the mappers of
 * other modules so that ids unknown here can be resolved there. The lookup tables are static,
 * filled once and only read afterwards.
 */
package com.oplus.shortcuts.lab;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resource.LayoutIds;

import app.news.databinding.AppBarWithDividerBindingImpl;
import app.news.databinding.TopicsAppbarLayoutBindingImpl;
import app.news.databinding.ArticleDetailTitleBindingImpl;
import app.news.databinding.BottomMarginBindingImpl;
import app.news.databinding.ConstraintRootBindingImpl;
import app.news.databinding.DetailHeaderAltBindingImpl;
import app.news.databinding.DetailHeaderBindingImpl;
import app.news.databinding.ItemDetailArticleAltBindingImpl;
import app.news.databinding.ItemDetailArticleBindingImpl;
import app.news.databinding.ItemDetailChildArticleBindingImpl;
import app.news.databinding.ItemDetailContentBindingImpl;
import app.news.databinding.ItemDetailContentBindingImplAlt;
import app.news.databinding.ItemDetailFooterBindingImpl;
import app.news.databinding.ItemDetailFooterBindingImplAlt;
import app.news.databinding.ItemDetailTextAltBindingImpl;
import app.news.databinding.ItemDetailTextBindingImpl;
import app.news.databinding.ItemNewsBindingImpl;
import app.news.databinding.LoadErrorBindingImpl;
import app.news.databinding.NewsDetailBindingImpl;
import app.news.databinding.ActivityTopicDetailBindingImpl;
import app.news.databinding.NewsListAltBindingImpl;
import app.news.databinding.NewsListBindingImpl;
import app.news.databinding.NewsListContentLayoutBindingImpl;
import app.news.databinding.NoContentBindingImpl;
import app.news.databinding.NoSearchResultBindingImpl;
import app.news.databinding.NoTopicBindingImpl;
import app.news.databinding.NoTopicFullBindingImpl;
import app.news.databinding.RecyclerEmptyBindingImpl;
import app.news.databinding.RecyclerEmptyViewBindingImpl;
import app.news.databinding.RelativeRootBindingImpl;
import app.news.databinding.SubTitleChipsBindingImpl;
import app.news.databinding.TopicContentItemBindingImpl;
import app.news.databinding.TopicDetailBinding;
import app.news.databinding.TopicHeaderBindingImpl;
import app.news.databinding.TopicNoMoreFooterBindingImpl;

/**
 * Single-view lookups return null only when the layout id does not belong to this mapper; a known
 * layout whose root view has a missing or unexpected tag throws instead.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holds the 28 layouts this mapper can bind, keyed by resource id, with values 1 to 28. Value
     * 0 is reserved because SparseIntArray.get returns 0 for a missing key, so getDataBinder reads
     * 0 as "not one of ours".
     */
    private static final SparseIntArray layoutIndexes = new SparseIntArray(28);

    static {
        // Indexes must stay unique and positive, and each must have a case with the same number in
        // getDataBinder. A new layout needs an entry here, a case there and all of its tags in
        // TagLookup.
        layoutIndexes.put(LayoutIds.activity_ai_news_details, 1);
        layoutIndexes.put(LayoutIds.activity_ai_news_list, 2);
        layoutIndexes.put(LayoutIds.activity_ai_news_prefers, 3);
        layoutIndexes.put(LayoutIds.activity_ai_news_setting_api, 4);
        layoutIndexes.put(LayoutIds.activity_news_privacy, 5);
        layoutIndexes.put(LayoutIds.activity_topic_detail, 6);
        layoutIndexes.put(LayoutIds.fragment_ai_topics, 7);
        layoutIndexes.put(LayoutIds.fragment_playlist, 8);
        layoutIndexes.put(LayoutIds.item_article_detail_title, 9);
        layoutIndexes.put(LayoutIds.item_bottom_margin, 10);
        layoutIndexes.put(LayoutIds.item_detail_article, 11);
        layoutIndexes.put(LayoutIds.item_detail_child_article, 12);
        layoutIndexes.put(LayoutIds.item_detail_content, 13);
        layoutIndexes.put(LayoutIds.item_detail_footer, 14);
        layoutIndexes.put(LayoutIds.item_detail_image, 15);
        layoutIndexes.put(LayoutIds.item_detail_text, 16);
        layoutIndexes.put(LayoutIds.item_news_layout, 17);
        layoutIndexes.put(LayoutIds.item_topic_content, 18);
        layoutIndexes.put(LayoutIds.item_topic_header, 19);
        layoutIndexes.put(LayoutIds.item_topic_no_more_footer, 20);
        layoutIndexes.put(LayoutIds.layout_load_error, 21);
        layoutIndexes.put(LayoutIds.layout_no_network, 22);
        layoutIndexes.put(LayoutIds.layout_no_search_content, 23);
        layoutIndexes.put(LayoutIds.layout_no_topic, 24);
        layoutIndexes.put(LayoutIds.layout_no_topic_update, 25);
        layoutIndexes.put(LayoutIds.news_detail_appbar_with_divider_layout, 26);
        layoutIndexes.put(LayoutIds.news_list_content_layout, 27);
        // Index 28 is the last entry and equals the capacity passed to the constructor, so filling
        // the array needs no growth.
        layoutIndexes.put(LayoutIds.topics_appbar_layout, 28);
    }

    // Mappers of the modules this one depends on.
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds seven new mapper instances on every call, in a fixed order; nothing here caches
        // the list.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.baseui.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.cardweb.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.framework.DataBinderMapperImpl());
        result.add(new com.coloros.shortcuts.function.exec.DataBinderMapperImpl());
        result.add(new com.support.autocomplete.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves a binding for one inflated root view. Unknown layout ids fall through to null.
     * Known ones require a non-null tag on the view, and a tag matching none of the strings
     * expected for that layout raises IllegalArgumentException naming the layout and the tag
     * received.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: the id of fragment_playlist yields 8, while an id not put in the static block
        // yields 0, and the method returns null without touching the view.
        int localizedLayoutId = layoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be ours, so views of layouts owned
            // by other mappers are never required to carry a tag here.
            final Object tag = view.getTag();
            // A known layout with an untagged root is a hard error rather than a miss, so callers
            // never get null for a layout this class owns.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a binding or throws, so control reaches the final return
            // only when the index is not positive.
            switch(localizedLayoutId) {
                case  1: {
                    // With the literal on the left, a null-safe equals is used and a tag that is
                    // not a String simply fails the test and ends in the exception below, not in a
                    // ClassCastException.
                    if ("layout/activity_ai_news_details_0".equals(tag)) {
                        return new NewsDetailBindingImpl(component, view);
                    }
                    // The message carries the received tag, which is the quickest way to see which
                    // layout folder the inflated view came from.
                    throw new IllegalArgumentException("The tag for activity_ai_news_details is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_ai_news_list_0".equals(tag)) {
                        return new NewsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ai_news_list is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_ai_news_prefers_0".equals(tag)) {
                        return new SubTitleChipsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ai_news_prefers is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_ai_news_setting_api_0".equals(tag)) {
                        return new RelativeRootBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ai_news_setting_api is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_news_privacy_0".equals(tag)) {
                        return new ConstraintRootBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_news_privacy is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/activity_topic_detail_0".equals(tag)) {
                        return new ActivityTopicDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_topic_detail is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/fragment_ai_topics_0".equals(tag)) {
                        // The class built here is TopicDetailBinding, the only case whose class
                        // name lacks the Impl suffix the others use.
                        return new TopicDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ai_topics is invalid. Received: " + tag);
                }
                // Two tags share this layout: the plain one builds RecyclerEmptyBindingImpl, and
                // the "layout-w600dp" one, the resource folder for an available width of at least
                // 600dp, builds RecyclerEmptyViewBindingImpl. Example: the tag
                // "layout-w600dp/fragment_playlist_0" fails the first test and matches the second.
                case  8: {
                    if ("layout/fragment_playlist_0".equals(tag)) {
                        return new RecyclerEmptyBindingImpl(component, view);
                    }
                    if ("layout-w600dp/fragment_playlist_0".equals(tag)) {
                        return new RecyclerEmptyViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_playlist is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/item_article_detail_title_0".equals(tag)) {
                        return new ArticleDetailTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_detail_title is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/item_bottom_margin_0".equals(tag)) {
                        return new BottomMarginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_bottom_margin is invalid. Received: " + tag);
                }
                case  11: {
                    // The wide variant is tested first here, unlike case 8; since each test is an
                    // exact string match, the order does not change which class is built.
                    if ("layout-w600dp/item_detail_article_0".equals(tag)) {
                        return new ItemDetailArticleAltBindingImpl(component, view);
                    }
                    if ("layout/item_detail_article_0".equals(tag)) {
                        return new ItemDetailArticleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_detail_article is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/item_detail_child_article_0".equals(tag)) {
                        return new ItemDetailChildArticleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_detail_child_article is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/item_detail_content_0".equals(tag)) {
                        return new ItemDetailContentBindingImpl(component, view);
                    }
                    if ("layout-w600dp/item_detail_content_0".equals(tag)) {
                        return new ItemDetailContentBindingImplAlt(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_detail_content is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout-w600dp/item_detail_footer_0".equals(tag)) {
                        return new ItemDetailFooterBindingImplAlt(component, view);
                    }
                    if ("layout/item_detail_footer_0".equals(tag)) {
                        return new ItemDetailFooterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_detail_footer is invalid. Received: " + tag);
                }
                // item_detail_image tags build the DetailHeader binding classes, so class names do
                // not follow layout names here; pairs must be checked against this table, not
                // inferred from names.
                case  15: {
                    if ("layout/item_detail_image_0".equals(tag)) {
                        return new DetailHeaderBindingImpl(component, view);
                    }
                    if ("layout-w600dp/item_detail_image_0".equals(tag)) {
                        return new DetailHeaderAltBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_detail_image is invalid. Received: " + tag);
                }
                case  16: {
                    // Same pattern as case 14: the w600dp tag builds the Alt class, the plain tag
                    // the default class.
                    if ("layout-w600dp/item_detail_text_0".equals(tag)) {
                        return new ItemDetailTextAltBindingImpl(component, view);
                    }
                    if ("layout/item_detail_text_0".equals(tag)) {
                        return new ItemDetailTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_detail_text is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/item_news_layout_0".equals(tag)) {
                        return new ItemNewsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_news_layout is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/item_topic_content_0".equals(tag)) {
                        return new TopicContentItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_topic_content is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/item_topic_header_0".equals(tag)) {
                        return new TopicHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_topic_header is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/item_topic_no_more_footer_0".equals(tag)) {
                        return new TopicNoMoreFooterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_topic_no_more_footer is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/layout_load_error_0".equals(tag)) {
                        return new LoadErrorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_load_error is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/layout_no_network_0".equals(tag)) {
                        return new NoContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_no_network is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/layout_no_search_content_0".equals(tag)) {
                        return new NoSearchResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_no_search_content is invalid. Received: " + tag);
                }
                case  24: {
                    if ("layout/layout_no_topic_0".equals(tag)) {
                        return new NoTopicBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_no_topic is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/layout_no_topic_update_0".equals(tag)) {
                        return new NoTopicFullBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_no_topic_update is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/news_detail_appbar_with_divider_layout_0".equals(tag)) {
                        return new AppBarWithDividerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for news_detail_appbar_with_divider_layout is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/news_list_content_layout_0".equals(tag)) {
                        return new NewsListContentLayoutBindingImpl(component, view);
                    }
                    // For news_list_content_layout the wide tag builds NewsListAltBindingImpl,
                    // while the plain tag above builds NewsListContentLayoutBindingImpl.
                    if ("layout-w600dp/news_list_content_layout_0".equals(tag)) {
                        return new NewsListAltBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for news_list_content_layout is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/topics_appbar_layout_0".equals(tag)) {
                        return new TopicsAppbarLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for topics_appbar_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id missing from layoutIndexes, including 0 and ids owned by the
        // dependent mappers.
        return null;
    }

    /**
     * Multi-root variant: returns null for a null or empty array. For a known layout it checks
     * only that the first view has a tag and throws if not; otherwise it returns null, since no
     * layout here has a case on this path.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only index 0 is inspected; the tags of the remaining views are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Inverse lookup from a root tag to a layout id: a null or unknown tag gives 0, the same "not
     * found" value that layoutIndexes uses.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Example: "layout-w600dp/item_detail_text_0" and "layout/item_detail_text_0" both give
        // the id of item_detail_text, so the variant is lost here and is recovered only when
        // getDataBinder reads the tag again.
        Integer tmpVal = TagLookup.tagToLayoutId.get(tag);
        // The null check is needed because HashMap.get returns null for a missing key, and
        // unboxing that null would throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Because this is a nested holder class, its static block runs on the first access to
     * tagToLayoutId, so the map is built only when getLayoutId first receives a non-null tag.
     */
    private static class TagLookup {
        /**
         * Holds 35 tags for 28 layouts: the seven layouts with a "layout-w600dp" variant each have
         * two keys pointing at the same layout id.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(35);

        static {
            // Every string here must equal, character for character, a literal tested in
            // getDataBinder, or a tag that resolves here would still be rejected there.
            tagToLayoutId.put("layout/activity_ai_news_details_0", LayoutIds.activity_ai_news_details);
            tagToLayoutId.put("layout/activity_ai_news_list_0", LayoutIds.activity_ai_news_list);
            tagToLayoutId.put("layout/activity_ai_news_prefers_0", LayoutIds.activity_ai_news_prefers);
            tagToLayoutId.put("layout/activity_ai_news_setting_api_0", LayoutIds.activity_ai_news_setting_api);
            tagToLayoutId.put("layout/activity_news_privacy_0", LayoutIds.activity_news_privacy);
            tagToLayoutId.put("layout/activity_topic_detail_0", LayoutIds.activity_topic_detail);
            tagToLayoutId.put("layout/fragment_ai_topics_0", LayoutIds.fragment_ai_topics);
            tagToLayoutId.put("layout/fragment_playlist_0", LayoutIds.fragment_playlist);
            tagToLayoutId.put("layout-w600dp/fragment_playlist_0", LayoutIds.fragment_playlist);
            tagToLayoutId.put("layout/item_article_detail_title_0", LayoutIds.item_article_detail_title);
            tagToLayoutId.put("layout/item_bottom_margin_0", LayoutIds.item_bottom_margin);
            tagToLayoutId.put("layout-w600dp/item_detail_article_0", LayoutIds.item_detail_article);
            tagToLayoutId.put("layout/item_detail_article_0", LayoutIds.item_detail_article);
            tagToLayoutId.put("layout/item_detail_child_article_0", LayoutIds.item_detail_child_article);
            tagToLayoutId.put("layout/item_detail_content_0", LayoutIds.item_detail_content);
            tagToLayoutId.put("layout-w600dp/item_detail_content_0", LayoutIds.item_detail_content);
            tagToLayoutId.put("layout-w600dp/item_detail_footer_0", LayoutIds.item_detail_footer);
            tagToLayoutId.put("layout/item_detail_footer_0", LayoutIds.item_detail_footer);
            tagToLayoutId.put("layout/item_detail_image_0", LayoutIds.item_detail_image);
            tagToLayoutId.put("layout-w600dp/item_detail_image_0", LayoutIds.item_detail_image);
            tagToLayoutId.put("layout-w600dp/item_detail_text_0", LayoutIds.item_detail_text);
            tagToLayoutId.put("layout/item_detail_text_0", LayoutIds.item_detail_text);
            tagToLayoutId.put("layout/item_news_layout_0", LayoutIds.item_news_layout);
            tagToLayoutId.put("layout/item_topic_content_0", LayoutIds.item_topic_content);
            tagToLayoutId.put("layout/item_topic_header_0", LayoutIds.item_topic_header);
            tagToLayoutId.put("layout/item_topic_no_more_footer_0", LayoutIds.item_topic_no_more_footer);
            tagToLayoutId.put("layout/layout_load_error_0", LayoutIds.layout_load_error);
            tagToLayoutId.put("layout/layout_no_network_0", LayoutIds.layout_no_network);
            tagToLayoutId.put("layout/layout_no_search_content_0", LayoutIds.layout_no_search_content);
            tagToLayoutId.put("layout/layout_no_topic_0", LayoutIds.layout_no_topic);
            tagToLayoutId.put("layout/layout_no_topic_update_0", LayoutIds.layout_no_topic_update);
            tagToLayoutId.put("layout/news_detail_appbar_with_divider_layout_0", LayoutIds.news_detail_appbar_with_divider_layout);
            tagToLayoutId.put("layout/news_list_content_layout_0", LayoutIds.news_list_content_layout);
            tagToLayoutId.put("layout-w600dp/news_list_content_layout_0", LayoutIds.news_list_content_layout);
            tagToLayoutId.put("layout/topics_appbar_layout_0", LayoutIds.topics_appbar_layout);
        }
    }

  /**
   * Turns a binding-variable id into its name through the InnerBrLookup table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 (_all) has a name; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class, so sKeys is created and filled on the first convertBrIdToString call rather than
   * when the mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
