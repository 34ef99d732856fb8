package com.alipay.mobile.quinox.resources;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Answers resource lookups of a bundle's Resources before the resource table does; null lets the
 * table answer. Plug-ins hand one in through a BundleResourcesDelegateFactory.
 */
public interface BundleResourcesDelegate {
    Integer getColor(int id);

    Integer getColor(int id, Resources.Theme theme);

    Drawable getDrawable(int id);

    Drawable getDrawable(int id, Resources.Theme theme);

    Drawable getDrawableForDensity(int id, int density, Resources.Theme theme);

    CharSequence getText(int id);

    CharSequence getText(int id, CharSequence def);

    String getString(int id);

    ColorStateList getColorStateList(int id);

    ColorStateList getColorStateList(int id, Resources.Theme theme);

    Integer getIdentifier(String name, String defType, String defPackage);
}
