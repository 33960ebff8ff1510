/*
 * Parses the fee XML from assets with a pull parser into a name-to-text map of value tags and a
 * list of fee items. It then answers lookups by name, or by an id and price pair. Tags other than
 * value and feeitem are skipped, and the loop visits every start tag at any depth.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import com.libVigame.VigameLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fee file from the app's assets:
 * {@code <feedata><value name="AppId">...</value><feeitem id="1" price="600" code="..." desc="..."/></feedata>},
 * prices in fen.
 */
public class FeeConfig {
    public static class FeeItem {
        private final int mId;
        private final int mPrice;
        private final String mCode;
        private final String mDesc;

        FeeItem(int id, int price, String code, String desc) {
            mId = id;
            mPrice = price;
            mCode = code;
            mDesc = desc;
        }

        public String getCode() {
            return mCode;
        }

        public String getDesc() {
            return mDesc;
        }
    }

    /**
     * Filled only by loadXmlFile; loading twice appends items and overwrites repeated names.
     */
    private final Map<String, String> mValues = new HashMap<String, String>();
    private final List<FeeItem> mFeeItems = new ArrayList<FeeItem>();

    public boolean loadXmlFile(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path, including a parse failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("value".equals(parser.getName())) {
                    // nextText reads the element's text and moves to its end tag; a repeated name
                    // keeps the last text.
                    mValues.put(parser.getAttributeValue(null, "name"), parser.nextText());
                } else if ("feeitem".equals(parser.getName())) {
                    // A missing or non-numeric id or price makes parseInt throw, which ends
                    // parsing with false while the items already added stay.
                    mFeeItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                            Integer.parseInt(parser.getAttributeValue(null, "price")),
                            parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "desc")));
                }
            }
            return true;
        } catch (Exception e) {
            VigameLog.e("FeeConfig", "load " + fileName + ": " + e);
            return false;
        }
    }

    public String getValue(String name) {
        return mValues.get(name);
    }

    public FeeItem getFeeItem(int id, int price) {
        for (FeeItem item : mFeeItems) {
            // Both values must match: with an item of id 1 and price 600, getFeeItem(1, 600)
            // returns it and getFeeItem(1, 100) returns null. With duplicates, the first in file
            // order wins.
            if (item.mId == id && item.mPrice == price) {
                return item;
            }
        }
        return null;
    }
}
