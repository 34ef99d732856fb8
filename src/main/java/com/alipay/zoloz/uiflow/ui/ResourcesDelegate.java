package com.alipay.zoloz.uiflow.ui;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.content.res.loader.ResourcesLoader;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Resources subclass that sends each overridden lookup to mDelegate instead of to its own
 * superclass state. Code that needs a Resources object can take this one, while the values come
 * from the wrapped base. The super_ methods are the way back to the superclass copy built from the
 * constructor's assets, metrics and config. Only a few lookups have such a twin. Any Resources
 * method not overridden here still reads the superclass copy, so the two sources can disagree.
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Product = "刷脸业务", Level = "lib")
public class ResourcesDelegate extends Resources {

    /**
     * The Delegate.
     */
    protected final Resources mDelegate;

    /**
     * Instantiates a new Resources delegate.
     *
     * @param base     the base
     * @param assets   the assets
     * @param metrics  the metrics
     * @param config   the config
     */
    public ResourcesDelegate(Resources base, AssetManager assets, DisplayMetrics metrics, Configuration config) {
        // The superclass is built from these assets, metrics and config, apart from base. They
        // need not match base, and every super_ method reads from this copy.
        super(assets, metrics, config);
        // This is set only after super(...) returns, so any override reached from the superclass
        // constructor still sees a null mDelegate. base is not checked, so a null base shows up as
        // a NullPointerException on the first forwarded call.
        this.mDelegate = base;
    }

    /**
     * Gets dimension.
     *
     * @param id the id
     * @return the dimension
     * @throws NotFoundException the not found exception
     */
    public float getDimension(int id) throws NotFoundException {
        return this.mDelegate.getDimension(id);
    }

    /**
     * Gets dimension pixel offset.
     *
     * @param id the id
     * @return the dimension pixel offset
     * @throws NotFoundException the not found exception
     */
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return this.mDelegate.getDimensionPixelOffset(id);
    }

    /**
     * Gets dimension pixel size.
     *
     * @param id the id
     * @return the dimension pixel size
     * @throws NotFoundException the not found exception
     */
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return this.mDelegate.getDimensionPixelSize(id);
    }

    /**
     * Update configuration.
     *
     * @param config  the config
     * @param metrics the metrics
     */
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Once the delegate is set, only the delegate is reconfigured. The superclass copy keeps its
        // old config and metrics until super_updateConfiguration is called, so a locale or density
        // change must be applied to whichever copy is meant to change.
        if (this.mDelegate == null) {
            super.updateConfiguration(config, metrics);
            return;
        }
        this.mDelegate.updateConfiguration(config, metrics);
    }

    /**
     * Super update configuration.
     *
     * @param config  the config
     * @param metrics the metrics
     */
    protected void super_updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Updates only the superclass copy. Later forwarded lookups still use the delegate's
        // configuration.
        super.updateConfiguration(config, metrics);
    }

    /**
     * Gets display metrics.
     *
     * @return the display metrics
     */
    public DisplayMetrics getDisplayMetrics() {
        return this.mDelegate.getDisplayMetrics();
    }

    /**
     * Super get display metrics display metrics.
     *
     * @return the display metrics
     */
    protected DisplayMetrics super_getDisplayMetrics() {
        // Returns the metrics passed to the constructor, or the ones from the last
        // super_updateConfiguration, not the delegate's.
        return super.getDisplayMetrics();
    }

    /**
     * Gets configuration.
     *
     * @return the configuration
     */
    public Configuration getConfiguration() {
        return this.mDelegate.getConfiguration();
    }

    /**
     * Super get configuration configuration.
     *
     * @return the configuration
     */
    protected Configuration super_getConfiguration() {
        // Superclass configuration. After a delegate-only update it can differ from
        // getConfiguration.
        return super.getConfiguration();
    }

    /**
     * Gets quantity string.
     *
     * @param id         the id
     * @param quantity   the quantity
     * @param formatArgs the format args
     * @return the quantity string
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        // The varargs array is passed through as is. The plural form is chosen by the delegate's
        // locale, not by the superclass configuration.
        return this.mDelegate.getQuantityString(id, quantity, formatArgs);
    }

    /**
     * Super get quantity string string.
     *
     * @param id         the id
     * @param quantity   the quantity
     * @param formatArgs the format args
     * @return the string
     * @throws NotFoundException the not found exception
     */
    protected String super_getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        return super.getQuantityString(id, quantity, formatArgs);
    }

    /**
     * Gets quantity string.
     *
     * @param id       the id
     * @param quantity the quantity
     * @return the quantity string
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        // This overload has no super_ twin, so it always answers from mDelegate.
        return this.mDelegate.getQuantityString(id, quantity);
    }

    /**
     * Gets text.
     *
     * @param id the id
     * @return the text
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public CharSequence getText(int id) throws NotFoundException {
        return this.mDelegate.getText(id);
    }

    /**
     * Gets font.
     *
     * @param id the id
     * @return the font
     * @throws NotFoundException the not found exception
     */
    @SuppressLint({"NewApi"})
    @NonNull
    public Typeface getFont(int id) throws NotFoundException {
        // The NewApi lint check is suppressed. getFont exists only from API 26, so callers must
        // guard the API level before reaching this.
        return this.mDelegate.getFont(id);
    }

    /**
     * Gets quantity text.
     *
     * @param id       the id
     * @param quantity the quantity
     * @return the quantity text
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return this.mDelegate.getQuantityText(id, quantity);
    }

    /**
     * Gets string.
     *
     * @param id the id
     * @return the string
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public String getString(int id) throws NotFoundException {
        return this.mDelegate.getString(id);
    }

    /**
     * Gets string.
     *
     * @param id         the id
     * @param formatArgs the format args
     * @return the string
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return this.mDelegate.getString(id, formatArgs);
    }

    /**
     * Super get string string.
     *
     * @param id         the id
     * @param formatArgs the format args
     * @return the string
     * @throws NotFoundException the not found exception
     */
    public String super_getString(int id, Object... formatArgs) throws NotFoundException {
        // Unlike the other super_ methods this one is public, so code outside the hierarchy can
        // read a string from the superclass copy.
        return super.getString(id, formatArgs);
    }

    /**
     * Gets text.
     *
     * @param id  the id
     * @param def the def
     * @return the text
     */
    public CharSequence getText(int id, CharSequence def) {
        return this.mDelegate.getText(id, def);
    }

    /**
     * Gets text array.
     *
     * @param id the id
     * @return the text array
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return this.mDelegate.getTextArray(id);
    }

    /**
     * Gets string array.
     *
     * @param id the id
     * @return the string array
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public String[] getStringArray(int id) throws NotFoundException {
        return this.mDelegate.getStringArray(id);
    }

    /**
     * Gets int array.
     *
     * @param id the id
     * @return the int array
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public int[] getIntArray(int id) throws NotFoundException {
        return this.mDelegate.getIntArray(id);
    }

    /**
     * Obtain typed array typed array.
     *
     * @param id the id
     * @return the typed array
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        // The caller owns the returned TypedArray and must recycle it after reading.
        return this.mDelegate.obtainTypedArray(id);
    }

    /**
     * Gets fraction.
     *
     * @param id    the id
     * @param base  the base
     * @param pbase the pbase
     * @return the fraction
     */
    public float getFraction(int id, int base, int pbase) {
        // Example: for a fraction resource "25%", a base of 200 gives 50. For "25%p", a pbase of
        // 400 gives 100.
        return this.mDelegate.getFraction(id, base, pbase);
    }

    /**
     * Gets drawable.
     *
     * @param id the id
     * @return the drawable
     * @throws NotFoundException the not found exception
     */
    public Drawable getDrawable(int id) throws NotFoundException {
        return this.mDelegate.getDrawable(id);
    }

    /**
     * Gets drawable.
     *
     * @param id    the id
     * @param theme the theme
     * @return the drawable
     * @throws NotFoundException the not found exception
     */
    public Drawable getDrawable(int id, @Nullable Theme theme) throws NotFoundException {
        // A null theme is allowed and is passed through to the delegate unchanged.
        return this.mDelegate.getDrawable(id, theme);
    }

    /**
     * Gets drawable for density.
     *
     * @param id      the id
     * @param density the density
     * @return the drawable for density
     * @throws NotFoundException the not found exception
     */
    @Nullable
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        // May return null, as the annotation allows. The density chooses which variant the
        // delegate loads.
        return this.mDelegate.getDrawableForDensity(id, density);
    }

    /**
     * Gets drawable for density.
     *
     * @param id      the id
     * @param density the density
     * @param theme   the theme
     * @return the drawable for density
     */
    @Nullable
    public Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        return this.mDelegate.getDrawableForDensity(id, density, theme);
    }

    public Movie getMovie(int id) throws NotFoundException {
        return this.mDelegate.getMovie(id);
    }

    /**
     * Gets color.
     *
     * @param id the id
     * @return the color
     * @throws NotFoundException the not found exception
     */
    public int getColor(int id) throws NotFoundException {
        return this.mDelegate.getColor(id);
    }

    /**
     * Gets color.
     *
     * @param id    the id
     * @param theme the theme
     * @return the color
     * @throws NotFoundException the not found exception
     */
    @SuppressLint({"NewApi"})
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {
        // Theme overload added in API 23. The NewApi suppression leaves the version check to
        // callers.
        return this.mDelegate.getColor(id, theme);
    }

    /**
     * Gets color state list.
     *
     * @param id the id
     * @return the color state list
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        return this.mDelegate.getColorStateList(id);
    }

    /**
     * Gets color state list.
     *
     * @param id    the id
     * @param theme the theme
     * @return the color state list
     * @throws NotFoundException the not found exception
     */
    @SuppressLint({"NewApi"})
    @NonNull
    public ColorStateList getColorStateList(int id, @Nullable Theme theme) throws NotFoundException {
        // Theme overload added in API 23. The NewApi suppression leaves the version check to
        // callers.
        return this.mDelegate.getColorStateList(id, theme);
    }

    /**
     * Gets boolean.
     *
     * @param id the id
     * @return the boolean
     * @throws NotFoundException the not found exception
     */
    public boolean getBoolean(int id) throws NotFoundException {
        return this.mDelegate.getBoolean(id);
    }

    /**
     * Gets integer.
     *
     * @param id the id
     * @return the integer
     * @throws NotFoundException the not found exception
     */
    public int getInteger(int id) throws NotFoundException {
        return this.mDelegate.getInteger(id);
    }

    /**
     * Gets float.
     *
     * @param id the id
     * @return the float
     */
    @SuppressLint({"NewApi"})
    public float getFloat(int id) {
        // getFloat exists only from API 29. Lint is silenced here, so callers must check the
        // version.
        return this.mDelegate.getFloat(id);
    }

    /**
     * Gets layout.
     *
     * @param id the id
     * @return the layout
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        // The parser reads from the delegate's assets and should be closed when done.
        return this.mDelegate.getLayout(id);
    }

    /**
     * Gets animation.
     *
     * @param id the id
     * @return the animation
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        return this.mDelegate.getAnimation(id);
    }

    /**
     * Gets xml.
     *
     * @param id the id
     * @return the xml
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public XmlResourceParser getXml(int id) throws NotFoundException {
        return this.mDelegate.getXml(id);
    }

    /**
     * Open raw resource input stream.
     *
     * @param id the id
     * @return the input stream
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public InputStream openRawResource(int id) throws NotFoundException {
        // The returned stream belongs to the caller, who must close it.
        return this.mDelegate.openRawResource(id);
    }

    /**
     * Open raw resource input stream.
     *
     * @param id    the id
     * @param value the value
     * @return the input stream
     * @throws NotFoundException the not found exception
     */
    @NonNull
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        // value is filled in by the delegate as a side effect. The stream must still be closed by
        // the caller.
        return this.mDelegate.openRawResource(id, value);
    }

    /**
     * Open raw resource fd asset file descriptor.
     *
     * @param id the id
     * @return the asset file descriptor
     * @throws NotFoundException the not found exception
     */
    @Nullable
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        // The result can be null according to the annotation. A returned descriptor must be closed
        // by the caller.
        return this.mDelegate.openRawResourceFd(id);
    }

    /**
     * Gets value.
     *
     * @param id         the id
     * @param outValue   the out value
     * @param resolveRefs the resolve refs
     * @throws NotFoundException the not found exception
     */
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        // outValue is filled in place. With resolveRefs false, a reference resource stays a
        // reference and is not followed.
        this.mDelegate.getValue(id, outValue, resolveRefs);
    }

    /**
     * Gets value for density.
     *
     * @param id         the id
     * @param density    the density
     * @param outValue   the out value
     * @param resolveRefs the resolve refs
     * @throws NotFoundException the not found exception
     */
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        // density picks the density-specific variant. outValue is filled in place as in getValue.
        this.mDelegate.getValueForDensity(id, density, outValue, resolveRefs);
    }

    /**
     * Gets value.
     *
     * @param name       the name
     * @param outValue   the out value
     * @param resolveRef the resolve ref
     * @throws NotFoundException the not found exception
     */
    public void getValue(String name, TypedValue outValue, boolean resolveRef) throws NotFoundException {
        this.mDelegate.getValue(name, outValue, resolveRef);
    }

    /**
     * Obtain attributes typed array.
     *
     * @param set   the set
     * @param attrs the attrs
     * @return the typed array
     */
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        // The caller owns the returned TypedArray and must recycle it after reading.
        return this.mDelegate.obtainAttributes(set, attrs);
    }

    /**
     * Gets identifier.
     *
     * @param name         the name
     * @param defType      the def type
     * @param defPackage   the def package
     * @return the identifier
     */
    public int getIdentifier(String name, String defType, String defPackage) {
        // Returns 0 when nothing matches. defType and defPackage apply only when name does not
        // already carry a type or package.
        return this.mDelegate.getIdentifier(name, defType, defPackage);
    }

    /**
     * Gets resource name.
     *
     * @param resid the resid
     * @return the resource name
     * @throws NotFoundException the not found exception
     */
    public String getResourceName(int resid) throws NotFoundException {
        return this.mDelegate.getResourceName(resid);
    }

    /**
     * Gets resource package name.
     *
     * @param resid the resid
     * @return the resource package name
     * @throws NotFoundException the not found exception
     */
    public String getResourcePackageName(int resid) throws NotFoundException {
        return this.mDelegate.getResourcePackageName(resid);
    }

    /**
     * Gets resource type name.
     *
     * @param resid the resid
     * @return the resource type name
     * @throws NotFoundException the not found exception
     */
    public String getResourceTypeName(int resid) throws NotFoundException {
        return this.mDelegate.getResourceTypeName(resid);
    }

    /**
     * Gets resource entry name.
     *
     * @param resid the resid
     * @return the resource entry name
     * @throws NotFoundException the not found exception
     */
    public String getResourceEntryName(int resid) throws NotFoundException {
        return this.mDelegate.getResourceEntryName(resid);
    }

    /**
     * Parse bundle extras.
     *
     * @param parser    the parser
     * @param outBundle the out bundle
     * @throws IOException               the io exception
     * @throws XmlPullParserException the xml pull parser exception
     */
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle) throws IOException, XmlPullParserException {
        this.mDelegate.parseBundleExtras(parser, outBundle);
    }

    /**
     * Parse bundle extra.
     *
     * @param tagName   the tag name
     * @param attrs     the attrs
     * @param outBundle the out bundle
     * @throws XmlPullParserException the xml pull parser exception
     */
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle) throws XmlPullParserException {
        this.mDelegate.parseBundleExtra(tagName, attrs, outBundle);
    }

    /**
     * Add loaders.
     *
     * @param loaders the loaders
     */
    @SuppressLint({"NewApi"})
    public void addLoaders(@NonNull ResourcesLoader... loaders) {
        // ResourcesLoader and this method exist only from API 30. Loaders are attached to the
        // delegate, so lookups made through the super_ methods do not see them.
        this.mDelegate.addLoaders(loaders);
    }

    /**
     * Remove loaders.
     *
     * @param loaders the loaders
     */
    @SuppressLint({"NewApi"})
    public void removeLoaders(@NonNull ResourcesLoader... loaders) {
        // Removes loaders from the delegate only, matching addLoaders.
        this.mDelegate.removeLoaders(loaders);
    }
}
