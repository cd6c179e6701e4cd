/*
 * Abstract base for one pending image load. It holds a request, memory and network policy values,
 * an error resource id or drawable, a key, a tag and two flags. The target is held through a_3, a
 * weak reference that also points back to this object. When the target is collected, that
 * reference is enqueued on the queue found in the t instance's field k, and the queued item leads
 * back to its owner. Subclasses implement b, which receives a Bitmap and a t.e_2 value, and c.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class a_2<T> {
  static class a_3<M> extends WeakReference<M> {
    final a_2 a;

    public a_3(a_2 action, M referent, ReferenceQueue<? super M> q) {
      super(referent, q);
      this.a = action;
    }
  }

  final t a;
  final w b;
  final WeakReference<T> c;
  final boolean d;
  final int e;
  final int f;
  final int g;
  final Drawable h;
  final String i;
  final Object j;

  boolean k;
  boolean l;

  a_2(t picasso, T target, w request, int memoryPolicy, int networkPolicy,
         int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.a = picasso;
    this.b = request;
    // A null target leaves c null, so k() returns null instead of failing.
    this.c = target == null ? null
        : new a_3<T>(this, target, picasso.k);
    this.e = memoryPolicy;
    this.f = networkPolicy;
    this.d = noFade;
    this.g = errorResId;
    this.h = errorDrawable;
    this.i = key;
    // With no tag given, the object itself becomes the tag, so j() never returns null.
    this.j = (tag != null ? tag : this);
  }

  abstract void b(Bitmap result, t.e_2 from);

  abstract void c();

  void a() {
    // Sets the flag that l() reports.
    l = true;
  }

  String d() {
    return i;
  }

  Object j() {
    return j;
  }

  T k() {
    return c == null ? null : c.get();
  }

  boolean l() {
    return l;
  }

  boolean m() {
    return k;
  }

  int e() {
    return e;
  }

  int f() {
    return f;
  }

  t g() {
    return a;
  }

  t.f h() {
    // Reads the field r of the request passed to the constructor.
    return b.r;
  }

  w i() {
    return b;
  }
}
