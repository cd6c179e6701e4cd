/*
 * Sends an analytics event describing a content asset through Analytics.logEvent under the
 * caller's event name. Both methods fill the same five Bundle keys: asset_name, asset_id,
 * content_category, resource_type and asset_author. They differ only in where the fields come from
 * and in how resource_type is chosen.
 */
package core.pelviria.utils;

import android.os.Bundle;

import core.pelviria.content_library.LibraryItem;
import core.pelviria.home_page.content.ContentItem;

public class AssetEventLogger {

    public static void logLibraryAsset(String event, LibraryItem libraryItem, String contentCategory) {
        Bundle bundle = new Bundle();
        // If an icon URL is present, the thumbnail value is used; otherwise the upper-cased
        // display type, or "Website" when that is null too. For example, no icon and display type
        // "pdf" gives "PDF".
        String resourceType = libraryItem.getIconUrl() != null ? libraryItem.getThumbnail() : libraryItem.getDisplayType() != null ? libraryItem.getDisplayType().toUpperCase() : "Website";
        bundle.putString("asset_name", libraryItem.getTitle());
        bundle.putInt("asset_id", libraryItem.getId());
        bundle.putString("content_category", contentCategory);
        bundle.putString("resource_type", resourceType);
        bundle.putLong("asset_author", libraryItem.getUserId());
        Analytics.logEvent(event, bundle);
    }

    public static void logHomePageAsset(String event, ContentItem homePageItem, String contentCategory){
        Bundle bundle = new Bundle();
        // Uses the provider first, then the upper-cased file extension, then "Website"; with no
        // provider and extension "mp4" the result is "MP4".
        String resourceType = homePageItem.getProvider() != null ? homePageItem.getProvider() : homePageItem.getFileExtension() != null ? homePageItem.getFileExtension().toUpperCase() : "Website";
        bundle.putString("asset_name", homePageItem.getTitle());
        bundle.putInt("asset_id", homePageItem.getId());
        bundle.putString("content_category", contentCategory);
        bundle.putString("resource_type", resourceType);
        // getUser() must be non-null for asset_author to be read.
        bundle.putLong("asset_author", homePageItem.getUser().getId());
        Analytics.logEvent(event, bundle);
    }

}
