package com.alipay.iot.iotiny.cl.font;

import java.util.List;

/** The system's font families as the platform's fonts.xml lists them. */
public class CLFontConfig {
    private final List<Family> mFamilies;

    public CLFontConfig(List<Family> families) {
        mFamilies = families;
    }

    public List<Family> getFamilies() {
        return mFamilies;
    }

    /** A family: the languages it serves and its font files. */
    public static class Family {
        private final String[] mLanguages;
        private final Font[] mFonts;

        public Family(String[] languages, Font[] fonts) {
            mLanguages = languages;
            mFonts = fonts;
        }

        public String[] getLanguages() {
            return mLanguages;
        }

        public Font[] getFonts() {
            return mFonts;
        }
    }

    /** A font file of a family, by its file name. */
    public static class Font {
        private final String mFontName;

        public Font(String fontName) {
            mFontName = fontName;
        }

        public String getFontName() {
            return mFontName;
        }
    }
}
