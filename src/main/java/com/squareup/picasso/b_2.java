/*
 * Serves requests whose URI points into the app's assets. c accepts file-scheme URIs whose first
 * path segment is android_asset. f opens the rest of the path with the AssetManager and marks the
 * stream t.e_2.DISK.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class b_2 extends y {
  // length of the "file:///android_asset/" prefix
  private static final int b = 22;

  private final AssetManager a;

  public b_2(Context context) {
    this.a = context.getAssets();
  }

  static String j(w request) {
    return request.d.toString().substring(b);
  }

  @Override
  public boolean c(w data) {
    Uri uri = data.d;
    return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override
  public y.a_2 f(w data, int networkPolicy) throws IOException {
    InputStream is = a.open(j(data));
    return new y.a_2(is, t.e_2.DISK);
  }
}
