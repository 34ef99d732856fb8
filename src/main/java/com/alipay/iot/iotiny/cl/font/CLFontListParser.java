/*
 * Streams fonts.xml with a pull parser and builds one Family for each family element, from its
 * lang attribute and the trimmed text of its font children. The input stream is closed even when
 * parsing throws.
 */
package com.alipay.iot.iotiny.cl.font;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads the platform's font list (/system/etc/fonts.xml): families with lang and font files. */
public final class CLFontListParser {
    private CLFontListParser() {
    }

    public static CLFontConfig parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            List<CLFontConfig.Family> families = new ArrayList<>();
            String[] languages = null;
            List<CLFontConfig.Font> fonts = null;
            StringBuilder fontName = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "family".equals(parser.getName())) {
                    String lang = parser.getAttributeValue(null, "lang");
                    // For example, " zh-Hans,ja " trims to "zh-Hans,ja" and splits on whitespace
                    // or commas into ["zh-Hans", "ja"]. A family without lang keeps null
                    // languages.
                    languages = lang == null ? null : lang.trim().split("[\\s,]+");
                    fonts = new ArrayList<>();
                } else if (event == XmlPullParser.START_TAG && "font".equals(parser.getName()) && fonts != null) {
                    // A font outside any family is skipped, because fonts is non-null only between
                    // a family's start and end tags.
                    fontName = new StringBuilder();
                } else if (event == XmlPullParser.TEXT && fontName != null) {
                    // Text can arrive as several events, so it is appended until the font ends.
                    fontName.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG && "font".equals(parser.getName()) && fontName != null) {
                    // The file name is the font's own text; nested tags (axis) add none.
                    fonts.add(new CLFontConfig.Font(fontName.toString().trim()));
                    fontName = null;
                } else if (event == XmlPullParser.END_TAG && "family".equals(parser.getName()) && fonts != null) {
                    // A family is emitted at its end tag; one with no fonts gets an empty array.
                    families.add(new CLFontConfig.Family(languages, fonts.toArray(new CLFontConfig.Font[0])));
                    fonts = null;
                }
            }
            return new CLFontConfig(families);
        } finally {
            // Closes the caller's stream, so the caller must not reuse it.
            in.close();
        }
    }
}
